/*
 * Checks the first-run choice dialog that LoginActivity shows when it is created. The tests check
 * its two item labels, and that pressing YES with nothing picked replaces the dialog with a new
 * one and starts nothing. Picking item 0 leads to ActivationActivity1 and item 1 to
 * NewRegistrationMainActivity. A third test sets the device manufacturer and registers that
 * maker's auto-start screen, then expects login to open that screen.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.newregistrationflow.NewRegistrationMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On first run the login screen asks whether the user has a card or wants to register for one. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() throws Exception {
        // Called for its side effect of starting or resetting the server and pointing the app at
        // it; the returned server is not needed here.
        TestApp.server();
    }

    @Test
    public void haveACardOpensActivationAndNothingPickedAsksAgain() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The latest dialog is the one LoginActivity created during setup, because setup runs the
        // screen through onCreate to onResume.
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        ListView items = choice.getListView();
        assertEquals("Do you have a card?", items.getAdapter().getItem(0).toString());
        // The second label starts with a space and is matched exactly.
        assertEquals(" Register for a new card", items.getAdapter().getItem(1).toString());

        yes(choice);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // assertNotSame shows that a new dialog was built, not that the old one was left open.
        assertNotSame(choice, again);
        assertTrue(again.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(again).clickOnItem(0);
        yes(again);
        // Once an item is picked, YES dismisses the dialog; startNext then fails the test if
        // nothing was started.
        assertFalse(again.isShowing());
        assertEquals(ActivationActivity1.class, TestApp.startNext(login).getClass());
    }

    @Test
    public void registerForANewCardOpensRegistration() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1);
        yes(choice);
        assertEquals(NewRegistrationMainActivity.class, TestApp.startNext(login).getClass());
    }

    @Test
    public void onXiaomiTheAutoStartSettingsOpen() {
        ShadowBuild.setManufacturer("xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registers the auto-start activity with the test package manager so that an intent to it
        // can resolve; the test then expects it as the first activity login starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(autoStart);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(autoStart, shadowOf(login).getNextStartedActivity().getComponent());
    }

    /** Presses YES; the dialog delivers the click through the main looper. */
    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this idle, the assertions that follow would run before the click is handled and
        // would find neither the new dialog nor the started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
