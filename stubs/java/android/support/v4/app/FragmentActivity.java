/*
 * Stand-in for the Android Support Library's FragmentActivity (not served by any registry here), named by
 * zxing-android-embedded 3.5.0's IntentIntegrator through the support Fragment; the project never uses it.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Empty: no getSupportFragmentManager, unlike the support library.
 */
public class FragmentActivity extends Activity {
}
