/*
 * Receives Firebase instance-ID token refreshes and stores the newest token under "fcm_token" in
 * the "pso_consumer_app" shared preferences, where other code can read it.
 */
package com.eldatec.consumerapp.receiver;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.eldatec.consumerapp.utils.MySuperAppApplication;

public class MyAndroidFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = "MyAndroidFCMIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token: " + refreshedToken);

        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by this app.
        SharedPreferences prefs = MySuperAppApplication.getContext().getSharedPreferences("pso_consumer_app", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm_token", refreshedToken);
        // apply() commits to memory at once and writes to disk asynchronously. Each refresh
        // overwrites the previous token under the same key.
        editor.apply();
    }
    private void sendRegistrationToServer(String token) {
    }
}
