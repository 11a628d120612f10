/*
 * Reads an incoming SMS broadcast. When the SMS comes from one expected sender and contains a
 * marker phrase, the text after that phrase is copied into the activation screen's static code
 * field, and that screen's smsReceived flag is set. Those static fields are shared state:
 * activationCodeET must already be initialised when the SMS arrives, otherwise the inner catch
 * absorbs the failure.
 */
package com.eldatec.consumerapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.eldatec.consumerapp.activity.ActivationVerificationCodeActivity;
import com.eldatec.consumerapp.utils.SessionManager;

public class SMSBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String strMessage = "";
            String messageBody = "";
            String senderNo = null;
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                final SmsMessage[] message = new SmsMessage[pdus.length];
                // Only the last part's sender and body survive this loop, so for a multipart SMS
                // the marker must appear in the final part. strMessage collects only separator
                // text.
                for (int i = 0; i < message.length; i++) {
                    message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    senderNo = message[i].getOriginatingAddress();
                    strMessage += "\r\nMessage: ";
                    messageBody = message[i].getMessageBody().toString();
                    strMessage += "\r\n";
                }
                // An empty PDU array leaves senderNo null, so this call throws into the outer
                // catch. The sender is accepted both with and without the leading "+".
                if (senderNo.equalsIgnoreCase("+5892") || senderNo.equalsIgnoreCase("5892")) {
                    if (messageBody.contains("Consumer App is")) {
                        try {
                            SessionManager sessionManager = new SessionManager(context);
                            String activatedDataString = sessionManager.getString("user_activated_data");
                            String[] items = activatedDataString.split(",");
                            for (int i = 0; i < items.length; i++) {
                                if (i == 2) {
                                    String otpAll = items[i];

                                }
                            }

                            // The activation code follows the marker text in the SMS body.
                            ActivationVerificationCodeActivity.activationCodeET.setText("");
                            // Everything after the first occurrence of the marker becomes the
                            // code, including the leading space. For example, "...Consumer App is
                            // 123456" yields " 123456". If the phrase ends the body, split drops
                            // the trailing empty string, and index 1 throws into the catch below.
                            ActivationVerificationCodeActivity.activationCodeET.setText(messageBody.split("Consumer App is")[1]);
                            // Set only after the field has been filled.
                            ActivationVerificationCodeActivity.smsReceived = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
