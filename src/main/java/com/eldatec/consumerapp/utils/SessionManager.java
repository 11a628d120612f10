/*
 * Stores and reads app settings in one private SharedPreferences file under the key constants
 * declared here. The constructor loads that file into static fields, so every instance and the
 * static writeString share one preferences object and one editor. A SessionManager must therefore
 * be constructed before writeString is called. Each write commits one key synchronously, and reads
 * fall back to null, 0 or false when a key is absent.
 */
package com.eldatec.consumerapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor is opened in the constructor and committed only by the write methods, which this lint
 * suppression permits.
 */
@SuppressLint("CommitPrefEdits")
public class SessionManager {

    public static final String FCM_TOKEN = "fcm_token";
    public static final String FIRST_TIME_LOGIN = "first_time_login";
    public static final String USER_SAVE_NAME = "user_name";
    public static final String USER_SAVE_PASSWORD = "user_password";
    public static final String USER_ADDED_CARDS = "user_added_cards";
    public static final String USER_INFORMATION = "user_information";
    public static final String USER_IMAGE_PATH = "user_image";
    public static final String USER_IMAGE_DIGICASH_PATH = "user_image_digicash";
    public static final String APP_VERSION_CODE = "apk_version_code";
    public static final String STAN = "stan";
    public static final String AUTHORIZATION_TOKEN = "authorization_token";
    public static final String KEY_PORT = "port";
    public static final String KEY_IP = "ip";
    public static final String SHARED_PREF_FILE = "pso_consumer_app";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String QRIPEK = "qr_ipek";
    public static final String KSN_COUNTER = "ksn_counter";
    public static final String USER_TYPE = "user_type";
    public static final String USER_QRPIN = "qrpin";
    /**
     * Static, so each new SessionManager replaces both fields for all callers; they always point
     * at the same file.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences sharedPreferences;
    public static final String APP_ACTIVATION = "app_activation";
    public static final String KEY_RNAN = "key_ran";
    public static final String IS_LOGIN = "is_login";
    public static final String USER_LOGIN_TYPE = "user_login_type";
    public static final String DEST_LAT_LONG = "dest_lat_long";
    public static final String FIRST_TIME_LOGIN_DIALOG = "first_time_login_dialog";
    public static final String FIRST_TIME_PIN_DIALOG = "first_time_pin_dialog";
    public static final String MERCHANT_FILTER_DATA = "merchant_filter_data";
    public static final String FIRST_TIME_MARKER_LOAD = "first_time_marker_load";
    public static final String USER_ACTIVATED_DATA = "user_activated_data";
    public static final String USER_PASSCODE_DATA = "user_passcode_data";
    public static final String USER_CHECKED_STATUS = "user_checked_status";
    public static final String IS_VIRTUAL_CARD = "is_virtual_card";
    public static final String IMEI = "IMEI";
    Context context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
     */
    int PRIVATE_MODE = 0;

    /**
     * Constructor of SessionManager
     */
    public SessionManager(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(SHARED_PREF_FILE, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    /**
     * write string
     */
    public static void writeString(String key, String value) {

        // Relies on the static editor set by a constructor call; commit writes to disk before
        // returning, and its success flag is not used.
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * write integer
     */
    public void writeInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * write bool
     */
    public void writeBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * read string
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * read int
     */
    public int getInt(String key) {
        // A missing key and a stored 0 both return 0.
        return sharedPreferences.getInt(key, 0);

    }

    /**
     * read bool
     */
    public boolean getBoolean(String key) {
        // A missing key and a stored false both return false.
        return sharedPreferences.getBoolean(key, false);
    }

}
