/*
 * Turns an SMS-received broadcast into per-part message details. Each PDU in the "pdus" extra is
 * parsed into an SmsMessage, and its sender and body are read. For each part, an Intent for the
 * activation-code screen is built with the body attached as extras. Only the body's length is
 * logged. Any failure during parsing is caught and logged rather than thrown to the system.
 */
package com.eldatec.consumerapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.eldatec.consumerapp.activity.ActivationVerificationCodeActivity;

public class IncomingSms extends BroadcastReceiver {

    // Get the object of SmsManager
    final SmsManager sms = SmsManager.getDefault();

    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // "pdus" holds one byte array per message part. If the extra is absent, the cast
                // yields null, the length read in the loop throws, and control lands in the catch
                // below.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {

                    // Each part is decoded on its own, so a message split over several parts
                    // produces one body fragment per iteration.
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();

                    String senderNum = phoneNumber;
                    String message = currentMessage.getDisplayMessageBody();

                    // The message body may carry an activation code, so only its length is logged.
                    Log.v("SmsReceiver", "senderNum: " + senderNum + "; message length: " + message.length());

                    Intent myIntent = new Intent(context, ActivationVerificationCodeActivity.class);
                    myIntent.putExtra("message", message);
                    myIntent.putExtra("mobile", message);

                    Log.v("message >> receiver", "length " + message.length());

                }
            }

        } catch (Exception e) {
            // One catch wraps the whole loop, so a malformed PDU stops processing of every
            // remaining part of this broadcast.
            Log.e("SmsReceiver", "Exception smsReceiver" + e);

        }
    }

}
