/*
 * Tests that the messaging service turns one data message into one notification, and that whether
 * tapping it opens the main screen depends on the message text and on the remembered user's
 * account; a boot broadcast must start the service. rememberedLogin seeds SessionManager and logs
 * in with "Remember me" ticked, so the service later sees that user. push clears earlier
 * notifications, delivers a RemoteMessage straight to onMessageReceived, and returns the single
 * notification posted.
 */
package com.eldatec.consumerapp.receiver;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.TestApp;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.activity.MainActivityDigiCash;
import com.eldatec.consumerapp.fragment.DigiCashM3TechTransactionFragment;
import com.eldatec.consumerapp.utils.SessionManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push data message becomes a notification (a profile update opens the lubricant reward screen); boot starts the service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept; the call is made for the setup that the logins in these
        // tests rely on.
        TestApp.server();
    }

    @Test
    public void profileUpdateOpensLubricantRewardForRememberedDigiCashUser() throws Exception {
        rememberedLogin("7002000112345678", "4210112345671", "3001234567", "digi123");

        Notification profile = push("PSO", "Your Profile Update Successfully. Scratch your lubricant code to earn points.");
        assertEquals("PSO", profile.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your Profile Update Successfully. Scratch your lubricant code to earn points.",
                profile.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; its saved Intent shows which activity a tap would
        // open.
        Intent open = shadowOf(profile.contentIntent).getSavedIntent();
        assertEquals(MainActivityDigiCash.class.getName(), open.getComponent().getClassName());

        // Starting the main screen with that same intent lands on the transaction fragment, so the
        // intent carries what selects that screen.
        FragmentActivity main = Robolectric.buildActivity(MainActivityDigiCash.class, open).setup().get();
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof DigiCashM3TechTransactionFragment);

        // A second message in the same test: because push cancels everything first, the one
        // notification returned belongs to this text.
        Notification topup = push("PSO", "Rs. 500 added to your DIGICASH wallet.");
        assertEquals("Rs. 500 added to your DIGICASH wallet.", topup.extras.getString(Notification.EXTRA_TEXT));
        // Any text other than the profile update gets no tap target.
        assertNull(topup.contentIntent);
    }

    @Test
    public void profileUpdateOfCorporateUserOpensNothing() throws Exception {
        rememberedLogin("7002000212345677", "3520212345673", "3011234567", "corp123");
        // The same profile update text, for a different remembered account, gets no tap target, so
        // the account decides it as well as the text.
        Notification profile = push("PSO", "Your Profile Update Successfully.");
        assertEquals("Your Profile Update Successfully.", profile.extras.getString(Notification.EXTRA_TEXT));
        assertNull(profile.contentIntent);
    }

    @Test
    public void messageWithoutBodyIsStillShown() {
        // A null body still produces a notification with the title.
        Notification shown = push("PSO", null);
        assertEquals("PSO", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootStartsTheMessagingService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to the receivers before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyAndroidFirebaseMsgService.class.getName(), started.getComponent().getClassName());
    }

    /** Logs in through LoginActivity with "Remember me" ticked, as a user who stays logged in. */
    private void rememberedLogin(String card, String cnic, String mobile, String password) throws Exception {
        SessionManager session = new SessionManager(app);
        // Stored as card, CNIC and mobile joined by commas, so the login screen has an activated
        // account and only the password is typed.
        SessionManager.writeString("user_activated_data", card + "," + cnic + "," + mobile);
        // Written before LoginActivity is built, so the activity reads it during setup.
        session.writeBoolean("first_time_login_dialog", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.remember_checkbox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // A started activity shows that login succeeded; the activity itself is never launched
        // here.
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Hands the service a data message as FCM does, and returns the notification it shows. */
    private Notification push(String title, String body) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the size check sees only this message's notification,
        // even when one test pushes twice.
        manager.cancelAll();
        // A fresh service is built and created for each message.
        MyAndroidFirebaseMsgService service = Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get();
        // The message goes straight to onMessageReceived, so Firebase delivery is not involved;
        // title and body travel as data entries.
        service.onMessageReceived(new RemoteMessage.Builder("123456789012@gcm.googleapis.com")
                .addData("title", title).addData("body", body).build());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must result from each message.
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
