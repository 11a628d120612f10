/*
 * Shows instructions for paying at a UBL branch. onCreateView inflates the layout and calls init
 * to bind the views and set the title. It then parses the stored user_information JSON to find the
 * user's account number and builds the payment message around it. A fixed additional message is
 * read from string resources.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.CustomDialogOK;
import com.eldatec.consumerapp.utils.SessionManager;

public class PayViaUBLBranchFragment extends Fragment {
    TextView msgTv, titleTv, additionalMsgTv;
    View view;
    String userObject,digiCashAccountNo;
    Context context;
    Gson gson;
    CustomDialogOK customDialogOK;
    SessionManager sessionManager;
    LoginResponsePOJO obj2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pay_via_ubl_branch_fragment, container, false);
        // init must run right after inflation, because it reads from the view field.
        init();
        context = getActivity();
        sessionManager = new SessionManager(getActivity());

        userObject = sessionManager.getString("user_information");

        gson = new Gson();
        obj2 = gson.fromJson(userObject, LoginResponsePOJO.class);

        // The primary account's number is preferred, with the first supplementary account as the
        // fallback. If neither exists, digiCashAccountNo stays null and the message shows the word
        // "null" in its place.
        if (obj2.getPrimary() != null) {
            digiCashAccountNo = obj2.getPrimary().getAccNo();
        } else if (obj2.getSupplementary() != null && !obj2.getSupplementary().isEmpty()) {
            digiCashAccountNo = obj2.getSupplementary().get(0).getAccNo();
        }

        // The account number is concatenated into a fixed instruction sentence that also carries
        // the payee account details.
        msgTv.setText("Pay at your nearest UBL branch and mention your DIGICASH Account no: "+digiCashAccountNo+" and PSO Account No: MCA Account #: 0525-02905833");

        additionalMsgTv.setText(getResources().getString(R.string.additional_msg));
        return view;
    }

    private void init() {

        titleTv = view.findViewById(R.id.title_tv);
        msgTv = view.findViewById(R.id.msg_tv);
        additionalMsgTv = view.findViewById(R.id.additional_msg_tv);

        titleTv.setText("Pay at any UBL Branch");

    }
}
