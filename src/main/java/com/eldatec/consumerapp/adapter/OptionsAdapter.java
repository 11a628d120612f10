/*
 * Shows a list of Options, each as an icon drawn from a resource id and a name set in the label
 * asset font. A tap passes the whole Options object to OptionClickListner. swapItems replaces the
 * list and rebinds every row. Because each position has its own view type, holders are only reused
 * for the position they were created for.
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

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.MyViewHolderFirst> {
    Activity activity;
    ArrayList<Options>options;
    OptionClickListner optionClickListner;


    public OptionsAdapter(Activity activity, ArrayList<Options> options,OptionClickListner optionClickListner) {
        this.activity = activity;
        this.options = options;
        this.optionClickListner = optionClickListner;
    }

    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field is overwritten by each new holder, so it always points at the most recently
        // created row view.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.options_item, parent, false);
        return new MyViewHolderFirst(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolderFirst holder, final int position) {
        holder.optionName.setText(options.get(position).getOptionName());
        // Builds a new Typeface from assets on every bind.
        setFont(holder.optionName,"label");
        // getOptionImage must return a drawable resource id; it is set as the background, so the
        // icon's size comes from the view, not from the drawable.
        holder.icon.setBackgroundResource(options.get(position).getOptionImage());
        holder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The options field is read at click time, so after swapItems a tap returns the new
               // list's item at that position.
               optionClickListner.optionClicked(options.get(position));
            }
        });
    }
    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * The new list is held by reference; notifyDataSetChanged rebinds all rows without item
     * animations.
     */
    public void swapItems(ArrayList<Options> lstOptions) {
        this.options = lstOptions;
        notifyDataSetChanged();
    }
    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView optionName;
        public LinearLayout optionLayout;

        public MyViewHolderFirst(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            optionName = (TextView) v.findViewById(R.id.optionName);
            optionLayout = (LinearLayout) v.findViewById(R.id.optionLayout);
        }

    }
    View itemView;
    public void setFont(TextView textView,String name){
        // For example the name "label" resolves to fonts/label.ttf; Typeface.createFromAsset
        // throws if that asset is missing.
        String fontPath ="fonts/"+name+".ttf";
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),fontPath);
        textView.setTypeface(typeface);
    }
    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Recycled holders go to a pool per type, so a holder created for position 3 is only ever
        // rebound to position 3, and onCreateViewHolder runs for each new position shown.
        return position;
    }
}
