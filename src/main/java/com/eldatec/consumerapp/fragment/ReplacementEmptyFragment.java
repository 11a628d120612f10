/*
 * Fragment that only inflates the replacement_empty_fragment layout and keeps a reference to its
 * msg_tv TextView; nothing here sets that text.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;

public class ReplacementEmptyFragment extends Fragment {

    View view;
    TextView msgTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.replacement_empty_fragment,container,false);
        init();
        return view;
    }

    /**
     * Must run after the view field is assigned in onCreateView.
     */
    private void init(){
        msgTv = view.findViewById(R.id.msg_tv);
    }
}
