/*
 * Builds a two-tab statement screen entirely in code, with no layout file: a FragmentTabHost whose
 * tabs load a mini statement fragment and a custom statement fragment into the container with id
 * account_statement. Each tab passes its own label as the "key" argument, and the first tab is
 * selected before the host is returned as this fragment's view.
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

public class AccountStatementFragment extends Fragment {

    private FragmentTabHost mTabHost;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mTabHost = new FragmentTabHost(getActivity());
        // The child fragment manager makes the tab fragments children of this fragment, so they
        // are removed along with it.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.account_statement);

        Bundle arg1 = new Bundle();
        arg1.putString("key", "MINI STATEMENT");
        mTabHost.addTab(mTabHost.newTabSpec("mini_statement").setIndicator("MINI STATEMENT"),
                MiniStatementFragment2.class, arg1);

        Bundle arg2 = new Bundle();
        arg2.putString("key", "CUSTOM STATEMENT");
        mTabHost.addTab(mTabHost.newTabSpec("custom_statement").setIndicator("CUSTOM STATEMENT"),
                CustomStatementFragment.class, arg2);

        // Tab 0 shows the mini statement first.
        mTabHost.setCurrentTab(0);
        return mTabHost;
    }
}
