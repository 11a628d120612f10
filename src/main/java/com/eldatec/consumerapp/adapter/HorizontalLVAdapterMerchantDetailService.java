/*
 * Shows a merchant's services in a RecyclerView, one row per entry in the supplied list, each row
 * pairing an image loaded by Glide from the service's image URL with the service name.
 * onCreateViewHolder inflates merchant_detail_recycle_items into a
 * HorizontalLVMerchantDetailHolder. onBindViewHolder fills that holder from dataList at the bound
 * position, and getItemCount takes the row count from the same dataList.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.MerchantDetailResponsePOJO;

import java.util.ArrayList;
import java.util.List;

public class HorizontalLVAdapterMerchantDetailService extends RecyclerView.Adapter<HorizontalLVMerchantDetailHolder> {

    List<HorizontalLVMerchantDetailHolder> itemViewList = new ArrayList<>();
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on screen
     * only after the adapter is told to rebind.
     */
    private ArrayList<MerchantDetailResponsePOJO.Data.Services> dataList;

    public HorizontalLVAdapterMerchantDetailService(ArrayList<MerchantDetailResponsePOJO.Data.Services> custom_data) {
        this.dataList = custom_data;
    }


    @NonNull
    @Override
    public HorizontalLVMerchantDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.merchant_detail_recycle_items, parent, false);
        Log.i("onBindViewHolder", "");

        return new HorizontalLVMerchantDetailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalLVMerchantDetailHolder holder, int position) {

        for (int j = 0; j < dataList.size(); j++) {
            // The image view's own context is passed to Glide, so the load follows the lifetime of
            // the screen showing the row.
            convertImage(holder.itemImageView, dataList.get(position).getImageUrl(), holder.itemImageView.getContext());
            holder.itemTextView.setText(dataList.get(position).getName());

            Log.v("Service Holder", "Name: " + dataList.get(position).getName() + "Code: " + dataList.get(position).getCode());
        }
    }

    /**
     * Glide fetches icon_url in the background and sets the result into img once it arrives, so
     * the row may briefly show its previous image.
     */
    private void convertImage(ImageView img, String icon_url, Context context) {
        Glide.with(context)
                .load(icon_url)
                .into(img);
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null here, because the constructor stores whatever it is given.
        return dataList.size();
    }
}
