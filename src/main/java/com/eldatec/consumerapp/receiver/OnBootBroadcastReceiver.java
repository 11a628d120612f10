/*
 * Starts the Firebase messaging service whenever this receiver is triggered.
 */
package com.eldatec.consumerapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // setClass below makes the intent explicit, so the action string does not decide which
        // component runs.
        Intent serviceIntent = new Intent("com.eldatec.consumerapp.receiver.MyAndroidFirebaseMsgService");
        serviceIntent.setClass(context, MyAndroidFirebaseMsgService.class);
        context.startService(serviceIntent);
    }
}
