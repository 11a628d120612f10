package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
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

import dmax.dialog.SpotsDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statements of the DIGICASH account (the seed: a Rs. 5000 top-up and purchases in November 2026, one on 1 December;
 * one of the November purchases on the supplementary card). The card statement's mini statement is covered for a fleet
 * card in WalletTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the option grids sit below the dashboards
public class StatementsTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The server is up before login so the login calls are answered.
        TestApp.server();
        main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        click("DIGICASH Wallet");
        // Statement is tapped only once the wallet screen has filled its balance, i.e. its account
        // call has answered.
        TestApp.waitFor(() -> !((TextView) main.findViewById(R.id.tvAccountBalance)).getText().toString().isEmpty());
        click("Statement");
    }

    @Test
    public void accountStatementListsTheAccountsTransactionsOfThePickedPeriod() throws Exception {
        click("Account Statement");
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        // Six rows: every seeded transaction, before any dates are picked.
        TestApp.waitFor(() -> content() instanceof UserAccountStatementFragment && count(rows) == 6);

        // one date alone asks nothing
        pick(R.id.from_date_et, 2026, 11, 1);
        assertEquals("2026-11-01", ((TextView) main.findViewById(R.id.from_date_et)).getText().toString());
        assertEquals(6, count(rows));

        pick(R.id.to_date_et, 2026, 11, 30);
        // The December purchase drops out: 6 − 1 = 5.
        TestApp.waitFor(() -> count(rows) == 5);
        // Oldest first here; each running balance follows from the one before, e.g. 17160 − 1450 =
        // 15710.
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
        // Spinner items end in a space, and the comparison is exact.
        assertEquals("7002000112345678 ( Pri. DIGICASH ) ", cards.getSelectedItem());

        // Position 2 holds the supplementary card, as the next assertion checks.
        cards.setSelection(2);
        // Lets the selection listener run before the item is read.
        frame();
        assertEquals("7002000112345686 ( Sup. DIGICASH ) ", cards.getSelectedItem());
        TestApp.waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("20", ((TextView) row.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals("PSO Defence Phase 5", ((TextView) row.findViewById(R.id.tvStation)).getText().toString());
    }

    @Test
    public void customStatementListsTheCardsTransactionsBetweenThePickedDates() throws Exception {
        click("Card Statement");
        TestApp.waitFor(() -> content() instanceof AccountStatementFragment);
        // the CUSTOM STATEMENT tab (Robolectric's TabHost keeps no tab views to tap; a tab's tap sets the current tab)
        ((TabHost) content().getView()).setCurrentTab(1);
        frame();
        // the tab asks for the card's statement as it opens: that answer lands first
        TestApp.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SpotsDialog && d.isShowing()));
        pick(R.id.from_date_et, 2026, 11, 1);
        pick(R.id.to_date_et, 2026, 11, 30);
        Spinner cards = main.findViewById(R.id.instrument_type_spinner);
        // as a tap selects: the listener is told once, when laid out (Robolectric's setSelection(int) tells it twice)
        cards.setSelection(1, false);
        assertEquals("7002000112345678 ( Pri. DIGICASH ) ", cards.getSelectedItem());

        // the primary card's own transactions of November, latest first
        TableLayout rows = main.findViewById(R.id.custom_statement_row_table_layout);
        // The test waits for the first rows, then asserts the exact count.
        TestApp.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(4, rows.getChildCount());
        // Latest first: row 0 is the last purchase and row 3 the top-up.
        assertEquals("1450.0", text(rows.getChildAt(0), R.id.net_amount_tv));
        assertEquals("Blaze 4T", text(rows.getChildAt(0), R.id.product_tv));
        assertEquals("5000.0", text(rows.getChildAt(3), R.id.net_amount_tv));
        // Exact text, spacing included.
        assertEquals("RRN #. 600000000000   -- Easypaisa    ( Top Up ) ", text(rows.getChildAt(3), R.id.merchant_name));
    }

    @Test
    public void topupHistoryListsTheTopUpsOfTheCard() throws Exception {
        click("Topup");
        click("Topup History");
        TableLayout rows = main.findViewById(R.id.reload_statement_table_row_layout);
        TestApp.waitFor(() -> content() instanceof ReloadHistoryFragment && rows.getChildCount() > 0);
        // the top-up, not the purchases
        assertEquals(1, rows.getChildCount());
        assertEquals("2026-11-03 09:12:44", text(rows.getChildAt(0), R.id.date_tv));
        assertEquals("Easypaisa", text(rows.getChildAt(0), R.id.description));
        assertEquals("5000.0", text(rows.getChildAt(0), R.id.amount_tv));
    }

    // ---- helpers ----

    private static void assertRow(View row, String activity, String amount, String runningBalance) {
        assertEquals(activity, ((TextView) row.findViewById(R.id.tvActivity)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(runningBalance, ((TextView) row.findViewById(R.id.tvRunningBalance)).getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at a position of the list, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition is null for a row that was never laid out, so the row
        // is scrolled in and a frame is let pass.
        rows.scrollToPosition(position);
        frame();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView rows) {
        // No adapter until the first answer arrives; that counts as 0.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    /** Taps the date field and sets the date in its picker. */
    private void pick(int field, int year, int month, int day) {
        main.findViewById(field).performClick();
        // The newest dialog must be the picker this tap opened, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0–11; callers pass 1–12, so 11 becomes 10.
        picker.updateDate(year, month - 1, day);
        // The positive button hands the picker's date to the field's listener; updateDate alone
        // does not.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets a frame pass, so lists lay out what they were given. */
    private static void frame() {
        // Advances the clock 100 ms and runs every task due by then, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the visible view showing the text (or the clickable view around it), as a person would. */
    private void click(String text) {
        // A frame first lets pending fragment changes and layout land.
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
