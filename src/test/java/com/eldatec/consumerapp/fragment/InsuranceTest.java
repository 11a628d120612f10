/*
 * Drives a wallet user through a health insurance application in the app's insurance activity,
 * then checks the resulting policy on the insurance card screen, all against the stub server. The
 * flow is package, then profile, then terms, then payment. Navigation helpers find menu entries by
 * their visible label or drawer entry name. Every action is followed by waits, either on a
 * condition or on progress dialogs closing, because each step loads data before the next tap can
 * succeed. Helpers reach the two fragment containers through the support fragment manager: the
 * insurance activity's step frame and the main activity's content frame.
 */
package com.eldatec.consumerapp.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.eldatec.consumerapp.newregistrationflow.InsuranceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import dmax.dialog.SpotsDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A DigiCash user applies for health insurance (drawer Profile → Insurance → Apply, the InsuranceActivity
 * steps: package, profile, terms, payment from the wallet) and then sees the policy on the insurance card.
 * On a phone-sized screen, so the menu's option grid has room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InsuranceTest {

    /**
     * Card number the test user logs in with; the second test also uses it to change that user's
     * balance on the server.
     */
    private static final String CARD = "7002000112345678";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh handle per test so each test reads and changes the server state it then checks.
        server = TestApp.server();
    }

    @Test
    public void appliedPolicyIsPaidFromTheWalletAndShownOnTheInsuranceCard() throws Exception {
        FragmentActivity main = digiCash();
        FragmentActivity insurance = applyForInsurance(main);
        Fragment packages = step(insurance);
        choosePackage(insurance, "Gold Takaful");
        // The price is shown as soon as the package is chosen, before submitting.
        assertEquals("Rs. 3200", text(packages, R.id.packageRupeesTV));
        packages.getView().findViewById(R.id.submitBtn).performClick();
        // Submitting swaps the step fragment in the same frame, so the test polls the frame until
        // the profile step replaces the package step.
        TestApp.waitFor(() -> step(insurance) instanceof InsuranceCustomerProfileFragment);
        Fragment profile = step(insurance);
        // The name is filled from the account after the profile loads, so the test waits for it
        // before reading the other prefilled fields.
        TestApp.waitFor(() -> "Ayesha Khan".equals(text(profile, R.id.nameEt)));
        assertEquals("4210112345671", text(profile, R.id.cnicNo));
        // the saved province is selected and its cities offered; another province offers its own
        Spinner provinces = profile.getView().findViewById(R.id.province_spinner);
        Spinner cities = profile.getView().findViewById(R.id.city_spinner);
        // The saved province offers three cities. Choosing another province below reloads the city
        // spinner in place, so the same spinner reference later holds four entries.
        TestApp.waitFor(() -> "Sindh".equals(provinces.getSelectedItem()) && cities.getCount() == 3);
        select(provinces, "Punjab");
        TestApp.waitFor(() -> cities.getCount() == 4 && "Lahore".equals(cities.getItemAtPosition(0)));
        select(cities, "Multan");

        select(profile.getView().findViewById(R.id.prefixSpinner), "Mrs");
        pickDate(insurance, profile.getView().findViewById(R.id.cnic_issue_date), 2018, 2, 5);
        // An expiry earlier than the issue date, so the save attempt below has to fail validation.
        pickDate(insurance, profile.getView().findViewById(R.id.cnic_expiry_date), 2017, 2, 5);
        ((EditText) profile.getView().findViewById(R.id.name_of_beneficiary)).setText("Imran Khan");
        ((EditText) profile.getView().findViewById(R.id.beneficiary_cnicNo)).setText("42101-7654321-3");
        select(profile.getView().findViewById(R.id.relationship_beneficiary_spinner), "Husband");
        profile.getView().findViewById(R.id.saveRequestBtn).performClick();
        // The error sits on the issue date field rather than the expiry field.
        assertEquals("Issuance date cannot be greater than expiry date.",
                ((TextView) profile.getView().findViewById(R.id.cnic_issue_date)).getError().toString());
        // Identity comparison proves that no new step fragment was shown after the refused save.
        assertTrue(step(insurance) == profile);

        // Months are zero-based in DatePickerDialog.updateDate, so both picks fall in the same
        // month and day; only the year changes here to make the range valid.
        pickDate(insurance, profile.getView().findViewById(R.id.cnic_expiry_date), 2028, 2, 5);
        profile.getView().findViewById(R.id.saveRequestBtn).performClick();
        TestApp.waitFor(() -> step(insurance) instanceof InsuranceTermsConditionFragment);
        Fragment terms = step(insurance);
        terms.getView().findViewById(R.id.acceptBtn).performClick();
        // The accept button refuses to move on until the checkbox has been ticked.
        assertEquals("Please accept term condition check box.", ShadowToast.getTextOfLatestToast());
        terms.getView().findViewById(R.id.term_condition_checkbox).performClick();
        terms.getView().findViewById(R.id.acceptBtn).performClick();
        TestApp.waitFor(() -> step(insurance) instanceof InsurancePaymentFragment);
        Fragment payment = step(insurance);
        assertEquals("Rs. 12,500.00", text(payment, R.id.currentBalanceTV));
        assertEquals("Gold Takaful", text(payment, R.id.selectedPackageTV));
        assertEquals("Rs. 3200", text(payment, R.id.selectedPackageAmountTV));
        // The remaining balance is the current balance minus the package price: 12,500 − 3,200 =
        // 9,300.
        assertEquals("Rs. 9,300.00", text(payment, R.id.remainingBalanceTV));

        payment.getView().findViewById(R.id.submitBtn).performClick();
        // Submitting only opens a confirmation dialog; the payment is sent after its yes button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_yes).performClick();
        TestApp.waitFor(() -> ("Your request for Insurance Gold Takaful has been submitted to UBL Insurers (Pvt) Ltd.")
                .equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper clock by 1.5 s so that work posted with a delay, including
        // closing the activity, runs before the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(insurance.isFinishing());
        // The server side balance must show the same deduction as the payment screen.
        assertEquals(9300.0, server.userByCard(CARD).get("Balance").getAsDouble(), 0.001);

        // back on the insurance menu: the new policy is on the insurance card
        openMenuOption(main, "Display Insurance Card");
        TestApp.waitFor(() -> screen(main) instanceof InsuranceHealthCardFragment);
        Fragment card = screen(main);
        // The card screen lists the user's policy numbers in a spinner; exactly one means the new
        // policy is the only one.
        TestApp.waitFor(() -> ((Spinner) card.getView().findViewById(R.id.policyNoSpinner)).getCount() == 1);
        TestApp.waitFor(() -> {
            // Each poll advances the clock by 500 ms, because the card fields are filled by
            // delayed main thread work after the spinner gets its item.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !text(card, R.id.cardHolderName).isEmpty();
        });
        // The holder name on the card carries the prefix chosen in the profile step.
        assertEquals("Mrs Ayesha Khan", text(card, R.id.cardHolderName));
        assertEquals("Gold Takaful", text(card, R.id.planName));
        assertEquals("Ayesha Khan", text(card, R.id.policyHolder));
        assertEquals("Rs. 300,000", text(card, R.id.hospitalization));
        assertEquals("Rs. 6,000", text(card, R.id.roomRent));
        // Policy numbers use a fixed prefix followed by four digits and six digits.
        assertTrue(text(card, R.id.policyNo).matches("UBL-\\d{4}-\\d{6}"));
        assertEquals(text(card, R.id.policyNo), ((Spinner) card.getView().findViewById(R.id.policyNoSpinner)).getSelectedItem());
    }

    @Test
    public void packageDearerThanTheBalanceIsRefused() throws Exception {
        // Sets the balance below the package price of 3200, so the package step itself refuses to
        // proceed.
        server.userByCard(CARD).addProperty("Balance", 2000.0);
        FragmentActivity main = digiCash();
        FragmentActivity insurance = applyForInsurance(main);
        Fragment packages = step(insurance);
        choosePackage(insurance, "Gold Takaful");
        packages.getView().findViewById(R.id.submitBtn).performClick();
        assertEquals("Insufficient Balance for Avail Insurance", ShadowToast.getTextOfLatestToast());
        // Still the same package fragment, so no later step was opened.
        assertTrue(step(insurance) == packages);
    }

    // ---- helpers ----

    private static FragmentActivity digiCash() throws Exception {
        // The cast lets the helpers reach getSupportFragmentManager on the main screen.
        return (FragmentActivity) TestApp.login(CARD, "4210112345671", "3001234567", "digi123");
    }

    /** Drawer Profile → Insurance, then "Apply for Insurance": the InsuranceActivity it starts, on its package step. */
    private static FragmentActivity applyForInsurance(FragmentActivity main) throws Exception {
        openDrawerChild(main, "Profile", "InsuranceHomeScreenMenu");
        TestApp.waitFor(() -> screen(main) instanceof InsuranceHomeScreenMenuFragment);
        openMenuOption(main, "Apply for Insurance");
        // The menu option starts a new activity. TestApp.startNext hands it back so its own
        // fragments can be inspected.
        FragmentActivity insurance = (FragmentActivity) TestApp.startNext(main);
        assertEquals(InsuranceActivity.class, insurance.getClass());
        TestApp.waitFor(() -> step(insurance) instanceof InsuranceFragment);
        // Waits for the package step's progress dialog to close before any spinner is used.
        waitForProgress();
        return insurance;
    }

    /** The Takaful type, then a package of it; waits until the wallet balance the step checks has been read. */
    private static void choosePackage(FragmentActivity insurance, String name) throws Exception {
        Fragment packages = step(insurance);
        // The insurance type must be tapped first; the package spinner is only searched after
        // that.
        click(packages.getView().findViewById(R.id.takafulInsurance));
        select(packages.getView().findViewById(R.id.insurancePackageSpinner), name);
        // the balance arrives from the wallet dashboard without a progress dialog: wait for the app to hold it
        java.lang.reflect.Field balance = InsuranceFragment.class.getDeclaredField("accountCurrentBalance");
        balance.setAccessible(true);
        TestApp.waitFor(() -> {
            try {
                // Polls until the balance is above zero. A seeded balance of 0 would therefore
                // never end this wait.
                return (Double) balance.get(packages) > 0;
            } catch (IllegalAccessException e) {
                // Wrapped so that a failed reflective read stops the wait and keeps its cause.
                throw new IllegalStateException(e);
            }
        });
    }

    private static Fragment step(FragmentActivity insurance) {
        // The insurance activity hosts each step in this frame, so this returns whichever step is
        // currently shown.
        return insurance.getSupportFragmentManager().findFragmentById(R.id.insurance_frame_layout);
    }

    private static Fragment screen(FragmentActivity main) {
        // Menu screens of the main activity, such as the insurance menu and the card screen,
        // replace each other in this frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Taps an option of the current menu screen's option grid by its label. */
    private static void openMenuOption(FragmentActivity main, String label) throws Exception {
        // The option grid may not be built yet, so the helper waits until some visible view shows
        // the label before tapping it.
        TestApp.waitFor(() -> find(screen(main).getView(), label) != null);
        click(find(screen(main).getView(), label));
    }

    /** Taps an entry (by its ChildName) under a drawer group, in the row the drawer's adapter makes for it. */
    private static void openDrawerChild(FragmentActivity main, String group, String child) throws Exception {
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            DigiCashMenuModel model = (DigiCashMenuModel) adapter.getGroup(g);
            // Groups are matched by parent name and children by child name, not by the text shown.
            if (!model.getParentName().equals(group)) continue;
            List<DigiCashMenuModel.SubMenuModel> children = model.getChildren();
            for (int c = 0; c < children.size(); c++) {
                if (children.get(c).getChildName().equals(child)) {
                    // Builds a fresh child row from the drawer's adapter and clicks its name view.
                    // The listener the adapter attaches to that row performs the navigation, so
                    // the row does not need to be on screen.
                    adapter.getChildView(g, c, false, null, menu).findViewById(R.id.tv_name).performClick();
                    // Waits on a condition that is already true, so pending work gets a pass
                    // before the helper returns.
                    TestApp.waitFor(() -> true);
                    return;
                }
            }
        }
        // Reached only when no group and child pair matches.
        throw new AssertionError("no drawer entry " + group + " / " + child);
    }

    private static View find(View root, String text) {
        // A null root can occur when the fragment's view is not created yet. Returning null lets
        // the polling callers keep waiting. Hidden subtrees are skipped.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // Matches the exact text, without trimming, and returns the first match found depth first.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View v) throws Exception {
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        TestApp.waitFor(() -> true);
    }

    private static void select(Spinner spinner, String item) throws Exception {
        // Polls until the spinner contains the item, because spinners are filled after their data
        // loads. Items are compared by their toString value.
        TestApp.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(item)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        TestApp.waitFor(() -> true);
        // A selection can trigger a load, such as the cities for a province, so the helper waits
        // for its progress dialog to close.
        waitForProgress();
    }

    /** Clicks the date field, which opens the app's date picker, and sets the date there. */
    private static void pickDate(FragmentActivity activity, View field, int year, int month, int day) throws Exception {
        field.performClick();
        // The field click shows a dialog fragment tagged "datePicker"; the date is set on the
        // dialog that fragment holds.
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker is dismissed, so the chosen date has reached the field before the
        // caller continues.
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datePicker") == null);
    }

    private static void waitForProgress() throws Exception {
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // SpotsDialog is the progress dialog; the wait ends only when none of the dialogs
                // shown so far is still showing.
                if (d instanceof SpotsDialog && d.isShowing()) return false;
            }
            return true;
        });
    }
}
