/*
 * Shows a notification for every incoming Firebase data message. onMessageReceived stores this
 * service as the context and hands the message to sendNotification. That method reads the "title"
 * and "body" data keys, builds an expandable notification on the default channel, and posts it
 * with a time-based id. A tap action is attached only when the body reports a successful profile
 * update for a logged-in user with one specific stored login type. On Android O and later, the
 * channel is created before each post.
 */
package com.eldatec.consumerapp.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.MainActivityDigiCash;
import com.eldatec.consumerapp.utils.MySuperAppApplication;
import com.eldatec.consumerapp.utils.SessionManager;

import java.util.Date;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFirebaseMsgService";
    private static final String ACTION_DISMISS = "ActionDismiss";
    /**
     * Assigned on every received message and holds this service instance.
     */
    Context context;
    /**
     * Rebuilt on every notification from the application context, so the checks below read the
     * currently saved session.
     */
    private SessionManager sessionManager;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        context = this;
        Log.e("notification agaya","agaya");

        remoteMessage.getData().size();

        sendNotification(remoteMessage);
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        // The same channel id feeds both the builder and the channel created below. On Android O
        // and later, a notification is only shown on an existing channel, so the two must stay
        // equal.
        String channelId = getString(R.string.default_notification_channel_id);

        Log.v("ConsumerApp","FCM = title = "+remoteMessage.getData().get("title")+" message = "+remoteMessage.getData().get("body"));
        String title = remoteMessage.getData().get("title");

        sessionManager = new SessionManager(MySuperAppApplication.getContext());
        Intent intent = null;
        // All four conditions must hold. The body must be present and contain the profile-update
        // phrase, the session must be flagged as logged in, and the stored login type must equal
        // that exact string. The null check runs first so contains() never sees a missing body.
        if (remoteMessage.getData().get("body") != null &&
                (remoteMessage.getData().get("body")).contains("Your Profile Update Successfully") &&
                sessionManager.getBoolean("is_login") &&
                sessionManager.getString("user_login_type").equals("Digi Cash")) {
            // The extra names the fragment the main activity should open.
            intent = new Intent(this, MainActivityDigiCash.class)
                    .putExtra("FragmentName", "DigiCashM3TechTransactionFragment");
        }

        // When no intent was built, the notification has no content action, and tapping it only
        // dismisses it through autoCancel.
        PendingIntent pIntent = intent != null ? PendingIntent.getActivity(this, 0, intent, 0) : null;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // BigTextStyle lets a long body expand past one line. A null title or body leaves that
        // field empty.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(remoteMessage.getData().get("body"))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("body")))
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so doing it per
            // message is allowed. IMPORTANCE_LOW means the channel plays no sound on Android O and
            // later, whatever setSound requests.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        // The id is the current time in whole seconds modulo Integer.MAX_VALUE. For example,
        // 5,000,000,000,000 ms gives 5,000,000,000 s, which leaves 705,032,706 after subtracting 2
        // × 2,147,483,647. Two messages within the same second share an id, so the second replaces
        // the first.
        notificationManager.notify((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE), notificationBuilder.build());
    }

}
