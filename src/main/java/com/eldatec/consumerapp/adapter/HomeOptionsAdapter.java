/*
 * Shows the home screen's option tiles. Each tile has a name, an icon and a click area that
 * reports the tapped Options entry to the OptionClickListner given at construction. swapItems
 * replaces the whole list and refreshes every row. Tile labels use a typeface loaded from the app
 * assets on each bind.
 */
package com.eldatec.consumerapp.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.OptionClickListner;
import com.eldatec.consumerapp.model.Options;

import java.util.ArrayList;

public class HomeOptionsAdapter extends RecyclerView.Adapter<HomeOptionsAdapter.MyViewHolderFirst> {

    public HomeOptionsAdapter(Activity activity, ArrayList<Options> options, OptionClickListner optionClick) {
        this.activity = activity;
        this.options = options;
        this.optionClickListner = optionClick;
    }

    Activity activity;
    ArrayList<Options> options;
    OptionClickListner optionClickListner;
    View itemView;

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemView is overwritten for each new row, so it always refers to the most recently
        // inflated one.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_options_item, parent, false);
        return new MyViewHolderFirst(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolderFirst holder, final int position) {
        holder.optionName.setText(options.get(position).getOptionName());
        setFont(holder.optionName, "label");
        // getOptionImage is used as a drawable resource id and set as the icon's background, not
        // its image content.
        holder.icon.setBackgroundResource(options.get(position).getOptionImage());
        holder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the item at the position captured when this row was bound.
                optionClickListner.optionClicked(options.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return options.size();
    }

    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView optionName;
        public LinearLayout optionLayout;

        public MyViewHolderFirst(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            optionName = (TextView) view.findViewById(R.id.optionName);
            optionLayout = (LinearLayout) view.findViewById(R.id.optionLayout);
        }
    }

    /**
     * Stores the new list reference and rebinds every row, with no per-item change notifications.
     */
    public void swapItems(ArrayList<Options> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public void setFont(TextView tv, String type) {
        // For type "label" the asset path is fonts/label.ttf.
        String lang = "fonts/" + type + ".ttf";
        Typeface font = Typeface.createFromAsset(activity.getAssets(), lang);
        tv.setTypeface(font);
    }
}
