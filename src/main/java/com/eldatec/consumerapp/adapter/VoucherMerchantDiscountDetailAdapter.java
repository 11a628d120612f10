/*
 * Supplies rows for an AdapterView listing merchants where a voucher applies. Each row shows a
 * merchant's name, address and distance from the constructor's coordinates, as computed by
 * StringUtils.routeDistance and rounded to a whole number. Tapping a row's direction icon fires an
 * ACTION_VIEW intent with a maps directions URL. That URL runs from the location in
 * SplashActivity's static fields to the merchant. Rows are recycled through a ViewHolder kept in
 * each row's tag.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.responsepojo.VoucherDetailByMerchantResponsePOJO;
import com.eldatec.consumerapp.utils.StringUtils;

import java.util.ArrayList;

public class VoucherMerchantDiscountDetailAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts as an empty list, so the context-only constructor gives a count of zero rather than
     * failing.
     */
    ArrayList<VoucherDetailByMerchantResponsePOJO.Data> data = new ArrayList<>();
    double currentLatitude, currentLongitude;

    public VoucherMerchantDiscountDetailAdapter(Context c) {
        context = c;
    }

    public VoucherMerchantDiscountDetailAdapter(Context c, ArrayList<VoucherDetailByMerchantResponsePOJO.Data> list) {
        context = c;
        data = list;
    }

    /**
     * lat and lon are the origin for each row's distance label. The two shorter constructors leave
     * both at 0.0.
     */
    public VoucherMerchantDiscountDetailAdapter(Context c, ArrayList<VoucherDetailByMerchantResponsePOJO.Data> list, double lat, double lon) {
        context = c;
        data = list;
        currentLatitude = lat;
        currentLongitude = lon;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * Inflates and tags a new row only when no recycled row is offered; otherwise it reuses the
     * holder from the tag. Any exception while binding is caught and printed, and whatever row
     * exists is still returned.
     */
    public View getView(final int position, View row, ViewGroup viewGroup) {
        try {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;

            if (row == null && mInflater != null) {
                row = mInflater.inflate(R.layout.merchant_discount_layout, null);

                holder = new ViewHolder();

                holder.merchantAddress   = (TextView) row.findViewById(R.id.merchant_address);
                holder.merchantName      = (TextView) row.findViewById(R.id.merchant_name);
                holder.merchantDirection = (ImageView) row.findViewById(R.id.merchant_direction);
                holder.merchantDistance  = (TextView) row.findViewById(R.id.merchant_distance);

                // Storing the holder as the tag lets the else branch recover the four views of a
                // recycled row without new lookups.
                row.setTag(holder);

            }else {
                holder = (ViewHolder) row.getTag();
            }

            double destinationLatitude = data.get(position).getLatitude();
            double destinationLongitude = data.get(position).getLongitude();
            // The merchant's coordinates come first and the constructor's origin second.
            // Math.round gives a whole number held as a double, so 3.6 becomes 4.0 and the label
            // reads "4.0 km".
            double d = StringUtils.routeDistance(destinationLatitude, destinationLongitude, currentLatitude, currentLongitude);
            double distance = Math.round(d);

            Log.v("distance", " >>> "+ distance + "lat-long" + data.get(position).getLatitude() +" - "+ data.get(position).getLongitude());

            holder.merchantAddress.setText(data.get(position).getAddress());
            holder.merchantName.setText(data.get(position).getMerchantName());
            holder.merchantDistance.setText(distance + " km");

            // A fresh listener is set on every bind, replacing the one left by the row's previous
            // item, so the captured position always matches the item now shown.
            holder.merchantDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("Tag", ">>>>>>>> position: " + position + " v.getId : " + v.getId());
                    // saddr is the start and daddr the destination, each written as
                    // latitude,longitude. The start is SplashActivity's static location, not the
                    // coordinates passed to the constructor.
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?" + "saddr="+ SplashActivity.currentLatitudeGlobal +","+SplashActivity.currentLongitudeGlobal + "&daddr=" + data.get(position).getLatitude() + "," + data.get(position).getLongitude()));
                    context.startActivity(intent);

                    Log.v("MerchantDiscountAdapter", " getLatitude() : "  + data.get(position).getLatitude() + " getLongitude(): " + data.get(position).getLongitude());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Static holder for the four views of one row, created once per inflated row and stored as its
     * tag.
     */
    public static class ViewHolder
    {
        private TextView merchantAddress, merchantName, merchantDistance;
        private ImageView merchantDirection;
    }

}
