/*
 * Shows a list of ProductCountOptions as rows, each with the option's name in the "label" asset
 * font and its count. Tapping a row hands that option to the ProductCountOptionClickListner given
 * at construction. swapItems can replace the list later and redraws every row; until then the
 * adapter reads the list it was built with.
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
import com.eldatec.consumerapp.interfaces.ProductCountOptionClickListner;
import com.eldatec.consumerapp.model.ProductCountOptions;

import java.util.ArrayList;

public class ProductCountOptionsAdapter extends RecyclerView.Adapter<ProductCountOptionsAdapter.MyViewHolderFirst> {
    /**
     * Overwritten on every inflation, so it holds only the latest row; each holder keeps its own
     * view.
     */
    View itemView;
    ProductCountOptionClickListner optionClickListner;
    Activity activity;
    ArrayList<ProductCountOptions> options;


    public ProductCountOptionsAdapter(Activity activity, ArrayList<ProductCountOptions> options, ProductCountOptionClickListner optionClickListner) {
        this.activity = activity;
        this.options = options;
        this.optionClickListner = optionClickListner;
    }

    @NonNull
    @Override
    public MyViewHolderFirst onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_count_options_item, parent, false);

        return new MyViewHolderFirst(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolderFirst holder, final int position) {
       holder.optionName.setText(options.get(position).getOptionName());
       // The typeface is loaded from assets/fonts/label.ttf on each bind, using the activity given
       // to the constructor.
       setFont(holder.optionName,"label");
       // Appending an empty string turns the int count into text, so setText shows the number
       // instead of treating it as a string resource id.
       holder.icon.setText(options.get(position).getOptionCount()+"");

       holder.optionLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Reads the option at the position captured when this row was last bound.
               optionClickListner.optionClicked(options.get(position));

           }
       });

    }


    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Keeps the passed list itself as the data source and rebinds all rows; later changes to that
     * list show only after another notify.
     */
    public void swapItems(ArrayList<ProductCountOptions> productCountOptions) {
        this.options = productCountOptions;
        notifyDataSetChanged();
    }


    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder {
        public TextView optionName;
        public TextView icon;
        public LinearLayout optionLayout;

        public MyViewHolderFirst(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            optionName = view.findViewById(R.id.optionName);
            optionLayout = view.findViewById(R.id.optionLayout);
        }
    }

    public void setFont(TextView textView, String fontName) {
        String fpath = "fonts/" + fontName + ".ttf";
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fpath);
        textView.setTypeface(typeface);
    }



    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }



}
