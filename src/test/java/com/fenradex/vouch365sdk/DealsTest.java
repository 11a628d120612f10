/*
 * Robolectric tests for the deals SDK: the dashboard is started with token and val_ID extras, then
 * the tests cover picking a city, a category's offer tabs, the provider screen with its offers and
 * details, and redemption with a provider PIN; another test reaches the dashboard from the
 * logged-in home screen. The helpers dashboard and home start the screens. page and pageList
 * create ViewPager pages, texts, rowWith and contains read list rows, and openRow opens a provider
 * screen. The stub server holds the seeded data and records redemptions in its "dealRedemptions"
 * list.
 */
package com.fenradex.vouch365sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vouch365.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.fragment.Screens;
import com.fenradex.vouch365sdk.usman.ServiceProviderActivity;
import com.fenradex.vouch365sdk.usman.ServiceProviderListActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Vouch365 deals SDK, started with the token and val_ID extras: cities, categories, offers, redemption. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    /**
     * Each member id is paired with its own token; the wrong-token test mixes the premium id with
     * the basic token.
     */
    private static final String PREMIUM_ID = "923001234567", PREMIUM_TOKEN = "v365-7f3a9c21d4e8";
    private static final String BASIC_ID = "923011234567", BASIC_TOKEN = "v365-2b6e0f58a17c";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @Test
    public void pickCityBrowseProviderAndRedeemWithProviderPin() throws Exception {
        // The redemption count is taken first, so later checks can show the exact growth.
        int redemptions = server.list("dealRedemptions").size();
        Activity dashboard = dashboard(PREMIUM_ID, PREMIUM_TOKEN);
        TextView city = waitForView(dashboard, R.id.spinner);
        assertEquals("Karachi", city.getText().toString());

        // the city sheet lists the seeded cities; pick Lahore
        dashboard.findViewById(R.id.lytCitySpinner).performClick();
        ListView cities = (ListView) shownDialogView(R.id.bottomls);
        // Both counts are awaited because texts reads laid-out child rows, not adapter items.
        TestApp.waitFor(() -> cities.getAdapter().getCount() == 3 && cities.getChildCount() == 3);
        assertEquals(Arrays.asList("Karachi", "Lahore", "Islamabad"), texts(cities, R.id.txtCTName));
        // A row is chosen by clicking its check view; the choice applies only when Done is clicked
        // on the sheet.
        rowWith(cities, "Lahore").findViewById(R.id.chKLIitem).performClick();
        ((View) cities.getParent()).findViewById(R.id.btnDone).performClick();
        assertEquals("Lahore", city.getText().toString());

        // Food: the offer tabs list Lahore's restaurants
        dashboard.findViewById(R.id.btnFood).performClick();
        // Opening a category starts the list screen, which shows the current city choice.
        Activity list = TestApp.startNext(dashboard);
        assertEquals(ServiceProviderListActivity.class, list.getClass());
        assertEquals("Food", ((TextView) list.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals("in Lahore", ((TextView) list.findViewById(R.id.txtCity)).getText().toString());
        assertEquals(Arrays.asList("ALL OFFERS", "NEW", "DELIVERY", "MONTHLY"), tabTitles(list, R.id.vpOffers));
        ListView allOffers = pageList(list, R.id.vpOffers, 0, R.id.listView);
        // After the city change only Lahore's one restaurant is listed.
        TestApp.waitFor(() -> allOffers.getChildCount() == 1);
        assertEquals(Arrays.asList("Lahori Karahi House"), texts(allOffers, R.id.name));
        assertEquals(Arrays.asList("Gulberg III"), texts(allOffers, R.id.address));
        // Page index 2 is the DELIVERY tab; for this city it shows the empty message.
        View delivery = page(list, R.id.vpOffers, 2);
        TestApp.waitFor(() -> ((TextView) delivery.findViewById(R.id.txtrefreshMsg)).getText().toString().equals("No Offers Found!"));

        // the provider: its offers and its details
        Activity provider = openRow(list, allOffers, 0);
        assertEquals(Arrays.asList("OFFERS", "DETAILS"), tabTitles(provider, R.id.vpServiceProvider));
        ListView offers = pageList(provider, R.id.vpServiceProvider, 0, R.id.lstSPOffers);
        TestApp.waitFor(() -> offers.getChildCount() == 1);
        assertEquals(Arrays.asList("Buy 1 Get 1 Karahi"), texts(offers, R.id.deal));
        assertEquals(Arrays.asList("Valid Until 30 Dec 2031"), texts(offers, R.id.deal_Validate));
        View details = page(provider, R.id.vpServiceProvider, 1);
        assertEquals("Lahore", ((TextView) details.findViewById(R.id.txtSPCity)).getText().toString());
        assertEquals("45 Main Boulevard, Gulberg III, Lahore",
                ((TextView) details.findViewById(R.id.txtSPAddress)).getText().toString());
        assertEquals(Arrays.asList("Buffet", "Groups Welcome", "Halal Food", "Parking Available"),
                texts((ViewGroup) details.findViewById(R.id.lytSPFlags), R.id.txtFlag));

        // redeem: a wrong provider PIN is refused, the right one redeems and gives a reference code
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        Dialog brand = ShadowDialog.getLatestDialog();
        assertEquals("Savings: 2200", ((TextView) brand.findViewById(R.id.savings)).getText().toString());
        // Redeeming with no PIN shows a prompt and records nothing.
        brand.findViewById(R.id.redeem_button).performClick();
        assertEquals("Please Enter Service Provider Pin", ((TextView) brand.findViewById(R.id.message)).getText().toString());
        enterPin(brand, "1111");
        // A wrong PIN opens a new dialog with the error, so the test waits until the latest dialog
        // is no longer the brand dialog.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != brand);
        assertEquals("Pin is not correct",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // A refused PIN leaves the server's redemptions unchanged.
        assertEquals(redemptions, server.list("dealRedemptions").size());

        enterPin(brand, "7391");
        TextView reference = (TextView) brand.findViewById(R.id.referenceCode);
        // The reference code arrives from the server's reply, so the test polls until it is shown.
        TestApp.waitFor(() -> reference.getText().length() > 0);
        assertEquals(View.VISIBLE, brand.findViewById(R.id.ll_done).getVisibility());
        // The open offer list already shows the row as redeemed, without reloading the screen.
        assertEquals(Arrays.asList("Already Redeemed"), texts(offers, R.id.deal_Validate));
        assertEquals(redemptions + 1, server.list("dealRedemptions").size());
        // The new record is appended, so its index equals the earlier count; with 4 before, it is
        // at index 4.
        JsonElement stored = server.list("dealRedemptions").get(redemptions);
        // The stored record must carry the offer's id and the same reference code the dialog
        // shows.
        assertEquals("5071", stored.getAsJsonObject().get("vc_ID").getAsString());
        assertEquals(reference.getText().toString(), stored.getAsJsonObject().get("ref_code").getAsString());

        // opened again, the offer shows as redeemed and cannot be redeemed twice
        brand.findViewById(R.id.doneBtn).performClick();
        // Reopening the same row loads the provider again and shows the redemption from the
        // server.
        Activity again = openRow(list, allOffers, 0);
        ListView offersAgain = pageList(again, R.id.vpServiceProvider, 0, R.id.lstSPOffers);
        TestApp.waitFor(() -> offersAgain.getChildCount() == 1);
        assertEquals(Arrays.asList("Already Redeemed"), texts(offersAgain, R.id.deal_Validate));
        offersAgain.performItemClick(offersAgain.getChildAt(0), 0, 0);
        // A second redemption attempt is refused with a toast instead of the brand dialog.
        assertEquals("Already Redeemed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumOfferIsLockedForBasicMemberAndRulesOfUseOpen() throws Exception {
        Activity dashboard = dashboard(BASIC_ID, BASIC_TOKEN);
        waitForView(dashboard, R.id.btnFood).performClick();
        Activity list = TestApp.startNext(dashboard);
        // The third tab here lists a single Karachi provider for the basic member.
        ListView premium = pageList(list, R.id.vpOffers, 2, R.id.listView);
        TestApp.waitFor(() -> premium.getChildCount() == 1);
        assertEquals(Arrays.asList("Seaview Grill"), texts(premium, R.id.name));

        // Seaview Grill has two Karachi outlets: the outlet picker opens and its choice reloads the provider
        Activity provider = openRow(list, premium, 0);
        // A provider with two outlets shows an outlet picker dialog as its screen opens.
        ListView outlets = (ListView) shownDialogView(R.id.lstSPBranches);
        TestApp.waitFor(() -> outlets.getChildCount() == 2);
        assertEquals(Arrays.asList("Clifton", "DHA Phase 6"), texts(outlets, R.id.txtSPLocality));
        // Choosing the second outlet reloads the provider, which the location label then shows.
        outlets.performItemClick(outlets.getChildAt(1), 1, 1);
        View offersPage = page(provider, R.id.vpServiceProvider, 0);
        TextView location = offersPage.findViewById(R.id.txtSPLocation);
        TestApp.waitFor(() -> location.getText().toString().equals("DHA Phase 6"));

        // the premium-only platter is not redeemable for a basic member: its button asks to purchase
        ListView offers = offersPage.findViewById(R.id.lstSPOffers);
        TestApp.waitFor(() -> offers.getChildCount() == 3);
        // Found by its text rather than by position, so the order of the three rows does not
        // matter.
        View platter = rowWith(offers, "Free Seafood Platter with Delivery");
        // The row's index among the children is passed as its position.
        offers.performItemClick(platter, offers.indexOfChild(platter), 0);
        Dialog brand = ShadowDialog.getLatestDialog();
        TextView redeem = brand.findViewById(R.id.redeem_button);
        // For a member who cannot redeem this offer, the redeem button reads Purchase.
        assertEquals("Purchase", redeem.getText().toString());
        redeem.performClick();
        assertEquals("Please! Contact QX Support!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, brand.findViewById(R.id.ll).getVisibility());

        // Rules of use opens from the brand dialog, and the provider screen is the one that starts
        // the next activity.
        brand.findViewById(R.id.btnRulesOfUse).performClick();
        Activity rules = TestApp.startNext(provider);
        assertEquals(LicenseActivity.class, rules.getClass());
        assertEquals("Rules Of Use", ((TextView) rules.findViewById(R.id.heading)).getText().toString());
        assertTrue(((TextView) rules.findViewById(R.id.text)).getText().toString().startsWith("1. Discount360 Members"));
    }

    @Test
    public void wrongTokenToastsTheServiceAnswerAndCloses() throws Exception {
        Activity dashboard = dashboard(PREMIUM_ID, BASIC_TOKEN);
        // A mismatched id and token close the dashboard, so the test waits until it is finishing.
        TestApp.waitFor(dashboard::isFinishing);
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        // The dashboard's views never appear after the token is refused.
        assertNull(dashboard.findViewById(R.id.lytCitySpinner));
    }

    @Test
    public void homeTileOpensTheDealsForTheLoggedInUserUnlessTheirAccountHasNone() throws Exception {
        // Logs in and waits for the home screen before tapping the deals tile.
        Activity main = home("7002000112345678", "4210112345671", "3001234567", "digi123");
        Screens.clickText(main, "Vouch365 Deals");
        Activity dashboard = TestApp.startNext(main);
        assertEquals(V365Dashboard.class, dashboard.getClass());
        waitForView(dashboard, R.id.btnFood).performClick();
        Activity list = TestApp.startNext(dashboard);
        // Opened from home, the deals start in Karachi.
        assertEquals("in Karachi", ((TextView) list.findViewById(R.id.txtCity)).getText().toString());
        ListView allOffers = pageList(list, R.id.vpOffers, 0, R.id.listView);
        TestApp.waitFor(() -> allOffers.getChildCount() > 0);
        assertTrue(texts(allOffers, R.id.name).contains("Seaview Grill"));

        // A second account, whose type has no deals, gets a toast and no new screen.
        Activity fleet = home("7002000712345672", "6110112345675", "3031234567", "fleet12");
        Screens.clickText(fleet, "Vouch365 Deals");
        assertEquals("Vouch365 deals are not available for your account type", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fleet).getNextStartedActivity());
    }

    /** A user's main screen once its home screen has the banner answer. */
    private static Activity home(String card, String cnic, String mobile, String password) throws Exception {
        Activity main = TestApp.login(card, cnic, mobile, password);
        // The pager exists before the banner answer arrives; its adapter is set only afterwards,
        // hence the two waits.
        ViewPager banners = waitForView(main, R.id.viewPager);
        TestApp.waitFor(() -> banners.getAdapter() != null);
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // Scrolls to the last tile so that tiles near the end, which RecyclerView creates only
        // when on screen, exist as views for Screens.clickText.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        // Same always-true wait as in the registration tests, so the scroll is acted on before
        // returning.
        TestApp.waitFor(() -> true);
        return main;
    }

    private static Activity dashboard(String valId, String token) {
        // The dashboard reads its credentials from the "token" and "val_ID" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V365Dashboard.class)
                .putExtra("token", token).putExtra("val_ID", valId);
        return Robolectric.buildActivity(V365Dashboard.class, intent).setup().get();
    }

    private static <T extends View> T waitForView(Activity activity, int id) throws InterruptedException {
        // The view is looked up again after the wait; its type is inferred from the caller, so a
        // wrong type fails with a ClassCastException at the call site.
        TestApp.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** A view of the latest shown dialog. */
    private static View shownDialogView(int id) throws InterruptedException {
        // Waits for a dialog that contains this id, since an earlier dialog may still be the
        // latest one.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** Types the 4 digits into the PIN field and lets the dialog's half-second submit delay pass. */
    private static void enterPin(Dialog brand, String pin) {
        ((EditText) brand.findViewById(R.id.dummy)).setText(pin);
        // Advances the main looper clock by 500 ms so the dialog's delayed submit runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks a row of a provider list, as the user would, and returns the provider screen it starts. */
    private static Activity openRow(Activity list, ListView rows, int position) throws Exception {
        // The row's position is passed as both the position and the id.
        rows.performItemClick(rows.getChildAt(position), position, position);
        Activity provider = TestApp.startNext(list);
        assertEquals(ServiceProviderActivity.class, provider.getClass());
        // The provider screen's pages exist only after its pager has an adapter.
        TestApp.waitFor(() -> ((ViewPager) provider.findViewById(R.id.vpServiceProvider)).getAdapter() != null);
        return provider;
    }

    private static List<String> tabTitles(Activity activity, int pager) {
        ViewPager vp = activity.findViewById(pager);
        List<String> titles = new ArrayList<>();
        // Titles come from the pager adapter in page order.
        for (int i = 0; i < vp.getAdapter().getCount(); i++) titles.add(vp.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    private static View page(Activity activity, int pager, int position) throws InterruptedException {
        ViewPager vp = activity.findViewById(pager);
        TestApp.waitFor(() -> vp.getAdapter() != null);
        // instantiateItem returns the fragment the adapter holds for this position, creating it if
        // needed; the cast needs a fragment-backed adapter.
        Fragment fragment = (Fragment) vp.getAdapter().instantiateItem(vp, position);
        // The fragment's view is created later, so it is awaited before being returned.
        TestApp.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static ListView pageList(Activity activity, int pager, int position, int list) throws InterruptedException {
        return page(activity, pager, position).findViewById(list);
    }

    private static List<String> texts(ViewGroup rows, int id) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so callers first wait on the child count; every row
        // must contain a TextView with the id.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View rowWith(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Returns the first row that holds the text anywhere inside it.
            if (contains(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View v, String text) {
        // Matches the whole text exactly, searching child views depth-first.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
