/*
 * Builds a screen of offer lists for one category, with one pager page per offer type, plus tabs,
 * a back button and a search box. The category and an optional starting tab come from the "cat"
 * and "tab" intent extras. Each page is a GenericOfferListFragment built from an endpoint URL and
 * the category. Search text goes to whichever page the pager currently shows, so the fragments
 * list built in onCreate must keep the same order as the pager's positions.
 */
package com.fenradex.vouch365sdk.usman;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.AppConstants;
import com.fenradex.vouch365sdk.Utilities.BaseActivity;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceProviderListActivity extends BaseActivity {

    /**
     * Pager adapter over the fragments list; a pager position is an index into that list.
     */
    private com.fenradex.vouch365sdk.usman.FragmentTabAdapter mFragmentTabAdapter;
    private List<Fragment> fragments;
    private ViewPager vpOffers;
    private TabLayout mTabLayout;
    private HashMap<String, String> filters;
    private TextView txtCategory, txtCity;
    private ImageView btnBack;
    private EditText edtSearch;
    private String mDefaultTab;
    private String mCategory;
    private TextView txtFilterCount;
    private List<CompanyData> companyDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_service_provider_list);
        vpOffers = (ViewPager) findViewById(R.id.vpOffers);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtCity = (TextView) findViewById(R.id.txtCity);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        txtFilterCount = (TextView) findViewById(R.id.txtFilterCount);
        // When the "cat" extra is absent, mCategory and mDefaultTab both stay null; "tab" is read
        // only together with "cat".
        if (getIntent().hasExtra("cat")) {
            mCategory = getIntent().getStringExtra("cat");
            mDefaultTab = getIntent().getStringExtra("tab");
            txtCategory.setText(getCategoryTitle(mCategory));
        }

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The current pager position indexes straight into fragments, which relies on the
                // adapter serving that list in the same order. Every entry is a
                // GenericOfferListFragment, so the cast holds.
                com.fenradex.vouch365sdk.usman.GenericOfferListFragment fragment = (com.fenradex.vouch365sdk.usman.GenericOfferListFragment) fragments.get(vpOffers.getCurrentItem());
                fragment.setSearchQuery(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Uses "karachi" when no city has been saved in the preferences.
        txtCity.setText(getCityName(pref.getString("city", "karachi")));
        String url = AppConstants.url("https://api.offers.example/api/sp/ot/my/city/");
        com.fenradex.vouch365sdk.usman.GenericOfferListFragment fragMy = com.fenradex.vouch365sdk.usman.GenericOfferListFragment.newInstance(url, mCategory);

        url = AppConstants.url("https://api.offers.example/api/sp/ot/monthly/city/");
        com.fenradex.vouch365sdk.usman.GenericOfferListFragment fragMonthly = com.fenradex.vouch365sdk.usman.GenericOfferListFragment.newInstance(url, mCategory);

        url = AppConstants.url("https://api.offers.example/api/sp/ot/new/city/");
        com.fenradex.vouch365sdk.usman.GenericOfferListFragment fragNew = com.fenradex.vouch365sdk.usman.GenericOfferListFragment.newInstance(url, mCategory);


        // Pages go in the order my, new, premium (only for the "restaurant" category), then
        // monthly. A restaurant list therefore has four pages and any other category has three.
        fragments = new ArrayList<>();
        fragments.add(fragMy);
        fragments.add(fragNew);

        if (mCategory.equals("restaurant")) {
            url = AppConstants.url("https://api.offers.example/api/sp/ot/premium/city/");
            com.fenradex.vouch365sdk.usman.GenericOfferListFragment fragPremium = com.fenradex.vouch365sdk.usman.GenericOfferListFragment.newInstance(url, mCategory);
            fragments.add(fragPremium);
        }

        fragments.add(fragMonthly);


        mFragmentTabAdapter = new com.fenradex.vouch365sdk.usman.FragmentTabAdapter(getSupportFragmentManager(), fragments);
        vpOffers.setAdapter(mFragmentTabAdapter);
        // Up to three pages on each side stay alive, so with at most four pages every fragment
        // stays created while the user swipes, and search text can reach whichever one is shown.
        vpOffers.setOffscreenPageLimit(3);
        vpOffers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The page is selected before the tab layout is linked, so the tabs pick up this page as
        // the selected one.
        if (mDefaultTab != null) {
            vpOffers.setCurrentItem(getTabPosition(mDefaultTab));
        }

        mTabLayout.setupWithViewPager(vpOffers);
    }

    // Maps a tab key from the intent to its pager position; unknown keys open the first tab
    private int getTabPosition(String tab) {
        // Positions follow the restaurant page order: my, new, premium, monthly.
        switch (tab) {
            case "my":
                return 0;
            case "new":
                return 1;
            case "premium":
                return 2;
            case "monthly":
                return 3;
            default:
                return 0;
        }
    }

}
