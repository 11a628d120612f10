/*
 * Robolectric tests that drive account registration from the login screen through the terms step
 * and the request form, then check what the stub server stored and what the app shows next.
 * openForm walks from the login screen to the registration activity and accepts the terms.
 * fillForm then fills every field, using select for spinners and pickDate for the date dialogs.
 * step reports which fragment fills the registration frame, and the tests poll it with
 * TestApp.waitFor because the app moves between steps asynchronously. The StubServer is the shared
 * state: tests look users up by mobile number and count its "users" list.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new DigiCash account through the registration steps (terms, form) opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Taken before every test; the tests read back from this instance the users the app
        // submits.
        server = TestApp.server();
    }

    @Test
    public void newDigiCashCustomerRegistersAndIsOfferedPayment() throws Exception {
        FragmentActivity reg = openForm();
        fillForm(reg, "3121234567", "4220198765431");
        reg.findViewById(R.id.btn_next).performClick();
        // Submission is asynchronous, so the test polls until a user exists under the typed mobile
        // number; no user exists there before the click.
        TestApp.waitFor(() -> server.userByMobile("3121234567") != null);

        JsonObject user = server.userByMobile("3121234567");
        // Each stored field echoes a fillForm input: Title from user_name, City from the city
        // spinner, and PhysicalCard from choosing "Yes (Membership Fee Apply)".
        assertEquals("DigiCash", user.get("AccountType").getAsString());
        assertEquals("Sana Malik", user.get("Title").getAsString());
        assertEquals("4220198765431", user.get("CNIC").getAsString());
        assertEquals("Hyderabad", user.get("City").getAsString());
        assertEquals("PhysicalCard", user.get("CardType").getAsString());
        // The account number is assigned by the server, so it is read back here and then expected
        // inside the success dialog's message.
        String accNo = user.get("AccNo").getAsString();

        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.dialog_message)).getText().toString()
                .contains("Your account no is " + accNo + ". Kindly make the minimum payment of Rs. 250"));
        // Confirming the dialog is what moves the flow on to the payment procedure fragment.
        done.findViewById(R.id.dialog_btn_ok).performClick();
        TestApp.waitFor(() -> step(reg) instanceof RegistrationPaymentProcedureFragment);
        // The payment step shows the residential address that fillForm typed.
        assertEquals("12 Saddar Road, Hyderabad",
                ((TextView) reg.findViewById(R.id.residential_address_et)).getText().toString());
    }

    @Test
    public void virtualCardRegistrationGivesTheCardNumberAtOnce() throws Exception {
        FragmentActivity reg = openForm();
        fillForm(reg, "3121234567", "4220198765431");
        // Overrides the physical card choice fillForm made; the label has two spaces after "No",
        // and select matches labels exactly, so the text must match the adapter item character for
        // character.
        select(reg.findViewById(R.id.physicalCard_spinner), "No  (Virtual Card Only)");
        // a virtual card is always PIN based: the PIN choice is made and locked
        Spinner pin = reg.findViewById(R.id.pin_based_spinner);
        // fillForm already chose "Yes"; this checks that the choice still holds and has been
        // disabled once the card is virtual.
        assertEquals("Yes", pin.getSelectedItem());
        assertFalse(pin.isEnabled());
        reg.findViewById(R.id.btn_next).performClick();
        TestApp.waitFor(() -> server.userByMobile("3121234567") != null);
        JsonObject user = server.userByMobile("3121234567");
        assertEquals("VirtualCard", user.get("CardType").getAsString());

        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
        // The message is passed as the assertion text so that a failure prints what the dialog
        // actually said; the card number comes from the server's stored user.
        assertTrue(message, message.contains("Your card number is " + user.get("CardNo").getAsString() + ". Activate and enjoy using Digicash."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        TestApp.waitFor(() -> step(reg) instanceof RegistrationPaymentProcedureFragment);
        // The payment step quotes the same server-issued card number as the dialog.
        assertEquals("Congratulation, you are now part of DIGICASH Family! Your Virtual Card number is " + user.get("CardNo").getAsString(),
                ((TextView) reg.findViewById(R.id.detail_msg_tv)).getText().toString());
    }

    @Test
    public void termsRefusedAndInvalidFormAndTakenMobileStayOnTheirStep() throws Exception {
        // Opens the flow by hand instead of through openForm, because this test must refuse the
        // terms before accepting them.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        FragmentActivity reg = (FragmentActivity) TestApp.startNext(login);
        reg.findViewById(R.id.btn_no).performClick();
        assertEquals("Accept Terms & Condition for Register Yourself", ShadowToast.getTextOfLatestToast());
        // Checked without waiting: refusing leaves the terms fragment in the frame.
        assertTrue(step(reg) instanceof RegistrationTermConditionFragment);

        reg.findViewById(R.id.btn_yes).performClick();
        TestApp.waitFor(() -> step(reg) instanceof RegistrationRequestFormFragment);
        // The user count is taken before any submission so that the equality check at the end
        // proves the rejected attempts added nothing.
        int users = server.list("users").size();
        fillForm(reg, "3121234567", "4220198765431");
        // Only twelve digits follow the dashes here, so the 13-digit CNIC rule fails; the name on
        // card is then emptied so that two field errors appear at once.
        TestApp.type(reg, R.id.cnic_no, "42201-9876543");
        TestApp.type(reg, R.id.name_on_card, "");
        reg.findViewById(R.id.btn_next).performClick();
        // The errors are read straight after the click with no wait, so validation runs before any
        // server call.
        assertEquals("Please enter a valid 13 digit CNIC number", ((TextView) reg.findViewById(R.id.cnic_no)).getError().toString());
        assertEquals("Please enter name on card", ((TextView) reg.findViewById(R.id.name_on_card)).getError().toString());

        // a mobile number that already has an account
        TestApp.type(reg, R.id.cnic_no, "42201-9876543-1");
        TestApp.type(reg, R.id.name_on_card, "SANA MALIK");
        // A mobile number the seeded data already holds; the other fields are valid by now, so
        // only the server can refuse.
        TestApp.type(reg, R.id.mobile_no, "3001234567");
        reg.findViewById(R.id.btn_next).performClick();
        // The refusal comes back asynchronously as a toast, so the test polls for its text.
        TestApp.waitFor(() -> "Mobile No. is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(users, server.list("users").size());
        assertTrue(step(reg) instanceof RegistrationRequestFormFragment);
    }

    // ---- helpers ----

    /** Login "Register" → the registration activity → terms accepted → the form with its provinces loaded. */
    static FragmentActivity openForm() throws Exception {
        // Builds LoginActivity through its full setup, so the register button exists and can be
        // clicked.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        FragmentActivity reg = (FragmentActivity) TestApp.startNext(login);
        // Confirms that the register click started the registration activity and no other screen.
        assertEquals(NewRegistrationMainActivity.class, reg.getClass());
        // Fragments are placed after the activity starts, so the terms step is awaited before its
        // yes button is clicked.
        TestApp.waitFor(() -> step(reg) instanceof RegistrationTermConditionFragment);
        reg.findViewById(R.id.btn_yes).performClick();
        TestApp.waitFor(() -> step(reg) instanceof RegistrationRequestFormFragment);
        return reg;
    }

    /** Fills the form as a person does: texts, date pickers, province then city (Sindh / Hyderabad), physical card. */
    static void fillForm(FragmentActivity reg, String mobile, String cnic) throws Exception {
        TestApp.type(reg, R.id.user_name, "Sana Malik");
        TestApp.type(reg, R.id.name_on_card, "SANA MALIK");
        // Formats the 13 digits as 5-7-1 with dashes, for example "4220198765431" becomes
        // "42201-9876543-1"; a shorter string makes substring throw.
        TestApp.type(reg, R.id.cnic_no, cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12));
        // DatePickerDialog months are zero-based, so 5 sets June and 2 sets March.
        pickDate(reg, R.id.cnic_issuance_date, 2015, 5, 20);
        pickDate(reg, R.id.date_of_birth, 1992, 2, 8);
        TestApp.type(reg, R.id.mother_name, "Nasreen Malik");
        TestApp.type(reg, R.id.mobile_no, mobile);
        TestApp.type(reg, R.id.email_address, "sana.malik@mail.example");
        TestApp.type(reg, R.id.residential_address, "12 Saddar Road, Hyderabad");
        Spinner province = reg.findViewById(R.id.province_spinner);
        // The province list loads asynchronously; the helper treats three or more entries as the
        // list having arrived.
        TestApp.waitFor(() -> province.getCount() > 2);
        // The province is chosen first because the city spinner fills from that choice; waiting on
        // the city count before selecting a city depends on this order.
        select(province, "Sindh");
        Spinner city = reg.findViewById(R.id.city_spinner);
        TestApp.waitFor(() -> city.getCount() > 1);
        select(city, "Hyderabad");
        select(reg.findViewById(R.id.physicalCard_spinner), "Yes (Membership Fee Apply)");
        // The PIN choice is made after the card choice, because a virtual card locks this spinner.
        select(reg.findViewById(R.id.pin_based_spinner), "Yes");
    }

    static void select(Spinner spinner, String item) throws Exception {
        // Scans items in order and compares each toString exactly, so the first equal label wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                // A wait whose condition already holds, used for what TestApp.waitFor itself does,
                // so the caller continues only after it rather than straight after setSelection.
                TestApp.waitFor(() -> true);
                return;
            }
        }
        // A label the spinner does not offer fails the test and names the missing item.
        throw new AssertionError(item + " is not offered");
    }

    /** Opens the screen's date picker by clicking the field and sets the date there, as the user does. */
    static void pickDate(FragmentActivity activity, int field, int year, int month, int day) throws Exception {
        // Clicking the field is what shows the picker, as a DialogFragment tagged "datePicker".
        activity.findViewById(field).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        assertNotNull(dialog);
        dialog.updateDate(year, month, day);
        // The positive button is what hands the chosen date back to the form field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker fragment is removed, so the next pickDate call cannot find this
        // dialog under the same tag.
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datePicker") == null);
    }

    static Fragment step(FragmentActivity reg) {
        // Returns null while the frame is empty; instanceof on null is false, so the callers'
        // waits keep polling.
        return reg.getSupportFragmentManager().findFragmentById(R.id.registration_frame_layout);
    }
}
