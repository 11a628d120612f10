/*
 * Shows the terms and conditions, rendered from an HTML string resource, with yes and no image
 * buttons. Yes goes on only when the device has an internet connection. It replaces the content of
 * registration_frame_layout with the registration request form and passes term_condition set to
 * accepted. Without a connection it shows a no-connection toast instead. No keeps the user on this
 * screen and shows a toast asking them to accept.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;

/**
 * The fragment is the click listener for both buttons and tells them apart by reference in
 * onClick.
 */
public class RegistrationTermConditionFragment extends Fragment implements View.OnClickListener{

    private ImageView buttonNo, buttonYes;
    private Context context;
    private String Tag = "NewRegistrationMainActivity";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_flow_terms_condition, container, false);
        context = getActivity();

        Log.v(Tag, ">> RegistrationTermConditionFragment>> ");

        loadComponent(view);
        return view;
    }

    /**
     * Called once from onCreateView. It must run before any click, since onClick compares the
     * clicked view against the button fields set here.
     */
    private void loadComponent(View view) {
        TextView tvTermCondition = view.findViewById(R.id.termConditionPage);

        buttonNo = view.findViewById(R.id.btn_no);
        buttonYes = view.findViewById(R.id.btn_yes);

        buttonNo.setOnClickListener(this);
        buttonYes.setOnClickListener(this);

        String content = getResources().getString(R.string.term_condition_digicash);
        // Html.fromHtml turns the markup in the resource into styled text for the TextView.
        tvTermCondition.setText(Html.fromHtml(content));
    }

    @Override
    public void onClick(View v) {

        try {
            // Comparing by reference works because loadComponent registered exactly these two
            // views with this listener.
            if (v == buttonYes) {
                try {

                    if (ConnectionUtil.isInternetConnected(context)){
                        // The host activity's static step call runs before the transaction.
                        // addToBackStack lets Back return to the terms screen, and the cast
                        // requires the host to be NewRegistrationMainActivity.
                        NewRegistrationMainActivity.goToRegistrationRequest();
                        RegistrationRequestFormFragment fragment = new RegistrationRequestFormFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("term_condition", "accepted");
                        fragment.setArguments(bundle);

                        ((NewRegistrationMainActivity) context).getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                .replace(R.id.registration_frame_layout, fragment)
                                .addToBackStack(null)
                                .commit();
                    }else {
                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (v == buttonNo) {
                CustomToast.showToastMessage(context, "decline", "Accept Terms & Condition for Register Yourself");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
