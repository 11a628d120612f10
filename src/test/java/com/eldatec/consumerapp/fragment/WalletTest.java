/*
 * Robolectric tests that log in through TestApp against the shared stub server and tap through the
 * wallet menus by their visible text, as a person would. They then assert what the dashboards,
 * limit tables, statements, analytics and loyalty screens show. Several tests first add or remove
 * records in the server's "transactions" list, so the totals a screen computes are known before
 * login or before a month is picked again. The helpers click by id or by text and then drain the
 * main looper, so posted clicks and fragment transactions have run before any assertion. Values
 * that arrive over the network are awaited with TestApp.waitFor.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DIGICASH wallet dashboard and its supplementary gate; fuel-card dashboards, card limit, monthly statement, analytics, loyalty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the option grids sit below the dashboards
public class WalletTest {

    /**
     * Used both as the login card and as the CardNo of purchases added to the server, so the limit
     * and statement screens of that login include them.
     */
    private static final String CORPORATE_CARD = "7002000212345677";

    /**
     * Taken from TestApp.server() before each test; tests change its transaction list to fix what
     * the screens compute.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @Test
    public void digiCashWalletShowsBalanceLimitsAndPointsOfTheAccount() throws Exception {
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        click(main, "DIGICASH Wallet");
        // The balance arrives asynchronously, so the test waits on it; the other dashboard fields
        // are read right after without waiting, so they are expected to be filled together with
        // it.
        TestApp.waitFor(() -> text(main, R.id.tvAccountBalance).equals("12500.0"));
        assertEquals(DigicashWalletMenuFragment.class, content(main).getClass());
        assertEquals("20000.0", text(main, R.id.tvDailyLimit));
        assertEquals("100000.0", text(main, R.id.tvMonthlyLimit));
        assertEquals("5000.0", text(main, R.id.tvTopupAmount));
        // the primary card's purchases and those of its supplementary card
        assertEquals("13090.0", text(main, R.id.tvSpentAmount));

        // The points figures are only read after this tap, which must make the points layout
        // visible.
        click(main, "POINTS BALANCE");
        assertEquals(View.VISIBLE, main.findViewById(R.id.pointsLayout).getVisibility());
        assertEquals("840", text(main, R.id.tvPointBalance));
        assertEquals("130", text(main, R.id.tvAwardedPoints));
        assertEquals("0", text(main, R.id.tvPointsRedeemed));
    }

    @Test
    public void supplementaryCardholderMayNotOpenAccountStatementOrTransfers() throws Exception {
        // Logs in with the supplementary card whose wallet shows the same account balance as the
        // primary card.
        Activity main = TestApp.login("7002000112345686", "4210112345689", "3001234575", "bilal12");
        click(main, "DIGICASH Wallet");
        TestApp.waitFor(() -> text(main, R.id.tvAccountBalance).equals("12500.0"));

        click(main, "Statement");
        click(main, "Account Statement");
        assertEquals("You are not authorized.", ShadowToast.getTextOfLatestToast());
        click(main, "Transfer");
        click(main, "Transfer Funds");
        assertEquals("You are not authorized.", ShadowToast.getTextOfLatestToast());
        // Clears the toast history so the next assertion cannot pass on the toast left by the
        // Transfer Funds tap.
        ShadowToast.reset();
        click(main, "Transfer Points");
        assertEquals("You are not authorized.", ShadowToast.getTextOfLatestToast());
        // Refused options leave the wallet menu in place rather than replacing the content
        // fragment.
        assertEquals(DigicashWalletMenuFragment.class, content(main).getClass());

        // what the supplementary card may see: its own points statement
        click(main, "Statement");
        click(main, "Points Statement");
        assertEquals(PointStatementFragment.class, content(main).getClass());
    }

    @Test
    public void corporateFuelCardShowsBalanceAndTodaysUseOfItsLimits() throws Exception {
        // Added before login so the limit screen counts it: daily consumed 2000.0 and remaining
        // 15000 - 2000 = 13000.0.
        purchaseToday(CORPORATE_CARD, 7.5, 2000.0);
        Activity main = TestApp.login(CORPORATE_CARD, "3520212345673", "3011234567", "corp123");
        click(main, "My Corporate Card");
        TestApp.waitFor(() -> text(main, R.id.tvAccountBalance).equals("45000.0"));
        assertEquals(CooperateWalletMenuFragment.class, content(main).getClass());
        assertEquals("15000.0", text(main, R.id.tvDailyLimit));
        assertEquals("150000.0", text(main, R.id.tvMonthlyLimit));

        click(main, "Card Limit");
        TableLayout rows = main.findViewById(R.id.singleLimitTableLayout);
        // Waits for both the Daily and Monthly rows and for the layout to be shown, since the
        // limits load after the fragment opens.
        TestApp.waitFor(() -> rows.getChildCount() == 2 && main.findViewById(R.id.singleLimitLayout).getVisibility() == View.VISIBLE);
        assertEquals(PieChartNewFragment.class, content(main).getClass());
        // These header figures are shown without a decimal part, unlike the table cells below.
        assertEquals("15000", text(main, R.id.dailyTv));
        assertEquals("150000", text(main, R.id.monthlyTv));
        View daily = rows.getChildAt(0);
        assertEquals("Daily", ((TextView) daily.findViewById(R.id.frequencyTv)).getText().toString());
        assertEquals("2000.0", ((TextView) daily.findViewById(R.id.consumedLimitTv)).getText().toString());
        assertEquals("13000.0", ((TextView) daily.findViewById(R.id.remainingLimitTv)).getText().toString());
        assertEquals("Monthly", ((TextView) rows.getChildAt(1).findViewById(R.id.frequencyTv)).getText().toString());
    }

    @Test
    public void corporateMonthlyStatementBillsThePurchasesOfThePickedMonth() throws Exception {
        Activity main = TestApp.login(CORPORATE_CARD, "3520212345673", "3011234567", "corp123");
        click(main, "My Corporate Card");
        click(main, "Statement");
        click(main, "Monthly Statement");
        assertEquals(MonthStatementFragment.class, content(main).getClass());

        // Accepts whatever month the picker preselects; the field then holds it as yyyy-MM, which
        // is why "-01" makes it a parseable ISO date for the billing title.
        pickOfferedMonth(main);
        String month = text(main, R.id.from_date_et);
        String billing = LocalDate.parse(month + "-01").format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
        TestApp.waitFor(() -> text(main, R.id.billingMonth).equals(billing));
        assertEquals("2001000001", text(main, R.id.accountNumber));
        assertEquals("Usman Tariq", text(main, R.id.accountTitle));
        assertEquals(CORPORATE_CARD, text(main, R.id.cardNo));
        assertEquals("USMAN TARIQ", text(main, R.id.nameOnCard));
        // The baseline is read from the screen so the check below does not depend on the purchases
        // seeded in the server.
        double amount = Double.parseDouble(text(main, R.id.billingAmount));
        double litres = Double.parseDouble(text(main, R.id.quantityConsumed));

        // a fuel purchase in that month is on the bill when the month is picked again
        server.list("transactions").add(purchase(CORPORATE_CARD, month + "-15", 10.0, 2700.0));
        pickOfferedMonth(main);
        // Compared with String.valueOf so the expected text has the same double formatting as the
        // screen, e.g. a baseline of 5000.0 gives "7700.0".
        TestApp.waitFor(() -> text(main, R.id.billingAmount).equals(String.valueOf(amount + 2700.0)));
        assertEquals(String.valueOf(litres + 10.0), text(main, R.id.quantityConsumed));
    }

    @Test
    public void fleetCardMenuShowsTheCardAndItsMiniStatement() throws Exception {
        Activity main = TestApp.login("7002000712345672", "6110112345675", "3031234567", "fleet12");
        click(main, "My Fleet Card");
        TestApp.waitFor(() -> text(main, R.id.tvAccountBalance).equals("180000.0"));
        assertEquals(CommercialFleetWalletMenuFragment.class, content(main).getClass());
        assertEquals("60000.0", text(main, R.id.tvDailyLimit));

        click(main, "Statement");
        click(main, "Card Statement");
        assertEquals(AccountStatementFragment.class, content(main).getClass());
        // MINI STATEMENT: the primary card's own purchases, latest first (not the supplementary card's)
        TableLayout rows = main.findViewById(R.id.mini_statement_table_row_layout);
        // Waits for exactly two rows, so a supplementary card's purchase in the table would fail
        // the test.
        TestApp.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("17100.0", ((TextView) rows.getChildAt(0).findViewById(R.id.net_amount_tv)).getText().toString());
        assertEquals("27075.0", ((TextView) rows.getChildAt(1).findViewById(R.id.net_amount_tv)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.merchant_name)).getText().toString().contains("PSO Ring Road Peshawar"));
    }

    @Test
    public void analyticsAndLoyaltyShowTheAccountsConsumptionAndPoints() throws Exception {
        // the account's consumption is made known: only two purchases, both today
        JsonArray transactions = server.list("transactions");
        // Walks backwards so removing an element does not shift the indices still to be visited;
        // every record whose card has this prefix goes, which covers both cards used below.
        for (int i = transactions.size() - 1; i >= 0; i--) {
            if (transactions.get(i).getAsJsonObject().get("CardNo").getAsString().startsWith("70020001")) transactions.remove(i);
        }
        purchaseToday("7002000112345678", 10.0, 2800.0);
        purchaseToday("7002000112345686", 4.0, 1200.0);
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");

        openDrawerChild(main, "My Consumption Analytics");
        assertEquals(AnalyticsFragment.class, content(main).getClass());
        // 2800.0 + 1200.0 = 4000.0; both purchases are dated today, so the monthly and yearly
        // totals agree.
        TestApp.waitFor(() -> text(main, R.id.totalConsumptionTv).equals("Monthly Consumption : 4000.0"));
        click(main, "YEARLY");
        assertEquals("Yearly Consumption : 4000.0", text(main, R.id.totalConsumptionTv));

        openDrawerChild(main, "Loyalty Point Detail");
        TestApp.waitFor(() -> content(main) instanceof PieChartLoyaltyFragment && text(main, R.id.availablePointsTv).equals("840"));
        assertEquals("0", text(main, R.id.redeemedPointsTv));
    }

    // ---- helpers ----

    private void purchaseToday(String card, double litres, double amount) {
        // LocalDate.toString gives yyyy-MM-dd, the same form the monthly statement test builds for
        // its purchase date.
        server.list("transactions").add(purchase(card, LocalDate.now().toString(), litres, amount));
    }

    /**
     * Builds one fuel purchase record with the field names the stub server's transactions use.
     * Points are amount / 100 truncated (2700.0 gives 27), and the RRN appends amount * 1000 as a
     * whole number (2700.0 gives "6992700000").
     */
    private static JsonObject purchase(String card, String date, double litres, double amount) {
        JsonObject t = new JsonObject();
        t.addProperty("CardNo", card);
        t.addProperty("Date", date);
        t.addProperty("Time", "00:00:01");
        t.addProperty("Activity", "Fuel Purchase");
        t.addProperty("Location", "PSO Test Station");
        t.addProperty("Product", "Super");
        t.addProperty("Quantity", litres);
        t.addProperty("Amount", amount);
        t.addProperty("Points", (int) (amount / 100));
        t.addProperty("RRN", "699" + (long) (amount * 1000));
        return t;
    }

    /** Opens the month picker of the monthly statement and takes the month it offers. */
    private static void pickOfferedMonth(Activity main) {
        // Opens the picker dialog; its positive button takes the preselected month, and the idle
        // lets the statement request start before the caller waits on it.
        click(main, R.id.from_date_et);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a child of the drawer (the DigiCash drawer's child rows call the activity's fn_selectedPosition). */
    private static void openDrawerChild(Activity main, String displayName) {
        // Each child row is built through the adapter rather than looked up in the list, so a
        // group does not need to be expanded first; the match compares the trimmed name exactly.
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // A null convertView makes the adapter inflate a fresh row each time; the click on
                // its name view reaches the activity through the row's listener.
                View row = adapter.getChildView(g, c, false, null, menu);
                TextView name = row.findViewById(R.id.tv_name);
                if (name.getText().toString().trim().equals(displayName)) {
                    name.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no child of any group shows the name.
        throw new AssertionError("no drawer child " + displayName);
    }

    private static Fragment content(Activity main) {
        // The fragment now held by the content frame, which the tests compare by class to tell
        // which screen is open.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the click's posted work, such as a fragment transaction, has run when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view showing the text (or the clickable view around it), as a person would. */
    private static void click(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: lists lay out their rows
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\" in " + TestApp.visibleTexts(activity));
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first match; a view that is INVISIBLE or
     * GONE hides its whole subtree.
     */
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
