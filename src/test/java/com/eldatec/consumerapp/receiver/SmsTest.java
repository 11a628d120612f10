/*
 * Tests that the activation code screen takes its code either from an SMS Retriever broadcast or
 * from a raw SMS_RECEIVED broadcast. activate drives the activation screen so that the stub server
 * sends a code SMS, and returns the verification screen it starts. retrieved and sms build the two
 * kinds of broadcast and idle the main looper, so registered receivers run before the assertions.
 * lastSms reads the server's smsLog, and deliverPdu encodes the GSM SMS-DELIVER PDU that sms
 * sends.
 */
package com.eldatec.consumerapp.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.ActivationActivity1;
import com.eldatec.consumerapp.activity.ActivationVerificationCodeActivity;
import com.eldatec.consumerapp.activity.GeneratePasswordActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import dmax.dialog.SpotsDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activation code screen reads the code from the SMS (SMS Retriever, or the SMS from sender 5892). */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // the SMS retriever hashes the app's signature, which a device always has
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replaces the package's signature list in the shadow package manager before any screen is
        // built.
        info.signatures = new Signature[]{new Signature("3082010a")};
    }

    @Test
    public void retrievedSmsFillsAndSubmitsTheCodeAndTimeOutIsShown() throws Exception {
        Activity verification = activate();
        EditText code = verification.findViewById(R.id.activation_code);

        // A timeout carries no message: the screen toasts and leaves the code field empty.
        retrieved(new Status(CommonStatusCodes.TIMEOUT), null);
        assertEquals("OTP Time out", ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());

        // The success broadcast carries the exact text the server sent; the server logs the number
        // with "92" before the ten digits typed in activate.
        retrieved(new Status(CommonStatusCodes.SUCCESS), lastSms("923001234567"));
        // The field ends up holding exactly the server's last code, so the screen extracts the
        // code from the whole message text.
        assertEquals(server.lastCode("923001234567"), code.getText().toString());
        // Filling the code from the retriever submits it, which opens GeneratePasswordActivity.
        TestApp.waitFor(() -> shadowOf(verification).peekNextStartedActivity() != null);
        assertEquals(GeneratePasswordActivity.class.getName(),
                shadowOf(verification).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterResendTheRetrieverIsHeardOnce() throws Exception {
        Activity verification = activate();
        verification.findViewById(R.id.resend_request).performClick();
        // Waits until the latest dialog is no longer a SpotsDialog, that is, until the resend
        // request has finished.
        TestApp.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof SpotsDialog));
        // Resets the toast count so that only toasts caused by the broadcast below are counted.
        ShadowToast.reset();
        // the receiver of the first code is gone: one answer of the retriever is handled once
        retrieved(new Status(CommonStatusCodes.TIMEOUT), null);
        // One toast for one broadcast: if a receiver from the first request were still registered,
        // the timeout would toast twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("OTP Time out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsFromSender5892FillsTheCode() throws Exception {
        Activity verification = activate();
        EditText code = verification.findViewById(R.id.activation_code);

        // An SMS from any sender other than 5892 leaves the field untouched.
        sms("8001", "Your code for Consumer App is 111111");
        assertEquals("", code.getText().toString());

        sms("5892", "Your code for Consumer App is 482913");
        // Compared after trimming, so only the code digits are checked.
        assertEquals("482913", code.getText().toString().trim());
        assertTrue(ActivationVerificationCodeActivity.smsReceived);
        // Unlike the retriever path, a code read from the SMS does not submit itself.
        assertNull(shadowOf(verification).getNextStartedActivity());
    }

    /** Activates the seeded DigiCash card and returns the code screen it opens (the server has sent the SMS). */
    private Activity activate() throws Exception {
        Activity activation = Robolectric.buildActivity(ActivationActivity1.class).setup().get();
        TestApp.type(activation, R.id.instrument_no, "7002000112345678");
        // The CNIC is typed with its dashes, as the activation form takes it.
        TestApp.type(activation, R.id.cnic_no, "42101-1234567-1");
        TestApp.type(activation, R.id.mobile_no, "3001234567");
        activation.findViewById(R.id.activate_btn).performClick();
        // Activation reaches the server first, so the test waits until the next screen has been
        // requested.
        TestApp.waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);
        // TestApp.startNext builds the requested activity, which must be the verification screen.
        Activity verification = TestApp.startNext(activation);
        assertEquals(ActivationVerificationCodeActivity.class, verification.getClass());
        return verification;
    }

    /** The text of the last SMS the server sent to the number. */
    private String lastSms(String mobile) {
        // Log entries have the form "SMS to <mobile>: <text>"; the prefix is stripped to leave the
        // message.
        String prefix = "SMS to " + mobile + ": ";
        // Searches from newest to oldest so that after a resend the latest code is returned.
        for (int i = server.smsLog.size() - 1; i >= 0; i--) {
            if (server.smsLog.get(i).startsWith(prefix)) return server.smsLog.get(i).substring(prefix.length());
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** What Play services' SMS Retriever broadcasts to the app. */
    private void retrieved(Status status, String message) {
        // SmsRetriever puts the Status and the message text as extras; a null message is allowed
        // for the timeout case.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, status).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        // Idles the main looper so the screen's receiver handles the broadcast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the phone broadcasts for an incoming SMS: one GSM SMS-DELIVER PDU. */
    private void sms(String sender, String text) {
        // A one-element "pdus" array with the "3gpp" format extra, the shape Android's SMS intent
        // parsing reads.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(sender, text)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                        // no service centre address
        pdu.write(0x04);                        // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(sender.length());             // sender: digits, unknown numbering plan, swapped semi-octets
        pdu.write(0x81);
        // Writes the digits in pairs with the second digit in the high nibble, padding an odd
        // count with 0xF; "5892" becomes 0x85 then 0x29.
        for (int i = 0; i < sender.length(); i += 2) {
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (sender.charAt(i) - '0'));
        }
        pdu.write(0x00);                        // protocol
        pdu.write(0x00);                        // GSM 7-bit alphabet
        // A constant seven bytes fill the timestamp field that SMS-DELIVER requires at this
        // position.
        pdu.write(new byte[]{0x62, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The user data length counts characters, one septet each, so the text must stay under 256
        // characters; letters, digits and space share their codes with ASCII in the GSM alphabet.
        pdu.write(text.length());               // septets, packed 8 to 7 bytes
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            // Each character's 7 bits go above the bits still pending; for "Yo", 0x59 then 0x6F
            // shifted by 7 give 0x37D9 with 14 bits pending.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // Whole bytes are flushed low byte first; for "Yo" this writes 0xD9 and keeps 0x37
            // with 6 bits pending.
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits form the last byte, 0x37 in the "Yo" example; eight characters fill seven
        // bytes exactly and leave none.
        if (bits > 0) pdu.write(acc);
        return pdu.toByteArray();
    }
}
