/*
 * Bridges a registration web page to the app: when the page reports "addcard" or "topup", it sends
 * a finalization request through Retrofit and moves the registration screens on according to the
 * reply. The constructor fixes the account number, transaction id and amount that every request
 * uses, and it needs a context that is an Activity. messageFromWeb switches to the UI thread,
 * starts the matching private finalization call, and then calls a static step on
 * NewRegistrationMainActivity. The asynchronous callback dismisses the progress dialog first, then
 * swaps fragments, stores cards or restarts at login. getCardNumber reads a session value on its
 * own and touches no request state.
 */
package com.eldatec.consumerapp.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.newregistrationflow.NewRegistrationMainActivity;
import com.eldatec.consumerapp.newregistrationflow.RegistrationAddVisaMasterCardFragment;
import com.eldatec.consumerapp.newregistrationflow.RegistrationTopupVisaMasterCardFragment;
import com.eldatec.consumerapp.requestpojo.FinalizationRequest;
import com.eldatec.consumerapp.responsepojo.fetchcard.FetchCardResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAppFragmentInterface {

    private Context mContext;
    private Activity activity;
    private String amount, transactionId,digiCashAccountNo;
    private Gson gson;
    private ApiUtils apiUtils;
    private ErrorMessage mError;
    private SessionManager sessionManager;
    private APIService apiService;

    public WebAppFragmentInterface(Context mContext, String digiCashAccountNo, String transactionId, String amount) {
        this.mContext = mContext;
        // The cast throws ClassCastException when the context is not an Activity, so this bridge
        // must be built from an Activity.
        this.activity = (Activity) mContext;
        this.amount = amount;
        this.transactionId = transactionId;
        this.digiCashAccountNo = digiCashAccountNo;
        gson = new Gson();
        apiUtils = new ApiUtils(mContext);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(mContext);
        // The Retrofit service is created once per bridge and reused by both finalization calls.
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
    }

    @JavascriptInterface
    public void messageFromWeb(String message) {
        Log.e("Interface response", message);
        // JavaScript calls a @JavascriptInterface method on a WebView background thread, so the
        // work is posted to the UI thread before any dialog or fragment transaction.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The match ignores case, so "AddCard" also works; any other message is logged and
                // nothing else happens.
                if (message.equalsIgnoreCase("addcard")) {
                    performAddCardFinalization();
                    // This static call runs right after the request is enqueued, before the server
                    // has replied.
                    NewRegistrationMainActivity.goToPerformAddCardFinalization();
                } else if (message.equalsIgnoreCase("topup")) {
                    performTopupFinalization();
                    NewRegistrationMainActivity.goToPerformTopupFinalization();
                }
            }
        });
    }


    private void performAddCardFinalization(){
        try {
            // With no connection a toast is shown and no request is sent.
            if (ConnectionUtil.isInternetConnected(mContext)) {

                // The dialog stays up until onResponse or onFailure dismisses it.
                final SpotsDialog sd = new SpotsDialog(mContext, R.style.spot_custom_dialog);
                sd.show();
                FinalizationRequest request = new FinalizationRequest();
                request.setCustomerId(digiCashAccountNo);
                // Add-card sends returnCards as the string "true" and no amount, while top-up
                // sends "false" with an amount and card number.
                request.setReturnCards("true");
                request.setTransactionId(transactionId);
                Call<FetchCardResponse> myCall = apiService.performFinalization(request);
                myCall.enqueue(new Callback<FetchCardResponse>() {
                    @Override
                    public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                        sd.dismiss();
                        // A reply needs both a body and a 2xx status to count here; anything else
                        // goes to the error-body branch.
                        if (response.body() != null && response.isSuccessful()) {
                            // The match on "Success" is exact and case-sensitive, and a null
                            // message counts as a decline.
                            if (response.body().getMessage() != null && response.body().getMessage().equals("Success")) {
                                // The whole response is stored as JSON under "user_added_cards"
                                // before the screen changes.
                                String json = gson.toJson(response.body());
                                sessionManager.writeString("user_added_cards", json);
                                //Go to top up visa master card fragment
                                NewRegistrationMainActivity.goToRegistrationTopupVisaMasterCardFragment();
                                // On success the top-up fragment replaces
                                // registration_frame_layout and gets the account number as its
                                // argument; addToBackStack lets Back return to the previous
                                // screen.
                                Fragment mFragment = new RegistrationTopupVisaMasterCardFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("digi_cash_account_no",digiCashAccountNo);
                                mFragment.setArguments(bundle);
                                ((NewRegistrationMainActivity)mContext).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).replace(R.id.registration_frame_layout, mFragment).addToBackStack(null).commit();



                            } else {
                                try {
                                    // The server's own message is shown, and the user is sent back
                                    // to a new add-card fragment with the same account number.
                                    CustomToast.showToastMessage(mContext, "decline", response.body().getMessage());
                                    //Back to add card fragment
                                    NewRegistrationMainActivity.goToRegistrationAddVisaMasterCardFragment();
                                    Fragment mFragment = new RegistrationAddVisaMasterCardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("digi_cash_account_no",digiCashAccountNo);
                                    mFragment.setArguments(bundle);
                                    ((NewRegistrationMainActivity)mContext).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).replace(R.id.registration_frame_layout, mFragment).addToBackStack(null).commit();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            try {
                                // A parse result replaces the shared mError field; any exception
                                // from reading or parsing is printed and no toast is shown.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(mContext, "decline", mError.getMessage());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                        // On a network failure the dialog is only dismissed, with no message to
                        // the user.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(mContext, "decline", mContext.getString(R.string.no_internet_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Uses the same request and reply flow as add-card, but on success it leaves registration
     * entirely instead of changing fragments.
     */
    private void performTopupFinalization() {
        try{
            if (ConnectionUtil.isInternetConnected(mContext)) {

                final SpotsDialog sd = new SpotsDialog(mContext, R.style.spot_custom_dialog);
                sd.show();
                FinalizationRequest request = new FinalizationRequest();
                request.setCustomerId(digiCashAccountNo);
                request.setReturnCards("false");
                request.setTransactionId(transactionId);
                request.setAmount(amount);
                // The card number is filled with the account number, so customer id and card
                // number carry the same value.
                request.setCardNumber(digiCashAccountNo);
                Call<FetchCardResponse> myCall = apiService.performFinalization(request);
                myCall.enqueue(new Callback<FetchCardResponse>() {
                    @Override
                    public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage() != null && response.body().getMessage().equals("Success")) {
                                try {
                                    CustomToast.showToastMessage(mContext, "success", "Topup has been Successfully Done");


                                    Intent mIntent = new Intent(mContext, LoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK ends the current task's
                                    // activities, so LoginActivity becomes the only screen and
                                    // Back cannot return to registration.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mContext.startActivity(mIntent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    // The server text is wrapped in the toast; a message
                                    // "Declined" shows as "Topup Transaction Fail. ( Declined )".
                                    // The screen does not change.
                                    CustomToast.showToastMessage(mContext, "decline", "Topup Transaction Fail. ( " + response.body().getMessage() + " )");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(mContext, "decline", mError.getMessage());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(mContext, "decline", mContext.getString(R.string.no_internet_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Returns the first comma-separated field of "user_activated_data"; for example "1234,abc"
     * gives "1234", and a value with no comma is returned whole.
     */
    public String getCardNumber(){
        String cardNumber = "";
        try {
            // Any exception, such as a null stored value that cannot be split, is printed and
            // leaves the empty default.
            cardNumber = sessionManager.getString("user_activated_data").split(",")[0];
        }catch (Exception e){
            e.printStackTrace();
        }

        return cardNumber;
    }

}
