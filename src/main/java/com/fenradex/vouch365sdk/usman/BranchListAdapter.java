/*
 * Feeds a ListView with branch records, filling a list_item_location row with each record's
 * locality and locations text. Rows are recycled: a row is inflated only when the ListView passes
 * no old view, and a holder kept in the row's tag saves the view lookups on later binds.
 */
package com.fenradex.vouch365sdk.usman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;

import java.util.List;

public class BranchListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept as the caller's own list, not a copy; getCount, getItem and getView read it directly,
     * so it must not be null.
     */
    private List<CompanyData> mSPBranchList;


    public BranchListAdapter(Context context, List<CompanyData> data) {

        mContext = context;
        mSPBranchList = data;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mSPBranchList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSPBranchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CompanyData spBranch = mSPBranchList.get(position);
        BranchLocViewHolder viewHolder;


        if(convertView == null){

            convertView = mLayoutInflater.inflate(R.layout.list_item_location, parent, false);
            viewHolder = new BranchLocViewHolder();

            viewHolder.txtSPBranchLocality = (TextView) convertView.findViewById(R.id.txtSPLocality);
            viewHolder.txtSPBranchAddress = (TextView) convertView.findViewById(R.id.txtSPAddress);
            viewHolder.txtSPBranchDistance = (TextView) convertView.findViewById(R.id.txtSPDistance);

            // Storing the holder in the tag is what lets the else branch reuse it when this row
            // comes back as convertView.
            convertView.setTag(viewHolder);


        }else {
            viewHolder = (BranchLocViewHolder) convertView.getTag();
        }

        viewHolder.txtSPBranchLocality.setText(spBranch.getLocality());
        viewHolder.txtSPBranchAddress.setText(spBranch.getLocations());


        return convertView;
    }

    static class BranchLocViewHolder {
        TextView txtSPBranchLocality, txtSPBranchAddress, txtSPBranchDistance;
    }
}
