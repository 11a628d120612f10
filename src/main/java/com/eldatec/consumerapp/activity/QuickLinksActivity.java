/*
 * Shows four promo slides in a ViewPager with a tab indicator and advances them on a timer.
 * onCreate fills the slide list, sets the adapter, links the indicator and starts a Timer. The
 * Timer moves one slide forward after 4 seconds and then every 6 seconds, and wraps from the last
 * slide to the first. onDestroy cancels the timer so it stops posting page changes.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.SliderAdapter;
import com.eldatec.consumerapp.model.SliderModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QuickLinksActivity extends Activity {
    Timer timer;
    ArrayList<SliderModel> sliderData;
    ViewPager viewPager;
    TabLayout indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_links);
        viewPager    = (ViewPager)findViewById(R.id.viewPager);

        indicator       = (TabLayout) findViewById(R.id.indicator);

        populatSliderData();
        viewPager.setAdapter(new SliderAdapter(QuickLinksActivity.this,sliderData));
        indicator.setupWithViewPager(viewPager, true);
        // The null check keeps onCreate from starting a second timer while one already runs.
        if(timer == null) {
            timer = new Timer();
            // The first tick comes 4000 ms after scheduling and the next ones 6000 ms apart: at 4
            // s, 10 s, 16 s, and so on.
            timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops any further ticks, and setting the field to null lets the guard in
            // onCreate start a new timer.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public void populatSliderData()
    {
        sliderData =new ArrayList<>();
        SliderModel obj=new SliderModel();

        // The object made just above is replaced at once; each slide gets its own SliderModel.
        obj=new SliderModel();
        obj.setText("Refer a Friend and Earn Instant Cashback and many more Exciting prizes.");
        obj.setTitle("Referral");
        obj.setBackground(R.drawable.referral);
        obj.setBtnMessage("Refer Now");
        sliderData.add(obj);

        obj=new SliderModel();
        obj.setText("Earn Exciting Discounts and Gifts with PSO and Partners");
        obj.setTitle("Rewards");
        obj.setBackground(R.drawable.rewards);
        obj.setBtnMessage("VIEW REWARDS NOW");
        sliderData.add(obj);

        obj=new SliderModel();
        obj.setText("Topup Your DIGICASH Wallet on the Go Online or at PSO Stations.");
        obj.setTitle("Topup");
        obj.setBackground(R.drawable.topup_bg);
        obj.setBtnMessage("TOPUP NOW");
        sliderData.add(obj);

        obj=new SliderModel();
        obj.setText("Manage your Vehicles and Win Exciting Gifts and Rewards.");
        obj.setTitle("Vehicle Management");
        obj.setBackground(R.drawable.vehicle_management);
        obj.setBtnMessage("ADD VEHICLE NOW");
        sliderData.add(obj);


    }
    /**
     * Runs on the Timer's background thread, so the page change is posted to the main thread with
     * runOnUiThread.
     */
    private class SliderTimer extends TimerTask
    {
        @Override
        public void run() {
            if(getApplicationContext() != null)
            {

                QuickLinksActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With four slides, pages 0 to 2 move forward by one and page 3 goes back
                        // to 0.
                        if(viewPager.getCurrentItem()<sliderData.size()-1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        else
                        {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });

            }
        }
    }
}
