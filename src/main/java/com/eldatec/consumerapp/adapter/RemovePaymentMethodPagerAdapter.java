/*
 * Supplies the pages of the remove-payment-method pager: a card-removal fragment at position 0 and
 * a mobile-account-removal fragment at position 1. The page count comes from the constructor, and
 * getItem creates a new fragment each time the pager asks for a page; positions other than 0 and 1
 * return null.
 */
package com.eldatec.consumerapp.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.eldatec.consumerapp.fragment.RemoveCardFragment;
import com.eldatec.consumerapp.fragment.RemoveMobileAccountFragment;

public class RemovePaymentMethodPagerAdapter  extends FragmentStatePagerAdapter {

    private int mNumOfTabs;

    public RemovePaymentMethodPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("RPM", "getItem => " + position);

        switch (position) {

            case 0:
                RemoveCardFragment removeCardFragment = new RemoveCardFragment();
                return removeCardFragment;

            case 1:
                RemoveMobileAccountFragment removeMobileAccountFragment = new RemoveMobileAccountFragment();
                return removeMobileAccountFragment;

            default:
                return null;

        }
    }
}
