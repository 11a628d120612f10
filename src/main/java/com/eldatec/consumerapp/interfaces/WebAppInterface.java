/*
 * Bridges a payment web page to the home-screen part of the app: on "addcard" or "topup" from
 * JavaScript it sends a finalization request and returns the user to HomeScreenMenuFragment.
 * Unlike the registration bridge, it is given only the transaction id and amount and works out the
 * account number from the saved login JSON on each request. No connectivity check is made before
 * sending. Every reply except a network failure leads to a toast, and it then replaces
 * content_frame with a fresh home fragment. The one exception is an error whose text is "Your App
 * is Block", which instead clears the "is_login" session flag.
 */
package com.eldatec.consumerapp.interfaces;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.fragment.HomeScreenMenuFragment;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.FinalizationRequest;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.fetchcard.FetchCardResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAppInterface {

    Context mContext;
    Activity activity;
    String amount, transactionId;
    Gson gson;
    ApiUtils apiUtils;
    ErrorMessage mError;
    SessionManager sessionManager;
    APIService apiService;

    public WebAppInterface(Context mContext, String transactionId, String amount) {
        this.mContext = mContext;
        // The context must be an Activity for this cast, and a FragmentActivity for the fragment
        // transactions in the callbacks.
        this.activity = (Activity) mContext;
        this.amount = amount;
        this.transactionId = transactionId;
        gson = new Gson();
        apiUtils = new ApiUtils(mContext);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(mContext);
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
    }

    @JavascriptInterface
    public void messageFromWeb(String message) {
        Log.e("Interface response", message);
        // Bridge methods run on a WebView background thread, so the dialog and fragment work is
        // moved onto the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.equalsIgnoreCase("addcard")) {
                    performAddCardFinalization();
                } else if (message.equalsIgnoreCase("topup")) {
                    performTopupFinalization();
                }
            }
        });
    }

    /**
     * Parses the "user_information" session JSON; the primary account number wins, otherwise the
     * first supplementary entry is used, and null is returned when neither is present.
     */
    public String getAccountNo(){
        String userInfo = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(userInfo, LoginResponsePOJO.class);
        String accNo = null;
        if(loginResponsePOJO.getPrimary() != null){
                    accNo = loginResponsePOJO.getPrimary().getAccNo();
        }else if(loginResponsePOJO.getSupplementary() != null){
                    accNo =  loginResponsePOJO.getSupplementary().get(0).getAccNo();
        }
        return accNo;

    }


    /**
     * The customer id is recomputed from the stored login data each time, so it follows whatever
     * account is saved at the moment of the call.
     */
    public void performAddCardFinalization() {
        final SpotsDialog sd = new SpotsDialog(mContext, R.style.spot_custom_dialog);
        sd.show();
        FinalizationRequest request = new FinalizationRequest();
        request.setCustomerId(getAccountNo());
        request.setReturnCards("true");
        request.setTransactionId(transactionId);
        Call<FetchCardResponse> myCall = apiService.performFinalization(request);
        myCall.enqueue(new Callback<FetchCardResponse>() {
            @Override
            public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    // A body with a null message gets the generic "Error." toast, and the flow
                    // still goes home.
                    if (response.body().getMessage() != null) {
                        if (response.body().getMessage().equals("Success")) {
                            String json = gson.toJson(response.body());
                            // Only an exact "Success" stores the reply JSON under
                            // "user_added_cards".
                            sessionManager.writeString("user_added_cards", json);
                            CustomToast.showToastMessage(mContext, "success", "Your Card has been Successfully Added");

                            // All three outcomes of a successful HTTP reply end with the same
                            // home-fragment replacement, added to the back stack.
                            HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                        } else {
                            CustomToast.showToastMessage(mContext, "decline", response.body().getMessage());

                            HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                        }
                    } else {
                        CustomToast.showToastMessage(mContext, "decline", "Error.");

                        HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                    }

                } else {
                    try {
                        // If reading or parsing fails, mError keeps its earlier value, either the
                        // object made in the constructor or the last parsed error.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The fallback covers a null error object or message, so errorText is never
                    // null for the comparison below.
                    String errorText = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Request failed";
                    CustomToast.showToastMessage(mContext, "decline", errorText);
                    // The comparison ignores case; on a match the login flag is cleared and no
                    // navigation happens.
                    if (errorText.equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                    } else {
                        HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                // A network failure only dismisses the dialog, with no toast and no navigation.
                sd.dismiss();
            }
        });
    }


    /**
     * getAccountNo runs twice here, so the login JSON is parsed twice. String.valueOf turns a null
     * account number into the text "null".
     */
    public void performTopupFinalization() {
        final SpotsDialog sd = new SpotsDialog(mContext, R.style.spot_custom_dialog);
        sd.show();
        final FinalizationRequest request = new FinalizationRequest();
        request.setCustomerId(String.valueOf(getAccountNo()));
        request.setReturnCards("false");
        request.setTransactionId(transactionId);
        request.setAmount(amount);
        // As in the registration bridge, the card number sent is the account number.
        request.setCardNumber(String.valueOf(getAccountNo()));
        Call<FetchCardResponse> myCall = apiService.performFinalization(request);
        myCall.enqueue(new Callback<FetchCardResponse>() {
            @Override
            public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                sd.dismiss();
                // The whole handler sits in a try with an empty catch, so any exception in it,
                // including from the fragment commit, ends the handling with no trace.
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().getMessage() != null) {
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(mContext, "success", "Topup has been Successfully Done");
                                HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                            } else {
                                CustomToast.showToastMessage(mContext, "decline", response.body().getMessage());
                                HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                            }
                        } else {
                            CustomToast.showToastMessage(mContext, "decline", "Error.");
                            HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                        }

                    } else {
                        try {
                            // This parse shares the mError field with add-card, so a failed parse
                            // can show the message left by an earlier add-card error.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String errorText = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Request failed";
                        CustomToast.showToastMessage(mContext, "decline", errorText);
                        // A blocked-app reply clears "is_login" and stays on the current screen
                        // instead of going home.
                        if (errorText.equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                        } else {
                            HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                        }
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                // The dialog is dismissed, and nothing else happens on failure.
                sd.dismiss();
            }
        });
    }


    /**
     * Splits "user_activated_data" on commas and returns the first field; if there is no stored
     * value or any other exception, it returns the empty string.
     */
    public String getCardNumber(){
        String cardNumber = "";
        try {
            cardNumber = sessionManager.getString("user_activated_data").split(",")[0];
        }catch (Exception e){
            e.printStackTrace();
        }

        return cardNumber;
    }

}
