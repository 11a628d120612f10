package com.eldatec.consumerapp.utils;

// Location helper. Its only user, database/MerchantDetailCRUD, holds a GPSTracker field and never calls it;
// the app's location comes from MyFragment (fused location) into SplashActivity's globals.
public class GPSTracker {
}
