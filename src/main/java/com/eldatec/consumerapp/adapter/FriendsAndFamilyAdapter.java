/*
 * Shows a friends-and-family list in a RecyclerView, one card per Detail. Each card shows the
 * friend's name and card number, plus the points, balance and vouchers sent and received. Card
 * backgrounds cycle through three drawables by position. The remove button hands the row's Detail
 * to the RemoveFriendClickListner given at construction; this adapter does not change the list
 * itself.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.RemoveFriendClickListner;
import com.eldatec.consumerapp.model.Options;
import com.eldatec.consumerapp.responsepojo.fnfdashboard.Detail;

import java.util.ArrayList;

public class FriendsAndFamilyAdapter extends RecyclerView.Adapter<FriendsAndFamilyAdapter.MyViewHolderFirst>{

    /**
     * Last row view inflated; each onCreateViewHolder call overwrites it.
     */
    View itemView;
    Context activity;
    /**
     * Backing list read by position on every bind and count. The constructor keeps the caller's
     * reference, so outside changes show after a notify call.
     */
    ArrayList<Detail> friendDetail;

    RemoveFriendClickListner clickListner;

    public FriendsAndFamilyAdapter(Context activity, ArrayList<Detail> friendDetail,RemoveFriendClickListner clickListner){
        this.activity = activity;
        this.friendDetail = friendDetail;
        this.clickListner = clickListner;
    }

    protected static class MyViewHolderFirst extends RecyclerView.ViewHolder{

        TextView tvSendPoints, tvFriendName, tvCardNumber, tvSendBalance, tvSendVoucher, tvReceivePoints, tvReceiveVoucher, tvReceiveBalance;
        ImageView btnRemoveFriend;
        LinearLayout bgItem;

        public MyViewHolderFirst(View itemView) {
            super(itemView);

            bgItem = itemView.findViewById(R.id.bgItem);

            tvSendPoints = itemView.findViewById(R.id.tvSendPoints);
            tvFriendName = itemView.findViewById(R.id.tvFriendName);
            tvCardNumber = itemView.findViewById(R.id.tvCardNumber);
            tvSendBalance = itemView.findViewById(R.id.tvSendBalance);
            tvSendVoucher = itemView.findViewById(R.id.tvSendVoucher);
            tvReceivePoints = itemView.findViewById(R.id.tvReceivePoints);
            tvReceiveVoucher = itemView.findViewById(R.id.tvReceiveVoucher);
            tvReceiveBalance = itemView.findViewById(R.id.tvReceiveBalance);
            btnRemoveFriend = itemView.findViewById(R.id.btnRemoveFriend);
        }
    }

    @Override
    public MyViewHolderFirst onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);
        return new MyViewHolderFirst(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is only rebound to the row it was
        // created for.
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolderFirst holder, final int position) {

        // position % 3 picks box_1, box_2 or box_3; for example, position 4 gives 1 and so box_2.
        // For a non-negative position the last branch always holds when the first two fail.
        if (position % 3 == 0){
            holder.bgItem.setBackgroundResource(R.drawable.box_1);
        } else if (position % 3 == 1){
            holder.bgItem.setBackgroundResource(R.drawable.box_2);
        } else if (position % 3 == 2) {
            holder.bgItem.setBackgroundResource(R.drawable.box_3);
        }

        // Prefixing an empty string turns each value into text first, so a numeric value goes to
        // the CharSequence overload of setText rather than being read as a resource id.
        holder.tvSendPoints.setText(""+friendDetail.get(position).getTransferPoint());
        holder.tvFriendName.setText(friendDetail.get(position).getFriendName());
        holder.tvCardNumber.setText(friendDetail.get(position).getCardNo());
        holder.tvSendBalance.setText(""+friendDetail.get(position).getTransferAmount());
        holder.tvSendVoucher.setText(""+friendDetail.get(position).getTransferVoucher());
        holder.tvReceivePoints.setText(""+friendDetail.get(position).getReceivedPoint());
        holder.tvReceiveVoucher.setText(""+friendDetail.get(position).getReceivedVoucher());
        holder.tvReceiveBalance.setText(""+friendDetail.get(position).getReceivedAmount());

        // The tap reports the Detail at the position captured when this row was bound.
        holder.btnRemoveFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListner.removeFriendClick(friendDetail.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendDetail.size();
    }

    /**
     * Refreshes all rows from the current friendDetail list.
     */
    public void swapItems(ArrayList<Options> optionsList) {
        notifyDataSetChanged();
    }

    /**
     * Builds the asset path fonts/<fontName>.ttf, loads it through the context's assets and sets
     * it on tv; for example, "Bold" gives fonts/Bold.ttf.
     */
    public void setFont(TextView tv, String fontName) {
        String font = "fonts/" + fontName + ".ttf";
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font);
        tv.setTypeface(typeface);
    }
}
