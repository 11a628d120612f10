/*
 * Receives SMS broadcasts, rebuilds each PDU in the intent's "pdus" extra into an SmsMessage and
 * passes each body, in order, to the listener registered through bindListener. The listener is
 * static and must be bound before a message arrives, because onReceive calls it directly.
 */
package com.eldatec.consumerapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.eldatec.consumerapp.interfaces.SmsListener;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data  = intent.getExtras();
        Object[] pdus = (Object[]) data.get("pdus");
        for(int i=0;i<pdus.length;i++){
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])pdus[i]);
            String sender = smsMessage.getDisplayOriginatingAddress();
            String messageBody = smsMessage.getMessageBody();
            //Pass on the text to our listener.
            mListener.messageReceived(messageBody);
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
