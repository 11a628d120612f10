/*
 * Binds the latest notifications to rows that show title, content, date and time, and opens a
 * detail screen when a row is tapped. The list is kept by reference, so changes to it appear only
 * after the owner notifies the adapter. A tap builds a NotificationDetailFragment with Title and
 * Description arguments. That fragment replaces content_frame in the hosting activity, and the
 * transaction goes on the back stack so Back returns to the list.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.fragment.NotificationDetailFragment;
import com.eldatec.consumerapp.responsepojo.NotificationListResponsePOJO;

import java.util.ArrayList;

public class NotificationListLatestAdapter extends RecyclerView.Adapter<NotificationListLatestAdapter.MyViewHolder> {
    Context context;
    ArrayList<NotificationListResponsePOJO.Data.Latest> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, content, date, time;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.notification_title);
            content = (TextView) view.findViewById(R.id.notification_content);
            date = (TextView) view.findViewById(R.id.notification_date);
            time = (TextView) view.findViewById(R.id.notification_time);
        }
    }

    public NotificationListLatestAdapter(Context context, ArrayList<NotificationListResponsePOJO.Data.Latest> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.content.setText(list.get(position).getContent());
        holder.date.setText(list.get(position).getNofificationDate());
        holder.time.setText(list.get(position).getNofificationTime());

        // Each bind sets a new listener, replacing the one from an earlier item, so a recycled row
        // opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's context must be a FragmentActivity whose layout contains
                // content_frame; otherwise the cast or the replace fails.
                Bundle bundle = new Bundle();
                NotificationDetailFragment fragment = new NotificationDetailFragment();
                bundle.putString("Title", list.get(position).getTitle());
                bundle.putString("Description", list.get(position).getContent());
                fragment.setArguments(bundle);
                ((FragmentActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
