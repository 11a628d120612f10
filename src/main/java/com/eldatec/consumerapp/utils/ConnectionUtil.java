/*
 * Network and permission checks for activities: a connectivity test, a device-id read guarded by
 * the phone-state permission, and a receive-SMS permission request. The two distinct request codes
 * are passed to requestPermissions, so the calling activity's onRequestPermissionsResult can tell
 * the answers apart.
 */
package com.eldatec.consumerapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ConnectionUtil {

    public static final int REQUEST_SMS_PERMISSION = 101;
    public static final int REQUEST_PHONE_STATE_PERMISSION = 102;

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected yet.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // The phone's IMEI, or null when it can't be read (permission not granted yet, or not allowed on this Android version)
    public static String getDeviceId(Activity activity) {
        // Without the permission this only starts the asynchronous request and returns null; the
        // id can be read by calling again once the grant arrives with code 102.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    // asks for the permission SmsBroadcastReceiver needs to receive the activation SMS
    public static void requestSmsPermission(Activity activity) {
        // Does nothing when the permission is already held, so repeated calls bring up no new
        // request.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_SMS_PERMISSION);
        }
    }
}
