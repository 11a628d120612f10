/*
 * Lists gift vouchers. Each row shows a description, the gift and its expiry, with an icon that
 * alternates by row. The two row actions both swap the host's content_frame. The QR button passes
 * the whole voucher item to QRCodeGenerationNewFragment and keeps this list on the back stack. The
 * merchant link passes the voucher's campaign code plus SplashActivity's static current location
 * to MerchantDiscountDetailFragment. Both actions read the item at the position captured when the
 * row was bound.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.fragment.MerchantDiscountDetailFragment;
import com.eldatec.consumerapp.fragment.QRCodeGenerationNewFragment;
import com.eldatec.consumerapp.responsepojo.GiftVoucherResponsePOJO;

import java.util.List;

public class GiftVoucherListAdapter extends RecyclerView.Adapter<GiftVoucherListAdapter.MyViewHolder> {

    Context context;
    List<GiftVoucherResponsePOJO.Data> list;
    Gson gson;

    public GiftVoucherListAdapter(Context context, List<GiftVoucherResponsePOJO.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_voucher_row, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        gson = new Gson();
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(String.valueOf(list.get(position).getDesc()));
        holder.title.setText(String.valueOf(list.get(position).getGift()));
        holder.validity.setText("Valid till: " + list.get(position).getGiftExpiry());
        // Even positions get gift_icon_1 and odd positions get gift_icon_2, so rows 0, 2 and 4
        // share one icon and rows 1, 3 and 5 the other.
        if (position % 2 == 0) {
            holder.image.setImageResource(R.drawable.gift_icon_1);
        } else {
            holder.image.setImageResource(R.drawable.gift_icon_2);
        }
        holder.giftQRBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) {
                    Bundle bundle = new Bundle();
                    QRCodeGenerationNewFragment fragment = new QRCodeGenerationNewFragment();
                    // putSerializable stores the item itself, so the voucher item type must be
                    // Serializable for this call to compile.
                    bundle.putSerializable("Data", list.get(position));
                    fragment.setArguments(bundle);

                    // addToBackStack keeps this list reachable with Back once the QR screen
                    // replaces it.
                    FragmentManager fragmentManager = ((FragmentActivity) v.getContext()).getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        holder.giftAvailableMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) {
                    Bundle bundle = new Bundle();
                    MerchantDiscountDetailFragment fragment = new MerchantDiscountDetailFragment();
                    // The detail screen receives only the campaign code and the app-wide current
                    // coordinates. Unlike the QR action, this replacement is not added to the back
                    // stack.
                    bundle.putInt("campaign_code", list.get(position).getCampaignCode());
                    bundle.putDouble("current_latitude", SplashActivity.currentLatitudeGlobal);
                    bundle.putDouble("current_longitude", SplashActivity.currentLongitudeGlobal);
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = ((FragmentActivity) v.getContext()).getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .commit();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Expects a non-null list; there is one row per voucher.
        return list.size();
    }

    /**
     * Looks up the row's three texts, its icon and its two clickable text actions once per
     * inflated view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, title, validity, giftQRBtn, giftAvailableMerchant;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            validity = (TextView) itemView.findViewById(R.id.validity);
            image = (ImageView) itemView.findViewById(R.id.image);
            giftQRBtn = (TextView) itemView.findViewById(R.id.gift_qr_btn);
            giftAvailableMerchant = (TextView) itemView.findViewById(R.id.gift_available_merchant);
        }
    }
}
