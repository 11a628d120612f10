/*
 * Feeds a ViewPager with banner pages, one per BannerListResponsePOJO.Data entry, each showing
 * that entry's image loaded through Glide. Pages are built and removed as the pager requests them.
 * The page view itself is the key that isViewFromObject matches.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.BannerListResponsePOJO;

import java.util.ArrayList;

public class HomeBannerSliderAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<BannerListResponsePOJO.Data> sliderData;

    public HomeBannerSliderAdapter(FragmentActivity activity, ArrayList<BannerListResponsePOJO.Data> sliderData) {
        this.context = activity;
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
        // Glide's memory cache is cleared each time a page is built, and the load below skips it
        // as well, so banner images come from Glide's disk cache or are fetched again.
        Glide.get(context).clearMemory();
        final ImageView imageView = (ImageView) v.findViewById(R.id.img);

        Glide.with(context)
                .load(sliderData.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(imageView);

        ((ViewPager) container).addView(v, 0);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }
}
