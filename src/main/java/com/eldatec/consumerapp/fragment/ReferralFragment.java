/*
 * Lets the user refer another mobile number. The invite button checks for a 10-character number,
 * then sends the user's own "92"-prefixed mobile, the card value encrypted under apiUtils' AES
 * key, and "92" plus the typed number through an authorized API client. Replies appear as toasts.
 * A blocked-app error sets "is_login" to false and finishes the activity. A separate confirmation
 * dialog can pass the typed number on as an intent extra.
 */
package com.eldatec.consumerapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.ReferralRequest;
import com.eldatec.consumerapp.responsepojo.BalanceTransferResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralFragment extends Fragment {
    ApiUtils apiUtils;
    APIService apiService;
    ErrorMessage mError;
    Gson gson;
    Context context;
    /**
     * Filled once in onCreateView from user_activated_data; each stays "" if reading fails before
     * it is assigned.
     */
    String myMobile = "", myCard = "";
    Button btnIinvite;
    AlertDialog dialog;
    EditText etMobileNumber;
    TextView tnc;
    SessionManager sessionManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.referral_fragment, container, false);
        // context must be set before inits, which builds the SessionManager from it.
        context= getActivity();
        inits(rootView);
        // Example: if user_activated_data has no third comma field, index [2] throws before either
        // assignment, so both values stay "". If only the encryption throws, myMobile is set and
        // myCard stays "".
        try {
            myMobile = "92" + sessionManager.getString("user_activated_data").split(",")[2];
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0],apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnIinvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless validate passes; its messages appear as errors on the
                // input field.
                if (validate()) {
                    SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    ReferralRequest referralRequest = new ReferralRequest();
                    referralRequest.setCardNo(myCard);
                    referralRequest.setCellNo(myMobile);
                    referralRequest.setComments("");
                    // Adds "92" before the 10 typed characters, so "0123456789" becomes
                    // "920123456789".
                    referralRequest.setReferalCellNo("92" + etMobileNumber.getText().toString());
                    apiService.referUser(referralRequest).enqueue(new Callback<BalanceTransferResponse>() {
                        @Override
                        public void onResponse(Call<BalanceTransferResponse> call, Response<BalanceTransferResponse> response) {
                            // Dismissed first, so every reply path clears the progress dialog.
                            sd.dismiss();
                            if (response.body() == null || !response.isSuccessful()) {
                                // If the error body cannot be parsed, an empty ErrorMessage is
                                // used, and a null message falls back to "Request failed", so the
                                // toast always has text.
                                ErrorMessage parsedError = null;
                                try {
                                    parsedError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mError = parsedError != null ? parsedError : new ErrorMessage();
                                CustomToast.showToastMessage(context, "decline", mError.getMessage() != null ? mError.getMessage() : "Request failed");
                                // The constant is compared first, so a null message just fails the
                                // test.
                                if ("Your App is Block".equalsIgnoreCase(mError.getMessage())) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            } else if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Success");
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }
                        }


                        @Override
                        public void onFailure(Call<BalanceTransferResponse> call, Throwable t) {
                            // A network failure only dismisses the progress dialog; no message is
                            // shown.
                            sd.dismiss();
                        }
                    });

                }
            }
        });

        return rootView;
    }

    /**
     * Binds the views, sets the terms text and builds the helpers. It reads context, so callers
     * must set context first; requests go through getClientWithAuthorization.
     */
    public void inits(View rootView) {
        tnc=rootView.findViewById(R.id.tnc);
        btnIinvite=rootView.findViewById(R.id.btnInvite);
        etMobileNumber=rootView.findViewById(R.id.mobileNumber);
        tnc.setText("* Please note that Rs.50 cashback shall be credited to your account subject to following conditions:\n" +
                "1) Accepts your referral.\n" +
                "2) When the referred inidvidual does first topup on DIGICASH.");
        mError = new ErrorMessage();
        gson = new Gson();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getActivity());
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
    }

    /**
     * Passes only input of exactly 10 characters; empty input or any other length sets an error on
     * the field and returns false. Only the length is checked here, so 11 digits fail and any 10
     * characters pass.
     */
    public boolean validate() {
        if (etMobileNumber.getText().toString().equalsIgnoreCase("")) {
            etMobileNumber.setError("Enter Mobile Number");
        } else if (etMobileNumber.getText().length() != 10) {
            etMobileNumber.setError("Enter Valid Mobile Number");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable Yes/No dialog kept in the dialog field so both listeners can dismiss
     * it. Yes puts the typed number in the "cellNo" extra, dismisses, starts the intent and clears
     * the input; No only dismisses.
     */
    void AddFriendConfirmationDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_friend_confirmation, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final Button btnNo = view.findViewById(R.id.btnNo);
        Button btnYes = view.findViewById(R.id.btnYes);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AddFriendAndFamilyFragment.class);
                i.putExtra("cellNo", etMobileNumber.getText().toString());
                dialog.dismiss();
                startActivity(i);
                etMobileNumber.setText("");
            }
        });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Size and background are set on the dialog's window after show(). The transparent
        // background lets the inflated layout's own background show instead of the default dialog
        // frame.
        dialog.getWindow()
                .setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }
}
