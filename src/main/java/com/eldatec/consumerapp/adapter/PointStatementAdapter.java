/*
 * Fills a RecyclerView table with point statement entries from one response object, one row per
 * element of response.getData(), with alternating row colours. Each bind reads the row's amount,
 * points, location, product, activity, running balance and date-time straight from the response.
 * The two helpers at the end load fonts and reformat dates for callers.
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
import com.eldatec.consumerapp.responsepojo.pointstatment.PointStatementResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PointStatementAdapter extends RecyclerView.Adapter<PointStatementAdapter.MyViewHolderFirst>  {

    Activity activity;
    /**
     * Holds the most recently inflated row view.
     */
    View itemView;
    PointStatementResponse response;

    public PointStatementAdapter(Activity activity,PointStatementResponse response)
    {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_point_statement, parent, false);
        return new MyViewHolderFirst(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolderFirst holder, int position) {

        //Table row color
        if (position % 2 == 0) {
            holder.rowBg.setBackgroundResource(R.color.table_row_color2);
        } else {
            holder.rowBg.setBackgroundResource(R.color.table_row_color1);
        }

        holder.tvAmount.setText(response.getData().get(position).getAmount());

        holder.tvPoints.setText(response.getData().get(position).getPoints());

        holder.tvStation.setText(response.getData().get(position).getLocation());

        holder.tvProduct.setText(response.getData().get(position).getProduct());

        holder.tvActivity.setText(response.getData().get(position).getActivity());

        holder.tvRunningBalance.setText(response.getData().get(position).getRunningBalance());

        // Date and time are joined with a line break. The time keeps only the part before its
        // first dot, so "12:00:00.5" shows as "12:00:00", and a null time leaves the date alone.
        holder.tvDateAndTime.setText(response.getData().get(position).getDate()+(response.getData().get(position).getTime() == null ? "" : "\n"+ response.getData().get(position).getTime().split("\\.")[0]));
    }

    @Override
    public int getItemCount() {
        // The row count follows the response's data list, so the response and its data must not be
        // null when the list is drawn.
        return response.getData().size();
    }

    /**
     * Each position is reported as its own view type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder {

        TextView  tvStation, tvProduct, tvActivity, tvDateAndTime,tvRunningBalance,tvPoints,tvAmount;
        LinearLayout rowBg;
        public MyViewHolderFirst(View itemView) {
            super(itemView);
            rowBg = (LinearLayout) itemView.findViewById(R.id.rowBg);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvPoints = (TextView) itemView.findViewById(R.id.tvPoints);
            tvStation = (TextView) itemView.findViewById(R.id.tvStation);
            tvProduct = (TextView) itemView.findViewById(R.id.tvProduct);
            tvActivity = (TextView) itemView.findViewById(R.id.tvActivity);
            tvDateAndTime = (TextView) itemView.findViewById(R.id.tvDateAndTime);
            tvRunningBalance = (TextView) itemView.findViewById(R.id.tvRunningBalance);
        }
    }

    /**
     * Redraws all rows from the current response.
     */
    public void swapItems(ArrayList<Options> mlist) {
        notifyDataSetChanged();
    }

    public void setFont(TextView tvTitle, String fontName) {

        // Loads the font from assets at fonts/<fontName>.ttf; Typeface.createFromAsset throws if
        // no such asset exists.
        String typeFaceName = "fonts/"+fontName+".ttf";

        Typeface font = Typeface.createFromAsset(activity.getAssets(),typeFaceName);
        tvTitle.setTypeface(font);
    }

    /**
     * Reorders a year-month-day string into day-month-year. Text that does not parse is printed
     * and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
