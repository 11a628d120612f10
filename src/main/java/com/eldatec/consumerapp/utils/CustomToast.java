package com.eldatec.consumerapp.utils;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    /**
     * Shows the message as a toast. type is "success", "decline" or "missing".
     */
    public static void showToastMessage(Context context, String type, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
