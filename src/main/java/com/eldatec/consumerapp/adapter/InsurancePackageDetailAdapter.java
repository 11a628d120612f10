/*
 * Lists insurance package details as key/value rows in a RecyclerView, with each PackageDetailData
 * supplying the text for one row's detailKey and detailValue. MyViewHolder looks up the two
 * TextViews once, when the row is inflated. onBindViewHolder writes the entry at the bound
 * position into them, and the item count comes from the same dataSet.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.model.PackageDetailData;

import java.util.ArrayList;

public class InsurancePackageDetailAdapter extends RecyclerView.Adapter<InsurancePackageDetailAdapter.MyViewHolder> {
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    private Context context;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_package_detailvalue_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TextView detailKey = holder.detailKey;
        TextView detailValue = holder.detailValue;


        for (int j = 0; dataSet.size() > j; j++) {
            detailKey.setText(dataSet.get(position).getPackageDetailKey());
            detailValue.setText(dataSet.get(position).getPackageDetailValue());

        }
    }

    @Override
    public int getItemCount() {
        // Both constructors store whatever list is passed, so a null list makes this call throw.
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView detailKey;
        TextView detailValue;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looking the views up once here lets every later bind reuse them without another
            // findViewById.
            detailKey = itemView.findViewById(R.id.detailKey);
            detailValue = itemView.findViewById(R.id.detailValue);
        }
    }

    /**
     * Declared after the methods that read it, but both constructors assign it before RecyclerView
     * can call any of them.
     */
    private ArrayList<PackageDetailData> dataSet;

    public InsurancePackageDetailAdapter(ArrayList<PackageDetailData> data) {
        this.dataSet = data;
    }

    public InsurancePackageDetailAdapter(Context context, ArrayList<PackageDetailData> myDataList) {
        this.context = context;
        this.dataSet = myDataList;
    }
}
