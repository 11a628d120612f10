/*
 * Shows the insurance terms from an HTML string resource, with a consent checkbox and an accept
 * button. The InsuranceRequestModelNew from the fragment arguments is passed along unchanged. When
 * the device is online and the box is ticked, accept tells InsuranceActivity to switch to payment.
 * It then adds an InsurancePaymentFragment carrying that model under the same
 * "InsuranceRequestModel" key. Otherwise a decline toast says what is missing, either connectivity
 * or consent.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.newregistrationflow.InsuranceActivity;
import com.eldatec.consumerapp.requestpojo.InsuranceRequestModelNew;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;

import java.util.Objects;

public class InsuranceTermsConditionFragment extends Fragment {

    Context context;

    /**
     * Remains null when the fragment has no arguments; it is still forwarded as is, so the payment
     * screen would then receive no model.
     */
    InsuranceRequestModelNew insuranceRequestModel = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insurance_terms_condition_layout, container, false);
        context = getActivity();
        // Any failure here, such as no focused view, is caught inside hideKeyboard and does not
        // stop the layout from loading.
        hideKeyboard(getActivity());

        TextView termTV = view.findViewById(R.id.termConditionPage);
        TextView accepBtn = view.findViewById(R.id.acceptBtn);
        CheckBox termConditionCheckbox = view.findViewById(R.id.term_condition_checkbox);

        // The terms resource contains HTML markup, so it is parsed with Html.fromHtml before
        // display instead of being shown as raw text.
        termTV.setText(Html.fromHtml(getResources().getString(R.string.term_condition_insurance)));

        try {
            if (getArguments() != null) {
                insuranceRequestModel = (InsuranceRequestModelNew) getArguments().getSerializable("InsuranceRequestModel");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        accepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    /**
                     * Check Internet Connection
                     * */
                    if (ConnectionUtil.isInternetConnected(context)) {
                        /**
                         *check Term Condition accept
                         * */
                        if(termConditionCheckbox.isChecked()) {
                            //Go To Payment Layout
                            InsuranceActivity.goToPaymentLayout();
                            InsurancePaymentFragment lf = new InsurancePaymentFragment();
                            Bundle b = new Bundle();
                            // The key must match the one InsurancePaymentFragment reads in
                            // onCreateView, or the payment screen gets no model.
                            b.putSerializable("InsuranceRequestModel", insuranceRequestModel);
                            // The transaction adds the fragment rather than replacing it and
                            // records it on the back stack, so back removes the payment screen and
                            // shows these terms again. Casting the context requires the host to be
                            // InsuranceActivity; any exception is caught and printed.
                            lf.setArguments(b);
                            ((InsuranceActivity) context).getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                    .add(R.id.insurance_frame_layout, lf)
                                    .addToBackStack(null)
                                    .commit();
                        }else {
                            CustomToast.showToastMessage(context, "decline", "Please accept term condition check box.");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Hides the soft keyboard from the currently focused view; when nothing has focus, the
     * exception from requireNonNull is printed and ignored.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
