/*
 * Shows upcoming maintenance items as list rows, each with an activity-type header whose
 * background image is picked from its activity text and a detail section that expands or collapses
 * when the header is tapped. getView inflates or recycles a row, binds the item's activity,
 * recommended date and product, and wires the header to the two scale helpers.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.VehicleUpComingMaintenanceResponsePOJO;

import java.util.ArrayList;

public class ViewVehicleDetailAdapter extends BaseAdapter {
    private static final int FADE_DURATION = 1000;
    Context context;

    ArrayList<VehicleUpComingMaintenanceResponsePOJO.Data> data = new ArrayList<>();

    /**
     * Leaves data as the empty default list, so this adapter shows no rows.
     */
    public ViewVehicleDetailAdapter(Context context){
        this.context = context;
    }

    public ViewVehicleDetailAdapter(Context context, ArrayList<VehicleUpComingMaintenanceResponsePOJO.Data> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            final ViewHolder holder ;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated and its views cached in the tag only when nothing is recycled.
            if (convertView == null && inflater != null) {
                convertView = inflater.inflate(R.layout.view_vehicle_apater_layout, null);

                holder = new ViewHolder();

                holder.activityTypeLayout = (LinearLayout) convertView.findViewById(R.id.activity_type_layout);
                holder.activityTypeValue = (TextView) convertView.findViewById(R.id.activity_type_value);
                holder.detailVehicleLayout = (LinearLayout) convertView.findViewById(R.id.detail_vehicle_layout);
                holder.recommendedDateValue = (TextView) convertView.findViewById(R.id.recommended_date_value);
                holder.recommendedProductValue = (TextView) convertView.findViewById(R.id.recommended_product_value);
                holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            for (int i=0; i < data.size(); i++){
                // The background is chosen by exact, case-sensitive match against five labels; any
                // other activity type leaves whatever background the row already had, including
                // one set for an earlier item on a recycled row.
                if (data.get(position).getActivityType().equals("Engine Oil")){
                    holder.activityTypeLayout.setBackgroundResource(R.drawable.engine_oil);
                }
                if (data.get(position).getActivityType().equals("Oil Filter")){
                    holder.activityTypeLayout.setBackgroundResource(R.drawable.oil_filter);
                }
                if (data.get(position).getActivityType().equals("Air Filter")){
                    holder.activityTypeLayout.setBackgroundResource(R.drawable.air_filter);
                }
                if (data.get(position).getActivityType().equals("Break Oil")){
                    holder.activityTypeLayout.setBackgroundResource(R.drawable.brake_oil);
                }
                if (data.get(position).getActivityType().equals("Car Wash")){
                    holder.activityTypeLayout.setBackgroundResource(R.drawable.car_wash);
                }
                holder.activityTypeValue.setText(data.get(position).getActivityType());
                // Every "T" in the date becomes a space, so a dateTtime value shows as "date
                // time".
                holder.recommendedDateValue.setText(data.get(position).getRecommendedDate().replace("T", " "));
                holder.recommendedProductValue.setText(data.get(position).getRecommendedProduct());
            }

            // Visibility of the detail section decides the toggle: visible collapses it, anything
            // else expands it.
            holder.activityTypeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.detailVehicleLayout.getVisibility() == View.VISIBLE) {
                        setStopScaleAnimation(holder.detailVehicleLayout);
                    } else {
                        setScaleAnimation(holder.detailVehicleLayout);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Grows the view from zero to full size around its own center over 1000 ms and makes it
     * visible.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Clears any running animation and hides the view at once.
     */
    private void setStopScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        private LinearLayout activityTypeLayout;
        private TextView activityTypeValue;
        private LinearLayout detailVehicleLayout;
        private TextView recommendedDateValue;
        private TextView recommendedProductValue;
        private TextView productPrice;
    }
}
