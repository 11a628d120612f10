/*
 * Binds each entry of an account statement response to a RecyclerView row showing amount,
 * location, product, activity, running balance, and date with time. The adapter reads
 * response.getData() directly on every bind and count, so that list must not change size without a
 * notify call. swapItems only triggers that full refresh. A null or empty text field shows "N/A",
 * and row backgrounds alternate between two colours by position.
 */
package com.eldatec.consumerapp.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.model.Options;
import com.eldatec.consumerapp.responsepojo.accountstatement.AccountStatementResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AccountStatementAdapter extends RecyclerView.Adapter<AccountStatementAdapter.MyViewHolderFirst>{

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View itemView;
    Activity activity;
    /**
     * Source of every row: the item count and each bound field come from its data list by
     * position.
     */
    AccountStatementResponse response;

    public AccountStatementAdapter(Activity activity, AccountStatementResponse response){
        this.activity = activity;
        this.response = response;
    }

    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder{

        TextView tvAmount, tvPoints, tvLocation, tvProduct, tvActivity ,tvDateAndTime, tvRunningBalance;
        LinearLayout rowBg;

        public MyViewHolderFirst(View itemView) {
            super(itemView);

            rowBg = itemView.findViewById(R.id.rowBg);

            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvProduct = itemView.findViewById(R.id.tvProduct);
            tvActivity = itemView.findViewById(R.id.tvActivity);
            tvDateAndTime = itemView.findViewById(R.id.tvDateAndTime);
            tvRunningBalance = itemView.findViewById(R.id.tvRunningBalance);
        }
    }

    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_statement, parent, false);
        return new MyViewHolderFirst(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only recycles
        // a holder back into the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolderFirst holder, final int position) {

        // Even positions get table_row_color2 and odd ones table_row_color1, so position 0 uses
        // colour 2 and position 3 uses colour 1.
        if (position % 2 == 0){
            holder.rowBg.setBackgroundResource(R.color.table_row_color2);
        } else {
            holder.rowBg.setBackgroundResource(R.color.table_row_color1);
        }

        // Each field below follows the same rule: null or empty text shows "N/A", and otherwise
        // the raw value is shown.
        if (response.getData().get(position).getAmount() == null || response.getData().get(position).getAmount().equalsIgnoreCase("")) {
            holder.tvAmount.setText("N/A");
        } else {
            holder.tvAmount.setText(response.getData().get(position).getAmount());
        }

        if (response.getData().get(position).getLocation() == null || response.getData().get(position).getLocation().equalsIgnoreCase("")) {
            holder.tvLocation.setText("N/A");
        } else {
            holder.tvLocation.setText(response.getData().get(position).getLocation());
        }

        if (response.getData().get(position).getProduct() == null || response.getData().get(position).getProduct().equalsIgnoreCase("")) {
            holder.tvProduct.setText("N/A");
        } else {
            holder.tvProduct.setText(response.getData().get(position).getProduct());
        }

        if (response.getData().get(position).getActivity() == null || response.getData().get(position).getActivity().equalsIgnoreCase("")) {
            holder.tvActivity.setText("N/A");
        } else {
            holder.tvActivity.setText(response.getData().get(position).getActivity());
        }

        if (response.getData().get(position).getRunningAgeTotal() == null || response.getData().get(position).getRunningAgeTotal().equalsIgnoreCase("")) {
            holder.tvRunningBalance.setText("N/A");
        } else {
            holder.tvRunningBalance.setText(response.getData().get(position).getRunningAgeTotal());
        }

        if (response.getData().get(position).getDate() == null || response.getData().get(position).getDate().equalsIgnoreCase("")) {
            holder.tvDateAndTime.setText("N/A");
        } else {
            // The date is reordered by parseDateToddMMyyyy. If a time is present, it goes on a
            // second line with everything from its first dot onward dropped, so "10:15:30.500"
            // becomes "10:15:30". A null time adds nothing.
            holder.tvDateAndTime.setText(parseDateToddMMyyyy(response.getData().get(position).getDate()) + (response.getData().get(position).getTime() == null ? "" : "\n" + response.getData().get(position).getTime().split("\\.")[0]));
        }
    }

    @Override
    public int getItemCount() {
        return response.getData().size();
    }

    /**
     * Redraws all rows from the response already held by the adapter.
     */
    public void swapItems(ArrayList<Options> optionsList) {
        notifyDataSetChanged();
    }

    /**
     * Loads the typeface at fonts/<fontName>.ttf from the activity's assets and applies it to tv;
     * for example, "Bold" loads fonts/Bold.ttf.
     */
    public void setFont(TextView tv, String fontName) {
        String font = "fonts/" + fontName + ".ttf";
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font);
        tv.setTypeface(typeface);
    }

    /**
     * Reorders a year-month-day string into day-month-year by parsing with the input pattern and
     * formatting with the output one. Both formats use the default locale. A value that fails to
     * parse prints its stack trace and the method returns null.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
