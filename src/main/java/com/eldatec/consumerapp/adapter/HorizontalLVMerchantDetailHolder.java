/*
 * Holds one item's image and text views, looked up once when the holder is created so that binding
 * code can set them without repeated findViewById calls.
 */
package com.eldatec.consumerapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;

public class HorizontalLVMerchantDetailHolder extends RecyclerView.ViewHolder {

    public ImageView itemImageView;
    public TextView itemTextView;

    public HorizontalLVMerchantDetailHolder(View view) {
        super(view);
        itemImageView = (ImageView) view.findViewById(R.id.itemImageView);
        itemTextView = (TextView) view.findViewById(R.id.itemTextView);
    }
}
