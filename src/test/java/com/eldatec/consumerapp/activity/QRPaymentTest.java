/*
 * Exercises the DigiCash QR button of a logged-in main activity in both directions. One path
 * generates a payment QR after the server checks the card PIN; the other pays a merchant QR handed
 * back by the scanner. Each test logs in through TestApp.login, then taps through the QR chooser
 * dialog and the screens it opens, waiting on the main looper for the server's answers. Key
 * material and the payment PIN are written straight into the session, as other screens would leave
 * them. The test reads QR fields back by decoding the shown bitmap with zxing and then decrypting
 * each field as the app encrypted it.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.fragment.HomeScreenMenuFragment;
import com.eldatec.consumerapp.fragment.QRGenerationFragment;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DigiCash QR button: present a payment QR (PIN checked by the server) or pay a scanned merchant QR. */
@RunWith(RobolectricTestRunner.class)
public class QRPaymentTest {

    /**
     * The seeded primary DIGICASH card. digiCash() logs its holder in.
     */
    private static final String CARD = "7002000112345678";
    /** A merchant's sale QR, as the scanner reads it. */
    private static final String MERCHANT_QR = "{\"qrdata\":{\"amount\":\"2500\",\"pos_entrymode\":\"010\",\"tpdu\":\"6000010000\","
            + "\"proc_code\":\"000000\",\"nii\":\"001\",\"stan_no\":\"000123\",\"transaction_type\":\"SALE\",\"product_code\":\"1\","
            + "\"msg_type\":\"0200\",\"merchant_name\":\"PSO Clifton Service Station\",\"tid\":\"10100001\",\"mid\":\"101\","
            + "\"invoice_no\":\"000045\",\"applicationCode\":\"QR\"}}";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Fresh seed data for every test, so the QR key list, the session list, the transactions
        // and the balance all start over.
        server = TestApp.server();
        // a device has an Android ID, which the login screen keeps as the device's IMEI
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5d7f3a9c21e4b680");
    }

    @Test
    public void qrCodeCannotBeMadeBeforeKeyInjection() throws Exception {
        FragmentActivity main = digiCash();
        // No qr_ipek has been written yet, so even the right PIN is refused and no image is ever
        // set.
        generate(main, "1234");
        TestApp.waitFor(() -> "Key Injection not successful.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ImageView) main.findViewById(R.id.img_qr_code_image)).getDrawable());
    }

    @Test
    public void aPinShorterThanFourCharactersIsAskedForAgain() throws Exception {
        FragmentActivity main = digiCash();
        // A two-character PIN is refused on the spot, without a server call, so no wait is needed
        // before the assertions.
        generate(main, "12");
        assertEquals("4 char minimum!", ShadowToast.getTextOfLatestToast());
        // The PIN dialog stays open with its input, ready for a second try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editTextDialogUserInput));
    }

    @Test
    public void withInjectedKeysTheCardPinYieldsAQrCode() throws Exception {
        FragmentActivity main = digiCash();
        // what a key injection leaves on the device (no class of the app performs it): the card's keys from the server
        JsonObject keys = server.list("qrKeys").get(0).getAsJsonObject();
        SessionManager.writeString("qr_ipek", keys.get("IPEK").getAsString());
        SessionManager.writeString("key_ran", keys.get("KeyRan").getAsString());

        generate(main, "9999");
        // The server refuses the wrong PIN and the app returns to the home menu, so generate() can
        // start over from the QR button.
        TestApp.waitFor(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor(() -> screen(main) instanceof HomeScreenMenuFragment);

        generate(main, "1234");
        ImageView image = main.findViewById(R.id.img_qr_code_image);
        TestApp.waitFor(() -> image.getDrawable() != null);
        // After one refused PIN and one accepted PIN, the counter stands at 1.
        assertEquals(1, new SessionManager(main).getInt("ksn_counter"));
        // the code carries the card and the transaction id the server issued for this PIN check
        JSONObject qr = new JSONObject(TestApp.qrText(((BitmapDrawable) image.getDrawable()).getBitmap())).getJSONObject("qrdata");
        JsonArray sessions = server.list("qrSessions");
        // The refused PIN left no session behind: exactly one exists, and it belongs to the
        // accepted check.
        assertEquals(1, sessions.size());
        // field_7, once decrypted, is that session's TrID. field_1 and field_8 carry the card and
        // the mobile number with 92 in front.
        assertEquals(sessions.get(0).getAsJsonObject().get("TrID").getAsString(), clear(qr.getString("field_7")));
        assertEquals(CARD, clear(qr.getString("field_1")));
        assertEquals("923001234567", clear(qr.getString("field_8")));
        // Two seconds into a 45-second session, 43 seconds are left, so the timer label starts
        // with 00:4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) main.findViewById(R.id.dialog_timer)).getText().toString().startsWith("This QR code will expire in 00:4"));
        // the session ends after 45 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // After 2 + 45 = 47 seconds the session is over: the app shows a toast and the home menu
        // comes back.
        assertEquals("QR session expired", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(main) instanceof HomeScreenMenuFragment);
    }

    @Test
    public void scanButtonStartsTheScannerAndItsAnswerOpensTheSaleScreen() throws Exception {
        FragmentActivity main = digiCash();
        main.findViewById(R.id.qrScanBtn).performClick();
        // The chooser dialog's Scan button starts zxing's CaptureActivity, limited to the QR_CODE
        // format.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));

        // the camera is the host: the scanner answers as zxing's CaptureActivity does
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        // A cancelled scan only shows a toast and starts nothing.
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", MERCHANT_QR).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // The scanned text goes to SaleQRTransactionActivity unchanged, as its qrdata extra.
        Intent sale = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleQRTransactionActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(MERCHANT_QR, sale.getStringExtra("qrdata"));
    }

    @Test
    public void scannedMerchantQrIsPaidFromTheWallet() throws Exception {
        FragmentActivity main = digiCash();
        // the sale screen as MainActivityDigiCash starts it with the scanner's answer (see the test above)
        Activity sale = Robolectric.buildActivity(SaleQRTransactionActivity.class,
                new Intent(main, SaleQRTransactionActivity.class).putExtra("qrdata", MERCHANT_QR)).setup().get();
        // The merchant name comes from the QR. The amount string "2500" is shown parsed as the
        // double 2500.0.
        assertEquals("PSO Clifton Service Station", ((TextView) sale.findViewById(R.id.merchant_name)).getText().toString());
        assertEquals("2500.0", ((TextView) sale.findViewById(R.id.transaction_amount)).getText().toString());
        // The card spinner starts on the primary card, labelled as its number followed by " ( Pri.
        // DIGICASH ) ".
        assertEquals(CARD + " ( Pri. DIGICASH ) ", ((Spinner) sale.findViewById(R.id.instrument_spinner)).getSelectedItem());

        sale.findViewById(R.id.btn_next).performClick();
        // Three seconds of looper time let the next step settle. The total equals the QR amount,
        // 2500.0, with nothing added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2500.0", ((TextView) sale.findViewById(R.id.total_amount)).getText().toString().trim());
        // the PIN the user set after the password, as InstrumentPinAfterPasswordActivity keeps it
        SessionManager.writeString("qrpin", StringUtils.EncodeString(AESEncryption.Encrypt("5678", "9999999999999999")));
        // The typed PIN is compared with the stored qrpin. 1234 is refused locally with a toast;
        // 5678, the stored one, leads to a confirmation dialog.
        TestApp.type(sale, R.id.pin_number, "1234");
        sale.findViewById(R.id.btn_yes).performClick();
        assertEquals("Please Enter Correct PIN", ShadowToast.getTextOfLatestToast());
        TestApp.type(sale, R.id.pin_number, "5678");
        sale.findViewById(R.id.btn_yes).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer sends the sale to the server.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "Transaction Successfully Completed.".equals(ShadowToast.getTextOfLatestToast()));
        // On success the sale screen starts MainActivityDigiCash and finishes itself.
        assertEquals(MainActivityDigiCash.class.getName(), shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sale.isFinishing());

        // This is the card's balance on the server after the 2500 sale.
        assertEquals(10000.0, server.userByCard(CARD).get("Balance").getAsDouble(), 0.001);
        JsonArray transactions = server.list("transactions");
        JsonObject last = transactions.get(transactions.size() - 1).getAsJsonObject();
        // paid by the card chosen in the spinner: the primary card, listed before the supplementary one
        assertEquals(CARD, last.get("CardNo").getAsString());
        // The server records the merchant name from the QR and the product name for this sale.
        assertEquals("PSO Clifton Service Station", last.get("Location").getAsString());
        assertEquals("Super", last.get("Product").getAsString());
    }

    // ---- helpers ----

    private static FragmentActivity digiCash() throws Exception {
        // Logs in the seeded card's holder and returns MainActivityDigiCash as a FragmentActivity,
        // so its fragments can be inspected.
        return (FragmentActivity) TestApp.login(CARD, "4210112345671", "3001234567", "digi123");
    }

    /** QR button → Generate → the PIN the screen asks for. */
    private static void generate(FragmentActivity main, String pin) throws Exception {
        main.findViewById(R.id.qrScanBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generate).performClick();
        // Generate puts QRGenerationFragment into the content frame, which then asks for the PIN
        // in an AlertDialog.
        TestApp.waitFor(() -> screen(main) instanceof QRGenerationFragment);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask.findViewById(R.id.editTextDialogUserInput));
        ((EditText) ask.findViewById(R.id.editTextDialogUserInput)).setText(pin);
        // OK hands the PIN to the screen. The single looper run below lets a local refusal or the
        // start of a server request happen before the caller asserts.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> true);
    }

    /** A QR field in clear: the app writes them with AESEncryption under its key and StringUtils.EncodeString. */
    private static String clear(String field) throws Exception {
        // ReplaceSpecialCharacters reverses EncodeString, and the same key then decrypts the
        // field.
        return AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(field), "9999999999999999");
    }

    private static Fragment screen(FragmentActivity main) {
        // The fragment in the content frame is the screen the user sees. Tests compare its class
        // to tell screens apart.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
