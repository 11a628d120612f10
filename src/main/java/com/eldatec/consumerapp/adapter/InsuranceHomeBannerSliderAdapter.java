/*
 * Supplies pages to a ViewPager for the insurance home banner. instantiateItem inflates
 * home_item_slider, loads the bundled box_1 drawable into its image and adds the page to the pager
 * container. destroyItem removes that page again, and isViewFromObject matches a page because the
 * page view itself is the key object returned.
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

public class InsuranceHomeBannerSliderAdapter extends PagerAdapter {

    private ArrayList<BannerListResponsePOJO.Data> sliderData;

    private Context context;

    public InsuranceHomeBannerSliderAdapter(FragmentActivity activity, ArrayList<BannerListResponsePOJO.Data> mData) {
        this.context = activity;
        this.sliderData = mData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.home_item_slider, null);
        // Clearing Glide's memory cache here, together with skipMemoryCache on the load below,
        // means the image is decoded again each time a page is built instead of being reused from
        // memory.
        Glide.get(context).clearMemory();
        ImageView imageView = view.findViewById(R.id.img);
        Glide.with(context).load(R.drawable.box_1).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imageView);
        ((ViewPager) container).addView(view, 0);
        // The returned view is the key object that isViewFromObject compares against and
        // destroyItem later removes.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page is always reported, whatever sliderData holds, so the pager never reaches a
        // second banner.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
