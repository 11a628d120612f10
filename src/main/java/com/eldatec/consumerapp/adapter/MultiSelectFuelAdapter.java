/*
 * Shows fuel entries from the acquirer facility response as image-and-name tiles in a RecyclerView
 * and highlights the entries found in selectedFuelList. The adapter never changes the selection
 * itself. A tap only sends the row position to FuelItemClickListener. Highlighting changes only
 * when rows are bound again after the caller's list changes. Both lists are the caller's own
 * objects, taken by reference.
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
import com.eldatec.consumerapp.interfaces.FuelItemClickListener;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;

import java.util.ArrayList;

public class MultiSelectFuelAdapter extends RecyclerView.Adapter<MultiSelectFuelAdapter.MyViewHolder> {
    Context mContext;
    public ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel>fuelList=new ArrayList<>();
    FuelItemClickListener fuelItemClickListener;
    /**
     * Membership is tested with contains, that is Fuel.equals, so a selected entry must be equal
     * under that method to an entry of fuelList. Without an equals override on Fuel, this means
     * the same object.
     */
    public ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> selectedFuelList=new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView posting,name;
        public LinearLayout ll_listitem;

        public MyViewHolder(View view) {
            super(view);

            userImage = (ImageView) view.findViewById(R.id.product_image);
            name = (TextView) view.findViewById(R.id.product_name);
            ll_listitem=(LinearLayout)view.findViewById(R.id.ll_listitem);

        }
    }
    public MultiSelectFuelAdapter(Context context, ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel>list,ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel>selectedList,
                                       FuelItemClickListener fuelItemClickListener){
        this.mContext=context;
        this.fuelList=list;
        this.selectedFuelList=selectedList;
        this.fuelItemClickListener=fuelItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets the RecyclerView's layout params;
        // attachToRoot is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_merchant_item_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        convertImage(holder.userImage,fuelList.get(position).getImageUrl(),holder.userImage.getContext());
        holder.name.setText(fuelList.get(position).getName());
        // Logs the name and code on every bind, including each time a row scrolls back into view.
        Log.v("Service Holder","Name: "+fuelList.get(position).getName()+">> Code: "+fuelList.get(position).getCode()+"\n");
        // Both branches set a colour because holders are recycled; setting only the selected
        // colour would leave stale highlights on reused rows.
        if(selectedFuelList.contains(fuelList.get(position))){
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_selected_state));
        }else {
            holder.ll_listitem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_normal_state));
        }
        holder.ll_listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured at the last bind, not the holder's current adapter
                // position.
                fuelItemClickListener.fuelItemClick(position);
            }
        });
    }
    /**
     * Glide loads the URL in the background and shows the loading drawable meanwhile, then
     * no_image if the load fails; the request is tied to the ImageView's context lifecycle.
     */
    private void convertImage(ImageView img,String bitmap,Context context){
        Glide.with(context)
                .load(bitmap)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image)
                .into(img);
    }

    @Override
    public int getItemCount() {
        return fuelList.size();
    }
}
