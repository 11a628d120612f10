/*
 * Holds the image and two text views of one book_list_item row and acts as that row's click
 * listener, showing a short toast with the row's position.
 */
package com.eldatec.consumerapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatec.consumerapp.R;

public class SampleViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView bookName;
    public TextView authorName;
    public TextView authorNameDetail;


    public SampleViewHolders(View itemView) {
        super(itemView);
        // The holder itself handles clicks anywhere on the row, through onClick below.
        itemView.setOnClickListener(this);

        bookName = (ImageView) itemView.findViewById(R.id.BookName);
        authorName = (TextView)itemView.findViewById(R.id.AuthorName);
        authorNameDetail = (TextView) itemView.findViewById(R.id.AuthorNameDetail);

    }

    @Override
    public void onClick(View view) {
        // getPosition gives the position RecyclerView last laid this holder out at, which is the
        // number shown in the toast.
        Toast.makeText(view.getContext(), "Clicked Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
}
