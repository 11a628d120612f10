/*
 * Gets a single high-accuracy location fix for subclass fragments and publishes it through static
 * fields on SplashActivity. Creation checks the location permission and requests it when missing.
 * Once the permission is granted, buildGoogleApiClient connects a Play services client whose
 * onConnected callback checks the device location settings. onResult then either starts location
 * updates or launches the system resolution dialog, whose outcome arrives in onActivityResult.
 * Each fix stores latitude and longitude and then calls the abstract permissionStatus(true), so
 * subclasses react there.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.eldatec.consumerapp.activity.SplashActivity;

/**
 * The fragment registers itself as the listener for connection, settings and location callbacks.
 * Subclasses must implement permissionStatus, which the shown code calls only with true, after a
 * fix arrives.
 */
public abstract class MyFragment extends Fragment implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult> {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. It
     * differs from REQUEST_CHECK_SETTINGS, which travels the separate activity-result path.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the settings resolution dialog. onActivityResult ignores results carrying
     * any other code.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Null until onConnected builds it. onResult and onActivityResult pass it to
     * requestLocationUpdates, so both rely on the client having connected first.
     */
    protected LocationRequest locationRequest;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permissions start at API 23. Older versions grant the permission at install, so
        // the client is built directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            } else {
                // Without the permission no client is built here. onRequestPermissionsResult
                // builds it after the user grants.
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Any earlier client is disconnected before it is replaced, so a second call does not leave
     * two connected clients. connect() is asynchronous, and the work continues in onConnected or
     * onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults array means the request was interrupted, and it is treated
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        buildGoogleApiClient();
                    }
                } else {
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for one high-accuracy fix with 5000 ms intervals. setNumUpdates(1) ends the request
        // after one update, so onLocationChanged fires once per requestLocationUpdates call.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setNumUpdates(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks the settings check to offer the enable-location dialog when the
        // current settings don't satisfy the request.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The settings check runs asynchronously and reports to onResult on this fragment.
        result.setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

        Log.v("onLocationChanged Map", "onLocationChanged >>  Latitude : " + location.getLatitude() + "\nLongitude : " + location.getLongitude());

        // The fix goes into static fields shared with SplashActivity before the subclass is
        // notified, so permissionStatus can read them.
        SplashActivity.currentLatitudeGlobal = location.getLatitude();
        SplashActivity.currentLongitudeGlobal = location.getLongitude();
        permissionStatus(true);
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        // Status codes other than the two cases below are ignored, leaving no update request and
        // no message.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    // The permission is checked again because requestLocationUpdates needs it at
                    // the moment of the call.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                    }
                } catch (Exception e) {
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The dialog is started from the fragment so its outcome returns to this
                    // fragment's onActivityResult with REQUEST_CHECK_SETTINGS.
                    startIntentSenderForResult(
                            status.getResolution().getIntentSender(),
                            REQUEST_CHECK_SETTINGS,
                            null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
        }
    }

    public abstract void permissionStatus(boolean permissionStatus);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the user enabled location, so updates start with the request built in
        // onConnected. Any other result shows a toast and requests nothing.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                default:
                    Toast.makeText(getActivity(), "GPS is not enabled", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
