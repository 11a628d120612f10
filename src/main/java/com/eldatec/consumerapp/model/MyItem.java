/*
 * Wraps a latitude/longitude pair with title and snippet text as an item that the Google Maps
 * clustering library can place on a map and group with nearby items.
 */
package com.eldatec.consumerapp.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;

    /**
     * The LatLng is built once here, and all three fields are final, so the item cannot change
     * after construction.
     */
    public MyItem(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }
}
