/*
 * Serves as a JavaScript bridge for a payment web page and finishes card or top-up transactions
 * natively. The page calls messageFromWeb with "addcard" or "topup". The call is moved onto the
 * activity's UI thread and runs the matching finalization with the account number, transaction id
 * and amount captured at construction. Both finalizations show a dialog, post a
 * FinalizationRequest through the merchant API client, and show server or parsed error text as
 * toasts. On success, the add-card path stores the returned cards in the session and opens the
 * top-up screen. The top-up path restarts at login and clears the task.
 */
package com.eldatec.consumerapp.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.AddVisaMasterCardActivity;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.activity.TopupVisaMasterCardActivity;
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

public class WebAppActivityInterface {

    /**
     * Must be an Activity, because the constructor casts it and runOnUiThread needs it.
     */
    Context mContext;
    Activity activity;
    String transactionId, digiCashAccountNo, amount;
    Gson gson;
    ApiUtils apiUtils;
    /**
     * Replaced by each error body that parses. When parsing throws, it keeps its earlier value.
     */
    ErrorMessage mError;
    SessionManager sessionManager;
    APIService apiService;

    public WebAppActivityInterface(Context mContext, String digiCashAccountNo, String transactionId, String amount) {
        this.mContext = mContext;
        this.activity = (Activity) mContext;
        this.amount = amount;
        this.transactionId = transactionId;
        this.digiCashAccountNo = digiCashAccountNo;
        gson = new Gson();
        apiUtils = new ApiUtils(mContext);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(mContext);
        // All finalization calls go through the merchant client, not the plain authorized one.
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
    }

    /**
     * JavaScript calls this on a WebView thread, not the UI thread, so the work is posted to the
     * activity before any dialog or activity is started.
     */
    @JavascriptInterface
    public void messageFromWeb(String message) {
        Log.e("Interface response", message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The match ignores case, and any other message does nothing.
                if (message.equalsIgnoreCase("addcard")) {
                    performAddCardFinalization();
                } else if (message.equalsIgnoreCase("topup")) {
                    performTopupFinalization();
                }
            }
        });
    }

    /**
     * Reads the login JSON saved in the session. It prefers the primary account's paid id, then
     * the first supplementary entry's, and returns null when neither exists.
     */
    public Integer getCustomerId() {

        String value = sessionManager.getString("user_information");
        LoginResponsePOJO loginDetail = gson.fromJson(value, LoginResponsePOJO.class);

        Integer customerId;

        if (loginDetail.getPrimary() != null) {
            customerId = loginDetail.getPrimary().getPaid();
        } else if (loginDetail.getSupplementary() != null) {
            customerId = loginDetail.getSupplementary().get(0).getPaid();
        } else {
            customerId = null;
        }

        return customerId;
    }

    public void performAddCardFinalization() {

        final SpotsDialog sd = new SpotsDialog(mContext, R.style.spot_custom_dialog);
        sd.show();

        FinalizationRequest request = new FinalizationRequest();
        request.setCustomerId(digiCashAccountNo);
        // "true" asks the server to include the card list, which the success branch saves.
        request.setReturnCards("true");
        request.setTransactionId(transactionId);

        apiService.performFinalization(request).enqueue(new Callback<FetchCardResponse>() {
            @Override
            public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                // The dialog is closed first, whatever the outcome.
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage() != null) {
                        if (response.body().getMessage().equals("Success")) {
                            // The whole response is serialized back to JSON and stored under
                            // "user_added_cards" before the top-up screen opens.
                            String cardDetail = gson.toJson(response.body());
                            sessionManager.writeString("user_added_cards", cardDetail);
                            Intent intent = new Intent(mContext, TopupVisaMasterCardActivity.class);
                            intent.putExtra("digi_cash_account_no", digiCashAccountNo);
                            mContext.startActivity(intent);
                        } else {
                            CustomToast.showToastMessage(mContext, "decline",
                                    response.body().getMessage());
                        }
                    } else {
                        // A body with no message counts as an error and sends the user back to the
                        // add-card screen with the same account number.
                        CustomToast.showToastMessage(mContext, "decline",
                                "Error.");

                        Intent intent = new Intent(mContext, AddVisaMasterCardActivity.class);
                        intent.putExtra("digi_cash_account_no", digiCashAccountNo);
                        mContext.startActivity(intent);
                    }
                } else {
                    try {
                        // The error body is used whenever the status is not 2xx or the body is
                        // null.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Falls back to "Request failed" when no message could be taken from the
                    // error.
                    String errorText = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Request failed";
                    CustomToast.showToastMessage(mContext, "decline",
                            errorText);
                    // Only this exact server text, ignoring case, clears the stored is_login flag.
                    if ("Your App is Block".equalsIgnoreCase(errorText)) {
                        sessionManager.writeBoolean("is_login", false);
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                // A network failure only closes the dialog and shows no message.
                sd.dismiss();
            }
        });

    }

    public void performTopupFinalization() {

        final SpotsDialog sd = new SpotsDialog(mContext, R.style.spot_custom_dialog);
        sd.show();

        FinalizationRequest request = new FinalizationRequest();
        request.setCustomerId(digiCashAccountNo);
        // A top-up asks for no card list and also sends the amount. The card number field carries
        // the same account number as the customer id.
        request.setReturnCards("false");
        request.setTransactionId(transactionId);
        request.setAmount(amount);
        request.setCardNumber(digiCashAccountNo);

        apiService.performFinalization(request).enqueue(new Callback<FetchCardResponse>() {
            @Override
            public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage() != null) {
                        if (response.body().getMessage().equals("Success")) {
                            CustomToast.showToastMessage(mContext, "success",
                                    "Topup has been Successfully Done");

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so Back cannot return to the payment page.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);

                        } else {
                            CustomToast.showToastMessage(mContext, "decline",
                                    response.body().getMessage());
                        }
                    } else {
                        CustomToast.showToastMessage(mContext, "decline",
                                "Error.");

                        // Same recovery as the add-card path: a success reply without a message
                        // leads back to adding a card.
                        Intent intent = new Intent(mContext, AddVisaMasterCardActivity.class);
                        intent.putExtra("digi_cash_account_no", digiCashAccountNo);
                        mContext.startActivity(intent);
                    }
                } else {
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String errorText = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Request failed";
                    CustomToast.showToastMessage(mContext, "decline",
                            errorText);
                    if ("Your App is Block".equalsIgnoreCase(errorText)) {
                        sessionManager.writeBoolean("is_login", false);
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                sd.dismiss();
            }
        });

    }

    /**
     * Returns the first comma-separated field of "user_activated_data", so "1234,abc" gives
     * "1234". Any exception while reading or splitting leaves the empty string.
     */
    public String getCardNumber() {
        String selectedCardNo = "";

        try {
            final String str = sessionManager.getString("user_activated_data");
            selectedCardNo = str.split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();

        }
        return selectedCardNo;
    }
}
