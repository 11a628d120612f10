/*
 * Robolectric tests that drive the profile and password screens through the app's navigation
 * drawer against a stub server. Each test logs in with TestApp.login, then opens a drawer entry
 * and works the screen the way a user would. The tests check toasts, field errors, what a reopened
 * screen shows and what the server record holds. Before any field is read, openProfile waits for
 * the card number to appear and for every progress dialog to close, so the profile is read only
 * after it has loaded. The helpers share no state other than the activity passed to them.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.activity.MainActivityDigiCash;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.eldatec.consumerapp.utils.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import dmax.dialog.SpotsDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (drawer "Profile", DigiCash and Corporate screens) and the password change (drawer Profile → Change Password). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Card of the account that digiCash logs in with. openProfile waits for the cardNo field to
     * show it, and the server record is looked up by it.
     */
    private static final String CARD = "7002000112345678";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Handle on the stub server, used to read back what a save stored, such as the City and
        // Province of the card's user.
        server = TestApp.server();
    }

    @Test
    public void editedProfileIsSavedAndShownWhenReopened() throws Exception {
        FragmentActivity main = digiCash();
        openProfile(main);
        assertEquals("Ayesha Khan", text(main, R.id.nameEt));
        // The name on the card is shown in capitals, while nameEt keeps the name as the server
        // holds it.
        assertEquals("AYESHA KHAN", text(main, R.id.nameOnCard));
        assertEquals("4210112345671", text(main, R.id.cnicNo));
        assertEquals("House 12, Street 4, Clifton", text(main, R.id.residential_address));

        // a date of birth under 18 and a malformed e-mail are refused on the screen
        pickDate(main, R.id.dob, 2015, 0, 10);
        // The under-age date is refused with a toast, which is asserted at once without waiting.
        main.findViewById(R.id.saveRequestBtn).performClick();
        assertEquals("Minimum age must be 18 years.", ShadowToast.getTextOfLatestToast());
        // DatePickerDialog months count from zero, so month 3 is April, and the field later reads
        // "1990-4-12".
        pickDate(main, R.id.dob, 1990, 3, 12);
        TestApp.type(main, R.id.email, "ayesha.khan@");
        main.findViewById(R.id.saveRequestBtn).performClick();
        assertEquals("Please enter a valid email address", ((EditText) main.findViewById(R.id.email)).getError().toString());

        // The name is typed in lower case. The header at customer_name shows it with capitalised
        // words, while the reopened nameEt shows it exactly as typed.
        TestApp.type(main, R.id.nameEt, "ayesha malik");
        TestApp.type(main, R.id.email, "ayesha.malik@mail.example");
        TestApp.type(main, R.id.residential_address, "45-C, Model Town");
        // The province is chosen before the city. select waits until the city spinner lists Lahore
        // and then until the progress dialogs close.
        select(main.findViewById(R.id.province_spinner), "Punjab");
        select(main.findViewById(R.id.city_spinner), "Lahore");
        main.findViewById(R.id.saveRequestBtn).performClick();
        TestApp.waitFor(() -> "Profile successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ayesha Malik", text(main, R.id.customer_name));

        // The test goes back and reopens the screen, so the assertions below read the profile as
        // reloaded rather than the fields as typed.
        main.onBackPressed();
        openProfile(main);
        assertEquals("ayesha malik", text(main, R.id.nameEt));
        assertEquals("ayesha.malik@mail.example", text(main, R.id.email));
        assertEquals("45-C, Model Town", text(main, R.id.residential_address));
        assertEquals("1990-4-12", text(main, R.id.dob));
        // City and province are checked on the server record, not on the screen.
        JsonObject user = server.userByCard(CARD);
        assertEquals("Lahore", user.get("City").getAsString());
        assertEquals("Punjab", user.get("Province").getAsString());
    }

    @Test
    public void cameraPhotoAndLibraryPickBecomeTheProfilePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers a camera activity that handles ACTION_IMAGE_CAPTURE in the shadow package
        // manager, so the capture intent has an activity to resolve to.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        FragmentActivity main = digiCash();
        openProfile(main);

        main.findViewById(R.id.add_customer_profile_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
        // the camera writes its picture where the app asked, and returns no data
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 640x480 JPEG into the app's external Pictures directory under the last path
        // segment of the output Uri, which is where the app is expected to read the photo from.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // Null result data, as from a camera that only wrote to EXTRA_OUTPUT.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        ImageView photo = main.findViewById(R.id.customer_profile_logo);
        // Both conditions are needed, because the drawable can be of the right type before it
        // holds a bitmap.
        TestApp.waitFor(() -> photo.getDrawable() instanceof RoundedBitmapDrawable
                && ((RoundedBitmapDrawable) photo.getDrawable()).getBitmap() != null);
        // The chosen picture is also kept in the session under this key.
        assertNotNull(new SessionManager(app).getString("user_image_digicash"));

        // a library pick whose provider gives no file path is read from its content address (not the last photo again)
        android.graphics.Bitmap cameraPhoto = ((RoundedBitmapDrawable) photo.getDrawable()).getBitmap();
        // Only the shadow content resolver can serve this content Uri, so the image appears only
        // if the app reads the stream behind the address.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        main.findViewById(R.id.add_customer_profile_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The comparison is by reference, so it passes only once the library image replaces the
        // bitmap kept from the camera photo.
        TestApp.waitFor(() -> photo.getDrawable() instanceof RoundedBitmapDrawable
                && ((RoundedBitmapDrawable) photo.getDrawable()).getBitmap() != cameraPhoto);
    }

    @Test
    public void corporateHolderUpdatesTheirProfile() throws Exception {
        // The corporate account logs in through the same helper, and the drawer then opens the
        // corporate profile fragment instead of EditProfileNewFragment.
        FragmentActivity main = (FragmentActivity) TestApp.login("7002000212345677", "3520212345673", "3011234567", "corp123");
        openGroup(main, "Profile");
        TestApp.waitFor(() -> screen(main) instanceof EditProfileCorporateFragment);
        TestApp.waitFor(() -> text(main, R.id.cardNo).equals("7002000212345677"));
        waitForProgress();
        assertEquals("USMAN TARIQ", text(main, R.id.nameEt));
        assertEquals("22-B, Gulberg III", text(main, R.id.residential_address));

        TestApp.type(main, R.id.email, "usman.tariq@corp.example");
        TestApp.type(main, R.id.residential_address, "7-A, DHA Phase 5");
        main.findViewById(R.id.saveRequestBtn).performClick();
        TestApp.waitFor(() -> "Profile successfully updated".equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        openGroup(main, "Profile");
        // Both conditions are checked together, because after back-navigation the fragment can be
        // present before its card number has loaded.
        TestApp.waitFor(() -> screen(main) instanceof EditProfileCorporateFragment && text(main, R.id.cardNo).equals("7002000212345677"));
        assertEquals("7-A, DHA Phase 5", text(main, R.id.residential_address));
        assertEquals("usman.tariq@corp.example", text(main, R.id.email));
    }

    @Test
    public void changedPasswordReplacesTheOldOneAtLogin() throws Exception {
        FragmentActivity main = digiCash();
        openDrawerChild(main, "Profile", "ChangePassword");
        TestApp.waitFor(() -> screen(main) instanceof ChangePasswordFragment);
        TestApp.type(main, R.id.old_password, "digi123");
        TestApp.type(main, R.id.new_password, "digi456");
        TestApp.type(main, R.id.confirm_new_password, "digi465");
        main.findViewById(R.id.change_password_btn).performClick();
        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());

        TestApp.type(main, R.id.old_password, "digi999");
        // The new password and its confirmation now match, so only the old password is wrong.
        TestApp.type(main, R.id.confirm_new_password, "digi456");
        main.findViewById(R.id.change_password_btn).performClick();
        TestApp.waitFor(() -> "Invalid Old Password".equals(ShadowToast.getTextOfLatestToast()));

        TestApp.type(main, R.id.old_password, "digi123");
        main.findViewById(R.id.change_password_btn).performClick();
        // A successful change finishes the main activity, and the next activity it started must be
        // the login screen.
        TestApp.waitFor(main::isFinishing);
        assertEquals("Password Change Successfully", ShadowToast.getTextOfLatestToast());
        Activity login = TestApp.startNext(main);
        assertEquals(LoginActivity.class, login.getClass());

        // The old password is refused at login and the new one opens the main activity, so the
        // change reached the account.
        TestApp.type(login, R.id.password, "digi123");
        login.findViewById(R.id.login).performClick();
        TestApp.waitFor(() -> "Invalid Password".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.type(login, R.id.password, "digi456");
        login.findViewById(R.id.login).performClick();
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivityDigiCash.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static FragmentActivity digiCash() throws Exception {
        // Logs in as the CARD account with its second number, phone and the password digi123,
        // which the password test changes to digi456.
        return (FragmentActivity) TestApp.login(CARD, "4210112345671", "3001234567", "digi123");
    }

    /** Drawer group "Profile": the profile screen, with the profile and its city loaded. */
    private static void openProfile(FragmentActivity main) throws Exception {
        // The screen counts as loaded only when the fragment is in place, the card number is shown
        // and no progress dialog remains.
        openGroup(main, "Profile");
        TestApp.waitFor(() -> screen(main) instanceof EditProfileNewFragment);
        TestApp.waitFor(() -> text(main, R.id.cardNo).equals(CARD));
        waitForProgress();
    }

    private static void openGroup(FragmentActivity main, String name) throws Exception {
        // Each group in the drawer's adapter is a DigiCashMenuModel matched by parent name. The
        // first match is tapped, and an AssertionError is thrown when no group matches.
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((DigiCashMenuModel) adapter.getGroup(g)).getParentName().equals(name)) {
                // tapped while expanded: expanding on the tap starts the list's scroll to the children, which can spin
                // for ever on Robolectric's frame clock (the Profile screen opens on the tap either way)
                menu.expandGroup(g);
                // performItemClick takes a flat position, which counts the expanded children of
                // earlier groups, so the group's packed position is converted first.
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                menu.performItemClick(null, flat, adapter.getGroupId(g));
                // A condition that is already true, used as a pause for the work the tap queued.
                TestApp.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no drawer group " + name);
    }

    /** Taps an entry (by its ChildName) under a drawer group, in the row the drawer's adapter makes for it. */
    private static void openDrawerChild(FragmentActivity main, String group, String child) throws Exception {
        // The child view is built with getChildView and a null convertView, and the click goes to
        // its tv_name view rather than to the list's item click. An AssertionError is thrown when
        // the group or child is missing.
        ExpandableListView menu = main.findViewById(R.id.ev_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            DigiCashMenuModel model = (DigiCashMenuModel) adapter.getGroup(g);
            if (!model.getParentName().equals(group)) continue;
            List<DigiCashMenuModel.SubMenuModel> children = model.getChildren();
            for (int c = 0; c < children.size(); c++) {
                if (children.get(c).getChildName().equals(child)) {
                    View row = adapter.getChildView(g, c, false, null, menu);
                    row.findViewById(R.id.tv_name).performClick();
                    TestApp.waitFor(() -> true);
                    return;
                }
            }
        }
        throw new AssertionError("no drawer entry " + group + " / " + child);
    }

    private static Fragment screen(FragmentActivity main) {
        // The fragment shown in content_frame, used to tell which screen the drawer opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(FragmentActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void select(Spinner spinner, String item) throws Exception {
        // The spinner's items can arrive late, so the search repeats until an item's toString
        // equals the text exactly. It then selects that item and waits for any loading it starts.
        TestApp.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(item)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        TestApp.waitFor(() -> true);
        waitForProgress();
    }

    /** Opens the screen's date picker by clicking the field and sets the date there, as the user does. */
    private static void pickDate(FragmentActivity main, int field, int year, int month, int day) throws Exception {
        main.findViewById(field).performClick();
        // The screen shows its picker as a DialogFragment tagged "datePicker", so the test waits
        // for it and takes its dialog from it.
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the fragment to be removed, so a following click cannot find the old picker.
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("datePicker") == null);
    }

    private static void waitForProgress() throws Exception {
        // Any SpotsDialog still showing counts as loading in progress. Dismissed dialogs left in
        // the shown list are skipped by the isShowing check.
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof SpotsDialog && d.isShowing()) return false;
            }
            return true;
        });
    }
}
