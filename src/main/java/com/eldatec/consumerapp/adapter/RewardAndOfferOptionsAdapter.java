/*
 * Shows reward and offer options as rows whose icon caption and background depend on the option's
 * header. onBindViewHolder matches the header, ignoring case, against a fixed set of labels and
 * builds a multi-line caption from the discount, the spend amount and the absolute flag. Each
 * row's click hands its option to the listener supplied by the caller. swapItems replaces the
 * whole list and redraws every row.
 */
package com.eldatec.consumerapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.RewardAndOfferOptionClickListner;
import com.eldatec.consumerapp.model.RewardAndOfferOptions;

import java.util.ArrayList;

public class RewardAndOfferOptionsAdapter extends RecyclerView.Adapter<RewardAndOfferOptionsAdapter.MyViewHolderFirst> {
    Activity activity;
    View itemView;
    ArrayList<RewardAndOfferOptions> options;

    /**
     * Caller-supplied callback that receives the option object of a clicked row.
     */
    RewardAndOfferOptionClickListner optionClickListner;

    public RewardAndOfferOptionsAdapter(Activity activity, ArrayList<RewardAndOfferOptions> options, RewardAndOfferOptionClickListner optionClickListner) {
        this.activity = activity;
        this.options = options;
        this.optionClickListner = optionClickListner;
    }

    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder {
        public LinearLayout optionLayout;
        public TextView header, icon, optionName;

        public MyViewHolderFirst(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            icon = itemView.findViewById(R.id.icon);
            optionName = itemView.findViewById(R.id.optionName);
            optionLayout = itemView.findViewById(R.id.optionLayout);
        }
    }

    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int i) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_and_offer_options_item, parent, false);
        return new MyViewHolderFirst(itemView);
    }

    /**
     * Suppresses the lint warning about passing concatenated literal text to setText, which the
     * caption building below does throughout.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolderFirst holder, final int position) {
        holder.header.setText(options.get(position).getHeader());
        holder.optionName.setText(options.get(position).getBottom());
        // Loads fonts/label.ttf from the assets on every bind through setFont.
        setFont(holder.optionName, "label");

        // A header that matches none of these branches leaves the icon's background and text as
        // the layout defines them.
        if (options.get(position).getHeader().equalsIgnoreCase("INSTANT DISCOUNT")) {
            holder.icon.setBackgroundResource(R.drawable.empty_discount_bg);
            // Example: discount 10 gives four lines, "UPTO", "10 %", "DISCOUNT", "ON".
            holder.icon.setText("UPTO" + "\n" +
                    options.get(position).getDiscount() + " %" + "\n" + "DISCOUNT" + "\n" + "ON");
        } else if (options.get(position).getHeader().equalsIgnoreCase("CASHBACK")) {
            holder.icon.setBackgroundResource(R.drawable.empty_cashback);
            // Example: discount 50 gives "Rs.50 " on one line and "CASHBACK" below.
            holder.icon.setText("Rs." + options.get(position).getDiscount() + " \n" + "CASHBACK");
        } else if (options.get(position).getHeader().equalsIgnoreCase("GIFT")) {
            holder.icon.setBackgroundResource(R.drawable.empty_gift);
            // isAbsolute 0 shows the discount as a percentage and 1 as a rupee amount; any other
            // value sets the background but leaves the icon text unset.
            if (options.get(position).getIsAbsolute() == 0) {
                holder.icon.setText("Get" + "\n" + options.get(position).getDiscount() + " %" + "\n" +
                        "SPEND ON" + "\n" + options.get(position).getSpendOn() + "/-" + "\n" + "Month");
            } else if (options.get(position).getIsAbsolute() == 1) {
                // Example: discount 100 and spendOn 2000 give "Get", "Rs. 100", "SPEND ON",
                // "2000/-", "Month".
                holder.icon.setText("Get" + "\n" + "Rs. " + options.get(position).getDiscount() + "\n" +
                        "SPEND ON" + "\n" + options.get(position).getSpendOn() + "/-" + "\n" + "Month");
            }
        } else if (options.get(position).getHeader().equalsIgnoreCase("REFERRAL")) {
            holder.icon.setBackgroundResource(R.drawable.discount_empty);
            if (options.get(position).getIsAbsolute() == 0) {
                // Example: discount 5 with isAbsolute 0 gives "5 %" and then "CASHBACK ".
                holder.icon.setText(options.get(position).getDiscount() + " %" + "\n" + "CASHBACK ");
            } else if (options.get(position).getIsAbsolute() == 1) {
                holder.icon.setText("Rs. " + options.get(position).getDiscount() + "\n" + "CASHBACK ");
            }
        } else if (options.get(position).getHeader().equalsIgnoreCase("POINTS")) {
            holder.icon.setBackgroundResource(R.drawable.empty_points);
            if (options.get(position).getIsAbsolute() == 0) {
                holder.icon.setText("Get" + "\n" + options.get(position).getDiscount() + " %" + "\n" +
                        "SPEND ON" + "\n" + options.get(position).getSpendOn() + "/-" + "\n" + "Month");
            } else if (options.get(position).getIsAbsolute() == 1) {
                holder.icon.setText("Get" + "\n" + "Rs. " + options.get(position).getDiscount() + "\n" +
                        "SPEND ON" + "\n" + options.get(position).getSpendOn() + "/-" + "\n" + "Month");
            }
        } else if (options.get(position).getHeader().equalsIgnoreCase("M3Tech")) {
            // This branch blanks the header, overrides the name set above with a fixed two-line
            // label, and sets no icon text.
            holder.icon.setBackgroundResource(R.drawable.lube_reward_icon_2);
            holder.header.setText("");
            holder.optionName.setText("Lubricant" + "\n" + "Rewards");
        }

        holder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the option from the current list at the bind-time position when the click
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
     * Keeps the new list by reference rather than copying it, then redraws every row.
     */
    public void swapItems(ArrayList<RewardAndOfferOptions> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    /**
     * Builds the path "fonts/" + name + ".ttf" and creates a new Typeface from the activity's
     * assets on each call; nothing is cached.
     */
    public void setFont(TextView tv, String fontName) {
        String path = "fonts/" + fontName + ".ttf";
        Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), path);
        tv.setTypeface(typeface);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so every row gets its own holder.
        return position;
    }
}
