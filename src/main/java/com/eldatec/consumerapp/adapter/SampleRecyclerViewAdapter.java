/*
 * Binds ItemObject entries into book_list_item rows through SampleViewHolders. The item's name
 * value supplies an image resource and the two author fields fill the text views.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.model.ItemObject;

import java.util.List;

public class SampleRecyclerViewAdapter extends RecyclerView.Adapter<SampleViewHolders> {

    private List<ItemObject> itemList;
    private Context context;

    public SampleRecyclerViewAdapter(Context context, List<ItemObject> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public SampleViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root view's layout parameters from the XML are not
        // applied against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_item, null);
        SampleViewHolders rcv = new SampleViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SampleViewHolders holder, int position) {
        // The value from getName goes to setImageResource, so it must be a valid drawable resource
        // id.
        holder.bookName.setImageResource(itemList.get(position).getName());
        holder.authorName.setText(itemList.get(position).getAuthor());
        holder.authorNameDetail.setText(itemList.get(position).getAuthorNameDetail());
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }
}
