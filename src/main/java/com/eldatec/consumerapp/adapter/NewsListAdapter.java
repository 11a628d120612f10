/*
 * Binds news items into news_row cards showing description, title and an image. Tapping the
 * description text opens NewsDetailFragment in content_frame, on the back stack, with the item's
 * title, description and image passed as arguments. Every image load bypasses Glide's disk and
 * memory caches, and the in-memory cache is cleared on each bind. Each bind therefore fetches its
 * image again.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.fragment.NewsDetailFragment;
import com.eldatec.consumerapp.responsepojo.NewListResponsePOJO;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.MyViewHolder> {
    Context context;
    List<NewListResponsePOJO.Data>list;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,title,readMore,giftQRBtn,giftAvailableMerchant;
        ImageView image;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            title = (TextView) view.findViewById(R.id.title);
            readMore = (TextView) view.findViewById(R.id.read_more);
            image = (ImageView) view.findViewById(R.id.image);
            }
    }

    public NewsListAdapter(Context context,List<NewListResponsePOJO.Data>list){
        this.context=context;
        this.list=list;
    }
    @Override
    public NewsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // String.valueOf shows a null description or title as the text "null" rather than
        // throwing.
        holder.name.setText(String.valueOf(list.get(position).getDescription()));
        holder.title.setText(String.valueOf(list.get(position).getTitle()));
        // Clears Glide's entire in-memory cache, not just this row's entry, every time any row
        // binds; this call must run on the main thread, which onBindViewHolder does.
        Glide.get(context).clearMemory();
        // Even positions load once with placeholder and error drawables. Odd positions start a
        // plain load and then a second one with those drawables; Glide cancels the first request
        // when the second targets the same view.
        if (position % 2 == 0) {
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.image);
        } else {
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.image);
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.image);
        }

        // The listener reads list.get(position) when tapped, so it uses the bound position against
        // the list's contents at click time.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                NewsDetailFragment dialog = new NewsDetailFragment();
                bundle.putString("Title", list.get(position).getTitle());
                bundle.putString("Description", list.get(position).getDescription());
                bundle.putString("ImageDetail", list.get(position).getImage());
                // NewsDetailFragment receives its data only through these three keys, "Title",
                // "Description" and "ImageDetail".
                dialog.setArguments(bundle);
                ((FragmentActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, dialog)
                        .addToBackStack(null).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
