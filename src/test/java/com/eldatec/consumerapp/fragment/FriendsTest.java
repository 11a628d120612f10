/*
 * Drives the Friends & Family screens of a logged-in account through Robolectric against the stub
 * server. setUp logs in and opens the drawer group. Each test then taps views, waits for a
 * fragment class, a text or a toast, and finally checks what the server stored. The main looper
 * runs paused, so after clicks or selections frame() lets posted work and layout run before the
 * next lookup. The helpers walk the activity's window views by their visible text rather than by
 * id, so they find list rows and dialog buttons the way a user sees them.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends & family (list, add by mobile number, remove) and refer a friend, from the drawer's Friends & Family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class FriendsTest {

    /**
     * Stub backend from TestApp.server(); the tests read its "friends" and "referrals" lists to
     * confirm what the app sent.
     */
    private StubServer server;
    /**
     * The activity TestApp.login returns; every view lookup and back press in this class goes
     * through it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        openDrawerGroup("Friends & Family");
    }

    @Test
    public void friendIsAddedByMobileNumberListedAndRemoved() throws Exception {
        // Both conditions are needed, because the fragment can be in place before the count from
        // the server has been shown.
        TestApp.waitFor(() -> content() instanceof FriendsAndFamilyMenuFragment && text(R.id.tvFnfCount).equals("1"));
        assertTrue(shows("USMAN TARIQ"));

        main.findViewById(R.id.btnAddFriend).performClick();
        frame();
        assertTrue(content() instanceof AddFriendAndFamilyFragment);
        // An unknown card number must give the no-account toast and keep the detail panel hidden,
        // so a failed lookup shows nothing that could be added.
        type(R.id.cardNumber, "7002000999999999");
        TestApp.waitFor(() -> "No Account Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.detailLayout).getVisibility());

        // Switches the lookup from card to mobile number by tapping the visible label. A
        // registered number then fills the detail panel, where the number shows with the country
        // prefix added to the ten digits typed.
        click("Mobile Number");
        type(R.id.mobileNumber, "3031234567");
        TestApp.waitFor(() -> main.findViewById(R.id.detailLayout).getVisibility() == View.VISIBLE);
        assertEquals("INDUS LOGISTICS", text(R.id.nameOnCard));
        assertEquals("923031234567", text(R.id.mobileNo));
        ((Spinner) main.findViewById(R.id.relationShipSpinner)).setSelection(3);
        frame();
        main.findViewById(R.id.btnDone).performClick();
        // With the spinner at index 3, Done is refused with an error on etRelationship until a
        // relationship is typed.
        assertEquals("Enter Relationship", ((EditText) main.findViewById(R.id.etRelationship)).getError().toString());
        type(R.id.etRelationship, "Supplier");
        main.findViewById(R.id.btnDone).performClick();
        TestApp.waitFor(() -> "Successfully Added".equals(ShadowToast.getTextOfLatestToast()));

        // Going back must reload the list, so the count moves from 1 to 2.
        main.onBackPressed();
        TestApp.waitFor(() -> content() instanceof FriendsAndFamilyMenuFragment && text(R.id.tvFnfCount).equals("2"));
        frame();
        assertTrue(shows("INDUS LOGISTICS"));

        // row() climbs from the name's TextView to its RecyclerView row, so the remove button of
        // that entry is the one clicked and not another row's.
        row("USMAN TARIQ").findViewById(R.id.btnRemoveFriend).performClick();
        // Removal asks for confirmation in a dialog, and only the YES answer leads to the count
        // dropping.
        answer("YES");
        TestApp.waitFor(() -> text(R.id.tvFnfCount).equals("1"));
        frame();
        assertFalse(shows("USMAN TARIQ"));
        assertTrue(shows("INDUS LOGISTICS"));
        // Only entries of the logged-in card are compared, as name/relation pairs, so friends of
        // other stored accounts don't affect the result. Exactly one must remain, with the
        // relation typed earlier.
        List<String> kept = new ArrayList<>();
        for (JsonElement e : server.list("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("CardNo").getAsString().equals("7002000112345678")) kept.add(f.get("FriendName").getAsString() + "/" + f.get("RelationType").getAsString());
        }
        assertEquals(List.of("INDUS LOGISTICS/Supplier"), kept);
    }

    @Test
    public void friendIsReferredByAnUnregisteredMobileNumber() throws Exception {
        TestApp.waitFor(() -> content() instanceof FriendsAndFamilyMenuFragment);
        main.findViewById(R.id.refer_a_friend).performClick();
        frame();
        assertTrue(content() instanceof ReferralFragment);

        // A five-digit number fails validation with an error on the field. A registered number is
        // refused by toast. Only an unregistered number succeeds.
        invite("30012");
        assertEquals("Enter Valid Mobile Number", ((EditText) main.findViewById(R.id.mobileNumber)).getError().toString());
        invite("3011234567");
        TestApp.waitFor(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        invite("3331234567");
        TestApp.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // After three attempts only one referral is stored. The latest SMS goes to the invited
        // number with the country prefix added.
        assertEquals(1, server.list("referrals").size());
        assertTrue(server.smsLog.get(server.smsLog.size() - 1).startsWith("SMS to 923331234567: Ayesha Khan has invited you"));
    }

    // ---- helpers ----

    private void invite(String mobile) {
        // Clears the toast record so a later wait sees only the toast from this invite and not one
        // left from an earlier attempt.
        ShadowToast.reset();
        // No frame() after typing; the click and the frame() that follows carry the change
        // through.
        type(R.id.mobileNumber, mobile);
        main.findViewById(R.id.btnInvite).performClick();
        frame();
    }

    /** Taps a group of the drawer, as the drawer's list does. */
    private void openDrawerGroup(String name) {
        // Finds the group whose model parent name matches and clicks it as the list itself would.
        // It throws when no group matches, so a renamed group fails with its name.
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((DigiCashMenuModel) adapter.getGroup(g)).getParentName().equals(name)) {
                // performItemClick needs the flat list position, which counts any expanded
                // children above the group. The packed position turns the group index into that
                // position.
                int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                menu.performItemClick(adapter.getGroupView(g, false, null, menu), position, adapter.getGroupId(g));
                frame();
                return;
            }
        }
        throw new AssertionError("no drawer group " + name);
    }

    /** Taps a button of the dialog on top. */
    private void answer(String button) {
        frame();
        // Searches only the latest dialog's window, so the same text on the activity underneath is
        // never picked.
        View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        b.performClick();
        frame();
    }

    /** The row of a list that shows the text. */
    private View row(String text) {
        // If the text is not shown, v is null and the loop throws. Otherwise it climbs parents
        // until the view is a direct child of a RecyclerView, which is the row the adapter bound.
        View v = find(main.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shows(String text) {
        // True only for a visible view whose whole trimmed text equals the argument.
        return find(main.getWindow().getDecorView(), text) != null;
    }

    private Fragment content() {
        // The fragment now in content_frame. The cast requires the logged-in activity to be a
        // FragmentActivity.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets a frame pass, so lists and spinners lay out what they were given. */
    private static void frame() {
        // Moves the paused main looper's clock on 100 ms, running tasks posted or delayed up to
        // that point.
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

    /**
     * Depth-first in child order, skipping any subtree whose root is not VISIBLE, and comparing
     * trimmed text exactly. For example, " YES " matches "YES". Returns the first match or null.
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
