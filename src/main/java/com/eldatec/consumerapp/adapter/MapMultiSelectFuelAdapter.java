/*
 * Renders fuel types as selectable chips in a RecyclerView used for map filtering. Entries found
 * in selectedFuelList get the selected drawable and white text, and the rest get the deselected
 * drawable and colour. A tap is reported to a FilterItemClickListener as the row position only.
 * The adapter never changes selectedFuelList itself, so the owner of that shared list must update
 * it and ask for a rebind before the new state shows.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;
import com.eldatec.consumerapp.utils.FilterItemClickListener;

import java.util.ArrayList;

public class MapMultiSelectFuelAdapter extends RecyclerView.Adapter<MapMultiSelectFuelAdapter.MyViewHolder> {

    Context mContext;
    /**
     * The empty lists created here are replaced by the constructor's arguments, which are stored
     * by reference, not copied.
     */
    public ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> fuelList = new ArrayList<>();
    public ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> selectedFuelList = new ArrayList<>();
    FilterItemClickListener filterItemClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView posting;
        public ImageView userImage;
        public TextView name;
        public LinearLayout ll_listitem;

        public MyViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.product_image);
            name = view.findViewById(R.id.product_name);
            ll_listitem = view.findViewById(R.id.ll_listitem);

        }
    }

    public MapMultiSelectFuelAdapter(Context mContext, ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> custom_data, ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> selectedFuelList, FilterItemClickListener filterItemClickListener) {
        this.mContext = mContext;
        this.fuelList = custom_data;
        this.selectedFuelList = selectedFuelList;
        this.filterItemClickListener = filterItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_all_merchant_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.name.setText(fuelList.get(position).getName());
        Log.v("Service Holder", "Name: " + fuelList.get(position).getName() + ">> Code: " +
                fuelList.get(position).getCode() + "\n");

        // Membership is checked with List.contains, which compares using Fuel's equals, so an
        // entry counts as selected only if it is equal under that method to the one in fuelList.
        if (selectedFuelList.contains(fuelList.get(position))) {
            // Both branches set the background and the text colour, so a recycled row never keeps
            // the look of its previous position.
            holder.ll_listitem.setBackgroundResource(R.drawable.slider_select);
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.ll_listitem.setBackgroundResource(R.drawable.slider_deselect);
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.product_deselect));
        }

        holder.ll_listitem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the position is passed on; the listener must resolve it against its own
                // list to find the Fuel.
                filterItemClickListener.onItemClick(position);
            }
        });

    }

    private void convertImage(ImageView img, String icon_url, Context context) {
        Glide.with(context)
                .load(icon_url)
                .into(img);
    }

    @Override
    public int getItemCount() {
        // fuelList must be non-null, since the constructor stores its argument as given.
        return fuelList.size();
    }
}
