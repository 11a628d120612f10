/*
 * Hosts two tabs in a FragmentTabHost built in code: "Submit Feedback" shows ComplainFragment and
 * "Status" shows ComplainViewFragment, and the first is selected. The tab fragments are handled by
 * this fragment's child FragmentManager and placed in the container with id account_statement.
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

public class QueriesAndFeedbackFragment extends Fragment {
    private FragmentTabHost mTabHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.account_statement);

        Bundle bundle1 = new Bundle();
        bundle1.putString("key", "Submit Feedback");
        mTabHost.addTab(mTabHost.newTabSpec("complaint_launch").setIndicator("Submit Feedback"), ComplainFragment.class, bundle1);

        // This overwrites "key" in the same Bundle instance that was already passed with the first
        // tab.
        bundle1.putString("key", "Status");
        mTabHost.addTab(mTabHost.newTabSpec("view_complaint").setIndicator("Status"), ComplainViewFragment.class, bundle1);
        mTabHost.setCurrentTab(0);
        return mTabHost;
    }

}
