/*
 * Fills a ListView with merchant discount locations. Each row shows the merchant's name, its
 * address and a rounded distance from the current coordinates, plus a direction icon that opens a
 * maps directions view. getView inflates merchant_discount_layout only when no recycled row is
 * given, keeps the row's views in a ViewHolder stored as its tag, and rebinds that holder for each
 * position. The distance uses the coordinates passed to the four-argument constructor, while the
 * directions start point comes from SplashActivity's global current location.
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
import com.eldatec.consumerapp.responsepojo.MerchantDiscountDetailResponsePOJO;
import com.eldatec.consumerapp.utils.StringUtils;

import java.util.ArrayList;

public class MerchantDiscountDetailAdapter extends BaseAdapter {
    ArrayList<MerchantDiscountDetailResponsePOJO.Data> data = new ArrayList<>();
    Context context;
    /**
     * Both values stay 0.0 unless the four-argument constructor supplies them.
     */
    double currentLatitude, currentLongitude;

    public MerchantDiscountDetailAdapter(Context context) {
        this.context = context;
    }

    public MerchantDiscountDetailAdapter(Context context, ArrayList<MerchantDiscountDetailResponsePOJO.Data> data) {
        this.context = context;
        this.data = data;
    }

    public MerchantDiscountDetailAdapter(Context context, ArrayList<MerchantDiscountDetailResponsePOJO.Data> data, double latitue, double longitude) {
        this.context = context;
        this.data = data;
        this.currentLatitude = latitue;
        this.currentLongitude = longitude;
    }

    @Override
    public int getCount() {
        // data starts as an empty list but is replaced by whatever the two- or four-argument
        // constructor receives.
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
        try {
            ViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view already carries its ViewHolder as the tag, so only a null view is
            // inflated and tagged.
            if (view == null && mInflater != null) {
                view = mInflater.inflate(R.layout.merchant_discount_layout, null);
                holder = new ViewHolder();
                holder.merchantAddress = view.findViewById(R.id.merchant_address);
                holder.merchantName = view.findViewById(R.id.merchant_name);
                holder.merchantDirection = view.findViewById(R.id.merchant_direction);
                holder.merchantDistance = view.findViewById(R.id.merchant_distance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Math.round returns a long, which widens back to double here, so a routeDistance of
            // 3.6 becomes 4.0 and the label reads "4.0 km".
            double distance= Math.round( StringUtils.routeDistance(data.get(position).getLatitude(), data.get(position).getLongitude(), currentLatitude, currentLongitude));
            Log.v("distance"," >>> "+distance);
            holder.merchantAddress.setText(data.get(position).getAddress());
            holder.merchantName.setText(data.get(position).getMerchantName());
            holder.merchantDistance.setText(distance+" km");

            // A new listener is attached on every bind, replacing the one left from the view's
            // previous position.
            holder.merchantDirection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.v("Tag", ">>>>>>>> position: " + position + " v.getId : " + v.getId());
                    // Builds a maps directions URI with saddr set to the global current position
                    // and daddr set to this merchant's latitude and longitude, then hands it to
                    // whichever activity handles ACTION_VIEW for it.
                    Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr="
                                    + SplashActivity.currentLatitudeGlobal + ","
                                    + SplashActivity.currentLongitudeGlobal + "&daddr="
                                    + data.get(position).getLatitude() + ","
                                    + data.get(position).getLongitude()));
                    context.startActivity(navigation);
                    Log.v("MerchantDiscountAdapter", " getLatitude() : " + data.get(position).getLatitude() + " getLongitude(): " + data.get(position).getLongitude());
                }
            });
        } catch (Exception e) {
            // Any exception during binding is printed, and the view is returned as it stands.
            e.printStackTrace();
        }
        return view;
    }

    public static class ViewHolder {
        private TextView merchantName;
        private TextView merchantAddress;
        private TextView merchantDistance;
        private ImageView merchantDirection;
    }
}
