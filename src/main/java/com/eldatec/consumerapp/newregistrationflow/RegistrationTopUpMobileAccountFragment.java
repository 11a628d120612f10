/*
 * Runs the first top-up of a new account, debited from the user's linked mobile account.
 * onCreateView reads the account number from the arguments, sets up the views and the API client
 * in inits, and at once calls fetchMobileAccount. That call stores the mobile token and mobile
 * number from the first entry of the server's list. When Next passes Validate, performTopup sends
 * a direct-debit request with the account number, the stored mobile number and the entered amount.
 * On success it shows a dialog that offers a login with the account number.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.dialog.RedirectHomeDialog;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.DirectDebitTransactionRequest;
import com.eldatec.consumerapp.requestpojo.FetchMobileTokenRequest;
import com.eldatec.consumerapp.responsepojo.DirectDebitTransactionResponse;
import com.eldatec.consumerapp.responsepojo.FetchMobileTokenResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationTopUpMobileAccountFragment extends Fragment {

    Context context;
    APIService apiService;
    ApiUtils apiUtils;
    EditText etAccountNumber ,etAmountOfTopup, confirmAmountOfTopup;
    Button btnNext;
    TextView tvLabelTopupAmount;
    Gson gson;
    ErrorMessage mError;
    SessionManager sessionManager;
    FetchMobileTokenResponse fetchMobileTokenResponse;
    /**
     * These are filled only by the success branch of fetchMobileAccount. Until then both stay
     * empty, and performTopup sends an empty mobile account number.
     */
    String token = "", myMobileAccountNumber = "";

    /**
     * Read from the digi_cash_account_no argument. It becomes null if the arguments lack that key.
     */
    String digiCashAccountNo = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_topup_mobile_account_fragment, container, false);

        context = getActivity();
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                digiCashAccountNo = bundle.getString("digi_cash_account_no");
                Log.i("digiCashAccountNo", ">>>> InitialTopUp >>>>> "+digiCashAccountNo );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // inits must run before fetchMobileAccount, because the fetch uses apiService, which inits
        // creates.
        inits(view);
        fetchMobileAccount();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click on next Button
                if (Validate()){
                    performTopup();
                }
            }
        });

        return view;
    }

    /**
     * Shows the account number in a field with focus disabled, so the user cannot edit it;
     * Validate still checks that it is not empty.
     */
    public void inits(View view){
        etAccountNumber = view.findViewById(R.id.etAccountNumber);
        etAmountOfTopup = view.findViewById(R.id.etAmountOfTopup);
        confirmAmountOfTopup = view.findViewById(R.id.confirmAmountOfTopup);
        btnNext = view.findViewById(R.id.btnNext);
        tvLabelTopupAmount = view.findViewById(R.id.tvLabelTopupAmount);

        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());

        // Both requests in this fragment go through the client built here.
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        setFont(tvLabelTopupAmount,"label");

        etAccountNumber.setText(digiCashAccountNo);
        etAccountNumber.setFocusable(false);
        etAccountNumber.setFocusableInTouchMode(false);

    }
    /**
     * Loads fonts/<fontName>.ttf from the app assets; for example, "label" becomes
     * fonts/label.ttf. createFromAsset throws if the file is missing, and requireNonNull throws
     * when the fragment is detached.
     */
    public void setFont(TextView textView, String fontName){
        String fontPath = "fonts/"+fontName+".ttf";
        Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), fontPath);
        textView.setTypeface(typeface);
    }

    /**
     * Runs the checks in order and stops at the first failure, which focuses the field and shows
     * that check's message; it returns true only when every check passes. The amount must parse as
     * a double, be above 249 and at most 50000, and match the confirmation text exactly as a
     * string. So 250 and 50000 pass, 249 and 50000.01 fail, and 250 against 250.00 counts as a
     * mismatch. The mismatch message is shown on the amount field, not on the confirmation field.
     */
    public boolean Validate(){
        StringUtils formValidation=new StringUtils();

        if (etAccountNumber.getText().toString().equalsIgnoreCase("")){

            formValidation.getEditTextFocus(etAccountNumber, getActivity(), getString(R.string.digicash_acc_not_empty));
        }else if (etAmountOfTopup.getText().toString().equalsIgnoreCase("")){
            formValidation.getEditTextFocus(etAmountOfTopup, getActivity(), getString(R.string.enter_topup_amount));
        }else if (!isValidAmount(etAmountOfTopup.getText().toString())){
            formValidation.getEditTextFocus(etAmountOfTopup, getActivity(), getString(R.string.enter_topup_amount));
        }else if (!(Double.parseDouble(etAmountOfTopup.getText().toString()) > 249)){
            formValidation.getEditTextFocus(etAmountOfTopup, getActivity(), getString(R.string.topup_min_amount_msg));
        }else if((Double.parseDouble(etAmountOfTopup.getText().toString()) > 50000)){
            formValidation.getEditTextFocus(etAmountOfTopup, getActivity(), getString(R.string.topup_max_amount_msg));
        }else if (!etAmountOfTopup.getText().toString().equals(confirmAmountOfTopup.getText().toString())){
            formValidation.getEditTextFocus(etAmountOfTopup, getActivity(), getString(R.string.topup_amount_mismatch));
        }else {
            return true;
        }
        return false;
    }

    /**
     * Accepts anything Double.parseDouble parses, including forms such as 1e3 or text with leading
     * or trailing spaces.
     */
    static boolean isValidAmount(String amount){
        try {
            Double.parseDouble(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void fetchMobileAccount(){
        try{
            if (ConnectionUtil.isInternetConnected(context)){
                final SpotsDialog progressDialog= new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                progressDialog.show();

                FetchMobileTokenRequest request = new FetchMobileTokenRequest();
                request.setAccountNumber(digiCashAccountNo);

                // The call is enqueued asynchronously. Retrofit runs the callbacks later on the
                // main thread, and each callback first dismisses the progress dialog.
                apiService.fetchMobileAccount(request).enqueue(new Callback<FetchMobileTokenResponse>() {
                    @Override
                    public void onResponse(Call<FetchMobileTokenResponse> call, Response<FetchMobileTokenResponse> response) {
                        progressDialog.dismiss();

                        if(response.body() != null && response.isSuccessful()){
                            // Only a message of Success, in any letter case, stores the result,
                            // and only the first entry of the mobile token list is used.
                            if (response.body().getMessage() != null && response.body().getMessage().equalsIgnoreCase("Success")){
                                fetchMobileTokenResponse = response.body();

                                token = fetchMobileTokenResponse.getMobileToken().get(0).getToken();
                                myMobileAccountNumber =  fetchMobileTokenResponse.getMobileToken().get(0).getMobileNumber();
                            }else {
                                CustomToast.showToastMessage(context,"decline",response.body().getMessage());
                            }
                        }else {
                            try {
                                // An unsuccessful or empty-body response is parsed as ErrorMessage
                                // JSON. If the error body is absent or cannot be parsed, the
                                // exception is printed and no toast is shown.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context,"decline",mError.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<FetchMobileTokenResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void performTopup(){
        try{
            if (ConnectionUtil.isInternetConnected(context)){
                final SpotsDialog progressDialog= new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                progressDialog.show();

                DirectDebitTransactionRequest request = new DirectDebitTransactionRequest();
                request.setAccountNumber(digiCashAccountNo);
                request.setMobileAccountNo(myMobileAccountNumber);
                // The amount is sent as the raw text the user typed, not as the parsed number.
                request.setTransactionAmount(etAmountOfTopup.getText().toString());

                apiService.directDebitTransactionTopup(request).enqueue(new Callback<DirectDebitTransactionResponse>() {
                    @Override
                    public void onResponse(Call<DirectDebitTransactionResponse> call, Response<DirectDebitTransactionResponse> response) {
                        progressDialog.dismiss();

                        if(response.body() != null && response.isSuccessful()){
                            // Success is judged by the nested response description, not by the
                            // HTTP status alone; any other description is shown inside the failure
                            // toast.
                            if (response.body().getResponse().getResponseDesc() != null && response.body().getResponse().getResponseDesc().equalsIgnoreCase("Success")){
                                CustomToast.showToastMessage(context,"success","Topup Transaction Successfully completed");

                                // Only the account number is passed on to the redirect dialog.
                                Bundle bundle = new Bundle();
                                bundle.putString("digi_cash_account_no", digiCashAccountNo);
                                RedirectHomeDialog redirectHomeDialog = new RedirectHomeDialog((Activity) context, getActivity(), "Congratulations", "Thank you for registering with Digicash. Your account no is "+digiCashAccountNo+" .", "Login", bundle);
                                redirectHomeDialog.show();

                            }else {
                                CustomToast.showToastMessage(context,"decline","Topup Transaction Fail. ( "+response.body().getResponse().getResponseDesc()+" )");
                            }
                        }else {
                            try {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context,"decline",mError.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<DirectDebitTransactionResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        // Unlike the fetch, a top-up network failure also shows a failure toast.
                        CustomToast.showToastMessage(context,"decline","Topup Transaction Fail.");
                    }
                });
            }else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
