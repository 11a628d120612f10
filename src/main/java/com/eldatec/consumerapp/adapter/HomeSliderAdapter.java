/*
 * Feeds a ViewPager with pages that each show one local drawable, taken by position from a list of
 * resource ids. Pages are inflated when the pager asks for them and removed when it drops them.
 * The page view itself is used as the page key.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldatec.consumerapp.R;

import java.util.ArrayList;

public class HomeSliderAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Integer> sliderData;

    public HomeSliderAdapter(Context context, ArrayList<Integer> sliderData) {
        this.context = context;
        this.sliderData = sliderData;
    }


    @Override
    public int getCount() {
        return sliderData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.home_item_slider, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        // Each entry is a drawable resource id, not a URL, so the image is set directly without
        // Glide.
        imageView.setImageResource(sliderData.get(position));
        ((ViewPager) container).addView(v, 0);


        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the inflated page view as the key.
        return view == object;
    }
}
