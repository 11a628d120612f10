/*
 * Logs in the DIGICASH primary card, opens the wallet and its Transfer options, and makes two
 * transfers: funds to a typed card number and points to a friend from the list. Each one is
 * checked on screen and in the balances the stub server holds. The amount helper fills the amount
 * and its confirmation before tapping Done. user() reads an account back from the server's users
 * list by account number. Each successful transfer must lower the sender's shown balance and raise
 * the receiving account by the same amount.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transfers from the DIGICASH wallet: funds to a card number, points to a friend; both land with the other seeded user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the option grids sit below the dashboards
public class TransferTest {

    /**
     * Read in user() to check balances after a transfer.
     */
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        click("DIGICASH Wallet");
        // A non-empty balance means the wallet data has loaded before Transfer is tapped.
        TestApp.waitFor(() -> !text(R.id.tvAccountBalance).isEmpty());
        click("Transfer");
    }

    @Test
    public void fundsGoToTheAccountOfTheCardEntered() throws Exception {
        click("Transfer Funds");
        // 12500.0 is the sender's starting balance; each later balance check on this screen is
        // measured against it.
        TestApp.waitFor(() -> content() instanceof FundTransferFragment && text(R.id.currentBalance).equals("12500.0"));
        type(R.id.cardNumber, "7002000212345677");
        // Entering a card number brings up the holder's details; the account number shown is the
        // one whose server balance is checked later.
        TestApp.waitFor(() -> main.findViewById(R.id.detailLayout).getVisibility() == View.VISIBLE);
        assertEquals("USMAN TARIQ", text(R.id.nameOnCard));
        assertEquals("2001000001", text(R.id.accountNumber));

        // 20000 exceeds the 12500 balance, so Done is refused with a toast and nothing moves.
        amount("20000", "20000");
        assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());
        // The two amounts are compared separately: 2500 against 2000 puts an error on the
        // confirmation field instead of raising a toast.
        amount("2500", "2000");
        assertEquals("Amount Doesn't Match", ((EditText) main.findViewById(R.id.reEnterPoints)).getError().toString());

        amount("2500", "2500");
        // 12500 - 2500 leaves 10000 on screen and on the server. The receiving account ends at
        // 47500, so it gained the same 2500 from 45000.
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()) && text(R.id.currentBalance).equals("10000.0"));
        assertEquals(47500.0, user("2001000001").get("Balance").getAsDouble(), 0);
        assertEquals(10000.0, user("1001000001").get("Balance").getAsDouble(), 0);
        // a card that is not a friend yet may be added as one
        assertTrue(TestApp.visibleTexts(main).contains("Add to Friends and Family?"));
    }

    @Test
    public void pointsGoToTheFriendPicked() throws Exception {
        click("Transfer Points");
        // The sender starts with 840 points; 840 - 100 leaves the 740 waited for below.
        TestApp.waitFor(() -> content() instanceof PointsTransferFragment && text(R.id.currentBalance).equals("840"));
        // Opens the friends list. The spinner gets an adapter once the list arrives, and frame()
        // lets it lay out so its first friend is selected.
        main.findViewById(R.id.btnFnF).performClick();
        Spinner friends = main.findViewById(R.id.friendListSpinner);
        TestApp.waitFor(() -> friends.getAdapter() != null);
        frame();
        assertEquals("USMAN TARIQ (7002000212345677)", friends.getSelectedItem());
        TestApp.waitFor(() -> main.findViewById(R.id.detailLayout).getVisibility() == View.VISIBLE);
        assertEquals("2001000001", text(R.id.accountNumber));

        amount("100", "100");
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()) && text(R.id.currentBalance).equals("740"));
        // The friend's account ends at 1420 points, 100 more than the 1320 it held before.
        assertEquals(1420, user("2001000001").get("Points").getAsInt());
    }

    // ---- helpers ----

    /** Types the amount twice and taps Done. */
    private void amount(String amount, String again) {
        // Cleared first, so the latest toast read after Done belongs to this attempt.
        ShadowToast.reset();
        type(R.id.enterPoints, amount);
        type(R.id.reEnterPoints, again);
        main.findViewById(R.id.btnDone).performClick();
        frame();
    }

    private JsonObject user(String accNo) {
        // A linear search of the server's users by AccNo; server.list is called again on each
        // pass. It throws AssertionError if no user has the number.
        for (int i = 0; i < server.list("users").size(); i++) {
            JsonObject u = server.list("users").get(i).getAsJsonObject();
            if (u.get("AccNo").getAsString().equals(accNo)) return u;
        }
        throw new AssertionError("no account " + accNo);
    }

    /**
     * Sets the text directly, so any text watchers on the field still see the change but no key
     * events are sent.
     */
    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets a frame pass, so lists and spinners lay out what they were given. */
    private static void frame() {
        // Advances the main looper 100 ms and runs what falls due, so posted layout and callbacks
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the visible view showing the text (or the clickable view around it), as a person would. */
    private void click(String text) {
        // Runs a frame first so the target is laid out. It then walks up from the matching text to
        // the first ancestor that is clickable or has a click listener, so a label inside a tile
        // taps the tile. The walk stops at the root when no such ancestor exists.
        frame();
        View v = find(main.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\" in " + TestApp.visibleTexts(main));
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        frame();
    }

    /**
     * Searches depth-first in child order and skips invisible views and everything under them. A
     * TextView matches on its trimmed text, and the first match is returned.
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
