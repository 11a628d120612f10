/*
 * Checks navigation from a logged-in account. Each home tile and drawer entry must put the
 * expected fragment in the content area and set the header title. Logout and back on home must
 * start the right activities. Each test logs in through TestApp, clicks by text with the shared
 * Screens helpers and waits for Screens.current to change. The class shadows geocoding with
 * Screens.CityGeocoder, and setUp sets the device location before any login.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.utils.AppExitDialogYesNo;
import com.eldatec.consumerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen tiles, the drawer's groups and children, logout and leaving the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.CityGeocoder.class)
public class HomeAndDrawerTest {

    /**
     * Lets a test change a stored user before logging in as that user.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        Screens.deviceInKarachi();
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        Activity main = digiCashHome();
        // Each pair is the tile text and the simple class name of the fragment it must open. The
        // tile text is also the expected header title.
        String[][] tiles = {
                {"DIGICASH Wallet", "DigicashWalletMenuFragment"},
                {"PSO Navigator", "MapClusteringLocationFragment"},
                {"Rewards And Offers", "RewardAndOfferMenuFragment"},
                {"Vehicle Management", "VehicleManagementMenuFragment"},
                {"Insurance", "InsuranceHomeScreenMenuFragment"},
                {"Topup History", "ReloadHistoryFragment"},
                {"Friends And Family", "FriendsAndFamilyMenuFragment"},
                {"Refer a Friend", "ReferralFragment"},
                {"FAQs", "FaqsFragment"}};
        for (String[] tile : tiles) {
            Screens.clickText(main, tile[0]);
            // The rewards fragment is handed a location through onLocationChanged with
            // Screens.fix() before its class is checked.
            if (tile[1].equals("RewardAndOfferMenuFragment")) {
                Screens.stepTo(main, RewardAndOfferMenuFragment.class).onLocationChanged(Screens.fix());
            }
            TestApp.waitFor(() -> Screens.current(main).getClass().getSimpleName().equals(tile[1]));
            assertEquals(tile[0], title(main));
            // Back must return to home with the title "Home", so every tile starts from the same
            // screen.
            main.onBackPressed();
            TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
            assertEquals("Home", title(main));
        }
    }

    @Test
    public void drawerGroupsAndChildrenOpenTheirScreens() throws Exception {
        Activity main = digiCashHome();
        // A group with no children opens its screen directly. "Queries & Feedback" opens its own
        // fragment, and its child Helpline then opens another.
        Screens.clickGroup(main, "Terms & Conditions");
        TestApp.waitFor(() -> Screens.current(main) instanceof TermsConditionMenuFragment);
        assertEquals("Terms & Conditions", title(main));

        Screens.clickGroup(main, "Queries & Feedback");
        TestApp.waitFor(() -> Screens.current(main) instanceof QueriesAndFeedbackFragment);
        Screens.clickChild(main, "Helpline");
        TestApp.waitFor(() -> Screens.current(main) instanceof HelpFragment);
        assertEquals("Helpline", title(main));

        Screens.clickGroup(main, "Home");
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        assertEquals("Home", title(main));
    }

    @Test
    public void corporateAndFleetDrawerChildrenOpenTheirScreens() throws Exception {
        // Logs in as two other account types, each in a new activity, and checks one drawer child
        // in each.
        Activity corporate = TestApp.login("7002000212345677", "3520212345673", "3011234567", "corp123");
        Screens.clickChild(corporate, "Change Password");
        TestApp.waitFor(() -> Screens.current(corporate) instanceof ChangePasswordFragment);
        assertEquals("Change Password", title(corporate));

        Activity fleet = TestApp.login("7002000712345672", "6110112345675", "3031234567", "fleet12");
        Screens.clickChild(fleet, "Helpline");
        TestApp.waitFor(() -> Screens.current(fleet) instanceof HelpFragment);
        assertEquals("Helpline", title(fleet));
    }

    @Test
    public void supplementaryAndReplacementCardsAreGated() throws Exception {
        // With IsAllowSuplementary set to 0 on the stored user before login, both card requests
        // answer with a toast and leave the home fragment in place.
        server.userByCard("7002000112345678").addProperty("IsAllowSuplementary", 0);
        Activity main = digiCashHome();
        Screens.clickChild(main, "Request Supplementary Card");
        TestApp.waitFor(() -> "Please visit nearest merchant for supplementary card".equals(ShadowToast.getTextOfLatestToast()));
        Screens.clickChild(main, "Request Replacement Card");
        TestApp.waitFor(() -> "Please visit nearest merchant for replacement card".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.current(main) instanceof HomeScreenMenuFragment);
    }

    @Test
    public void logoutOpensLoginAndForgetsTheLogin() throws Exception {
        Activity main = digiCashHome();
        SessionManager session = new SessionManager(main);
        // Marks the session as logged in first, so the final assert shows that logout cleared it
        // rather than it never having been set.
        session.writeBoolean("is_login", true);
        Screens.clickGroup(main, "Logout");
        // Logout must finish the main activity and start LoginActivity.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session.getBoolean("is_login"));
    }

    @Test
    public void backOnHomeAsksBeforeLeavingTheApp() throws Exception {
        Activity main = digiCashHome();
        main.onBackPressed();
        // Back on home starts the exit dialog for a result. Robolectric does not run it, so the
        // test builds the dialog from the captured intent and passes its result back with
        // receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppExitDialogYesNo.class.getName(), ask.intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(AppExitDialogYesNo.class, ask.intent).setup().get();
        assertTrue(TestApp.visibleTexts(dialog).contains("Do you want to exit the app?"));

        // "No" must leave the main activity running. A second back followed by "Yes" must finish
        // it.
        dialog.findViewById(R.id.dialog_btn_no).performClick();
        shadowOf(main).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ask = shadowOf(main).getNextStartedActivityForResult();
        dialog = Robolectric.buildActivity(AppExitDialogYesNo.class, ask.intent).setup().get();
        dialog.findViewById(R.id.dialog_btn_yes).performClick();
        shadowOf(main).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(main.isFinishing());
    }

    private static Activity digiCashHome() throws Exception {
        // Logs in as the wallet account and waits until the home fragment is showing.
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        return main;
    }

    private static String title(Activity main) {
        // The header TextView tv_name holds the title of the current screen.
        return ((TextView) main.findViewById(R.id.tv_name)).getText().toString();
    }
}
