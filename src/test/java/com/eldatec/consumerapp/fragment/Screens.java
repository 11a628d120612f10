package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the home, rewards, vehicle, navigator and info screens share. */
public final class Screens {

    /** PSO Clifton Service Station, Karachi: where the device is in these tests. */
    static final double LATITUDE = 24.8138, LONGITUDE = 67.0304;

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private Screens() {
    }

    /** The fragment shown in the main activity's content frame. */
    static Fragment current(Activity a) {
        // Null when the frame holds no fragment yet; an activity that is not a FragmentActivity
        // fails the cast.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Runs the main looper one task at a time until the screen shows a fragment of the type. Used where a screen
     * keeps a progress animation running until the device's location arrives, so the looper never goes idle.
     */
    static <T> T stepTo(Activity a, Class<T> type) {
        // Runs single tasks because waiting for an idle looper would never return while the
        // animation keeps posting. The 5000-task cap turns a screen that never switches into an
        // assertion failure instead of an endless loop. The check comes before each task, so
        // nothing runs if the fragment is already shown.
        for (int i = 0; i < 5000 && !type.isInstance(current(a)); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        if (!type.isInstance(current(a))) throw new AssertionError("the screen shows " + current(a) + ", not " + type.getSimpleName());
        return type.cast(current(a));
    }

    /** The device has a location fix (GPS, location permission granted), read by the launcher as the app does. */
    static void deviceInKarachi() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, the enabled provider and the fix are all in place before the splash
        // activity is built, so its setup already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated fix becomes the provider's last known location and goes to any registered
        // listener.
        shadowOf(lm).simulateLocation(fix());
        // setup() drives the splash activity through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The fix the fused location provider hands to a screen's LocationListener. */
    static Location fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LATITUDE);
        l.setLongitude(LONGITUDE);
        // Stamped with the current time rather than left at zero.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Taps a drawer group as the ExpandableListView delivers it. */
    static void clickGroup(Activity main, String name) {
        ExpandableListView ev = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter a = ev.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (((DigiCashMenuModel) a.getGroup(g)).getParentName().equals(name)) {
                // performItemClick takes the flat position among visible groups and children, not
                // the group index. The two differ once a group above is expanded.
                int flat = ev.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                // The group view is built fresh, with no view to reuse. The group index doubles as
                // the id.
                ev.performItemClick(a.getGroupView(g, false, null, ev), flat, g);
                return;
            }
        }
        throw new AssertionError("no drawer group " + name);
    }

    /** Taps a drawer child: the row the drawer's adapter makes for it. */
    static void clickChild(Activity main, String displayName) {
        ExpandableListView ev = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter a = ev.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (((DigiCashMenuModel.SubMenuModel) a.getChild(g, c)).getDisplayName().equals(displayName)) {
                    // The tap goes to the row's tv_name view itself, not through the list's
                    // child-click path.
                    a.getChildView(g, c, false, null, ev).findViewById(R.id.tv_name).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer child " + displayName);
    }

    /** The view with the id in the row (or card) that shows the text: a row's own button or field. */
    static View inRow(View screen, String text, int id) {
        View v = find(screen, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        // The walk climbs from the text to the nearest ancestor that contains the id, so the first
        // match is the innermost row. It fails at the top of the tree.
        while (v.findViewById(id) == null) {
            if (!(v.getParent() instanceof View)) throw new AssertionError("no row of " + text + " has the view");
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps the tab with the text. */
    static void selectTab(TabLayout tabs, String text) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence text with the string.
            if (text.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** Clicks the shown text as a person would: the nearest view around it that takes clicks. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        // Only a view with an OnClickListener counts; the clickable flag alone does not.
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            if (!(p instanceof View)) throw new AssertionError(text + " takes no clicks");
            v = (View) p;
        }
        v.performClick();
    }

    public static void clickText(Activity a, String text) {
        View frame = a.findViewById(R.id.content_frame);
        // The frame is checked first so a failure lists every visible text of the activity.
        if (find(frame, text) == null) throw new AssertionError("no view shows " + text + ": " + TestApp.visibleTexts(a));
        clickText(frame, text);
    }

    /**
     * Depth-first: the first match in child order wins. An exact, case-sensitive match on trimmed
     * text. A subtree under a view that is not VISIBLE is skipped whole.
     */
    static View find(View v, String text) {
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

    /** The visible texts of the content frame only (not the title bar or the drawer). */
    static List<String> screenTexts(Activity a) {
        return texts(a.findViewById(R.id.content_frame));
    }

    /** The visible texts of a view and its children. */
    static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Uses the same visibility rule as find. Blank texts are left out, and the order is
        // depth-first.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            texts.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /**
     * The device's reverse geocoder (a host service): the nearest of the cities the stations are in.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Each row holds a name, a latitude and a longitude. The numbers are boxed Doubles, which
         * dist casts back.
         */
        private static final Object[][] CITIES = {
                {"Karachi", 24.86, 67.01}, {"Lahore", 31.52, 74.35}, {"Peshawar", 34.01, 71.52}, {"Islamabad", 33.69, 73.05}};

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> out = new ArrayList<>();
            // (0, 0) counts as no position and yields an empty list.
            if (latitude == 0 && longitude == 0) return out;
            // Nearest in plain degrees; a strict < keeps the earlier city on a tie. For the test
            // fix, Karachi is at hypot(0.0462, 0.0204) ≈ 0.05, far nearer than the others.
            // maxResults is ignored: at most one address is returned.
            Object[] nearest = CITIES[0];
            for (Object[] c : CITIES) {
                if (dist(c, latitude, longitude) < dist(nearest, latitude, longitude)) nearest = c;
            }
            Address a = new Address(Locale.getDefault());
            // The address carries the queried coordinates, not the city's.
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            a.setLocality((String) nearest[0]);
            out.add(a);
            return out;
        }

        private static double dist(Object[] c, double lat, double lng) {
            // Treats degrees of latitude and longitude as equal planar units. That is enough to
            // choose among cities this far apart.
            return Math.hypot((Double) c[1] - lat, (Double) c[2] - lng);
        }
    }
}
