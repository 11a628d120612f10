// Stand-in for firebase-iid's FirebaseInstanceIdService (the firebase-iid AAR on the classpath does not
// contain it; FirebaseInstanceId itself comes from that AAR): the Service base of
// receiver/MyAndroidFirebaseInstanceIdService. Started with any intent, it calls onTokenRefresh(), which
// subclasses override to read the new token from FirebaseInstanceId (the real AAR), then stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
