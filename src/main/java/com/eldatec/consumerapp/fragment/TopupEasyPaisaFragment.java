/*
 * Lets a logged-in user top up their account by direct debit from a linked mobile account. When
 * the view is created it wires the views and API client, then asynchronously fetches the user's
 * linked mobile numbers and tokens into a spinner whose first entry is a placeholder. Picking a
 * spinner item copies the matching token and number into fields. The Next button validates the
 * amount, its confirmation and the selection, then posts a debit request. Both network calls
 * handle errors alike: the error body is parsed for a message, and one specific message clears the
 * is_login flag and finishes the host activity.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopupEasyPaisaFragment extends Fragment {

    Button btnNext;
    EditText etAmountOfTopup, confirmAmountOfTopup, etMobileNumber;
    TextView tvLabelTopupAmount, tvLabelMobileNumber;
    Gson gson;
    APIService apiService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Context context;
    SessionManager sessionManager;
    Spinner mobileAccountSpinner;
    List<String> spinnerArray;
    /**
     * Hold the current spinner selection. An empty string means the placeholder (or nothing) is
     * selected, which Validate rejects; myMobileAccountNumber is what performTopup sends as the
     * mobile account.
     */
    String token = "", myMobileAccountNumber = "";
    /**
     * Set only when the fetch reports "Success"; spinner positions 1 to n index its getMobileToken
     * list at position minus one, so it must be non-null before a real item can be selected.
     */
    FetchMobileTokenResponse fetchMobileTokenResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_easy_paisa_fragment, container, false);
        // inits must run before fetchMobileAccount, because the fetch uses the apiService, gson
        // and sessionManager created there.
        inits(view);
        fetchMobileAccount();
        // Read only in performTopup's success callback, where it is cast to Activity for the
        // redirect dialog.
        context = getActivity();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validate())
                    performTopup();

            }
        });

        mobileAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "Select Mobile Account Number" placeholder
                if(position==0){
                    token="";
                    myMobileAccountNumber="";
                }
                else{
                    // The placeholder shifts every index by one: choosing spinner position 2 reads
                    // getMobileToken().get(1), matching the order in which populateCardSpinner
                    // added the numbers.
                    token=fetchMobileTokenResponse.getMobileToken().get(position-1).getToken();
                    myMobileAccountNumber=fetchMobileTokenResponse.getMobileToken().get(position-1).getMobileNumber();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return view;
    }

    public void inits(View view) {
        btnNext = view.findViewById(R.id.btnNext);
        etAmountOfTopup = view.findViewById(R.id.etAmountOfTopup);
        confirmAmountOfTopup = view.findViewById(R.id.confirmAmountOfTopup);
        tvLabelTopupAmount = view.findViewById(R.id.tvLabelTopupAmount);
        tvLabelMobileNumber = view.findViewById(R.id.tvLabelMobileNumber);
        mobileAccountSpinner = view.findViewById(R.id.cardsSpinner);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        // Both requests in this fragment go through this single service instance.
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        setFont(tvLabelTopupAmount,"label");
        setFont(tvLabelMobileNumber,"label");
    }


    public void setFont(TextView tv, String fontName) {
        // For example, "label" resolves to the asset path fonts/label.ttf.
        String fontPath = "fonts/" + fontName + ".ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        tv.setTypeface(tf);
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown per tap. "abc"
     * parses to -1 and fails the positive check, "60000" fails the 50000 cap, and "100" against a
     * confirmation of "100.0" fails because the final comparison is on exact text, not numeric
     * value.
     */
    public boolean Validate() {
        boolean result = false;
        if (etAmountOfTopup.getText().toString().equalsIgnoreCase("")) {
            etAmountOfTopup.setError("Enter Topup Amount");

        }else if(!(parseAmount(etAmountOfTopup.getText().toString())>0)){
            etAmountOfTopup.setError("Enter Valid Amount");

        }
        else if(parseAmount(etAmountOfTopup.getText().toString())>50000){
            etAmountOfTopup.setError("Topup Amount should not be Greater than 50000");

        }
        else if (myMobileAccountNumber == null || myMobileAccountNumber.equals("")) {
            CustomToast.showToastMessage(getActivity(), "decline", "Select Mobile Account Number");

        }
        else if (etAmountOfTopup.getText().toString().equals(confirmAmountOfTopup.getText().toString())) {
            result = true;
        }  else {
            etAmountOfTopup.setError("Enter Topup Amount and Re-Enter Topup Amount mismatch");

        }
        return result;
    }

    /**
     * Returns -1 for unparseable text so the caller's greater-than-zero check rejects it; "NaN"
     * also fails that check, and "Infinity" fails the 50000 cap.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Shows a progress dialog that is dismissed in both callbacks before anything else runs. A
     * transport failure only dismisses it, leaving the spinner unfilled and the selection empty.
     */
    public void fetchMobileAccount() {
        final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        FetchMobileTokenRequest fetchMobileTokenRequest= new FetchMobileTokenRequest();
        fetchMobileTokenRequest.setAccountNumber(getAccountNumber());
        Call<FetchMobileTokenResponse> call = apiService.fetchMobileAccount(fetchMobileTokenRequest);
        call.enqueue(new Callback<FetchMobileTokenResponse>() {
            @Override
            public void onResponse(Call<FetchMobileTokenResponse> call, Response<FetchMobileTokenResponse> response) {
                sd.dismiss();

                if (response.body() != null && response.isSuccessful()) {
                    // A successful HTTP status is not enough: only a body message of "Success", in
                    // any case, stores the response and fills the spinner.
                    if (response.body().getMessage() != null && response.body().getMessage().equalsIgnoreCase("Success")) {
                        fetchMobileTokenResponse=response.body();
                        populateCardSpinner(response.body(),mobileAccountSpinner);


                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());

                    }
                } else {
                    try {
                        // Any exception here, such as an unreadable error body or JSON that does
                        // not match, falls back to null so the generic "Request failed" text is
                        // shown.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mError = null;
                    }
                    String errorText = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Request failed";
                    CustomToast.showToastMessage(getActivity(), "decline", errorText);
                    // This message, compared case-insensitively, marks the session as logged out
                    // and closes the host activity after the toast is shown.
                    if (errorText.equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }


                }

            }

            @Override
            public void onFailure(Call<FetchMobileTokenResponse> call, Throwable t) {
                sd.dismiss();

            }
        });
    }

    /**
     * Sends the session's account number, the selected mobile number and the amount exactly as
     * typed, with no reformatting of the text that Validate accepted.
     */
    public void performTopup() {



        final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        DirectDebitTransactionRequest directDebitTransactionRequest= new DirectDebitTransactionRequest();
        directDebitTransactionRequest.setAccountNumber(getAccountNumber());
        directDebitTransactionRequest.setMobileAccountNo(myMobileAccountNumber);
        directDebitTransactionRequest.setTransactionAmount(etAmountOfTopup.getText().toString());
        Call<DirectDebitTransactionResponse> call = apiService.directDebitTransactionTopup(directDebitTransactionRequest);
        call.enqueue(new Callback<DirectDebitTransactionResponse>() {
            @Override
            public void onResponse(Call<DirectDebitTransactionResponse> call, Response<DirectDebitTransactionResponse> response) {
                sd.dismiss();

                if (response.body() != null && response.isSuccessful()) {
                    // Success is judged by the nested response description, compared
                    // case-insensitively, not by the HTTP status alone.
                    if (response.body().getResponse().getResponseDesc() != null && response.body().getResponse().getResponseDesc().equalsIgnoreCase("Success")) {
                        CustomToast.showToastMessage(getActivity(), "success", "Topup Transaction Successfully completed");
                        // The dialog gets the host activity twice, as the stored context and as
                        // getActivity(), plus the name of the fragment to return to.
                        RedirectHomeDialog redirectHomeDialog = new RedirectHomeDialog((Activity) context,
                                getActivity(), "Success",
                                "Topup Transaction Successfully completed.",
                                "HomeScreenMenuFragment");
                        redirectHomeDialog.show();




                    } else {
                        // Shows the server's description in brackets, e.g. "Topup Transaction
                        // Fail. ( Insufficient balance )" for that description.
                        CustomToast.showToastMessage(getActivity(), "decline", "Topup Transaction Fail. ( "+ response.body().getResponse().getResponseDesc()+" )");

                    }
                } else {
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mError = null;
                    }
                    String errorText = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Request failed";
                    CustomToast.showToastMessage(getActivity(), "decline", errorText);
                    if (errorText.equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }


                }

            }

            @Override
            public void onFailure(Call<DirectDebitTransactionResponse> call, Throwable t) {
                sd.dismiss();
                // Unlike the fetch, a transport failure here tells the user, because a top-up
                // attempt needs a visible outcome.
                CustomToast.showToastMessage(getActivity(), "decline", "Topup Transaction Fail.");

            }
        });
    }

    /**
     * Parses the stored login JSON on every call. It prefers the primary account, falls back to
     * the first supplementary account, and returns null when neither is present.
     */
    public String getAccountNumber() {
        String restoredText = sessionManager.getString("user_information");

        LoginResponsePOJO loginResponsePOJO = gson.fromJson(restoredText, LoginResponsePOJO.class);
        if (loginResponsePOJO.getPrimary() != null) {
            return loginResponsePOJO.getPrimary().getAccNo();
        } else if (loginResponsePOJO.getSupplementary() != null) {
            return loginResponsePOJO.getSupplementary().get(0).getAccNo();
        }
        return null;
    }

    /**
     * Builds the list with the placeholder at index 0 followed by each mobile number in server
     * order, which is the position-to-token mapping the selection listener depends on. Any
     * exception while building is printed and leaves the spinner's adapter unchanged.
     */
    public void populateCardSpinner(FetchMobileTokenResponse response,Spinner cardsSpinner) {

        try {
            if (response != null) {
                spinnerArray = new ArrayList<>();
                spinnerArray.add("Select Mobile Account Number");
                for (int n = 0; n < response.getMobileToken().size(); n++) {
                    spinnerArray.add(response.getMobileToken().get(n).getMobileNumber());

                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
            // Uses the platform's standard layouts for the closed spinner and for its drop-down
            // rows.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cardsSpinner.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
