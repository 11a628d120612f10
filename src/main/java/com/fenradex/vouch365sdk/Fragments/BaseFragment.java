/*
 * Base for fragments hosted in a BaseActivity: on attach it keeps the host and loads the
 * "switch_check" preference, and once the activity exists it opts into the options menu.
 */
package com.fenradex.vouch365sdk.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.fenradex.vouch365sdk.Utilities.BaseActivity;

public class BaseFragment extends Fragment {
    public BaseActivity baseActivity;
    /**
     * Starts true but is overwritten in onAttach with the stored value, which is false when
     * nothing is stored.
     */
    public boolean aBoolean = true;

    /**
     * Both callbacks return false, so the SearchView still does its default handling.
     */
    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(baseActivity);
        aBoolean = preferences.getBoolean("switch_check", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

}
