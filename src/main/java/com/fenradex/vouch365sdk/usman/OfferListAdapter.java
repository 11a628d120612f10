/*
 * Feeds a ListView with voucher records, showing each one's name and then either a used-voucher
 * icon with "Already Redeemed" or the category logo with its expiry date. The constructor takes
 * the host BaseActivity from the context, and getView uses it for resources and for setLogo. Rows
 * are recycled through a holder stored in each row's tag.
 */
package com.fenradex.vouch365sdk.usman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.BaseActivity;
import com.fenradex.vouch365sdk.Utilities.WebData.VouchData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String category;

    private List<VouchData> mVouchDataList;

    private BaseActivity mBaseActivity;
    private boolean isPremium;

    public OfferListAdapter(Context context, List<VouchData> data, String category) {
        mContext = context;
        this.category = category;
        mVouchDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext);

        // The context must be a BaseActivity; any other Context throws ClassCastException when the
        // adapter is built.
        mBaseActivity = (BaseActivity)mContext;
    }

    public void isPremium(boolean premium){
        isPremium = premium;
    }

    @Override
    public int getCount() {
        return mVouchDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVouchDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VouchData vouchData = mVouchDataList.get(position);

        OfferViewHolder viewHolder;

        if(convertView == null){

            convertView = mLayoutInflater.inflate(R.layout.item_brand, parent, false);
            viewHolder = new OfferViewHolder();

            viewHolder.offerImage = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.offerTitle = (TextView) convertView.findViewById(R.id.deal);
            viewHolder.offerValidity = (TextView) convertView.findViewById(R.id.deal_Validate);

            convertView.setTag(viewHolder);


        }else {
            viewHolder = (OfferViewHolder) convertView.getTag();
        }

        viewHolder.offerTitle.setText(vouchData.getName());

        // The expiry arrives as yyyy-MM-dd and is shown as a two-digit day, a short month name and
        // a four-digit year, using the default locale for both formats.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            // The date is parsed before the redeemed check. A bad expiry string therefore skips
            // both branches, and the row keeps whatever icon and validity text a recycled view
            // last had.
            d = df.parse(vouchData.getExpdate());

            // Only the exact string "1" counts as redeemed; getRedeemed must not return null,
            // since equals is called on it.
            if(vouchData.getRedeemed().equals("1")){
                viewHolder.offerImage.setImageDrawable(mBaseActivity.getResources().getDrawable(R.drawable.ic_voucher_used));
                viewHolder.offerValidity.setText("Already Redeemed");
            }else {
                mBaseActivity.setLogo(category, viewHolder.offerImage);
                // Any color filter left on a reused image view is removed, so the logo shows in
                // its own colors.
                viewHolder.offerImage.clearColorFilter();
                viewHolder.offerValidity.setText("Valid Until " + sdf.format(d));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class OfferViewHolder{

        ImageView offerImage;
        TextView offerTitle, offerValidity;

    }
}
