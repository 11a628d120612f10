/*
 * Collects a mobile wallet account number and adds it to the logged-in user's account in two
 * server calls: first an OTP request, then a submit that includes the OTP. Tapping Done runs
 * validate, then GenerateOtp; a "SUCCESS" reply opens otpDialog, whose OK button passes non-empty
 * input to AddMobileAccountRequest. inits must run first, because every later step uses the API
 * service, Gson, session and error fields it builds. In either call, a server error whose message
 * is "Your App is Block" clears the stored login flag and finishes the host activity.
 */
package com.eldatec.consumerapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AddMobileAccountRequest;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.PaymentGetwaryResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMobileAccountFragment extends Fragment {
    Spinner accountTypeSpinner;
    Button btnDone;
    /**
     * Holds the most recently parsed error body. It starts as an empty ErrorMessage and is
     * replaced on each failed response, but keeps its previous value if reading or parsing the
     * body throws.
     */
    ErrorMessage mError;
    ApiUtils apiUtils;
    /**
     * Built once in inits from the merchant-authorized client and shared by the OTP call and the
     * add-account call.
     */
    APIService apiService;
    SessionManager sessionManager;
    Gson gson;
    EditText etAccountAlias, etMobileAccountNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_mobile_account_fragment, container, false);
        // Must come before populateSpinner and the listener, since both use fields that inits
        // assigns.
        inits(view);
        populateSpinner(accountTypeSpinner);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OTP request is sent only when validate passes; a failed check leaves an
                // error mark on the field and sends nothing.
                if (validate()) {
                    GenerateOtp();
                }


            }
        });
        return view;
    }

    public void inits(View view) {
        btnDone = view.findViewById(R.id.btnDone);
        etAccountAlias = view.findViewById(R.id.etAccountAlias);
        etMobileAccountNumber = view.findViewById(R.id.etAccountNumber);
        accountTypeSpinner = view.findViewById(R.id.accountTypeSpinner);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);

    }

    /**
     * Fills the given spinner with a one-item list, using the platform's stock spinner and
     * dropdown layouts.
     */
    public void populateSpinner(Spinner spinner) {
        List<String> list = new ArrayList<String>();
        list.add("EasyPaisa");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

    }

    /**
     * Requests an OTP for the entered mobile number; the result is handled asynchronously in the
     * callback, and success leads to the OTP prompt.
     */
    void GenerateOtp() {

        try {
            StringUtils.EncodeString(AESEncryption.Encrypt(etMobileAccountNumber.getText().toString(), apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before enqueueing and dismissed in both onResponse and onFailure, so every outcome
        // of the call clears it.
        SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        AddMobileAccountRequest addMobileAccountRequest = new AddMobileAccountRequest();
        // Only the mobile number is set for this call; the account number and OTP are added later
        // in AddMobileAccountRequest.
        addMobileAccountRequest.setMobileAccountNo(etMobileAccountNumber.getText().toString());

        apiService.generateEasyPaisaOTP(addMobileAccountRequest).enqueue(new Callback<PaymentGetwaryResponsePOJO>() {
            @Override
            public void onResponse(Call<PaymentGetwaryResponsePOJO> call, Response<PaymentGetwaryResponsePOJO> response) {
                sd.dismiss();
                try {
                    // Needs both a body and a successful status; anything else goes to the
                    // error-body branch.
                    if (response.body() != null && response.isSuccessful()) {
                        // Only the exact, upper-case description "SUCCESS" moves on to the OTP
                        // prompt; any other description is shown to the user as a decline toast.
                        if (response.body().getResponse().getResponseDesc() != null && response.body().getResponse().getResponseDesc().equals("SUCCESS")) {
                            otpDialog();
                        } else {
                            CustomToast.showToastMessage(getActivity(), "decline", response.body().getResponse().getResponseDesc());
                        }
                    } else {
                        try {
                            // Maps the JSON error body onto ErrorMessage so that its message can
                            // be checked below.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A case-insensitive match on "Your App is Block" marks the session as
                        // logged out and closes the host activity.
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }


                } catch (Exception e) {
                    // Exceptions thrown while reading the response are printed and swallowed, so
                    // the user sees no further message.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<PaymentGetwaryResponsePOJO> call, Throwable t) {
                // A network failure only removes the progress dialog and shows no message.
                sd.dismiss();


            }
        });


    }

    /**
     * Shows the OTP prompt built from popup_otp_dialog; OK forwards the typed code and Cancel only
     * closes the dialog.
     */
    public void otpDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.popup_otp_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());

        builder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // can.
        builder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // submit the entered OTP to add the account
                                if (!userInput.getText().toString().isEmpty()) {
                                    AddMobileAccountRequest(userInput.getText().toString());
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = builder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Submits the mobile number from the field, the user's account number from the stored login
     * data and the OTP typed in the dialog.
     */
    void AddMobileAccountRequest(String otp) {
        try {
            StringUtils.EncodeString(AESEncryption.Encrypt(etMobileAccountNumber.getText().toString(), apiUtils.getAESKEY()));
            SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();
            AddMobileAccountRequest addMobileAccountRequest = new AddMobileAccountRequest();
            addMobileAccountRequest.setMobileAccountNo(etMobileAccountNumber.getText().toString());
            // getAccountNumber returns null when the stored login has neither a primary nor a
            // supplementary account, and that null is set on the request as it is.
            addMobileAccountRequest.setAccountNumber(getAccountNumber());
            addMobileAccountRequest.setOtp(otp);
            apiService.addMobileAccount(addMobileAccountRequest).enqueue(new Callback<PaymentGetwaryResponsePOJO>() {
                @Override
                public void onResponse(Call<PaymentGetwaryResponsePOJO> call, Response<PaymentGetwaryResponsePOJO> response) {
                    sd.dismiss();
                    if (response.body() != null && response.isSuccessful()) {
                        // Matches "Success" with this exact casing, unlike the all-caps check in
                        // GenerateOtp, so each reply must use its own spelling to count as
                        // success.
                        if (response.body().getResponse().getResponseDesc().equals("Success")) {

                            CustomToast.showToastMessage(getActivity(), "success", "Mobile Account Successfully Add.");
                        } else {
                            CustomToast.showToastMessage(getActivity(), "decline", response.body().getResponse().getResponseDesc());
                        }
                    } else {
                        try {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The null checks cover fromJson returning null; the parsed message is
                        // shown as a toast before the block check runs.
                        if (mError != null) CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());
                        if (mError != null && "Your App is Block".equalsIgnoreCase(mError.getMessage())) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }


                }

                @Override
                public void onFailure(Call<PaymentGetwaryResponsePOJO> call, Throwable t) {
                    sd.dismiss();


                }
            });


        } catch (Exception e) {
            // Exceptions from building or enqueueing the request are printed and swallowed.
            e.printStackTrace();
        }
    }


    /**
     * Fails only when the mobile number is empty; its length and format are not checked.
     */
    public boolean validate() {
        boolean result = true;
        if (etMobileAccountNumber.getText().toString().equalsIgnoreCase("")) {
            etMobileAccountNumber.setError("Enter Valid Mobile No");
            result = false;
        }
        return result;

    }

    /**
     * Parses the stored user_information JSON and returns the primary account number, then the
     * first supplementary account number, and null if neither is present.
     */
    public String getAccountNumber() {
        String userInformationJsonString = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(userInformationJsonString, LoginResponsePOJO.class);
        if (loginResponsePOJO.getPrimary() != null) {
            return loginResponsePOJO.getPrimary().getAccNo();
        } else if (loginResponsePOJO.getSupplementary() != null) {

            // Reads index 0 only, so an empty supplementary list would throw here.
            return loginResponsePOJO.getSupplementary().get(0).getAccNo();
        }
        return null;
    }
}
