/*
 * Fills a ListView with merchant stations, one row per Merchant showing its name, address, element
 * name and distance. Each row has a map icon that opens MapsActivity1 aimed at that merchant. The
 * inflater is fetched once in the constructor and reused. getView inflates pso_station_row_view
 * only when no recycled view is given, and stores the row's views in a ViewHolder tag so later
 * binds skip the lookups.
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
import com.eldatec.consumerapp.model.Merchant;

import java.util.ArrayList;

public class MerchantListAdapter extends BaseAdapter {
    ArrayList<Merchant> data = new ArrayList<>();
    Context context;
    LayoutInflater mInflater;

    public MerchantListAdapter(Context context, ArrayList<Merchant> custom_data) {
        this.context = context;
        this.data = custom_data;
        // The context must be non-null when the adapter is built, since getSystemService is called
        // on it here.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a null view is inflated; a recycled one already holds its ViewHolder as the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.pso_station_row_view, null);
            holder = new ViewHolder();
            holder.merchantName = (TextView) view.findViewById(R.id.merchant_name);
            holder.merchantAddress = (TextView) view.findViewById(R.id.merchant_address);
            holder.merchantAvailability = (TextView) view.findViewById(R.id.merchant_availability);
            holder.merchantDistance = (TextView) view.findViewById(R.id.merchant_distance);
            holder.mapImage = (ImageView)view.findViewById(R.id.map_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.merchantName.setText(data.get(position).getMerchantName());
        holder.merchantAddress.setText(data.get(position).getAddress());
        holder.merchantAvailability.setText(data.get(position).getElementName());
        // The distance is shown as stored, with " km" appended, so a value of 2.5 reads "2.5 km";
        // no rounding is done here.
        holder.merchantDistance.setText(data.get(position).getDistance() + " km");

        // The listener captures this bind's position and replaces any listener left from the
        // view's earlier position.
        holder.mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MapsActivity1.class);
                // The destination travels as one string, latitude and longitude joined by a comma
                // (for example "24.86,67.01"), under the key "DestLatLong".
                i.putExtra("DestLatLong",data.get(position).getLatitude() +","+data.get(position).getLongitude());
                context.startActivity(i);
            }
        });
        return view;
    }

    public static class ViewHolder {
        public TextView merchantName;
        public TextView merchantAddress;
        public TextView merchantDistance;
        public TextView merchantAvailability;
        public ImageView mapImage;
    }
}
