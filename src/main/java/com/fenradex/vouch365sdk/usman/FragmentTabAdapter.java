/*
 * Serves a fixed list of fragments to a ViewPager by position and takes each tab title from its
 * fragment. Every fragment must be a BaseFragmentExtension, or getPageTitle throws
 * ClassCastException. The list is held rather than copied, so after changing it call
 * notifyDataSetChanged.
 */
package com.fenradex.vouch365sdk.usman;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((BaseFragmentExtension) mFragmentList.get(position)).getTitle();
    }
}
