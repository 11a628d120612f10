/*
 * Builds a two-tab screen in code, with a news list tab and a notification list tab, hosted by a
 * FragmentTabHost on the child fragment manager.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.eldatec.consumerapp.R;

public class NewsAndNoficationFragment extends Fragment {

    private FragmentTabHost mTabHost;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mTabHost = new FragmentTabHost(getActivity());
        // Tab content fragments are placed in the container R.id.account_statement.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.account_statement);

        Bundle arg1 = new Bundle();
        arg1.putString("key", "NEWS");
        mTabHost.addTab(mTabHost.newTabSpec("news_statement").setIndicator("NEWS"),
                NewsListFragment.class, arg1);

        arg1.putString("key", "NOTIFICATION");
        mTabHost.addTab(mTabHost.newTabSpec("notification_statement").setIndicator("NOTIFICATION"),
                NotificationListFragment.class, arg1);

        // Index 1 is the second tab added, so the screen opens on notifications.
        mTabHost.setCurrentTab(1);
        return mTabHost;
    }
}
