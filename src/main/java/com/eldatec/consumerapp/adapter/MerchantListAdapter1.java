/*
 * Shows merchants in a ListView, one pso_station_row_view row per Merchant1, with name, address,
 * element name and distance, the distance followed by " km". Each row's child views are found once
 * and kept in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById
 * calls. Tapping a row's map image starts MapsActivity1 with that merchant's "latitude,longitude"
 * string. The adapter holds the caller's list by reference, so getCount and getView read whatever
 * that list holds when they run.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.MapsActivity1;
import com.eldatec.consumerapp.model.Merchant1;

import java.util.ArrayList;

public class MerchantListAdapter1 extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    /**
     * The empty list is always replaced by the constructor argument; passing null makes getCount
     * throw a NullPointerException.
     */
    ArrayList<Merchant1> data = new ArrayList();

    public MerchantListAdapter1(Context context, ArrayList<Merchant1> data) {
        this.context = context;
        this.data = data;
        // Looked up once here so getView does not fetch the inflater for every row.
        mInflater = (LayoutInflater) context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the ListView has no row to recycle, so a new one is inflated
        // and its views are cached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pso_station_row_view, null);
            holder = new ViewHolder();

            holder.merchantName = (TextView) convertView.findViewById(R.id.merchant_name);
            holder.merchantAddress = (TextView) convertView.findViewById(R.id.merchant_address);
            holder.merchantAvailability = (TextView) convertView.findViewById(R.id.merchant_availability);
            holder.merchantDistance = (TextView) convertView.findViewById(R.id.merchant_distance);
            holder.mapImage = (ImageView) convertView.findViewById(R.id.map_image);

            // The tag is the only link from a recycled row back to its holder; the else branch
            // casts it, so nothing else may be stored there.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.merchantName.setText(data.get(position).getMerchantName());
        holder.merchantAddress.setText(data.get(position).getAddress());
        holder.merchantAvailability.setText(data.get(position).getElementName());
        // The value is joined as text, so a distance of 2.5 shows as "2.5 km".
        holder.merchantDistance.setText(data.get(position).getDistance()+" km");
        // A new listener is set on every bind, so a recycled row opens the merchant now at its
        // position, not the one it was first built for.
        holder.mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Latitude and longitude go out as one comma-joined string, for example 24.8 and
                // 67.0 become "24.8,67.0".
                Intent mapsIntent = new Intent(context, MapsActivity1.class)
                        .putExtra("DestLatLong",data.get(position).getLatitude()+","+data.get(position).getLongitude());
                context.startActivity(mapsIntent);
            }
        });

        return convertView;
    }

    /**
     * A static class, so a holder keeps no reference to the adapter or its context.
     */
    public static class ViewHolder {
        public TextView merchantName;
        public TextView merchantAddress;
        public TextView merchantAvailability;
        public TextView merchantDistance;
        public ImageView mapImage;
    }
}
