/*
 * Drives the DigiCash drawer of a logged-in primary card through two screens: news and
 * notifications, and queries and feedback. Both run against the stub server started in setUp.
 * Screens are reached by tapping drawer groups. Text on screen is found by a depth-first search of
 * visible views. Each interaction is followed by letting the main looper run for 100 ms so posted
 * work lands. Complaint tests submit through the form, then read the server's "complaints" list
 * and check its last entry, so they rely on new complaints being added at the end of that list.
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
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.google.gson.JsonArray;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and notifications, queries and feedback, from the DigiCash drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class SupportTest {

    /**
     * Kept from setUp so tests can read what the stub server recorded, such as the complaints
     * list.
     */
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
    }

    @Test
    public void notificationsOfTheCardAndNewsOfTheAccountTypeAreShown() throws Exception {
        // Before any tab is set, the screen shows the card's notifications; the news tab is tab 0
        // and is set further down.
        openDrawerGroup("News & Notification");
        assertTrue(content() instanceof NewsAndNoficationFragment);
        // Waited for rather than asserted at once, because the notifications arrive from the
        // server after the screen opens.
        TestApp.waitFor(() -> shows("Your DIGICASH account has been topped up with Rs. 5000.0 via Easypaisa."));
        assertTrue(shows("You earned 32 points on your purchase at PSO Clifton Service Station."));
        // the supplementary card's own notification is not the primary card's
        assertFalse(shows("You earned 20 points on your purchase at PSO Defence Phase 5."));

        // the NEWS tab (Robolectric's TabHost keeps no tab views to tap; a tab's tap sets the current tab)
        ((TabHost) content().getView()).setCurrentTab(0);
        TestApp.waitFor(() -> shows("DIGICASH top-up via Easypaisa"));
        assertTrue(shows("Double points on Hi-Octane"));
        assertTrue(shows("New PSO station on Motorway M-2"));
        // A news item that is not for this account type stays off the list, while the three items
        // checked above are shown.
        assertFalse(shows("Fleet card limits by vehicle"));
    }

    @Test
    public void complaintIsLoggedForTheCardWithItsType() throws Exception {
        openDrawerGroup("Queries & Feedback");
        assertTrue(content() instanceof QueriesAndFeedbackFragment);
        Spinner cards = main.findViewById(R.id.instrument_type_spinner);
        Spinner types = main.findViewById(R.id.complain_type_spinner);
        // Seven complaint types means the type list has arrived from the server; selecting before
        // then would pick from an empty or partial adapter.
        TestApp.waitFor(() -> types.getAdapter().getCount() == 7);
        assertEquals("7002000112345678 ( Pri. DIGICASH ) ", cards.getSelectedItem());

        // Position 0 of the card spinner is not a card, so submitting with it is refused with a
        // toast; position 1 is the primary card.
        select(cards, 0);
        submit("Charged but the top-up never arrived.");
        assertEquals("Please Select Card No", ShadowToast.getTextOfLatestToast());
        select(cards, 1);
        submit("Charged but the top-up never arrived.");
        // With a card picked, the form now refuses over the missing type; this toast is waited for
        // rather than read at once.
        TestApp.waitFor(() -> "Please Select Complaint Type".equals(ShadowToast.getTextOfLatestToast()));

        select(types, position(types, "Top-up not received"));
        submit("Charged but the top-up never arrived.");
        // (the screen then resets its spinners; Robolectric calls the hidden province spinner's listener at once, which
        // fails on its unlaid row and toasts "200 - OK" after this; a device calls it only when the spinner is laid out)
        TestApp.waitFor(() -> ShadowToast.showedToast("Complaint Successfully Lodge."));
        // An empty description field shows the form was reset after a successful submission.
        assertEquals("", ((EditText) main.findViewById(R.id.description)).getText().toString());
        JsonArray complaints = server.list("complaints");
        // The last entry in the server's list is taken as the complaint just logged.
        JsonObject logged = complaints.get(complaints.size() - 1).getAsJsonObject();
        assertEquals("7002000112345678", logged.get("CardNo").getAsString());
        assertEquals("Top-up not received", logged.get("CamplaintType").getAsString());
        assertEquals("Charged but the top-up never arrived.", logged.get("Description").getAsString());
        // A newly logged complaint is stored with status Open.
        assertEquals("Open", logged.get("ComplaintStatus").getAsString());
    }

    @Test
    public void complaintIsLoggedForASupplementaryCard() throws Exception {
        openDrawerGroup("Queries & Feedback");
        Spinner cards = main.findViewById(R.id.instrument_type_spinner);
        Spinner types = main.findViewById(R.id.complain_type_spinner);
        TestApp.waitFor(() -> types.getAdapter().getCount() == 7);
        // Picked by its label rather than by index, so the test does not depend on where the
        // supplementary card sits in the list.
        select(cards, position(cards, "7002000112345686 ( Sup. DIGICASH ) "));
        select(types, position(types, "Card not accepted at station"));
        submit("Bilal's card was declined at PSO Clifton.");
        TestApp.waitFor(() -> ShadowToast.showedToast("Complaint Successfully Lodge."));
        JsonArray complaints = server.list("complaints");
        // The complaint is filed against the supplementary card, not the primary card the spinner
        // started on.
        assertEquals("7002000112345686", complaints.get(complaints.size() - 1).getAsJsonObject().get("CardNo").getAsString());
    }

    @Test
    public void statusTabListsTheComplaintsOfTheCardNewestFirst() throws Exception {
        openDrawerGroup("Queries & Feedback");
        Spinner types = main.findViewById(R.id.complain_type_spinner);
        TestApp.waitFor(() -> types.getAdapter().getCount() == 7);
        // The card spinner is left at its default, the primary card, so only the type needs
        // choosing.
        select(types, position(types, "Points not credited"));
        submit("No points for the fill-up of 12 November.");
        TestApp.waitFor(() -> ShadowToast.showedToast("Complaint Successfully Lodge."));

        // the Status tab (set as its tap does, see above)
        ((TabHost) content().getView()).setCurrentTab(1);
        frame();
        TableLayout rows = main.findViewById(R.id.complain_fragment_row_table_layout);
        TestApp.waitFor(() -> rows.getChildCount() > 0);
        // Two rows: the complaint just logged and one complaint already seeded for this card;
        // newest first puts the new one at index 0.
        assertEquals(2, rows.getChildCount());
        JsonArray complaints = server.list("complaints");
        View logged = rows.getChildAt(0);
        // The ticket number is assigned by the server, so it is read back from the stored record
        // rather than written into the test.
        assertEquals(complaints.get(complaints.size() - 1).getAsJsonObject().get("TicketNo").getAsString(), text(logged, R.id.complaint_no_tv));
        assertEquals("Points not credited", text(logged, R.id.type_tv));
        assertEquals("Open", text(logged, R.id.status_tv));
        assertEquals("Complaint Desc: No points for the fill-up of 12 November.", text(logged, R.id.description_tv));
        // the earlier one, closed with its reason
        assertEquals("Closed", text(rows.getChildAt(1), R.id.status_tv));
        // A closed complaint's description row adds its close reason in parentheses after the
        // description.
        assertEquals("Complaint Desc: Charged twice for one fill-up at PSO Shahrah-e-Faisal. ( Close Reason: Duplicate charge reversed by the station. ) ",
                text(rows.getChildAt(1), R.id.description_tv));
    }

    // ---- helpers ----

    private void submit(String description) {
        // Cleared first, so getTextOfLatestToast and showedToast reflect only toasts raised by
        // this submission.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.description)).setText(description);
        main.findViewById(R.id.submit_btn).performClick();
        // Lets the click's posted work run before the caller checks toasts or the server.
        frame();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A linear search that compares each adapter item by equals, so the wanted string must match
     * exactly, trailing spaces included. When no item matches it throws AssertionError, so a
     * missing option fails with its name.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no " + item);
    }

    private static void select(Spinner spinner, int position) {
        // frame() after setSelection gives the spinner time to lay out and act on the new
        // selection before the next step.
        spinner.setSelection(position);
        frame();
    }

    /** Taps a group of the drawer, as the drawer's list does. */
    private void openDrawerGroup(String name) {
        // Finds the group by its model's parent name and converts the group index to the list's
        // flat position. It then performs an item click with a freshly built group view, which
        // goes through the list's item-click handling as a tap on the drawer does. It throws
        // AssertionError if no group has the name.
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((DigiCashMenuModel) adapter.getGroup(g)).getParentName().equals(name)) {
                int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                menu.performItemClick(adapter.getGroupView(g, false, null, menu), position, adapter.getGroupId(g));
                frame();
                return;
            }
        }
        throw new AssertionError("no drawer group " + name);
    }

    /**
     * Runs a frame before searching, so text delivered by posted work is on screen; only visible
     * views count.
     */
    private boolean shows(String text) {
        frame();
        return find(main.getWindow().getDecorView(), text) != null;
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets a frame pass, so lists and spinners lay out what they were given. */
    private static void frame() {
        // Advances the main looper's clock by 100 ms and runs the tasks due by then, including
        // delayed posts inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Searches depth-first in child order and skips any invisible view along with everything under
     * it. A TextView matches when its text, trimmed of surrounding whitespace, equals the wanted
     * text exactly, and the first match wins.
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
