/*
 * Shows gift offers as expandable cards in a RecyclerView. Each card's expanded state lives on its
 * GiftResponsePOJO.Data item: a tap on the card flips that flag and calls notifyItemChanged, which
 * rebinds the row so RecViewHolder.bind shows or hides the detail section. bind also fills the
 * texts and thumbnail, and it picks one of two actions for the card's button. Campaigns flagged as
 * PSO open MerchantDiscountDetailFragment in the host's content frame; other campaigns launch a
 * Google Maps driving-directions view. The start point for directions and the coordinates passed
 * to the fragment come from SplashActivity's static current location, not from the coordinates
 * given to the constructor.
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.fragment.MerchantDiscountDetailFragment;
import com.eldatec.consumerapp.responsepojo.GiftResponsePOJO;

import java.util.List;

public class GiftRecAdapter extends RecyclerView.Adapter<GiftRecAdapter.RecViewHolder> {

    private Context Context;
    /**
     * Sets the duration in milliseconds of both the fade and the scale animation, so a card takes
     * one second to grow to full size.
     */
    private static final int FADE_DURATION = 1000;
    /**
     * Used for Glide loads, string lookups and starting the maps activity.
     */
    private Context context;
    /**
     * Holds the backing rows. Each card's expanded flag is stored on these items, not on the
     * views, so the state survives rebinding and view recycling.
     */
    private List<GiftResponsePOJO.Data> list;
    float distance;
    double myCurrentLongitude, myCurrentLatitude;
    Location location; // location
    public double latitude; // latitude
    double longitude; // longitude

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 40;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 2; // 2 minutes

    // Declaring a Location Manager
    protected LocationManager locationManager;

    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    int flag = 0;
    Location mylocation = new Location("");
    Location dest_location = new Location("");

    /**
     * The passed coordinates are kept in myCurrentLatitude and myCurrentLongitude. The click
     * handlers below build their URLs from SplashActivity's globals instead.
     */
    public GiftRecAdapter(Context context, List<GiftResponsePOJO.Data> list, double cLatitude, double cLongitude) {
        this.list = list;
        this.context = context;
        myCurrentLongitude = cLongitude;
        myCurrentLatitude = cLatitude;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_detail_fragment, parent, false);
        RecViewHolder viewHolder = new RecViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecViewHolder holder, final int position) {
        final GiftResponsePOJO.Data giftData = list.get(position);
        holder.bind(giftData);

        // Toggling the flag on the data item and then calling notifyItemChanged makes RecyclerView
        // call onBindViewHolder again for this position, where bind reads the new value. Changing
        // only the view would be undone on the next rebind or recycle.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = giftData.isExpand();
                giftData.setExpand(!expand);
                notifyItemChanged(position);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Directions run from the app-wide current location to this row's merchant
                // latitude and longitude, in driving mode.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + SplashActivity.currentLatitudeGlobal + "," + SplashActivity.currentLongitudeGlobal + "&daddr=" + list.get(position).getLatitude() + "," + list.get(position).getLongitude() + "&mode=driving"));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the card's views once per inflated row, so bind only has to set their contents.
     */
    public class RecViewHolder extends RecyclerView.ViewHolder {


        private View subItem;
        private ImageView thumbnail;
        private TextView merchantName, distance;
        private TextView discount;
        private TextView product;
        private TextView address;
        private TextView timeDuration;
        private TextView contactNo;
        private LinearLayout locationLayout;
        private TextView addressLabel;
        private TextView timeDurationLabel;
        private TextView contactNoLabel;
        private TextView allowDaysLabel;
        private TextView allowDays;
        private Button goToStation;



        public RecViewHolder(View itemView) {
            super(itemView);

            // subItem is the collapsible detail section that bind shows or hides.
            subItem = (View) itemView.findViewById(R.id.sub_item);

            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            merchantName = (TextView) itemView.findViewById(R.id.merchant_name);
            discount = (TextView) itemView.findViewById(R.id.discount);
            distance = (TextView) itemView.findViewById(R.id.distance);
            product = (TextView) itemView.findViewById(R.id.product);
            address = (TextView) itemView.findViewById(R.id.address);
            timeDuration = (TextView) itemView.findViewById(R.id.time_duration);
            contactNo = (TextView) itemView.findViewById(R.id.contact_no);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.location_layout);
            addressLabel = (TextView) itemView.findViewById(R.id.address_label);
            timeDurationLabel = (TextView) itemView.findViewById(R.id.time_duration_lable);
            contactNoLabel = (TextView) itemView.findViewById(R.id.contact_no_label);
            allowDaysLabel = (TextView) itemView.findViewById(R.id.allow_days_lable);
            allowDays = (TextView) itemView.findViewById(R.id.allow_days);
            goToStation = (Button) itemView.findViewById(R.id.go_to_station_gift);
        }

        private void bind(final GiftResponsePOJO.Data giftdata) {

            // Visibility is set from the item's flag on every bind, so a recycled holder never
            // keeps the previous row's expanded state.
            boolean expand = giftdata.isExpand();
            subItem.setVisibility(expand ? View.VISIBLE : View.GONE);
            // Every bind restarts a one-second scale from zero to full size, so the detail section
            // animates whenever the row is rebound, including after a tap.
            setScaleAnimation(subItem);
            Glide.with(context).load(giftdata.getImage()).into(thumbnail);
            merchantName.setText(giftdata.getMerchantName());
            discount.setText(giftdata.getDiscount());
            // The distance text is cleared rather than computed, so a recycled holder shows no
            // stale value.
            distance.setText("");
            // With product Fuel and floor value 500, this reads "Gift offer on : Fuel minimum
            // 500".
            product.setText("Gift offer on : " + giftdata.getProduct() + " minimum " + giftdata.getFloorValue());

            // The generic address, timing and contact views are relabelled for gifts. The contact
            // slot carries the gift title instead of a contact number.
            addressLabel.setText("Location");
            timeDurationLabel.setText("Timing");
            contactNoLabel.setText("Gift");
            allowDaysLabel.setText(context.getString(R.string.days));

            address.setText(giftdata.getAddress());
            // Joins the start date and time, a spaced dash, then the end date and time.
            timeDuration.setText(giftdata.getCampaignStart() + " " + giftdata.getStartTime() + "  -  " + giftdata.getCampaignEnd() + " " + giftdata.getEndTime());
            contactNo.setText(giftdata.getGiftTitle());
            allowDays.setText(giftdata.getCampaignDays());

            // For PSO campaigns the location row is hidden and the button opens the campaign's
            // merchant discount details rather than directions.
            if (giftdata.isPSOCampaign()) {
                locationLayout.setVisibility(View.GONE);
                goToStation.setText(R.string.go_to_detail);
                goToStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        MerchantDiscountDetailFragment fragment = new MerchantDiscountDetailFragment();
                        bundle.putInt("campaign_code", giftdata.getCampaignCode());
                        bundle.putDouble("current_latitude", SplashActivity.currentLatitudeGlobal);
                        bundle.putDouble("current_longitude", SplashActivity.currentLongitudeGlobal);
                        fragment.setArguments(bundle);

                        // The cast requires the hosting context to be a FragmentActivity. The
                        // transaction replaces whatever is in content_frame and adds no back stack
                        // entry.
                        Context context = v.getContext();
                        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .commit();
                    }
                });

            } else {
                // The location row has to be made visible again here because a recycled holder may
                // have been hidden while bound to a PSO row.
                locationLayout.setVisibility(View.VISIBLE);
                goToStation.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        goToStation.setText(R.string.go_to_station);
                        // Builds the same kind of directions URL as the thumbnail tap, but from
                        // the bound item rather than a lookup by position.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + SplashActivity.currentLatitudeGlobal + "," + SplashActivity.currentLongitudeGlobal + "&daddr=" + giftdata.getLatitude() + "," + giftdata.getLongitude() + "&mode=driving"));
                        context.startActivity(intent);
                    }
                });

            }


        }
    }


    /**
     * Fades the view in from fully transparent to opaque over FADE_DURATION.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Scales from 0 to 1 on both axes, pivoting at half the view's own width and height.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return (null != list ? list.size() : 0);
    }

}
