package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15 statements of the DIGICASH account (the seed: a Rs. 5000 top-up and purchases in November 2026, one on 1 December;
 * one of the November purchases on the supplementary card). The card statement's tabs are covered for a fleet card in
 * WalletTest. Topup History (ReloadHistoryFragment) cannot be used: it decrypts the card numbers of the login with another
 * key ("AES_KEY_PLACEHOLDER") than they were encrypted with, so its card list stays empty and it never asks the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the option grids sit below the dashboards
public class StatementsTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        click("DIGICASH Wallet");
        TestApp.waitFor(() -> !((TextView) main.findViewById(R.id.tvAccountBalance)).getText().toString().isEmpty());
        click("Statement");
    }

    @Test
    public void accountStatementListsTheAccountsTransactionsOfThePickedPeriod() throws Exception {
        click("Account Statement");
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> content() instanceof UserAccountStatementFragment && count(rows) == 6);

        // one date alone asks nothing
        pick(R.id.from_date_et, 2026, 11, 1);
        assertEquals("2026-11-01", ((TextView) main.findViewById(R.id.from_date_et)).getText().toString());
        assertEquals(6, count(rows));

        pick(R.id.to_date_et, 2026, 11, 30);
        TestApp.waitFor(() -> count(rows) == 5);
        assertRow(row(rows, 0), "Top Up", "5000.0", "25590.0");
        assertRow(row(rows, 3), "Fuel Purchase", "-2010.0", "17160.0");
        assertRow(row(rows, 4), "Lubricant Purchase", "-1450.0", "15710.0");
    }

    @Test
    public void pointsStatementListsThePointsOfThePickedCard() throws Exception {
        click("Points Statement");
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        Spinner cards = main.findViewById(R.id.cardNoSpinner);
        // the primary card answers for the account: the points of both cards
        TestApp.waitFor(() -> content() instanceof PointStatementFragment && count(rows) == 5);
        assertEquals("7002000112345678 ( Pri. DIGICASH ) ", cards.getSelectedItem());

        cards.setSelection(2);
        frame();
        assertEquals("7002000112345686 ( Sup. DIGICASH ) ", cards.getSelectedItem());
        TestApp.waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("20", ((TextView) row.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals("PSO Defence Phase 5", ((TextView) row.findViewById(R.id.tvStation)).getText().toString());
    }

    // ---- helpers ----

    private static void assertRow(View row, String activity, String amount, String runningBalance) {
        assertEquals(activity, ((TextView) row.findViewById(R.id.tvActivity)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(runningBalance, ((TextView) row.findViewById(R.id.tvRunningBalance)).getText().toString());
    }

    /** The row at a position of the list, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        frame();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView rows) {
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    /** Taps the date field and sets the date in its picker. */
    private void pick(int field, int year, int month, int day) {
        main.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets a frame pass, so lists lay out what they were given. */
    private static void frame() {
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
