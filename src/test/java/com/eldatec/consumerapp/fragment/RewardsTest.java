/*
 * Robolectric tests that drive the rewards screens: the dashboard and its product chips, discounts
 * with search and category filter, gifts, gift and active vouchers with their QR codes and
 * merchants, and the lubricant secure-code reward. @Config installs the Screens.CityGeocoder
 * shadow, and setUp places the device before each test. Most tests start from rewards(), which
 * passes a location fix straight to RewardAndOfferMenuFragment and waits until the totals and the
 * product list have both loaded. The other tests start from home(). The assertions compare ordered
 * lists of on-screen texts from texts(), and navigation goes through Screens.stepTo, which hands
 * back the fragment reached.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.responsepojo.GiftVoucherResponsePOJO;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PSO Rewards dashboard, discounts, gifts and vouchers, the M3Tech lubricant reward. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.CityGeocoder.class)
public class RewardsTest {

    /**
     * Read only by the lubricant test, to check the points credited on the server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // Runs before any login, so every screen opened in a test sees the same device position.
        Screens.deviceInKarachi();
    }

    @Test
    public void dashboardShowsTheOffersOfTheCityOnceLocated() throws Exception {
        Activity main = rewards();
        List<String> texts = texts(main);
        assertTrue(texts.contains("Rs. 455.8"));
        // Super runs at two Karachi stations under two campaigns: three offers in the city
        assertEquals("3", chip(main, R.id.product_discount_list_recyclerview, "Super"));
        // texts() has turned the multi-line label into one string with "~" in place of each line
        // break.
        assertTrue(texts.contains("UPTO~5.0 %~DISCOUNT~ON"));
        assertTrue(texts.contains("Hi-Octane"));
        assertTrue(texts.contains("Get~Rs. 500.0~SPEND ON~3000.0/-~Month"));

        main.findViewById(R.id.btnLubricant).performClick();
        TestApp.waitFor(() -> texts(main).contains("Blaze 4T"));
        // The lubricant tab's title is "Lubricant\nRewards" on screen, which appears as
        // "Lubricant~Rewards" in texts().
        assertTrue(texts(main).contains("Lubricant~Rewards"));
        // the Carient S offer runs in Lahore and Islamabad only
        assertFalse(texts(main).contains("Carient S"));

        main.findViewById(R.id.btnRefer).performClick();
        TestApp.waitFor(() -> texts(main).contains("REFERRAL"));
        assertTrue(texts(main).contains("Rs. 200.0~CASHBACK"));

        // The vouchers tab replaces the chips with active-voucher chips, which chip() reads from
        // active_voucher_recyclerview.
        Screens.selectTab(main.findViewById(R.id.tabLayout), "ACTIVE VOUCHERS");
        TestApp.waitFor(() -> texts(main).contains("VALUE OF VOUCHERS REDEEMED") && texts(main).contains("UPTO~10.0 %~DISCOUNT~ON"));
        assertEquals("1", chip(main, R.id.active_voucher_recyclerview, "Super"));
    }

    @Test
    public void pointsItemOpensTheLoyaltyPoints() throws Exception {
        Activity main = rewards();
        main.findViewById(R.id.btnRefer).performClick();
        TestApp.waitFor(() -> texts(main).contains("POINTS"));
        Screens.clickText(main.findViewById(R.id.recyclerView), "POINTS");
        // stepTo returns the fragment it arrived at, so its own view is searched for the points
        // field.
        PieChartLoyaltyFragment points = Screens.stepTo(main, PieChartLoyaltyFragment.class);
        TextView available = points.getView().findViewById(R.id.availablePointsTv);
        // 840 is the starting balance that the lubricant reward test expects to grow by 25.
        TestApp.waitFor(() -> available.getText().toString().equals("840"));
    }

    @Test
    public void productsWithoutOffersSayNoRecord() throws Exception {
        Activity main = rewards();
        // A zero chip still responds to a tap, but it only toasts and leaves the menu fragment in
        // place.
        assertEquals("0", chip(main, R.id.product_discount_list_recyclerview, "Diesel"));
        Screens.clickText(main.findViewById(R.id.product_discount_list_recyclerview), "Diesel");
        assertEquals("Record Not found", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.current(main) instanceof RewardAndOfferMenuFragment);
    }

    @Test
    public void deniedLocationPermissionIsToldAndNothingLoads() throws Exception {
        // Fine location is denied before login, so the rewards screen has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = home();
        Screens.clickGroup(main, "PSO Rewards");
        Screens.stepTo(main, RewardAndOfferMenuFragment.class);
        // Runs queued main-looper tasks one at a time until a permission request appears, giving
        // up after 100 so the test cannot spin for ever.
        for (int i = 0; i < 100 && shadowOf(main).getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The denial is delivered by hand, as the system would deliver the user's answer.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        // An empty availed-discount field shows that none of the dashboard data was filled in.
        assertEquals("", ((TextView) main.findViewById(R.id.availed_discount)).getText().toString());
    }

    @Test
    public void productChipOpensItsDiscountsThenTheCampaignMerchants() throws Exception {
        Activity main = rewards();
        Screens.clickText(main.findViewById(R.id.product_discount_list_recyclerview), "Super");
        Promotion1Fragment discounts = Screens.stepTo(main, Promotion1Fragment.class);
        TestApp.waitFor(() -> ((RecyclerView) discounts.getView().findViewById(R.id.recview)).getAdapter() != null);
        // The list reads row by row, three texts a row: station, percentage and description. The
        // Clifton station appears twice because it has two campaigns.
        assertEquals(Arrays.asList("PSO Clifton Service Station", "5%", "5% off on Super every weekend",
                "PSO Clifton Service Station", "3%", "3% off on Super at Clifton",
                "PSO Defence Phase 5", "5%", "5% off on Super every weekend"), texts(discounts.getView()));

        // the Defence row opens, and its campaign's detail lists every station it runs at
        Screens.clickText(discounts.getView(), "PSO Defence Phase 5");
        TestApp.waitFor(() -> Screens.find(discounts.getView(), "Go to Detail") != null);
        Screens.clickText(discounts.getView(), "Go to Detail");
        MerchantDiscountDetailFragment detail = Screens.stepTo(main, MerchantDiscountDetailFragment.class);
        TestApp.waitFor(() -> texts(detail.getView()).contains("PSO Defence Phase 5"));
        assertEquals(Arrays.asList("PSO Clifton Service Station", "Block 5, Clifton, Karachi", "0.0 km",
                "PSO Defence Phase 5", "Khayaban-e-Shamsheer, DHA Phase 5, Karachi", "2.0 km"), texts(detail.getView()));
        // inRow finds the direction button in the row of the named station.
        Screens.inRow(detail.getView(), "PSO Defence Phase 5", R.id.merchant_direction).performClick();
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The map link's start point is the device fix and its end point is the Defence station.
        assertEquals("http://maps.google.com/maps?saddr=24.8138,67.0304&daddr=24.8003,67.0486", directions.getDataString());
    }

    @Test
    public void discountsCanBeSearchedAndFilteredByCategory() throws Exception {
        Activity main = home();
        Screens.clickChild(main, "Discounts");
        Promotion1Fragment discounts = Screens.stepTo(main, Promotion1Fragment.class);
        View screen = discounts.getView();
        RecyclerView list = screen.findViewById(R.id.recview);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // every DigiCash discount at a Karachi station, nearest first
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("PSO Clifton Service Station", texts(screen).get(0));

        screen.findViewById(R.id.search).performClick();
        // An empty search is refused with a toast, and the message keeps its double space.
        assertEquals("Please type search  value.", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.search_value)).setText("Shahrah");
        screen.findViewById(R.id.search).performClick();
        // "Shahrah" narrows the seven discounts to the station's two rows.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("PSO Shahrah-e-Faisal", "4%", "4% off on Hi-Octane",
                "PSO Shahrah-e-Faisal", "10%", "10% off on Blaze 4T motorcycle oil"), texts(screen));

        screen.findViewById(R.id.filter).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        GridView categories = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Each grid cell's view is built through the adapter, and every cell containing "Tyre
        // Service" is clicked, since the loop does not stop at the first match.
        for (int i = 0; i < categories.getCount(); i++) {
            if (Screens.find(categories.getAdapter().getView(i, null, categories), "Tyre Service") != null) {
                categories.performItemClick(null, i, i);
            }
        }
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("AutoCare Tyre Centre", "15%", "15% off on tyre service"), texts(screen));

        // a partner's discount opens its details and directions to the partner
        Screens.clickText(screen, "AutoCare Tyre Centre");
        TestApp.waitFor(() -> texts(screen).contains("Tariq Road, PECHS Block 2, Karachi"));
        assertTrue(texts(screen).contains("Mon,Tue,Wed,Thu,Fri,Sat"));
        Screens.clickText(screen, "Go to Station");
        // The partner link adds a driving-mode parameter, unlike the station link at the top of
        // the file.
        assertEquals("http://maps.google.com/maps?saddr=24.8138,67.0304&daddr=24.8724,67.0633&mode=driving",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void discountsWithoutALocationFixSendToTheNavigator() throws Exception {
        Activity main = home();
        // Both static coordinates are set to zero before Discounts is opened, and the drawer then
        // sends the user to the map fragment with a toast.
        SplashActivity.currentLatitudeGlobal = 0;
        SplashActivity.currentLongitudeGlobal = 0;
        Screens.clickChild(main, "Discounts");
        TestApp.waitFor(() -> Screens.current(main) instanceof MapClusteringLocationFragment);
        assertEquals("Please turn on your location", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftsOfTheCityCanBeSearched() throws Exception {
        Activity main = rewards();
        Screens.clickText(main.findViewById(R.id.recyclerView), "GIFT");
        GiftFragment gifts = Screens.stepTo(main, GiftFragment.class);
        View screen = gifts.getView();
        // the filter tapped before the categories have come
        screen.findViewById(R.id.filter).performClick();
        assertEquals("Record Not Found", ShadowToast.getTextOfLatestToast());
        RecyclerView list = screen.findViewById(R.id.recview);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("PSO Clifton Service Station", "Rs. 500", "Gift offer on : Super minimum 3000",
                "PSO Defence Phase 5", "Rs. 500", "Gift offer on : Super minimum 3000",
                "PSO Shahrah-e-Faisal", "Rs. 500", "Gift offer on : Super minimum 3000"), texts(list));

        screen.findViewById(R.id.search).performClick();
        // This screen's empty-search toast differs from the discounts screen's.
        assertEquals("Please insert", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.search_value)).setText("Defence");
        screen.findViewById(R.id.search).performClick();
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("PSO Defence Phase 5", texts(list).get(0));
    }

    @Test
    public void giftVouchersShowTheirQrAndMerchants() throws Exception {
        Activity main = home();
        Screens.clickChild(main, "Gift Voucher");
        GiftVoucherListFragment vouchers = Screens.stepTo(main, GiftVoucherListFragment.class);
        TestApp.waitFor(() -> texts(vouchers.getView()).contains("QR Code"));
        assertEquals(Arrays.asList("Spend Rs. 3,000 on Super in a month and get a car wash worth Rs. 500", "Free Car Wash",
                "Valid till: 2031-01-31", "QR Code", "Available Merchants"), texts(vouchers.getView()));

        Screens.clickText(vouchers.getView(), "QR Code");
        QRCodeGenerationNewFragment qr = Screens.stepTo(main, QRCodeGenerationNewFragment.class);
        // The voucher reaches the QR fragment as the serializable argument "Data".
        assertEquals("GV-2026-0001", ((GiftVoucherResponsePOJO.Data) qr.getArguments().getSerializable("Data")).getVoucherNo());
        // the image is the QR of the voucher's QR text
        ImageView image = qr.getView().findViewById(R.id.img_qr_code_image);
        TestApp.waitFor(() -> image.getDrawable() != null);
        // The QR bitmap is decoded to text and parsed as JSON. Its "qrdata" object carries the
        // voucher number and the card number.
        JSONObject voucher = new JSONObject(TestApp.qrText(((BitmapDrawable) image.getDrawable()).getBitmap())).getJSONObject("qrdata");
        assertEquals("GV-2026-0001", voucher.getString("VoucherNo"));
        assertEquals("7002000112345678", voucher.getString("cardNo"));

        main.onBackPressed();
        // Going back creates a new list fragment, so the test waits for its view before tapping.
        GiftVoucherListFragment again = Screens.stepTo(main, GiftVoucherListFragment.class);
        TestApp.waitFor(() -> again.getView() != null && texts(again.getView()).contains("Available Merchants"));
        Screens.clickText(again.getView(), "Available Merchants");
        MerchantDiscountDetailFragment merchants = Screens.stepTo(main, MerchantDiscountDetailFragment.class);
        // Nine texts are three merchants with three texts each: name, address and distance.
        TestApp.waitFor(() -> texts(merchants.getView()).size() == 9);
        assertTrue(texts(merchants.getView()).containsAll(Arrays.asList(
                "PSO Clifton Service Station", "PSO Shahrah-e-Faisal", "PSO Defence Phase 5")));
    }

    @Test
    public void activeVouchersOfAProductAndWhereToUseThem() throws Exception {
        Activity main = rewards();
        Screens.selectTab(main.findViewById(R.id.tabLayout), "ACTIVE VOUCHERS");
        TestApp.waitFor(() -> texts(main).contains("UPTO~10.0 %~DISCOUNT~ON"));
        // Called only to scroll the Super chip into view before the tap, so its return value is
        // not used.
        chip(main, R.id.active_voucher_recyclerview, "Super");
        Screens.clickText(main.findViewById(R.id.active_voucher_recyclerview), "Super");
        VoucherListFragment vouchers = Screens.stepTo(main, VoucherListFragment.class);
        TestApp.waitFor(() -> texts(vouchers.getView()).contains("Available Merchants"));
        // the expired and the redeemed Super vouchers are not offered
        assertEquals(Arrays.asList("Super", "10.0% OFF", "Super Saver Voucher", "Valid till: 2031-01-31",
                "QR Code", "Available Merchants"), texts(vouchers.getView()));

        Screens.clickText(vouchers.getView(), "Available Merchants");
        VoucherMerchantDiscountDetailFragment merchants = Screens.stepTo(main, VoucherMerchantDiscountDetailFragment.class);
        TestApp.waitFor(() -> texts(merchants.getView()).size() > 0);
        assertEquals(Arrays.asList("PSO Clifton Service Station", "Block 5, Clifton, Karachi", "0.0 km",
                "PSO Defence Phase 5", "Khayaban-e-Shamsheer, DHA Phase 5, Karachi", "2.0 km"), texts(merchants.getView()));
    }

    @Test
    public void lubricantSecureCodeEarnsItsReward() throws Exception {
        Activity main = rewards();
        main.findViewById(R.id.btnLubricant).performClick();
        TestApp.waitFor(() -> texts(main).contains("Lubricant~Rewards"));
        Screens.clickText(main.findViewById(R.id.recyclerView), "Lubricant\nRewards");
        DigiCashM3TechTransactionFragment lubes = Screens.stepTo(main, DigiCashM3TechTransactionFragment.class);
        TestApp.waitFor(() -> texts(lubes.getView()).contains("Enter Code"));
        // the Blaze 4T purchase at Clifton is the one lubricant purchase not yet rewarded
        assertEquals(Arrays.asList("Lubricant", "Lub 0", "600000031676", "2026-11-20\t13:55:00",
                "PSO Clifton Service Station", "1450.0", "Enter Code"), texts(lubes.getView()));

        // An empty code sets an error on the field instead of submitting. The dialog is dismissed
        // so that it does not stay open under the next one.
        Dialog code = enterCode(lubes, "");
        assertEquals("Enter Code", ((EditText) code.findViewById(R.id.dialogPinCode)).getError().toString());
        code.dismiss();

        enterCode(lubes, "1111111111");
        TestApp.waitFor(() -> "Invalid secure code".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code leaves the transaction listed, identified by its number.
        assertTrue(texts(lubes.getView()).contains("600000031676"));

        enterCode(lubes, "4821395760");
        TestApp.waitFor(() -> "Secure code verified for Blaze 4T 0.7L".equals(ShadowToast.getTextOfLatestToast()));
        // The reward credits 25 points on top of the 840 shown on the loyalty screen, so the
        // expected total is 865.
        TestApp.waitFor(() -> server.userByCard("7002000112345678").get("Points").getAsInt() == 840 + 25);
        // Once rewarded, the transaction leaves the list.
        assertFalse(texts(lubes.getView()).contains("600000031676"));
    }

    /** Taps the transaction's Enter Code and submits the code in the dialog it opens. */
    private static Dialog enterCode(DigiCashM3TechTransactionFragment lubes, String pin) {
        // The title is checked so that the latest dialog is known to be the code dialog before the
        // code is typed into it. The dialog is returned so the caller can read its field error or
        // dismiss it.
        Screens.clickText(lubes.getView(), "Enter Code");
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals("Enter Your Secure Code", ((TextView) code.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) code.findViewById(R.id.dialogPinCode)).setText(pin);
        code.findViewById(R.id.dialog_btn_yes).performClick();
        return code;
    }

    private static Activity home() throws Exception {
        // Logs in as the same account as the lubricant test reads on the server, and waits for the
        // home menu.
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        return main;
    }

    /** Opens PSO Rewards from the drawer; the fused location provider then hands the screen its fix. */
    private static Activity rewards() throws Exception {
        // Opens the rewards menu from the drawer and hands it Screens.fix() through
        // onLocationChanged directly. It returns once the availed-discount field starts with "Rs."
        // and a Super chip exists.
        Activity main = home();
        Screens.clickGroup(main, "PSO Rewards");
        Screens.stepTo(main, RewardAndOfferMenuFragment.class).onLocationChanged(Screens.fix());
        TestApp.waitFor(() -> ((TextView) main.findViewById(R.id.availed_discount)).getText().toString().startsWith("Rs.")
                && Screens.find(main.findViewById(R.id.recyclerView), "Super") != null);
        return main;
    }

    /** The count a product chip shows, scrolled into view. */
    private static String chip(Activity main, int list, String product) throws Exception {
        // The count is read from the icon TextView in the same parent as the product's text view.
        // The list is scrolled first, because a RecyclerView only holds views for rows it has laid
        // out.
        RecyclerView rv = main.findViewById(list);
        scrollTo(rv, product);
        View row = Screens.find(rv, product);
        return ((TextView) ((View) row.getParent()).findViewById(R.id.icon)).getText().toString();
    }

    private static void scrollTo(RecyclerView rv, String text) throws Exception {
        // Scrolls one position at a time until the text is found or every position has been tried,
        // pausing after each scroll so the rows can be bound.
        for (int i = 0; i < rv.getAdapter().getItemCount() && Screens.find(rv, text) == null; i++) {
            rv.scrollToPosition(i);
            TestApp.waitFor(() -> true);
        }
    }

    private static List<String> texts(Activity main) {
        return texts(main.findViewById(R.id.content_frame));
    }

    private static List<String> texts(View screen) {
        List<String> texts = Screens.texts(screen);
        // Line breaks become "~" so that a label split over several lines, such as "UPTO\n5.0
        // %\nDISCOUNT\nON", compares as the single string "UPTO~5.0 %~DISCOUNT~ON". Clicks through
        // Screens.clickText still use the text with its line breaks.
        texts.replaceAll(t -> t.replace("\n", "~"));
        return texts;
    }
}
