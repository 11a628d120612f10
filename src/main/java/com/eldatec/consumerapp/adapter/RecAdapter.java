/*
 * Shows promotion entries as expandable rows: tapping a row flips the entry's own expand flag and
 * rebinds that row, and bind then shows or hides the detail area with a scale animation. Each row
 * fills merchant, discount, product, address, timing and days from its entry. Its button acts by
 * campaign type: for PSO campaigns it opens MerchantDiscountDetailFragment in the activity's
 * content_frame, otherwise it starts a map view with driving directions from SplashActivity's
 * stored current coordinates to the campaign's coordinates. The expand state lives on the data
 * objects, so it survives row recycling.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.fragment.MerchantDiscountDetailFragment;
import com.eldatec.consumerapp.responsepojo.PromotionAndDiscountResponsePOJO;

import java.util.List;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.RecViewHolder> {


    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 40; // 40 m

    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 2; // 2 minute

    boolean isGPSEnabled = false;

    boolean isNetworkEnabled = false;

    boolean canGetLocation = false;

    Location location; // location

    public double latitude; // latitude

    double longitude; // longitude


    // Declaring a Location Manager
    protected LocationManager locationManager;
    private Context Context;

    private List<PromotionAndDiscountResponsePOJO.Data> list;
    private Context context;

    /**
     * Duration in milliseconds for the scale animation run in bind.
     */
    private static final int FADE_DURATION = 1000; // in milliseconds

    float distance;
    double myCurrentLatitude, myCurrentLongitude;
    int flag = 0;

    Location mylocation = new Location("");
    Location dest_location = new Location("");


    private int labelGoToStation = 0;

    /**
     * The list may be null, which getItemCount reports as zero rows; the coordinates are stored
     * here, while the button handlers in bind read SplashActivity's static ones.
     */
    public RecAdapter(Context context, List<PromotionAndDiscountResponsePOJO.Data> list, double myCurrentLatitude, double myCurrentLongitude) {
        this.list = list;
        this.context = context;
        this.myCurrentLongitude = myCurrentLongitude;
        this.myCurrentLatitude = myCurrentLatitude;

    }

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promotion_detail_fragment, parent, false);
        return new RecViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewHolder holder, final int position) {
        // Declared final so the click listener can read and flip the same entry later.
        final PromotionAndDiscountResponsePOJO.Data promotionAndDisc = list.get(position);
        holder.bind(promotionAndDisc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the flag on the entry, not the holder, keeps the state with the item
                // when holders are recycled; notifyItemChanged reruns onBindViewHolder, whose bind
                // call applies the new visibility.
                boolean expanded = promotionAndDisc.isExpand();

                promotionAndDisc.setExpand(!expanded);
                notifyItemChanged(position);
            }
        });

    }

    /**
     * Looks up every view once when the holder is created; bind refills them for whichever entry
     * the holder currently shows.
     */
    public class RecViewHolder extends RecyclerView.ViewHolder {

        private View subItem;
        private ImageView thumbnail;
        private TextView merchantName;
        private TextView discount;
        private TextView  distance;
        private TextView  product;
        private TextView  address;
        private TextView  timeDuration;
        private TextView  contactNo;
        private LinearLayout locationLayout;

        private TextView addressLabel;
        private TextView timeDurationLabel;
        private TextView contactNoLabel;
        private TextView allowDaysLabel;
        private TextView allowDays;


        private Button goToStation;

        public RecViewHolder(@NonNull View itemView) {
            super(itemView);
            subItem=itemView.findViewById(R.id.sub_item);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            merchantName= (TextView) itemView.findViewById(R.id.merchant_name);
            discount = (TextView)itemView.findViewById(R.id.discount);
            distance = (TextView)itemView.findViewById(R.id.distance);
            product = (TextView)itemView.findViewById(R.id.product);

            address = (TextView)itemView.findViewById(R.id.address);
            timeDuration = (TextView)itemView.findViewById(R.id.time_duration);
            contactNo = (TextView)itemView.findViewById(R.id.contact_no);
            locationLayout=itemView.findViewById(R.id.location_layout);


            addressLabel = (TextView)itemView.findViewById(R.id.address_label);
            timeDurationLabel = (TextView)itemView.findViewById(R.id.time_duration_lable);
            contactNoLabel = (TextView)itemView.findViewById(R.id.contact_no_label);
            allowDaysLabel = (TextView)itemView.findViewById(R.id.allow_days_lable);
            allowDays = (TextView)itemView.findViewById(R.id.allow_days);

            goToStation = (Button)itemView.findViewById(R.id.go_to_station);

        }

        /**
         * Reapplies every field and the button handler on each bind, because a recycled holder
         * still carries the previous entry's values and listener.
         */
        private void bind(final PromotionAndDiscountResponsePOJO.Data data) {
            boolean isExpanded = data.isExpand();

            subItem.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // The scale animation starts on every bind, whether the detail area has just been
            // shown or hidden.
            setScaleAnimation(subItem);



            Glide.with(context).load(data.getImage()).into(thumbnail);
            merchantName.setText(data.getMerchantName());
            discount.setText(data.getDiscount());

            product.setText(data.getProduct());

            addressLabel.setText(context.getString(R.string.location));
            timeDurationLabel.setText(context.getString(R.string.timing));
            contactNoLabel.setText(context.getString(R.string.contact));
            allowDaysLabel.setText(context.getString(R.string.days));

            address.setText(data.getAddress());
            // Shows the campaign start date and start time, then the end date and end time,
            // separated by a dash.
            timeDuration.setText(data.getCampaignStart()+" "+data.getStartTime()+"  -  "+data.getCampaignEnd()+" "+data.getEndTime());
            contactNo.setText("");
            allowDays.setText(data.getCampaignDays());

            // PSO campaigns hide the location block and link to the detail screen instead of to
            // directions.
            if (data.getIsPSOCampaign()){
                locationLayout.setVisibility(View.GONE);
                goToStation.setText(R.string.go_to_detail);
                goToStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle= new Bundle();
                        MerchantDiscountDetailFragment merchantDetail = new MerchantDiscountDetailFragment();
                        // The detail fragment receives the campaign code and the SplashActivity
                        // coordinates under these keys.
                        bundle.putInt("campaign_code", data.getCampaignCode());
                        bundle.putDouble("current_latitude", SplashActivity.currentLatitudeGlobal);
                        bundle.putDouble("current_longitude", SplashActivity.currentLongitudeGlobal);
                        // The fragment then replaces whatever fills content_frame;
                        // addToBackStack(null) lets Back return to this list, and the cast
                        // requires the row's context to be a FragmentActivity.
                        merchantDetail.setArguments(bundle);
                        ((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, merchantDetail).addToBackStack(null).commit();

                    }
                });

            }else {
                locationLayout.setVisibility(View.VISIBLE);

                goToStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The button label switches to go_to_station when it is tapped, just
                        // before the directions open.
                        goToStation.setText(R.string.go_to_station);
                        // saddr carries the current coordinates from SplashActivity, daddr the
                        // campaign's coordinates, and mode=driving asks for driving directions.
                        Uri map = Uri.parse("http://maps.google.com/maps?saddr="+SplashActivity.currentLatitudeGlobal+","+SplashActivity.currentLongitudeGlobal+"&daddr="+data.getLatitude()+","+
                                data.getLongitude()+"&mode=driving");
                        // ACTION_VIEW on this URI lets the system pick an installed app that
                        // handles map links.
                        Intent navigation = new Intent(Intent.ACTION_VIEW,map);
                        context.startActivity(navigation);
                    }
                });
            }


        }




    }

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {
        // Grows the view from zero to full size in both axes, pivoting on its centre (0.5 of its
        // own width and height).
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return list==null?0:list.size();
    }

}
