/*
 * Robolectric tests that log a seeded customer in, open the stations map from the home menu and
 * check its station list against the stub server's seed. The device is placed by
 * Screens.deviceInKarachi, and the geocoder is shadowed by Screens.CityGeocoder. Each test starts
 * from navigator(), which waits until the map fragment is current and already holds stations.
 * Views are then driven by visible text or id, and TestApp.waitFor polls for results that arrive
 * in the background. Assertions read the fragment's merchantList directly rather than any map
 * markers, so order and filtering are checked without a map being drawn.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.model.Merchant1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PSO Navigator without a Google map: the stations load, the facility filter, station detail and rating. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.CityGeocoder.class)
public class NavigatorTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // The device position is set before any screen opens, because the order asserted below is
        // by distance from it.
        Screens.deviceInKarachi();
    }

    @Test
    public void stationsLoadAndNarrowByFuelAndSearch() throws Exception {
        Activity main = navigator();
        MapClusteringLocationFragment map = (MapClusteringLocationFragment) Screens.current(main);
        // every station, nearest to the device (at Clifton) first
        assertEquals(12, map.merchantList.size());
        // Only the first three names are pinned; the rest of the twelve are not asserted.
        assertEquals(Arrays.asList("PSO Clifton Service Station", "PSO Defence Phase 5", "PSO Shahrah-e-Faisal"),
                names(map.merchantList).subList(0, 3));

        Screens.clickText(map.getView(), "Diesel");
        // Tapping a fuel chip reloads the list in the background, so the wait is for the size to
        // drop below the full twelve.
        TestApp.waitFor(() -> map.merchantList.size() < 12);
        // The six remaining names are compared as TreeSets, so their order does not affect the
        // check.
        assertEquals(new TreeSet<>(Arrays.asList("PSO Clifton Service Station", "PSO Super Highway Truck Stop",
                "PSO Gulberg Main Boulevard", "PSO Model Town Link Road", "PSO Ring Road Peshawar", "PSO Blue Area")),
                new TreeSet<>(names(map.merchantList)));

        map.search.performClick();
        // With the search box still empty, the tap only produces this toast.
        assertEquals("Please type search value.", ShadowToast.getTextOfLatestToast());
        map.searchText.setText("Peshawar");
        map.search.performClick();
        // No wait is used, so the list must already be updated when performClick returns. The
        // second name is not among the six diesel stations, so the text search is not narrowed by
        // the fuel filter chosen before it.
        assertEquals(Arrays.asList("PSO Ring Road Peshawar", "PSO University Road"), names(map.merchantList));
    }

    @Test
    public void saverAndProximityShowTheCitysDiscounts() throws Exception {
        Activity main = navigator();
        MapClusteringLocationFragment map = (MapClusteringLocationFragment) Screens.current(main);
        map.psoSaver.performClick();
        // The saver view swaps in the city's discounted stations; a size below twelve shows that
        // the reload has finished.
        TestApp.waitFor(() -> map.merchantList.size() < 12);
        // the best discount of each Karachi station, largest first
        assertEquals(Arrays.asList("AutoCare Tyre Centre", "PSO Clifton Service Station", "PSO Shahrah-e-Faisal",
                "PSO Defence Phase 5"), names(map.merchantList));
        // In saver mode the offer comes back as percent text.
        assertEquals("15%", map.merchantList.get(0).getCheapestOffer());

        map.psoProximity.performClick();
        // The proximity list also has four entries, so a change in size cannot signal this reload;
        // the wait is instead for the first entry to carry a validity.
        TestApp.waitFor(() -> map.merchantList.size() > 0 && map.merchantList.get(0).getValidity() != null);
        // the same stations, nearest first
        assertEquals(Arrays.asList("PSO Clifton Service Station", "PSO Defence Phase 5", "PSO Shahrah-e-Faisal",
                "AutoCare Tyre Centre"), names(map.merchantList));
        // In proximity mode the same method returns a bare number instead of percent text.
        assertEquals("10.0", map.merchantList.get(0).getCheapestOffer());
    }

    @Test
    public void facilityFilterNarrowsTheStations() throws Exception {
        Activity main = navigator();
        ((MapClusteringLocationFragment) Screens.current(main)).filter.performClick();
        View filter = Screens.stepTo(main, AllMerchantFacilityFragment.class).getView();
        // The wait for ATM marks the facility list as loaded. The expected texts begin with the
        // screen's Search button label and then the facilities in display order.
        TestApp.waitFor(() -> Screens.texts(filter).contains("ATM"));
        assertEquals(Arrays.asList("Search", "Super", "Hi-Octane", "Diesel",
                "Car Wash", "Tyre Shop", "Convenience Store", "ATM", "Oil Change", "Truck Parking"), Screens.texts(filter));
        filter.findViewById(R.id.searchSelectItem).performClick();
        // Submitting with nothing ticked is refused by this toast.
        assertEquals("Please select filter option", ShadowToast.getTextOfLatestToast());

        Screens.clickText(filter, "Hi-Octane");
        Screens.clickText(filter, "ATM");
        filter.findViewById(R.id.searchSelectItem).performClick();
        MapClusteringLocationFragment map = Screens.stepTo(main, MapClusteringLocationFragment.class);
        TestApp.waitFor(() -> map.merchantList.size() > 0);
        // After Hi-Octane and ATM are ticked, the map comes back with exactly these three
        // stations, in this order.
        assertEquals(Arrays.asList("PSO Shahrah-e-Faisal", "PSO Gulberg Main Boulevard", "PSO Blue Area"), names(map.merchantList));
    }

    @Test
    public void stationDetailDirectionsAndRating() throws Exception {
        Activity main = navigator();
        MapClusteringLocationFragment map = (MapClusteringLocationFragment) Screens.current(main);
        // The third station by distance is opened. Its detail lists the name, the map button,
        // fuels and facilities, the payment options, and finally the rate button.
        View detail = openDetail(main, map.merchantList.get(2));
        assertEquals(Arrays.asList("PSO Shahrah-e-Faisal", "Open Map", "Super", "Hi-Octane", "Convenience Store", "ATM",
                "DIGICASH", "PSO Fuel Card", "Cash Payment", "Rate this Station"), Screens.texts(detail));
        // The star bar shows the station's seeded rating of 3.5, within 0.001.
        assertEquals(3.5f, ((RatingBar) detail.findViewById(R.id.ratingBarTv)).getRating(), 0.001);

        Screens.clickText(detail, "Open Map");
        // Open Map hands the route to another app: the started intent's data is a directions URL
        // with a start pair, a destination pair and driving mode.
        assertEquals("http://maps.google.com/maps?saddr=24.8138,67.0304&daddr=24.8615,67.0736&mode=driving",
                shadowOf(main).getNextStartedActivity().getDataString());

        // the user's new rating replaces the one they gave before
        Screens.clickText(detail, "Rate this Station");
        // The three category ratings given next are 5, 4 and 3. After submitting, the bar is
        // expected to read 4.0, which is their mean: (5 + 4 + 3) / 3 = 4.
        View rating = Screens.stepTo(main, MerchantRatingFragment.class).getView();
        ((RatingBar) rating.findViewById(R.id.productServicesRatingBar)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.cleanLinesRatingBar)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.customerCareRatingBar)).setRating(3);
        rating.findViewById(R.id.submitRatingBtn).performClick();
        MerchantDetailViewFragment again = Screens.stepTo(main, MerchantDetailViewFragment.class);
        // Submitting leads to a new detail fragment whose view may not exist yet, so the null
        // check comes first inside the wait.
        TestApp.waitFor(() -> again.getView() != null
                && ((RatingBar) again.getView().findViewById(R.id.ratingBarTv)).getRating() == 4.0f);
    }

    /** Opens a station's detail as a tap on its map marker's info window does. */
    private static View openDetail(Activity main, Merchant1 station) throws Exception {
        MerchantDetailViewFragment detail = new MerchantDetailViewFragment();
        Bundle args = new Bundle();
        // The station travels as a Serializable under the argument key "Object". The fragment
        // replaces content_frame on the back stack, so a back press returns to the map.
        args.putSerializable("Object", station);
        detail.setArguments(args);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, detail).addToBackStack(null).commit();
        // The wait needs the station's facilities to include ATM, so this helper fits only such
        // stations.
        TestApp.waitFor(() -> detail.getView() != null && Screens.texts(detail.getView()).contains("ATM"));
        return detail.getView();
    }

    private static Activity navigator() throws Exception {
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        Screens.clickGroup(main, "PSO Navigator");
        // Both conditions are needed: the fragment can become current before its stations arrive,
        // and every test reads merchantList at once.
        TestApp.waitFor(() -> Screens.current(main) instanceof MapClusteringLocationFragment
                && ((MapClusteringLocationFragment) Screens.current(main)).merchantList.size() > 0);
        return main;
    }

    /**
     * Keeps list order, so the order assertions compare names in the order the screen shows them.
     */
    private static List<String> names(List<Merchant1> merchants) {
        List<String> out = new ArrayList<>();
        for (Merchant1 m : merchants) out.add(m.getMerchantName());
        return out;
    }
}
