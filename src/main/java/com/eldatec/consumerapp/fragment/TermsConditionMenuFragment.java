/*
 * Shows the terms and conditions as HTML-formatted text. The Digi Cash version is chosen when the
 * stored login type is exactly "Digi Cash", and the FCC version for any other value.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.utils.SessionManager;

public class TermsConditionMenuFragment extends Fragment {

    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_condition_menu, container, false);

        TextView tv = view.findViewById(R.id.termConditionPage);

        sessionManager = new SessionManager(getActivity());
        // The comparison is exact and case-sensitive and keeps the space, so a stored value of
        // "DigiCash" would get the FCC text.
        if(sessionManager.getString("user_login_type").equals("Digi Cash")){
            // Html.fromHtml turns the markup in the string resource into styled text for the
            // TextView.
            tv.setText(Html.fromHtml(getResources().getString(R.string.term_condition_digicash)));
        }else{
            tv.setText(Html.fromHtml(getResources().getString(R.string.term_condition_FCC)));
        }

        return view;
    }
}
