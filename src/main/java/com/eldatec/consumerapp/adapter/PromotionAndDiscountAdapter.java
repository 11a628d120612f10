/*
 * Shows promotion campaigns as cards with the campaign title, the days left until the campaign
 * end, and an image fetched with Glide. getDifferenceDays supplies the days-left figure: it parses
 * today's date and the campaign end with the same "dd MM yyyy" pattern and counts whole days
 * inclusively. getLeftDays gives the plain difference as text.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.PromotionAndDiscountResponsePOJO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PromotionAndDiscountAdapter extends RecyclerView.Adapter<PromotionAndDiscountAdapter.MyViewHolder> {

    private Context mContext;
    private List<PromotionAndDiscountResponsePOJO.Data> albumList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, overflow;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            cardView = (CardView)view.findViewById(R.id.card_view);

        }
    }


    public PromotionAndDiscountAdapter(Context mContext, List<PromotionAndDiscountResponsePOJO.Data> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promotion_and_discount_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        PromotionAndDiscountResponsePOJO.Data album = albumList.get(position);
        holder.title.setText(album.getCampaignTitle());
        // Today is formatted in the same pattern, so both dates parse to midnight and subtract
        // cleanly; the campaign end must also be in "dd MM yyyy" form, otherwise the row reads "0
        // days left".
        holder.count.setText(getDifferenceDays(new SimpleDateFormat("dd MM yyyy").format(new Date()), album.getCampaignEnd()) + " days left");

        // loading album cover using Glide library
        Glide.with(mContext).load(album.getImage()).into(holder.thumbnail);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Shows a popup menu anchored to the given view
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.getMenuInflater();
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Returns the whole-day difference between the two "dd MM yyyy" dates as text, without the
     * extra day getDifferenceDays adds, or null when either date fails to parse.
     */
    public String getLeftDays(String strt_date, String end_date) {
        String pattern = "dd MM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date1 = sdf.parse(strt_date);
            Date date2 = sdf.parse(end_date);
            long difference = date2.getTime() - date1.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
            return "" + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the days from the start date to the end date inclusively: an end date two days after
     * the start gives 172,800,000 ms, which divided by 86,400,000 is 2, plus 1 returns 3.
     */
    public int getDifferenceDays(String strt_date, String end_date) {
        String pattern = "dd MM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date1 = sdf.parse(strt_date);
            Date date2 = sdf.parse(end_date);
            long diff = date2.getTime() - date1.getTime();
            // The +1 counts the end day itself, so a campaign ending today shows 1, one that ended
            // yesterday gives -1 + 1 = 0, and earlier ends give negative counts.
            return (int) ((diff / (1000 * 60 * 60 * 24)) + 1);
        } catch (ParseException ex) {
            ex.printStackTrace();
            // A parse failure of either date yields 0 rather than an exception.
            return 0;
        }
    }


}
