/*
 * Shows two tabs, bank card and mobile account, above a ViewPager whose adapter is sized by the
 * tab count. Two listeners link the pager and the tab bar in both directions: swiping to a page
 * selects its tab, and tapping a tab moves the pager to that page.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.AddCardPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class AddCardLatestFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_card_latest_fragment, container, false);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Bank Card"));
        tabLayout.addTab(tabLayout.newTab().setText("Mobile Account"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = view.findViewById(R.id.viewpager);
        // The tab count is read only after both tabs exist, so the adapter gets 2 pages. A tab
        // added after this line would not add a page.
        viewPager.setAdapter(new AddCardPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        return view;
    }
}
