/*
 * Shows a merchant's fuels as a row of tiles, one per entry of the list given to the constructor.
 * Each tile loads its image from its URL through Glide and shows its name as text. The tiles use
 * the merchant_detail_recycle_items layout and the shared HorizontalLVMerchantDetailHolder.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.MerchantDetailResponsePOJO;

import java.util.ArrayList;
import java.util.List;

public class HorizontalLVAdapterMerchantDetailFuel extends RecyclerView.Adapter<HorizontalLVMerchantDetailHolder> {
    List<HorizontalLVMerchantDetailHolder> itemViewList = new ArrayList<>();
    private ArrayList<MerchantDetailResponsePOJO.Data.Fuel> dataList;

    public HorizontalLVAdapterMerchantDetailFuel(ArrayList<MerchantDetailResponsePOJO.Data.Fuel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public HorizontalLVMerchantDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.merchant_detail_recycle_items, parent, false);
        Log.i("onBindViewHolder", "");
        return new HorizontalLVMerchantDetailHolder(view);
    }

    /**
     * Binds the entry at position into the holder. Its image URL goes to Glide, a white background
     * is set behind the image, and its name fills the text; the name and code are also logged.
     */
    @Override
    public void onBindViewHolder(HorizontalLVMerchantDetailHolder holder, int position) {
        for (int i = 0; i < dataList.size(); i++) {
            convertImage(holder.itemImageView, dataList.get(position).getImageUrl(), holder.itemImageView.getContext());
            // The white background shows behind the image while Glide is still loading it and
            // wherever the image is transparent.
            holder.itemImageView.setBackgroundResource(R.color.white);
            holder.itemTextView.setText(dataList.get(position).getName());
            Log.v("Fuel Holder", "Name: " + dataList.get(position).getName() + "Code: " + dataList.get(position).getCode());
        }
    }

    /**
     * Loads the image at the given URL into the view.
     */
    private void convertImage(ImageView thumb, String thumbImage, Context context) {
        Glide.with(context).load(thumbImage).into(thumb);
    }

    @Override
    public int getItemCount() {
        // There is one tile per fuel entry; the list must not be null.
        return dataList.size();
    }
}
