/*
 * Supplies grid cells for product categories. Each cell shows the category name and an image that
 * Glide loads from the item's URL, with a loading placeholder and a fallback image on error. Cells
 * are reused through a view holder kept in the view's tag, and an item's id is simply its
 * position.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.ProductCategoryResponsePOJO;

import java.util.List;

public class ProductCategoryAdapter extends BaseAdapter {
    Context context;
    List<ProductCategoryResponsePOJO.Data> data;

    public ProductCategoryAdapter(Context context, List<ProductCategoryResponsePOJO.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so findViewById runs only when a
        // cell is first inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.product_category_grid_item, viewGroup, false);
            holder = new ViewHolder();
            holder.categoryImage = view.findViewById(R.id.category_image);
            holder.categoryName = view.findViewById(R.id.category_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.categoryName.setText(data.get(position).getCategory());
        // Glide runs on every bind. A new load into the same ImageView replaces the pending one,
        // so a recycled cell does not end up showing the previous category's image.
        Glide.with(context)
                .load(data.get(position).getImageUrl())
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image)
                .into(holder.categoryImage);
        return view;
    }

    static class ViewHolder {
        ImageView categoryImage;
        TextView categoryName;
    }
}
