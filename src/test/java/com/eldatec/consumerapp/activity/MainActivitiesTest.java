/*
 * Checks that the launcher reaches the login screen. For three seeded users, TestApp.login must
 * land on the matching main activity with HomeScreenMenuFragment in content_frame. The drawer's
 * group names must equal, in order, the ParentName entries of that user type's menu asset, which
 * must hold exactly ten entries.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.fragment.HomeScreenMenuFragment;
import com.eldatec.consumerapp.model.DigiCashMenuModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher reaches the login screen; each user type's main activity opens on home with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestApp.server();
    }

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = TestApp.startNext(splash);
        assertEquals(LoginActivity.class, screen.getClass());
        // The launcher must finish itself once it has started login.
        assertTrue(splash.isFinishing());
        // Matches any visible text view, or any hint, that reads exactly "Login".
        assertTrue(TestApp.visibleTexts(screen).contains("Login"));
    }

    @Test
    public void digiCashUserOpensDigiCashHome() throws Exception {
        // Arguments are card, CNIC without dashes, mobile and password; the card seeded on the
        // server decides which main activity opens.
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        assertHomeWithDrawer(main, MainActivityDigiCash.class, "digicash.json");
    }

    @Test
    public void corporateUserOpensCorporateHome() throws Exception {
        Activity main = TestApp.login("7002000212345677", "3520212345673", "3011234567", "corp123");
        assertHomeWithDrawer(main, MainActivityCorporate.class, "corporate.json");
    }

    @Test
    public void fleetUserOpensCommercialFleetHome() throws Exception {
        Activity main = TestApp.login("7002000712345672", "6110112345675", "3031234567", "fleet12");
        assertHomeWithDrawer(main, MainActivityCommercialFleet.class, "commercialFleet.json");
    }

    private static void assertHomeWithDrawer(Activity main, Class<?> type, String asset) throws Exception {
        assertEquals(type, main.getClass());
        // Polled through waitFor, which idles the main looper, so fragment transactions and
        // responses queued there have run before the check.
        TestApp.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof HomeScreenMenuFragment);
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.ev_menu)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // The cast assumes that each group is a DigiCashMenuModel for all three user types.
            groups.add(((DigiCashMenuModel) adapter.getGroup(i)).getParentName());
        }
        List<String> expected = new ArrayList<>();
        try (InputStream in = main.getAssets().open(asset)) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the asset is
            // parsed as a single JSON object holding the Menu array.
            JSONArray menu = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Menu");
            for (int i = 0; i < menu.length(); i++) expected.add(menu.getJSONObject(i).getString("ParentName"));
        }
        // Guards the asset itself: with ten entries required, a truncated or empty asset cannot
        // make an empty drawer pass.
        assertEquals(10, expected.size());
        // List equality compares element by element, so the drawer groups must appear in the same
        // order as in the asset.
        assertEquals(expected, groups);
    }
}
