package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens driving directions in the maps app from the current location (SplashActivity globals)
 * to the extra "DestLatLong" ("lat,lng"), then closes.
 */
public class MapsActivity1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String destLatLong = getIntent().getStringExtra("DestLatLong");
        Intent gmmIntentUri = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://maps.google.com/maps?" +
                        "saddr=" + SplashActivity.currentLatitudeGlobal + "," + SplashActivity.currentLongitudeGlobal +
                        "&daddr=" + destLatLong
                        + "&mode=driving"
        ));
        Log.v("openMap", "DestLatLong: " + destLatLong);
        startActivity(gmmIntentUri);
        finish();
    }
}
