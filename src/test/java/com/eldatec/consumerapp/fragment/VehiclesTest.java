/*
 * Robolectric tests that drive the vehicle screens of a logged-in card holder against the
 * StubServer given by TestApp.server(). They assert on views, toasts, dialogs and the server's
 * stored vehicles. Most tests start from vehicles(), which logs in as a card owning two vehicles
 * and opens the vehicle dashboard. They move between screens with the Screens helpers and wait
 * with TestApp.waitFor wherever the app loads data asynchronously. The two-step vehicle form is
 * filled by fillStep1 before next_btn is clicked and by fillStep2 after it; both set spinners and
 * date fields through select and pickDate.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle dashboard, add, edit, remove; maintenance schedule, pending odometer updates, vehicle statement. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

    /**
     * Shared stub backend; vehiclesOf reads its stored vehicle list to check what the app did or
     * did not save.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @Test
    public void addedVehicleIsOnTheDashboardThenEditedAndRemoved() throws Exception {
        Activity main = vehicles();
        // The dashboard shows one tab per vehicle of the card, and the figures below belong to the
        // first tab, which is selected on arrival.
        assertEquals(Arrays.asList("Civic 2019", "CD 70 2022"), tabs(main));
        // The odometer is shown as a decimal, so a stored reading of 45210 reads "45210.0".
        assertEquals("45210.0", text(main, R.id.tvOdometerReading));
        assertEquals("Car Wash (2026-11-28)", text(main, R.id.tvLastActivity));
        assertEquals("Rs. 3800.00", text(main, R.id.tvFuelingSpent));
        // Switching tabs must refresh every figure: the second vehicle's odometer and servicing
        // spend replace the first's.
        Screens.selectTab(main.findViewById(R.id.tabLayout), "CD 70 2022");
        assertEquals("12850.0", text(main, R.id.tvOdometerReading));
        assertEquals("Rs. 1450.00", text(main, R.id.tvServicingSpent));

        Screens.clickText(main, "Add Vehicle");
        // stepTo returns the fragment once it is the current screen, so its view can be searched
        // for the form fields.
        View form = Screens.stepTo(main, AddVehicleFragment.class).getView();
        fillStep1(form, "Toyota", "Car", "Corolla", "2020", "KHI-1234");
        form.findViewById(R.id.next_btn).performClick();
        // Next reveals step two only when every step-one field passes validation;
        // vehicleFormTellsWhatIsMissing covers the refusals.
        assertEquals(View.VISIBLE, form.findViewById(R.id.step2_layout).getVisibility());
        fillStep2(main, form, "15000");
        form.findViewById(R.id.save_btn).performClick();
        // Saving is asynchronous, and the success toast is the signal that the stub accepted the
        // vehicle.
        TestApp.waitFor(() -> "Add vehicle successfully".equals(ShadowToast.getTextOfLatestToast()));
        // the form is cleared for the next vehicle
        assertEquals("", ((EditText) form.findViewById(R.id.vehicle_no)).getText().toString());

        main.onBackPressed();
        // Going back reloads the dashboard, and the new vehicle is appended as the third tab,
        // labelled with brand then year.
        TestApp.waitFor(() -> tabs(main).size() == 3);
        assertEquals("Corolla 2020", tabs(main).get(2));
        Screens.selectTab(main.findViewById(R.id.tabLayout), "Corolla 2020");
        assertEquals("15000.0", text(main, R.id.tvOdometerReading));

        main.findViewById(R.id.btnEditVehicle).performClick();
        View edit = Screens.stepTo(main, EditVehicleFragment.class).getView();
        // The edit form fills itself from the server after it opens, so this wait keeps the
        // asserts below from reading empty fields.
        TestApp.waitFor(() -> "KHI-1234".equals(((EditText) edit.findViewById(R.id.vehicle_no)).getText().toString()));
        assertEquals("15000.0", ((EditText) edit.findViewById(R.id.odometer_reading)).getText().toString());
        // The date set by fillStep2 when adding comes back formatted as year-month-day.
        assertEquals("2026-10-01", text(edit.findViewById(R.id.last_date_engine_oil_change)));
        assertEquals("2026-06-15", text(edit.findViewById(R.id.last_date_air_filter_change)));
        // Step one is entered again with the same values, so that only the odometer, 15000 then
        // 15750, differs from what was added.
        fillStep1(edit, "Toyota", "Car", "Corolla", "2020", "KHI-1234");
        edit.findViewById(R.id.next_btn).performClick();
        fillStep2(main, edit, "15750");
        edit.findViewById(R.id.save_btn).performClick();
        // Editing reports with the same toast text as adding; the odometer check after going back
        // is what shows the edit was stored.
        TestApp.waitFor(() -> "Add vehicle successfully".equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        // Waits for the dashboard screen as well as its tab count before the edited reading is
        // checked.
        TestApp.waitFor(() -> Screens.current(main) instanceof VehicleManagementMenuFragment && tabs(main).size() == 3);
        Screens.selectTab(main.findViewById(R.id.tabLayout), "Corolla 2020");
        assertEquals("15750.0", text(main, R.id.tvOdometerReading));

        main.findViewById(R.id.btnRemoveVehicle).performClick();
        // Removal goes through a confirmation AlertDialog; only its positive button removes the
        // vehicle.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to remove this vehicle ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> tabs(main).size() == 2);
        // Removing the added vehicle leaves the two original tabs in their original order.
        assertEquals(Arrays.asList("Civic 2019", "CD 70 2022"), tabs(main));
    }

    @Test
    public void vehicleFormTellsWhatIsMissing() throws Exception {
        Activity main = vehicles();
        Screens.clickText(main, "Add Vehicle");
        View form = Screens.stepTo(main, AddVehicleFragment.class).getView();
        // Waits until categories have loaded, so the refusal tested is the one for an unchosen
        // manufacturer and not a form still loading.
        TestApp.waitFor(() -> ((Spinner) form.findViewById(R.id.vehicle_cat_spinner)).getCount() > 1);
        form.findViewById(R.id.next_btn).performClick();
        // Validation stops at the first missing field in the form's order, here the manufacturer.
        assertEquals("Please select manufacturer", ShadowToast.getTextOfLatestToast());

        select(form, R.id.manufacturer_spinner, "Suzuki");
        select(form, R.id.vehicle_cat_spinner, "Motorcycle");
        // Brands load only once both manufacturer and category are chosen, so the wait looks for a
        // brand of that pair.
        TestApp.waitFor(() -> entries(form, R.id.vehicle_brand_spinner).contains("GS 150"));
        select(form, R.id.vehicle_brand_spinner, "GS 150");
        select(form, R.id.manufacturer_spinner, "Honda");
        TestApp.waitFor(() -> entries(form, R.id.vehicle_brand_spinner).contains("CD 70"));
        // only Honda's motorcycles are offered, and the Suzuki picked before is not kept
        assertEquals(Arrays.asList("Please select", "CD 70"), entries(form, R.id.vehicle_brand_spinner));
        form.findViewById(R.id.next_btn).performClick();
        // With the brand list reset to its placeholder, Next now reports the brand as missing.
        assertEquals("Please select vehicle brand", ShadowToast.getTextOfLatestToast());
        select(form, R.id.vehicle_brand_spinner, "CD 70");
        select(form, R.id.vehicle_model_spinner, "2023");
        form.findViewById(R.id.next_btn).performClick();
        assertEquals("Transmission Type is missing", ShadowToast.getTextOfLatestToast());
        // A missing transmission keeps step two hidden.
        assertEquals(View.GONE, form.findViewById(R.id.step2_layout).getVisibility());

        select(form, R.id.transmission_type_spinner, "Manual");
        select(form, R.id.engine_type_spinner, "Petrol");
        ((EditText) form.findViewById(R.id.vehicle_no)).setText("KHI-9911");
        form.findViewById(R.id.next_btn).performClick();
        form.findViewById(R.id.save_btn).performClick();
        // With no odometer, save is refused before anything is sent.
        assertEquals("Please enter odometer reading", ShadowToast.getTextOfLatestToast());
        // The card still owns only the two vehicles it started with.
        assertEquals(2, vehiclesOf("7002000112345678"));
    }

    @Test
    public void withoutVehiclesTheDashboardOffersToAddOne() throws Exception {
        // Logs in as a card that owns no vehicles on the stub, unlike the card used by vehicles().
        Activity main = TestApp.login("7002000712345672", "6110112345675", "3031234567", "fleet12");
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        Screens.clickText(main, "Vehicle Management");
        TestApp.waitFor(() -> "No vehicle found. Please add your vehicle.".equals(ShadowToast.getTextOfLatestToast()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // With no vehicles the app both shows a toast and opens a dialog whose btnAdd leads
        // straight to the add form.
        offer.findViewById(R.id.btnAdd).performClick();
        Screens.stepTo(main, AddVehicleFragment.class);
    }

    @Test
    public void maintenanceScheduleOfEachVehicle() throws Exception {
        Activity main = vehicles();
        Screens.clickText(main, "Maintenance Schedule");
        // Each vehicle gets its own schedule page, and each tab label joins brand and registration
        // number.
        VehicleMainFragment schedule = Screens.stepTo(main, VehicleMainFragment.class);
        // The wait on a later entry makes sure the first page is filled before its rows are read.
        TestApp.waitFor(() -> Screens.texts(schedule.getView()).contains("Oil Filter"));
        TabLayout pages = schedule.getView().findViewById(R.id.tabs);
        assertEquals("Civic - BKT-221", String.valueOf(pages.getTabAt(0).getText()));
        assertEquals("CD 70 - KHI-7781", String.valueOf(pages.getTabAt(1).getText()));

        // the Civic's next jobs, soonest first; engine oil falls due 120 days after its last change
        View civic = ((ViewPager) schedule.getView().findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(Arrays.asList("Car Wash", "Engine Oil", "Oil Filter", "Air Filter", "Break Oil"), Screens.texts(civic));
        // Tapping a row's activity_type_layout opens its details, which hold the recommended date
        // and product read below.
        Screens.inRow(civic, "Engine Oil", R.id.activity_type_layout).performClick();
        assertEquals("2027-01-08 00:00:00", text(Screens.inRow(civic, "Engine Oil", R.id.recommended_date_value)));
        assertEquals("Carient S", text(Screens.inRow(civic, "Engine Oil", R.id.recommended_product_value)));
    }

    @Test
    public void pendingFuelingAssignedToAVehicleReachesItsStatementAndDashboard() throws Exception {
        Activity main = vehicles();
        Screens.clickText(main, "View Pending Updates");
        View pending = Screens.stepTo(main, PendingUpdateNewFragment.class).getView();
        // Pending fuelings load asynchronously; the wait on the fuel type avoids reading an empty
        // list.
        TestApp.waitFor(() -> Screens.texts(pending).contains("Super"));
        // the DIGICASH card's fuelings not yet given to a vehicle, latest first
        assertEquals(Arrays.asList("Super", "3210.0", "12.0", "Update", "Station: PSO Clifton Service Station", "2026-12-01 10:30:19",
                "Super", "2620.0", "9.8", "Update", "Station: PSO Shahrah-e-Faisal", "2026-11-12 08:05:31"), Screens.texts(pending));

        // open_layout1 expands a row to show its vehicle spinner, odometer field and Done button.
        Screens.inRow(pending, "2026-12-01 10:30:19", R.id.open_layout1).performClick();
        TestApp.waitFor(() -> Screens.texts(pending).contains("Done"));
        View done = Screens.inRow(pending, "2026-12-01 10:30:19", R.id.done_button);
        done.performClick();
        // Done without an odometer is refused with a toast, and the row stays.
        assertEquals("Please enter odometer reading", ShadowToast.getTextOfLatestToast());
        Spinner vehicle = (Spinner) Screens.inRow(pending, "2026-12-01 10:30:19", R.id.choose_vehicle_spinner);
        // The row's spinner preselects the first vehicle, and the fueling is assigned to it below.
        assertEquals("Civic - BKT-221", String.valueOf(vehicle.getSelectedItem()));
        // another vehicle picked in the next row is that row's own choice
        Screens.inRow(pending, "2026-11-12 08:05:31", R.id.open_layout1).performClick();
        View next = Screens.inRow(pending, "2026-11-12 08:05:31", R.id.layout_1);
        // The second row's spinner is filled only after it expands, so it is awaited before a
        // vehicle is picked.
        TestApp.waitFor(() -> ((Spinner) next.findViewById(R.id.choose_vehicle_spinner)).getChildCount() > 0);
        select(next, R.id.choose_vehicle_spinner, "CD 70 - KHI-7781");
        ((EditText) Screens.inRow(pending, "2026-12-01 10:30:19", R.id.odometer_reading)).setText("45600");
        // With the odometer set, Done assigns the first fueling to the Civic.
        done.performClick();
        TestApp.waitFor(() -> !Screens.texts(pending).contains("2026-12-01 10:30:19"));
        // The other row, still unassigned, stays in the list.
        assertTrue(Screens.texts(pending).contains("2026-11-12 08:05:31"));

        main.onBackPressed();
        TestApp.waitFor(() -> Screens.current(main) instanceof VehicleManagementMenuFragment && tabs(main).size() == 2);
        // The assignment reaches the Civic's dashboard: odometer 45600, and fueling spend 3800 +
        // 3210 = 7010.
        assertEquals("45600.0", text(main, R.id.tvOdometerReading));
        assertEquals("Rs. 7010.00", text(main, R.id.tvFuelingSpent));

        main.findViewById(R.id.btnStatement).performClick();
        // The statement button opens a menu in content_frame, and the wait looks for its entry
        // before clicking it.
        TestApp.waitFor(() -> Screens.find(main.findViewById(R.id.content_frame), "Vehicle Statement") != null);
        Screens.clickText(main, "Vehicle Statement");
        View statement = Screens.stepTo(main, VehicleStatementFragment.class).getView();
        TestApp.waitFor(() -> ((Spinner) statement.findViewById(R.id.vehicle_name_spinner)).getCount() > 1);
        // Opening the statement with no vehicle chosen shows a prompt toast.
        assertEquals("Please select vehicle", ShadowToast.getTextOfLatestToast());
        select(statement, R.id.vehicle_name_spinner, "Civic - BKT-221");
        // The Civic's statement lists the entries the stub holds for it, including the fueling of
        // 3210 just assigned, shown with a thousands separator.
        TestApp.waitFor(() -> Screens.texts(statement).contains("600000039595"));
        assertTrue(Screens.texts(statement).contains("600000007919"));
        assertTrue(Screens.texts(statement).contains("3,210"));

        select(statement, R.id.statement_request_type_spinner, "Service Statement");
        // Switching to the service statement drops the fuel entries before a vehicle is chosen
        // again.
        TestApp.waitFor(() -> !Screens.texts(statement).contains("600000039595"));
        select(statement, R.id.vehicle_name_spinner, "CD 70 - KHI-7781");
        TestApp.waitFor(() -> Screens.texts(statement).contains("600000031676"));
        // The motorcycle's service rows name the product that was used.
        assertTrue(Screens.texts(statement).contains("Blaze 4T"));
    }

    /**
     * Counts the stub's stored vehicles whose CardNo equals card; it shows that a refused save
     * sent nothing.
     */
    private int vehiclesOf(String card) {
        int n = 0;
        for (JsonElement v : server.list("vehicles")) {
            if (v.getAsJsonObject().get("CardNo").getAsString().equals(card)) n++;
        }
        return n;
    }

    /**
     * Lists a spinner's entries in order as strings, the placeholder included.
     */
    private static List<String> entries(View form, int id) {
        Spinner s = form.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) out.add(String.valueOf(s.getItemAtPosition(i)));
        return out;
    }

    /**
     * Returns once the dashboard has at least one tab, so callers can read its figures at once.
     */
    private static Activity vehicles() throws Exception {
        Activity main = TestApp.login("7002000112345678", "4210112345671", "3001234567", "digi123");
        TestApp.waitFor(() -> Screens.current(main) instanceof HomeScreenMenuFragment);
        Screens.clickChild(main, "Vehicle Management");
        TestApp.waitFor(() -> Screens.current(main) instanceof VehicleManagementMenuFragment
                && ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount() > 0);
        return main;
    }

    /** Step 1 of the vehicle form: make, category, brand (offered for the make and category), year, type, number. */
    private static void fillStep1(View form, String make, String category, String brand, String year, String number) throws Exception {
        // Manufacturers and categories load from the server; a count above one means more than the
        // placeholder has arrived.
        TestApp.waitFor(() -> ((Spinner) form.findViewById(R.id.manufacturer_spinner)).getCount() > 1
                && ((Spinner) form.findViewById(R.id.vehicle_cat_spinner)).getCount() > 1);
        select(form, R.id.manufacturer_spinner, make);
        select(form, R.id.vehicle_cat_spinner, category);
        // The brand list depends on both choices above, so it is awaited only after both are set.
        TestApp.waitFor(() -> ((Spinner) form.findViewById(R.id.vehicle_brand_spinner)).getCount() > 1);
        select(form, R.id.vehicle_brand_spinner, brand);
        select(form, R.id.vehicle_model_spinner, year);
        // Transmission and engine are fixed; only the arguments vary between calls.
        select(form, R.id.transmission_type_spinner, "Automatic");
        select(form, R.id.engine_type_spinner, "Petrol");
        ((EditText) form.findViewById(R.id.vehicle_no)).setText(number);
    }

    /** Step 2: the odometer, the running estimates and the last service dates picked in the date picker. */
    private static void fillStep2(Activity main, View form, String odometer) throws Exception {
        ((EditText) form.findViewById(R.id.odometer_reading)).setText(odometer);
        ((EditText) form.findViewById(R.id.avg_monthly_running)).setText("1000");
        ((EditText) form.findViewById(R.id.est_oil_change_millage)).setText("5000");
        // Months are given from 1 to 12; pickDate converts them for the picker.
        pickDate(main, form, R.id.last_date_engine_oil_change, 2026, 10, 1);
        pickDate(main, form, R.id.last_date_oil_filter_change, 2026, 10, 1);
        pickDate(main, form, R.id.last_date_air_filter_change, 2026, 6, 15);
    }

    /**
     * Reads the view with this id from the activity.
     */
    private static String text(Activity main, int id) {
        return text(main.findViewById(id));
    }

    private static String text(View v) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns the dashboard's tab labels in order.
     */
    private static List<String> tabs(Activity main) {
        TabLayout t = main.findViewById(R.id.tabLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) out.add(String.valueOf(t.getTabAt(i).getText()));
        return out;
    }

    /** Picks the entry of a spinner, as a tap in its drop-down does. */
    private static void select(View form, int id, String entry) throws Exception {
        Spinner s = form.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            // Entries are matched by their string form, so an item is found by the text the
            // spinner shows.
            if (entry.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                // As in clickButton, the change is followed by a TestApp.waitFor pass before the
                // caller continues.
                TestApp.waitFor(() -> true);
                return;
            }
        }
        // An entry that is not offered fails the test instead of leaving the old selection in
        // place.
        throw new AssertionError(entry + " is not offered");
    }

    /** Taps a date field and sets the date in the picker it opens. */
    private static void pickDate(Activity main, View form, int id, int year, int month, int day) throws Exception {
        form.findViewById(id).performClick();
        // The date field opens a DialogFragment tagged "datePicker", whose commit is asynchronous,
        // hence the wait.
        TestApp.waitFor(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DialogFragment picker = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("datePicker");
        TestApp.waitFor(() -> picker.getDialog() != null && picker.getDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months are zero-based, so month 10 is passed as 9.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until the fragment is removed keeps the next pickDate from finding this picker
        // under the same tag.
        TestApp.waitFor(() -> !picker.isAdded());
    }
}
