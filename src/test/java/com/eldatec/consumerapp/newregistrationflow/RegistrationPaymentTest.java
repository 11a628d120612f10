/*
 * Robolectric tests of the payment step that follows a new registration. They reuse
 * RegistrationTest's helpers to open and fill the form, and the StubServer from TestApp.server()
 * to read the stored user and switch payment approval. registered() runs first in every test,
 * leaving the activity on RegistrationPaymentProcedureFragment. From there payNow picks a method,
 * and addCard and pressPageButton drive the card route through its web page. waitForProgress and
 * waitForOtpDialog hold each step until the app's dialogs show that the server has answered.
 * Balances are read from the stub's stored user after each attempt.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.interfaces.WebAppFragmentInterface;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dmax.dialog.SpotsDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first payment of a newly registered DigiCash account, by bank card (3-D Secure, then a top-up) or by
 * an Easypaisa mobile account, or later. The billing service declines until the test approves payments.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationPaymentTest {

    /**
     * Mobile number registered by every test, written without the leading 0 that the
     * mobile-account form is given.
     */
    private static final String MOBILE = "3121234567";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @Test
    public void bankCardIsVerifiedThenTopsUpTheNewAccount() throws Exception {
        FragmentActivity reg = registered();
        // Read before paying, because the top-up form must show this account number already filled
        // in.
        String accNo = server.userByMobile(MOBILE).get("AccNo").getAsString();
        payNow(reg, R.id.add_visa_master_card);
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationAddVisaMasterCardFragment);

        // a Visa number with Master card chosen is refused on the screen
        addCard(reg, "4123450000000006");
        assertEquals("Enter Valid Master Card Number", ((EditText) reg.findViewById(R.id.etCardNumber)).getError().toString());
        assertTrue(RegistrationTest.step(reg) instanceof RegistrationAddVisaMasterCardFragment);

        // the card's 3-D Secure check declined: back to the card form
        addCard(reg, "5123450000000008");
        pressPageButton(reg, "addcard");
        TestApp.waitFor(() -> "Transaction Declined".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationAddVisaMasterCardFragment);

        // From here the stub approves, so the same card passes its check.
        server.approvePayments(true);
        addCard(reg, "5123450000000008");
        pressPageButton(reg, "addcard");
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationTopupVisaMasterCardFragment);
        assertEquals(accNo, ((EditText) reg.findViewById(R.id.etAccountNumber)).getText().toString());
        Spinner cards = reg.findViewById(R.id.cardsSpinner);
        TestApp.waitFor(() -> cards.getCount() == 2);
        // The saved card is offered masked, keeping its first four and last four digits.
        RegistrationTest.select(cards, "5123 XXXX XXXX 0008");
        TestApp.type(reg, R.id.etAmountOfTopup, "3000");
        reg.findViewById(R.id.btnNext).performClick();
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationTopupWebViewFragment);
        pressPageButton(reg, "topup");
        TestApp.waitFor(() -> "Topup has been Successfully Done".equals(ShadowToast.getTextOfLatestToast()));
        // A successful top-up starts the login screen and credits the stub account by the amount:
        // 0 + 3000 = 3000.
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3000.0, server.userByMobile(MOBILE).get("Balance").getAsDouble(), 0.001);
    }

    @Test
    public void easypaisaAccountIsLinkedWithItsOtpThenTopsUp() throws Exception {
        FragmentActivity reg = registered();
        payNow(reg, R.id.add_mobile_account);
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationAddMobileAccountFragment);
        // The form is given the number with a leading 0, while the stub files its code under "92"
        // followed by the number, as read below.
        TestApp.type(reg, R.id.etAccountNumber, "0" + MOBILE);
        reg.findViewById(R.id.btnDone).performClick();
        AlertDialog otp = waitForOtpDialog();
        clickButton(otp, DialogInterface.BUTTON_POSITIVE);
        // Confirming the OTP dialog with its field empty is refused with a toast, so the dialog is
        // opened again through btnDone.
        assertEquals("Value is missing.", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.btnDone).performClick();
        otp = waitForOtpDialog();
        ((EditText) otp.findViewById(R.id.editTextDialogUserInput)).setText(server.lastCode("92" + MOBILE));
        clickButton(otp, DialogInterface.BUTTON_POSITIVE);
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationTopUpMobileAccountFragment);
        assertEquals("Mobile Account Successfully Add.", ShadowToast.getTextOfLatestToast());
        // The top-up form loads after the link, and waiting out the progress dialog keeps the
        // amount checks from running too early.
        waitForProgress();

        TestApp.type(reg, R.id.etAmountOfTopup, ".");
        reg.findViewById(R.id.btnNext).performClick();
        // A lone dot is not an amount, so it counts as missing.
        assertEquals("Please enter topup amount", ((EditText) reg.findViewById(R.id.etAmountOfTopup)).getError().toString());
        TestApp.type(reg, R.id.etAmountOfTopup, "200");
        TestApp.type(reg, R.id.confirmAmountOfTopup, "200");
        reg.findViewById(R.id.btnNext).performClick();
        // Matching amounts of 200 are still refused, being below the minimum of 250.
        assertEquals("Topup amount must be at least Rs. 250",
                ((EditText) reg.findViewById(R.id.etAmountOfTopup)).getError().toString());

        TestApp.type(reg, R.id.etAmountOfTopup, "1500");
        TestApp.type(reg, R.id.confirmAmountOfTopup, "1500");
        reg.findViewById(R.id.btnNext).performClick();
        TestApp.waitFor(() -> "Topup Transaction Fail. ( Transaction Declined )".equals(ShadowToast.getTextOfLatestToast()));
        // The declined top-up leaves the balance at 0.
        assertEquals(0.0, server.userByMobile(MOBILE).get("Balance").getAsDouble(), 0.001);

        server.approvePayments(true);
        // Next is pressed again without retyping, so the same 1500 is resubmitted.
        reg.findViewById(R.id.btnNext).performClick();
        TestApp.waitFor(() -> "Topup Transaction Successfully completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1500.0, server.userByMobile(MOBILE).get("Balance").getAsDouble(), 0.001);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
        done.findViewById(R.id.dialog_btn_ok).performClick();
        // OK on the Congratulations dialog starts the login screen and finishes the registration
        // activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void payLaterAsksThenLeavesTheRegistration() throws Exception {
        FragmentActivity reg = registered();
        reg.findViewById(R.id.payment_later).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Pay Later", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        // No closes the dialog and keeps the registration open.
        ask.findViewById(R.id.dialog_btn_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(reg.isFinishing());

        reg.findViewById(R.id.payment_later).performClick();
        // Yes finishes the activity without any payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_yes).performClick();
        assertTrue(reg.isFinishing());
        // the account stays registered, unpaid
        JsonObject user = server.userByMobile(MOBILE);
        assertEquals(0.0, user.get("Balance").getAsDouble(), 0.001);
    }

    // ---- helpers ----

    /** A new customer registered through the form, on the payment step after the "Congratulations" dialog. */
    private FragmentActivity registered() throws Exception {
        FragmentActivity reg = RegistrationTest.openForm();
        RegistrationTest.fillForm(reg, MOBILE, "4220198765431");
        reg.findViewById(R.id.btn_next).performClick();
        // Waits for a dialog that holds dialog_btn_ok, as the registration success dialog does;
        // its OK leads to the payment step.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationPaymentProcedureFragment);
        return reg;
    }

    /** "Pay now", then a payment method of the dialog. */
    private static void payNow(FragmentActivity reg, int method) {
        reg.findViewById(R.id.payment_now).performClick();
        // The method button is looked up in the latest dialog, which payment_now has just opened.
        ShadowDialog.getLatestDialog().findViewById(method).performClick();
    }

    /** Fills the card form (expiry from its month picker) and submits it, waiting for the server's answer. */
    private static void addCard(FragmentActivity reg, String number) throws Exception {
        TestApp.type(reg, R.id.etNameOnCard, "SANA MALIK");
        TestApp.type(reg, R.id.etCardNumber, number);
        reg.findViewById(R.id.etExpiryDate).performClick();
        // The expiry field opens an AlertDialog month picker, and its positive button accepts the
        // month it shows.
        clickButton((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        TestApp.type(reg, R.id.etCVV, "123");
        reg.findViewById(R.id.btnDone).performClick();
        // Without this wait the caller could check the screen before the server answers.
        waitForProgress();
    }

    /** The button of the payment page the web step loaded from the server: it calls the page's JavaScript bridge. */
    private void pressPageButton(FragmentActivity reg, String message) throws Exception {
        TestApp.waitFor(() -> RegistrationTest.step(reg) instanceof RegistrationTopupWebViewFragment);
        WebView web = RegistrationTest.step(reg).getView().findViewById(R.id.webView);
        // Checks that the web step loaded the stub's 3-D Secure page and not some other URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "Ecommerce/3DSecure/"));
        // Gets the JavaScript interface the WebView registered under the name "Android", which the
        // page's script calls.
        WebAppFragmentInterface bridge = (WebAppFragmentInterface) shadowOf(web).getJavascriptInterface("Android");
        // WebView delivers JavaScript-bridge calls off the main thread, and onBridgeThread makes
        // the call the same way.
        TestApp.onBridgeThread(() -> bridge.messageFromWeb(message));
    }

    /** Clicks a button of an AlertDialog; the dialog hands the click to its listener through the main looper. */
    static void clickButton(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        TestApp.waitFor(() -> true);
    }

    private static AlertDialog waitForOtpDialog() throws Exception {
        // A showing AlertDialog that holds the OTP input field is required, because another dialog
        // may be the latest one.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.editTextDialogUserInput) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until the app's progress dialog closes: its network call has been answered. */
    private static void waitForProgress() throws Exception {
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Any showing SpotsDialog means a call is still open; when none is shown, the wait
                // ends at once.
                if (d instanceof SpotsDialog && d.isShowing()) return false;
            }
            return true;
        });
    }
}
