/*
 * Collects a mobile wallet number on a registration step, requests an OTP for it, then submits the
 * number, the account number from the fragment arguments and the typed OTP to add the account.
 * onCreateView reads the arguments, wires the views through inits and populateSpinner, and lets
 * the Done button start GenerateOtp only when validate passes. A SUCCESS answer to the OTP request
 * opens otpDialog, whose OK button calls AddMobileAccountRequest. A successful add replaces this
 * fragment with the top-up fragment and passes the same account number on. Both network calls use
 * the apiService client and Gson built in inits, and both callbacks of each call close the
 * SpotsDialog shown before it is enqueued.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AddMobileAccountRequest;
import com.eldatec.consumerapp.responsepojo.PaymentGetwaryResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationAddMobileAccountFragment extends Fragment {

    Button btnDone;
    EditText etAccountAlias, etMobileAccountNumber;
    Spinner accountTypeSpinner;
    /**
     * Both start as empty strings so they hold a value when the fragment has no arguments; a
     * bundle that lacks a key replaces the value with null, since Bundle.getString returns null
     * for missing keys.
     */
    String digiCashAccountNo = "", residentialAddress = "";
    Context context;

    private String Tag = "NewRegistrationMainActivity";
    APIService apiService;
    ApiUtils apiUtils;
    SessionManager sessionManager;

    ErrorMessage mError;
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_add_mobile_account_fragment, container, false);

        // Used for toasts, the spinner adapter and the later cast to NewRegistrationMainActivity,
        // so it must be the hosting activity.
        context = getActivity();

        // Any exception while reading the arguments is printed and the defaults above are kept.
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                digiCashAccountNo = bundle.getString("digi_cash_account_no");
                residentialAddress = bundle.getString("residential_address");
                Log.v(Tag, ">> RegistrationAddMobileAccountFragment>> digiCashAccountNo >> " + digiCashAccountNo + ">> residentialAddress >> " + residentialAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // inits must run before populateSpinner and the click listener, because it assigns the
        // views and the API client they use.
        inits(view);

        populateSpinner(accountTypeSpinner);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No OTP is requested unless the number passes validate; on failure validate flags
                // the field instead.
                if (validate()) {
                    GenerateOtp();
                }
            }
        });

        return view;
    }

    public void inits(View view) {
        btnDone = (Button) view.findViewById(R.id.btnDone);
        etAccountAlias = (EditText) view.findViewById(R.id.etAccountAlias);
        etMobileAccountNumber = (EditText) view.findViewById(R.id.etAccountNumber);
        accountTypeSpinner = (Spinner) view.findViewById(R.id.accountTypeSpinner);

        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        // Both requests in this fragment go through this client, so its authorization setup
        // applies to each of them.
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
    }

    /**
     * The list holds one fixed option, and the shown requests never read the spinner's selection.
     */
    public void populateSpinner(Spinner spinner) {
        List<String> menulist = new ArrayList<>();
        menulist.add("EasyPaisa");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, menulist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * The request is sent only when a connection is reported; otherwise a no-connection toast is
     * shown. Any exception thrown while building or enqueuing the call is printed, and nothing
     * else happens.
     */
    void GenerateOtp() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                StringUtils.EncodeString(AESEncryption.Encrypt(etMobileAccountNumber.getText().toString(), apiUtils.getAESKEY()));

                // The progress dialog is shown before the call is enqueued and closed in both
                // callbacks.
                final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                sd.show();

                AddMobileAccountRequest mRequest = new AddMobileAccountRequest();
                // Only the mobile number is sent at this step; the account number and the OTP are
                // added in AddMobileAccountRequest.
                mRequest.setMobileAccountNo(etMobileAccountNumber.getText().toString());
                Call<PaymentGetwaryResponsePOJO> mCall = apiService.generateEasyPaisaOTP(mRequest);

                mCall.enqueue(new Callback<PaymentGetwaryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<PaymentGetwaryResponsePOJO> call, Response<PaymentGetwaryResponsePOJO> response) {
                        sd.dismiss();
                        // The description must equal SUCCESS exactly, in upper case; any other
                        // value, null included, is shown as a decline toast.
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getResponse().getResponseDesc() != null && response.body().getResponse().getResponseDesc().equals("SUCCESS")) {
                                otpDialog();
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getResponse().getResponseDesc());
                            }
                        } else {
                            // Error responses are parsed as ErrorMessage JSON; if the body can't
                            // be read or parsed, the exception is printed and no message is shown.
                            try {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentGetwaryResponsePOJO> call, Throwable t) {
                        // A network failure only closes the progress dialog and shows no message.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that can't be cancelled by tapping outside it or pressing Back, with one
     * text field for the OTP. Both buttons close it when clicked, so an empty entry or Cancel
     * means pressing Done again, which requests a new OTP.
     */
    public void otpDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // No parent is given because the dialog supplies its own container once setView attaches
        // the layout.
        View promptsView = li.inflate(R.layout.popup_otp_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only non-empty text is required; the OTP's format is not checked
                                // here.
                                if (!userInput.getText().toString().equals("")) {
                                    AddMobileAccountRequest(userInput.getText().toString());
                                } else {
                                    CustomToast.showToastMessage(context, "decline", "Value is missing.");
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Sends the mobile number, the account number from the arguments and the OTP to the add
     * endpoint. No connection check runs first, so without a network the call ends in onFailure,
     * which only closes the progress dialog.
     */
    void AddMobileAccountRequest(String otp) {
        try {
            StringUtils.EncodeString(AESEncryption.Encrypt(etMobileAccountNumber.getText().toString(), apiUtils.getAESKEY()));

            final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();

            AddMobileAccountRequest mRequest = new AddMobileAccountRequest();
            mRequest.setMobileAccountNo(etMobileAccountNumber.getText().toString());
            mRequest.setAccountNumber(digiCashAccountNo);
            mRequest.setOtp(otp);
            Call<PaymentGetwaryResponsePOJO> mCall = apiService.addMobileAccount(mRequest);

            mCall.enqueue(new Callback<PaymentGetwaryResponsePOJO>() {
                @Override
                public void onResponse(Call<PaymentGetwaryResponsePOJO> call, Response<PaymentGetwaryResponsePOJO> response) {
                    sd.dismiss();
                    if (response.body() != null && response.isSuccessful()) {
                        // The success text here is Success in mixed case, unlike SUCCESS at the
                        // OTP step, and both comparisons are exact.
                        if (response.body().getResponse().getResponseDesc().equals("Success")) {
                            CustomToast.showToastMessage(context, "success", "Mobile Account Successfully Add.");
                            // This static call on the activity runs before the fragment
                            // transaction below.
                            NewRegistrationMainActivity.goToRegistrationTopUpMobileAccountFragment();
                            RegistrationTopUpMobileAccountFragment fragment = new RegistrationTopUpMobileAccountFragment();
                            Bundle bundle = new Bundle();
                            // Only the account number is forwarded to the top-up step.
                            bundle.putString("digi_cash_account_no", digiCashAccountNo);
                            // The cast requires the host to be NewRegistrationMainActivity.
                            // addToBackStack lets Back return here. commitAllowingStateLoss lets
                            // the swap go through even if the activity has already saved its
                            // state, for example when the response arrives after the app went to
                            // the background.
                            fragment.setArguments(bundle);
                            ((NewRegistrationMainActivity) context).getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                    .replace(R.id.registration_frame_layout, fragment)
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } else {
                            CustomToast.showToastMessage(context, "decline", response.body().getResponse().getResponseDesc());
                        }
                    } else {
                        try {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentGetwaryResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //validation
    public boolean validate() {
        // Blank is checked before length, so an empty field gets the enter-number message and not
        // the format one. Only the length is tested: 03001234567 has 11 characters and passes,
        // 3001234567 has 10 and fails.
        boolean valid = true;
        StringUtils mValidation = new StringUtils();

        if (etMobileAccountNumber.getText().toString().equalsIgnoreCase("")) {
            mValidation.getEditTextFocus(etMobileAccountNumber, getActivity(), getString(R.string.enter_valid_mobile_no));
            valid = false;
        } else if (etMobileAccountNumber.getText().toString().length() != 11) {
            mValidation.getEditTextFocus(etMobileAccountNumber, getActivity(), getString(R.string.enter_valid_mobile_no_formated));
            valid = false;
        }

        return valid;
    }
}
