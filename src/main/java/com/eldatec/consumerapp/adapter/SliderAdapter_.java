/*
 * Color slider with one page per entry of the color list, where each page's linear layout takes
 * that entry as its background resource. Pages are added to and removed from the ViewPager with
 * the inflated view itself as the page key, matched by identity.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldatec.consumerapp.R;

import java.util.List;

public class SliderAdapter_ extends PagerAdapter {
    private Context context;
    private List<Integer> color;
    private List<String> colorName;

    public SliderAdapter_(Context context, List<Integer> color, List<String> colorName) {
        this.context = context;
        this.color = color;
        this.colorName = colorName;
    }

    @Override
    public int getCount() {
        // The page count comes only from the color list; colorName plays no part in paging.
        return color.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached to the pager below and returned as the
        // page key.
        View itemView = layoutInflater.inflate(R.layout.item_slider, null);

        TextView textView = itemView.findViewById(R.id.textView);
        LinearLayout linearLayout = itemView.findViewById(R.id.linearLayout);
        // Each Integer is applied as a resource id, so it must be a drawable or color resource,
        // not a raw color value.
        linearLayout.setBackgroundResource(color.get(position));

        ViewPager vp = (ViewPager) container;
        // Inserted at child index 0; the returned view, not the child order, identifies the page.
        vp.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Detaches the view that instantiateItem returned for this position.
        vp.removeView(view);
    }
}
