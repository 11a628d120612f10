/*
 * Exercises the wallet's payment methods against the stub server, starting logged in from setUp
 * before each test. One test adds a bank card through the 3-D Secure page's JavaScript bridge,
 * another links a mobile account with an SMS code, and both remove what they added. Two more top
 * the balance up by card or by mobile account. Card payments stay declined until the test calls
 * server.approvePayments(true), so each flow is run once declined and once approved. Screens are
 * driven by visible text and small helpers that let the main looper run for short frames between
 * steps. Results are checked both on screen and in the server's lists.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.interfaces.WebAppInterface;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment methods (a bank card through the 3-D Secure page's bridge, an Easypaisa account with its SMS code; removing
 * both), top-up by bank card, top-up by Easypaisa. The billing service declines until the test approves payments.
 * The DigiCash account has a saved card 4111 XXXX XXXX 1111 and the Easypaisa account 03001234567 in the seed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the option grids sit below the dashboards
public class PaymentMethodsTest {

    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // Logs in the seeded user; every helper below searches and taps inside this activity's
        // window.
        main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
    }

    @Test
    public void bankCardIsAddedOnlyOnceThePaymentIsApprovedAndCanBeRemoved() throws Exception {
        View form = openAddBankCard();
        type(form, R.id.etNameOnCard, "AYESHA KHAN");
        type(form, R.id.etCardNumber, "4111111111111111");
        type(form, R.id.etExpiryDate, "2029/12");
        type(form, R.id.etCVV, "123");
        form.findViewById(R.id.btnDone).performClick();
        // The first number fails the form's card check. The next one passes, and the two-digit CVV
        // is refused instead.
        assertEquals("Enter Valid Master Card Number", error(form, R.id.etCardNumber));
        type(form, R.id.etCardNumber, "5123456789012346");
        type(form, R.id.etCVV, "12");
        form.findViewById(R.id.btnDone).performClick();
        assertEquals("Enter Valid CVV Number", error(form, R.id.etCVV));

        type(form, R.id.etCVV, "123");
        passThreeDSecure(form, "addcard");
        TestApp.waitFor(() -> "Transaction Declined".equals(ShadowToast.getTextOfLatestToast()));
        // A declined payment leaves the add-card flow and returns to the home menu.
        assertTrue(content() instanceof HomeScreenMenuFragment);
        // Still only the seeded card, so a declined payment stored nothing.
        assertEquals(1, server.list("paymentCards").size());

        server.approvePayments(true);
        form = openAddBankCard();
        type(form, R.id.etNameOnCard, "AYESHA KHAN");
        type(form, R.id.etCardNumber, "5123456789012346");
        type(form, R.id.etExpiryDate, "2029/12");
        type(form, R.id.etCVV, "123");
        passThreeDSecure(form, "addcard");
        TestApp.waitFor(() -> "Your Card has been Successfully Added".equals(ShadowToast.getTextOfLatestToast()));

        openWalletOption("Remove Payment Method");
        // Saved cards are shown masked, keeping the first and last four digits: 5123456789012346
        // is listed as "5123 XXXX XXXX 2346".
        TestApp.waitFor(() -> shows("5123 XXXX XXXX 2346") && shows("4111 XXXX XXXX 1111"));
        row("5123 XXXX XXXX 2346").findViewById(R.id.btnRemove).performClick();
        answer("YES");
        TestApp.waitFor(() -> "Delete Payment Method Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the list redraw after the delete before the assertions read it.
        frame();
        assertFalse(shows("5123 XXXX XXXX 2346"));
        assertTrue(shows("4111 XXXX XXXX 1111"));
        // Back to the seeded card alone on the server.
        assertEquals(1, server.list("paymentCards").size());
    }

    @Test
    public void easypaisaAccountIsLinkedWithTheSmsCodeAndCanBeRemoved() throws Exception {
        openWalletOption("Add Payment Method");
        click("Mobile Account");
        // The add-method screen holds its forms as child fragments; the mobile form is taken from
        // there.
        View form = child(AddMobileAccountFragment.class).getView();
        type(form, R.id.etAccountNumber, "3451234567");

        form.findViewById(R.id.btnDone).performClick();
        // The app adds the country prefix 92 to the number typed without its leading zero:
        // "3451234567" is sent to "923451234567". The list later shows it as "03451234567".
        TestApp.waitFor(() -> server.lastCode("923451234567") != null);
        String code = server.lastCode("923451234567");
        // Picks a code that is always different from the one sent. If the real code is "111111" it
        // enters "222222", otherwise "111111".
        enterCode(code.equals("111111") ? "222222" : "111111");
        TestApp.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the SMS log so lastCode waits for the newly requested code instead of returning
        // the earlier one at once.
        server.smsLog.clear();
        form.findViewById(R.id.btnDone).performClick();
        TestApp.waitFor(() -> server.lastCode("923451234567") != null);
        enterCode(server.lastCode("923451234567"));
        TestApp.waitFor(() -> "Mobile Account Successfully Add.".equals(ShadowToast.getTextOfLatestToast()));

        // Back from the add form to the wallet options, where the removal option is tapped.
        main.onBackPressed();
        click("Remove Payment Method");
        click("Mobile Accounts");
        TestApp.waitFor(() -> shows("03451234567") && shows("03001234567"));
        row("03451234567").findViewById(R.id.btnRemove).performClick();
        answer("YES");
        TestApp.waitFor(() -> "Delete Payment Method Successfully".equals(ShadowToast.getTextOfLatestToast()));
        frame();
        assertFalse(shows("03451234567"));
        // One mobile account is left on the server: the seeded one.
        assertEquals(1, server.list("mobileAccounts").size());
    }

    @Test
    public void bankCardTopUpIsDeclinedUntilApprovedThenTheBalanceGrows() throws Exception {
        View form = openTopUp("Topup Via Bank Card");
        // The top-up form takes the balance from the wallet dashboard, which openWalletOption
        // waits for.
        assertEquals("12500.0", ((EditText) form.findViewById(R.id.etCurrentBalance)).getText().toString());
        Spinner cards = form.findViewById(R.id.cardsSpinner);
        // The card spinner holds two entries; position 1 is the saved card, as the assertion below
        // checks.
        TestApp.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        form.findViewById(R.id.btnNext).performClick();
        // Next with nothing chosen is refused with a toast, before the amount is checked.
        assertEquals("Select Card", ShadowToast.getTextOfLatestToast());
        select(cards, 1);
        assertEquals("4111 XXXX XXXX 1111", cards.getSelectedItem());
        type(form, R.id.etAmountOfTopup, "60000");
        form.findViewById(R.id.btnNext).performClick();
        // Amounts above 50000 are refused with an error on the amount field.
        assertEquals("Topup Amount should not be Greater than 50000", error(form, R.id.etAmountOfTopup));

        type(form, R.id.etAmountOfTopup, "5000");
        passThreeDSecure(form, "topup");
        TestApp.waitFor(() -> "Transaction Declined".equals(ShadowToast.getTextOfLatestToast()));
        // A declined top-up leaves the server balance untouched.
        assertEquals(12500.0, balance(), 0);

        server.approvePayments(true);
        form = openTopUp("Topup Via Bank Card");
        Spinner again = form.findViewById(R.id.cardsSpinner);
        TestApp.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
        select(again, 1);
        type(form, R.id.etAmountOfTopup, "5000");
        passThreeDSecure(form, "topup");
        TestApp.waitFor(() -> "Topup has been Successfully Done".equals(ShadowToast.getTextOfLatestToast()));
        // The approved top-up adds its amount: 12500 + 5000 = 17500.
        assertEquals(17500.0, balance(), 0);

        click("DIGICASH Wallet");
        // The dashboard reloads and shows the new balance.
        TestApp.waitFor(() -> text(R.id.tvAccountBalance).equals("17500.0"));
        assertEquals("10000.0", text(R.id.tvTopupAmount));
    }

    @Test
    public void easypaisaTopUpIsDeclinedUntilApprovedThenTheBalanceGrows() throws Exception {
        View form = openTopUp("Topup Via Easypaisa");
        Spinner accounts = form.findViewById(R.id.cardsSpinner);
        TestApp.waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        select(accounts, 1);
        assertEquals("03001234567", accounts.getSelectedItem());
        type(form, R.id.etAmountOfTopup, ".");
        form.findViewById(R.id.btnNext).performClick();
        // A lone "." is not taken as a number, so the form refuses it as an amount.
        assertEquals("Enter Valid Amount", error(form, R.id.etAmountOfTopup));
        type(form, R.id.etAmountOfTopup, "3000");
        type(form, R.id.confirmAmountOfTopup, "2000");
        form.findViewById(R.id.btnNext).performClick();
        // The two amount fields must match; the error goes on the first field.
        assertEquals("Enter Topup Amount and Re-Enter Topup Amount mismatch", error(form, R.id.etAmountOfTopup));

        type(form, R.id.confirmAmountOfTopup, "3000");
        // the server can't be reached
        int port = URI.create(server.url()).getPort();
        // While the server is stopped, the top-up request fails, which gives the plain failure
        // toast.
        server.stop();
        try {
            form.findViewById(R.id.btnNext).performClick();
            TestApp.waitFor(() -> "Topup Transaction Fail.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarted in finally so the remaining steps find the server even if the wait fails.
            server.listen(port);
        }
        form.findViewById(R.id.btnNext).performClick();
        // The server is back but payments are not approved yet, so the failure toast now carries
        // the decline reason.
        TestApp.waitFor(() -> "Topup Transaction Fail. ( Transaction Declined )".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12500.0, balance(), 0);

        server.approvePayments(true);
        form.findViewById(R.id.btnNext).performClick();
        TestApp.waitFor(() -> "Topup Transaction Successfully completed".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, a dialog shows the same message ending in a period; answering OK
        // closes it and returns home.
        assertTrue(TestApp.visibleTexts(main).contains("Topup Transaction Successfully completed."));
        // 12500 + 3000 = 15500 after the approved top-up.
        assertEquals(15500.0, balance(), 0);
        answer("OK");
        assertTrue(content() instanceof HomeScreenMenuFragment);
    }

    // ---- helpers ----

    private double balance() {
        // Reads the balance from the server's user list, picking the record whose AccNo matches.
        for (JsonElement u : server.list("users")) {
            if (u.getAsJsonObject().get("AccNo").getAsString().equals("1001000001")) return u.getAsJsonObject().get("Balance").getAsDouble();
        }
        throw new AssertionError("no DigiCash account");
    }

    /** From home: the wallet, once its dashboard has the balance (top-up screens take it along), then one of its options. */
    private void openWalletOption(String option) throws InterruptedException {
        click("DIGICASH Wallet");
        TestApp.waitFor(() -> !text(R.id.tvAccountBalance).isEmpty());
        click(option);
    }

    private View openAddBankCard() throws InterruptedException {
        openWalletOption("Add Payment Method");
        return child(AddVisaMasterCardFragment.class).getView();
    }

    private View openTopUp(String option) throws InterruptedException {
        openWalletOption(option);
        return content().getView();
    }

    /** Submits the form; the app opens the card issuer's 3-D Secure page, whose button calls the app's JS bridge. */
    private void passThreeDSecure(View form, String message) throws InterruptedException {
        // The add-card form submits with btnDone and the top-up form with btnNext; the helper uses
        // whichever the form has.
        form.findViewById(form.findViewById(R.id.btnDone) != null ? R.id.btnDone : R.id.btnNext).performClick();
        TestApp.waitFor(() -> content() instanceof AddCardWebViewFragment || content() instanceof TopupWebViewFragment);
        WebView page = content().getView().findViewById(R.id.webView);
        // The page loaded must come from the stub server's 3-D Secure path.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "Ecommerce/3DSecure/"));
        // The app registers its bridge under the name "Android"; the test calls that object
        // instead of running the page's script.
        WebAppInterface bridge = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        assertNotNull(bridge);
        // Clears earlier toasts so the caller's wait can only be met by a toast raised after the
        // bridge message.
        ShadowToast.reset();
        // Sends the message the page's button would send, "addcard" or "topup", through
        // TestApp.onBridgeThread.
        TestApp.onBridgeThread(() -> bridge.messageFromWeb(message));
    }

    private void enterCode(String code) {
        // Lets a frame pass so the code dialog is the latest one shown before its input is filled.
        frame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(code);
        answer("OK");
    }

    /** Taps a button of the dialog on top. */
    private void answer(String button) {
        frame();
        // Searches the top dialog's whole decor view for a visible view showing the button text.
        View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        assertNotNull("no " + button + " in the dialog", b);
        b.performClick();
        frame();
    }

    /** The row of a list that shows the text. */
    private View row(String text) {
        View v = find(main.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Lets a frame pass so the selection's listener runs before the next check.
        frame();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String error(View form, int id) {
        CharSequence e = ((EditText) form.findViewById(id)).getError();
        // Returns null when the field has no error, so an assertEquals against a message fails
        // with a readable value.
        return e == null ? null : e.toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T child(Class<T> type) {
        // Lets a frame pass so the content fragment's child pages are attached before they are
        // searched.
        frame();
        // Copied into a list that is also printed in the failure message.
        List<Fragment> pages = new ArrayList<>(content().getChildFragmentManager().getFragments());
        for (Fragment f : pages) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName() + " in " + pages);
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shows(String text) {
        return find(main.getWindow().getDecorView(), text) != null;
    }

    /** Lets a frame pass, so lists and pagers lay out what they were given. */
    private static void frame() {
        // Advances the main looper clock by 100 ms, running any work due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the visible view showing the text (or the clickable view around it), as a person would. */
    private void click(String text) {
        frame();
        View v = find(main.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\" in " + TestApp.visibleTexts(main));
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        frame();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Trims the shown text before comparing, so labels with surrounding spaces still match;
        // only visible views are searched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
