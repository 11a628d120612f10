/*
 * Supplies the tabs of a pager for adding a payment method. Position 0 builds an
 * AddVisaMasterCardFragment and position 1 an AddMobileAccountFragment, each created new whenever
 * the pager asks for it.
 */
package com.eldatec.consumerapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.eldatec.consumerapp.fragment.AddMobileAccountFragment;
import com.eldatec.consumerapp.fragment.AddVisaMasterCardFragment;

public class AddCardPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public AddCardPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 and 1 have fragments and any other returns null, so the tab count given
        // to the constructor must not exceed two.
        switch (position) {
            case 0:
                AddVisaMasterCardFragment tab1 = new AddVisaMasterCardFragment();
                return tab1;
            case 1:
                AddMobileAccountFragment tab2 = new AddMobileAccountFragment();
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
