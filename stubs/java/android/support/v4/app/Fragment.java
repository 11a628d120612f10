/*
 * Stand-in for the Android Support Library's Fragment (com.android.support:support-fragment is not served by any
 * registry here). zxing-android-embedded 3.5.0's IntentIntegrator names it, so the JVM must find it to load that
 * class; the project itself never uses a support Fragment (IntentIntegrator.forSupportFragment is not called).
 */
package android.support.v4.app;

import android.content.Intent;

public class Fragment {

    private FragmentActivity activity;

    public FragmentActivity getActivity() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
