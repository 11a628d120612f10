/*
 * Binds a list of active voucher records into RecyclerView rows built from the voucher_row layout,
 * showing product, title, a discount label, expiry and an alternating gift icon. Tapping a row's
 * available-merchant text swaps the activity's content_frame to a merchant discount detail
 * fragment. That fragment gets the row's voucher number and the coordinates held in
 * SplashActivity's static fields. The constructor keeps the caller's list reference, so later
 * changes to that list show up here once the adapter is notified.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.fragment.VoucherMerchantDiscountDetailFragment;
import com.eldatec.consumerapp.responsepojo.ActiveVoucherMerchantResponsePOJO;

import java.util.List;

public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.MyViewHolder>{

    Gson gson;
    Context context;
    List<ActiveVoucherMerchantResponsePOJO.Data> list;

    public VoucherListAdapter(Context context, List<ActiveVoucherMerchantResponsePOJO.Data> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Caches each row's view lookups once per inflated row, so binding a recycled row does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, discountType, title, validity, giftQRBtn, voucherAvailableMerchant;
        ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            discountType = view.findViewById(R.id.discount_type);
            title = view.findViewById(R.id.title);
            validity = view.findViewById(R.id.validity);
            image = view.findViewById(R.id.image);
            giftQRBtn = view.findViewById(R.id.gift_qr_btn);
            voucherAvailableMerchant = view.findViewById(R.id.voucher_available_merchant);
        }
    }

    @Override
    public VoucherListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false resolves the row's layout params against the
        // RecyclerView, while leaving RecyclerView to attach the row itself.
        View folderListView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voucher_row, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(folderListView);
        gson = new Gson();
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final VoucherListAdapter.MyViewHolder holder, final int position) {

        holder.name.setText(String.valueOf(list.get(position).getProduct()));
        holder.title.setText(list.get(position).getVoucherTitle());
        // Discount type 1 shows a rupee amount, so a discount that prints as 50 gives "Rs.50".
        // Type 2 shows a percentage, so the same value gives "50% OFF". Any other type sets no
        // text on this view.
        if (list.get(position).getDiscountType() == 1){
            holder.discountType.setText("Rs." + String.valueOf(list.get(position).getDiscount()));
        }
        if (list.get(position).getDiscountType() == 2){
            holder.discountType.setText(String.valueOf(list.get(position).getDiscount()) + "% OFF");
        }
        holder.validity.setText("Valid till: " + list.get(position).getExpiry());
        // Even positions use gift_icon_1 and odd positions use gift_icon_2, so rows 0, 1, 2 show
        // icons 1, 2, 1.
        if ((position %2) == 0){
            holder.image.setImageResource(R.drawable.gift_icon_1);
        }
        else holder.image.setImageResource(R.drawable.gift_icon_2);

        holder.voucherAvailableMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(list != null) {

                    Bundle bundle = new Bundle();
                    VoucherMerchantDiscountDetailFragment voucherMerchantDiscountDetailFragment = new VoucherMerchantDiscountDetailFragment();

                    // The voucher number and the app-wide last known location travel to the detail
                    // fragment as arguments under these keys.
                    bundle.putString("voucher_no", list.get(position).getVoucherNo());
                    bundle.putDouble("current_latitude", SplashActivity.currentLatitudeGlobal);
                    bundle.putDouble("current_longitude", SplashActivity.currentLongitudeGlobal);
                    // Arguments are attached before the transaction commits. The cast below needs
                    // the row's context to be a FragmentActivity, or it throws ClassCastException.
                    voucherMerchantDiscountDetailFragment.setArguments(bundle);
                    //replacing the fragment
                    ((FragmentActivity)v.getContext()).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, voucherMerchantDiscountDetailFragment)
                            .commit();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the stored list, so a null list passed to the constructor
        // throws here.
        return list.size();
    }
}
