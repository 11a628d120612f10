/*
 * Controls how clustered map items are drawn: a single item gets a fixed drawable icon, and a
 * cluster gets a bitmap of a layout showing its item count. The clustering library calls these
 * hooks before it adds each marker, so the icons are set on the MarkerOptions, not on markers
 * already on the map.
 */
package com.eldatec.consumerapp.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.eldatec.consumerapp.R;

import java.util.zip.Inflater;

public class VenueMarkerRender extends DefaultClusterRenderer<MyItem> {

    Inflater inflater = null;
    /**
     * Used to reach the layout inflater and to create the IconGenerator when a cluster icon is
     * built.
     */
    private final Context mContext;
    public VenueMarkerRender(Context context, GoogleMap map,
                         ClusterManager<MyItem> clusterManager) {
        super(context, map, clusterManager);
        mContext=context;
    }

    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        // Every single item gets this same icon, whatever its name or data.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.fuel));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
        // Cluster icon: the item count drawn from a custom layout, without background
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated again for each cluster render; the view only feeds the bitmap and is never
        // attached to a parent.
        final View layout=inflater.inflate(R.layout.custom_marker_count_view,null);
        final TextView txtCountView = (TextView)layout.findViewById(R.id.marker_count);
        // A cluster of 12 items shows "12"; the count is turned into text by concatenation because
        // setText(int) would treat the number as a resource id.
        txtCountView.setText(cluster.getSize()+"");
        IconGenerator iconGen = new IconGenerator(mContext);
        iconGen.setContentView(layout);
        // A null background leaves only the layout drawn, so the icon's look comes entirely from
        // custom_marker_count_view.
        iconGen.setBackground(null);
        Bitmap icon = iconGen.makeIcon();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {
        // Two or more items form a cluster; a group of one is drawn as its item's own marker.
        return cluster.getSize() > 1;
    }

}
