/*
 * Binds a list of voucher count options into RecyclerView rows showing each option's name, in an
 * asset font, and its count, and reports a tap to the supplied listener with the tapped option.
 * swapItems replaces the whole list and redraws every row.
 */
package com.eldatec.consumerapp.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.VoucherCountOptionClickListner;
import com.eldatec.consumerapp.model.VoucherCountOptions;

import java.util.ArrayList;

public class VoucherCountOptionsAdapter extends RecyclerView.Adapter<VoucherCountOptionsAdapter.MyViewHolderFirst> {
    ArrayList<VoucherCountOptions> options ;
    VoucherCountOptionClickListner optionClickListner;
    Activity activity;
    /**
     * Holds only the most recently inflated row view.
     */
    View itemView;

    public VoucherCountOptionsAdapter(Activity activity, ArrayList<VoucherCountOptions> options, VoucherCountOptionClickListner optionClickListner) {
        this.activity = activity;
        this.options = options;
        this.optionClickListner = optionClickListner;
    }

    @NonNull
    @Override
    public MyViewHolderFirst onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_count_options_item, parent, false);
        return new MyViewHolderFirst(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolderFirst holder, final int position) {


        holder.optionName.setText(options.get(position).getOptionName());
        // Loads fonts/label.ttf from the assets on every bind.
        setFont(holder.optionName,"label");
        // Concatenating with an empty string turns the count into text; a count of 3 shows "3".
        holder.icon.setText(""+options.get(position).getOptionCount());


        holder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and the option is read at click time, so
                // the item passed is whatever sits at that index in the list current when the tap
                // happens.
                optionClickListner.optionClicked(options.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void swapItems(ArrayList<VoucherCountOptions> voucherCountOptionsList){
        this.options = voucherCountOptionsList;
        notifyDataSetChanged();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never reuses a
     * holder made for one position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds the asset path from the name; for example "label" loads "fonts/label.ttf".
     */
    public void setFont(TextView textView, String fontName){
        String TFS_Regualr = "fonts/"+fontName+".ttf";
        Typeface mType = Typeface.createFromAsset(activity.getAssets(),TFS_Regualr);
        textView.setTypeface(mType);
    }


    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder{
        public TextView icon, optionName;
        public LinearLayout optionLayout;


        public MyViewHolderFirst(View itemView) {
            super(itemView);
            icon = (TextView) itemView.findViewById(R.id.icon);
            optionName = (TextView) itemView.findViewById(R.id.optionName);
            optionLayout = (LinearLayout) itemView.findViewById(R.id.optionLayout);
        }
    }

}
