/*
 * Shows transaction rows (RRN, date and time, outlet, amount) in a RecyclerView and reports taps
 * on a row's icon to a LubricantOptionClickListener. The rows come from options: swapItems
 * replaces that list wholesale, and refreshItems removes one entry by RRN from a list passed in.
 * Rows alternate light and dark backgrounds by position, and getItemViewType gives every position
 * its own view type. The no-argument constructor leaves activity, options and the listener null,
 * so binding, counting and setFont need the three-argument constructor.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.LubricantOptionClickListener;
import com.eldatec.consumerapp.responsepojo.DigicashTransactionDetailResponse;

import java.util.List;

public class LubricantOptionsAdapter
        extends RecyclerView.Adapter<LubricantOptionsAdapter.MyViewHolderFirst>{

    /**
     * Overwritten by each onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    View itemView;
    Activity activity;
    List<DigicashTransactionDetailResponse.Data> options ;
    LubricantOptionClickListener optionClickListener ;

    public LubricantOptionsAdapter() {
    }

    public LubricantOptionsAdapter(Activity context, List<DigicashTransactionDetailResponse.Data> objList , LubricantOptionClickListener optionClickListener) {
        this.activity = context;
        this.options = objList;
        this.optionClickListener = optionClickListener ;
    }


    /**
     * Method to inflate the layout of item and create instance of
     * our ViewHolder
     *
     * @param parent, ViewGroup
     * @param viewType, Integer
     * @return RecyclerView.ViewHolder
     */
    @NonNull
    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lubricant_item_discount, parent, false);
        return new LubricantOptionsAdapter.MyViewHolderFirst(itemView);

    }

    /**
     * Method sets attributes to the views
     *
     * @param holder, MyViewHolderFirst
     * @param position, Integer
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolderFirst holder, final int position) {

        // The label is built from the adapter position, not from the data: position 3 shows "Lub
        // 3".
        holder.productName.setText("Lub " + position);
        holder.rrnTv.setText(options.get(position).getRRN());
        // Date and time share one field, separated by a tab character.
        holder.dateTime.setText(options.get(position).getDate() + "\t" + options.get(position).getTime());
        holder.outletName.setText(options.get(position).getOutlet());
        holder.amount.setText(String.valueOf(options.get(position).getAmount()));

        // Even positions (0, 2, 4) get the light row colour and odd ones the dark colour, so
        // neighbouring rows differ.
        if(position % 2 == 0) {
            holder.optionLayout.setBackgroundResource(R.color.row_item_light);
        }
        else{
            holder.optionLayout.setBackgroundResource(R.color.row_item_dark);
        }

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the listener receives whatever
                // options holds at that index when the tap happens.
                optionClickListener.optionClicked(options.get(position));
            }
        });

    }


    /****
     * Method to get the Count of recycler view data
     */
    @Override
    public int getItemCount() {
        return options.size();
    }


    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder {

        private TextView dateTime;
        private TextView outletName;
        private TextView productName;
        private TextView rrnTv;
        private TextView icon;
        private TextView optionName;
        private TextView amount;
        public LinearLayout optionLayout;

        public MyViewHolderFirst(final View itemView) {

            super(itemView);

            dateTime =  (TextView)itemView.findViewById(R.id.dateTime);
            outletName =  (TextView)itemView.findViewById(R.id.outletName);
            productName =  (TextView)itemView.findViewById(R.id.productName);
            rrnTv =  (TextView)itemView.findViewById(R.id.rrnTv);
            icon = (TextView)itemView.findViewById(R.id.icon);
            optionName =  (TextView)itemView.findViewById(R.id.optionName);
            optionLayout = (LinearLayout)itemView.findViewById(R.id.optionLayout);
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }

    public void swapItems(List<DigicashTransactionDetailResponse.Data>  options) {
        // Swaps the reference rather than copying it, and notifyDataSetChanged makes every visible
        // row rebind from the new list.
        this.options = options;
        notifyDataSetChanged();
    }

    /****
     * Removes the first item whose RRN equals reqId and returns the list.
     */
    public List<DigicashTransactionDetailResponse.Data>  refreshItems(List<DigicashTransactionDetailResponse.Data>  itemList, String reqId){

        // A null list is returned as null; for a non-empty list reqId must be non-null, because
        // equals is called on it.
        if(itemList != null) {

            for (int i = 0; i < itemList.size(); i++) {

                if (reqId.equals(itemList.get(i).getRRN())) {

                    // Removal happens on the list passed in, while the notify calls report index i
                    // to this adapter, so the two agree only when itemList is the same list as
                    // options. break stops at the first match, so later entries with the same RRN
                    // stay.
                    itemList.remove(i);
                    notifyItemRemoved(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
        return itemList;
    }

    public void setFont(TextView tv, String fontName) {
        // For fontName "Bold" the asset path becomes "fonts/Bold.ttf"; activity must be set for
        // getAssets to work.
        String fontPath = "fonts/" + fontName + ".ttf";
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), fontPath);
        tv.setTypeface(tf);
    }

    /**
     * Get type of view
     *
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the position it was created for.
        return position;
    }

}
