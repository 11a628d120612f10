/*
 * Pages through SliderModel entries, inflating one quick-link slide per position and filling its
 * title, body text, button label and background resource. Every slide's button opens LoginActivity
 * from the adapter's context. instantiateItem adds the inflated view to the ViewPager and returns
 * that same view as the page key. That is why isViewFromObject compares by identity and
 * destroyItem casts the key back to a View to remove it.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.model.SliderModel;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<SliderModel> sliderData;

    public SliderAdapter(Context context, ArrayList<SliderModel> sliderData) {
        this.context = context;
        this.sliderData = sliderData;
    }

    @Override
    public int getCount() {
        return sliderData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when the key is the very view returned by instantiateItem.
        return view == object;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached to the pager by hand below.
        View itemView = layoutInflater.inflate(R.layout.item_slider_quicklink, null);

        Button button = itemView.findViewById(R.id.btn);
        TextView text = itemView.findViewById(R.id.text);
        TextView title = itemView.findViewById(R.id.title);
        LinearLayout linearLayout = itemView.findViewById(R.id.linearLayout);

        button.setText(sliderData.get(position).getBtnMessage());
        text.setText(sliderData.get(position).getText());
        title.setText(sliderData.get(position).getTitle());
        // getBackground must return a drawable or color resource id, since it is passed to
        // setBackgroundResource.
        linearLayout.setBackgroundResource(sliderData.get(position).getBackground());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is the same for every slide; the position plays no part in it.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        ViewPager vp = (ViewPager) container;
        // Added at child index 0; the pager finds pages by the returned key, not by child order.
        vp.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Removes exactly the view that instantiateItem returned for this page.
        vp.removeView(view);
    }
}
