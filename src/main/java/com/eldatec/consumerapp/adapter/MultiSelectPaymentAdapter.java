/*
 * Lists payment methods from the acquirer facility response as tiles in a RecyclerView, each with
 * an image and a name, and colours as selected those contained in selectedPaymentList. Selection
 * lives entirely in the caller: a tap just passes the bound position to
 * PaymentMethodItemClickListener. The new state appears only when the caller changes its list and
 * the rows are rebound. Both the payment list and the selected list are held by reference, not
 * copied.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.PaymentMethodItemClickListener;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;

import java.util.ArrayList;

public class MultiSelectPaymentAdapter extends RecyclerView.Adapter<MultiSelectPaymentAdapter.MyViewHolder> {
    Context mContext;
    public ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod>paymentList=new ArrayList<>();
    PaymentMethodItemClickListener paymentMethodItemClickListener;
    /**
     * Checked with contains, so PaymentMethod.equals decides whether a row is highlighted. Without
     * an override, only the identical object from paymentList counts as selected.
     */
    public ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod> selectedPaymentList=new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView posting,name;
        public LinearLayout ll_listitem;

        public MyViewHolder(View view) {
            super(view);

            userImage = (ImageView) view.findViewById(R.id.product_image);
            name = (TextView) view.findViewById(R.id.product_name);
            ll_listitem=(LinearLayout)view.findViewById(R.id.ll_listitem);

        }
    }
    public MultiSelectPaymentAdapter(Context context, ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod>list, ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod>selectedList,
                                PaymentMethodItemClickListener paymentMethodItemClickListener){
        this.mContext=context;
        this.paymentList=list;
        this.selectedPaymentList=selectedList;
        this.paymentMethodItemClickListener=paymentMethodItemClickListener;
    }

    @Override
    public MultiSelectPaymentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_merchant_item_list, parent, false);

        return new MultiSelectPaymentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MultiSelectPaymentAdapter.MyViewHolder holder, final int position) {
        convertImage(holder.userImage,paymentList.get(position).getImageUrl(),holder.userImage.getContext());
        holder.name.setText(paymentList.get(position).getName());
        // Verbose log of name and code each time a row is bound.
        Log.v("Service Holder","Name: "+paymentList.get(position).getName()+"\n Code: "+paymentList.get(position).getCode());
        // Every bind sets one of the two colours; a recycled holder would otherwise keep the
        // previous row's selected background.
        if(selectedPaymentList.contains(paymentList.get(position))){
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_selected_state));
        }else {
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_normal_state));
        }
        holder.ll_listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound, so the listener receives the index
                // as of that bind.
                paymentMethodItemClickListener.paymentMethodItemClick(position);
            }
        });
    }
    /**
     * Despite the parameter name, the value is an image URL or path given to Glide; placeholder
     * loading shows while it fetches and no_image shows on failure.
     */
    private void convertImage(ImageView img,String bitmap,Context context){
        Glide.with(context)
                .load(bitmap)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image)
                .into(img);
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }
}
