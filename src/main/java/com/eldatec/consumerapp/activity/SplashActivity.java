/*
 * Runs once at launch and sets no layout. readLastKnownLocation fills the static coordinates from
 * a cached fix, then LoginActivity starts and the splash finishes. It never asks for location
 * permission, so without one the coordinates keep their current values.
 */
package com.eldatec.consumerapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Launcher. Keeps the last known location in the two globals (0 = no location yet; the map screens
 * update them later) when the location permission is already granted, then opens LoginActivity.
 */
public class SplashActivity extends Activity {

    /**
     * Static so that other screens can read them without holding a reference to this activity.
     */
    public static double currentLatitudeGlobal, currentLongitudeGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readLastKnownLocation();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @SuppressLint("MissingPermission")
    private void readLastKnownLocation() {
        // The method returns only when neither permission is held; coarse permission alone is
        // enough to go on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the system returns them. The first
        // non-null fix wins even if another provider has a newer one, and with no cached fix at
        // all the coordinates stay unchanged.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                currentLatitudeGlobal = location.getLatitude();
                currentLongitudeGlobal = location.getLongitude();
                return;
            }
        }
    }
}
