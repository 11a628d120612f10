/*
 * Shows an insurance purchase summary and submits it to the server once the user confirms. The
 * summary covers the current balance, the chosen package, its annual premium and the balance left
 * after paying it, all read from the InsuranceRequestModelNew passed in the fragment arguments.
 * Tapping submit checks connectivity and opens a confirmation dialog; its yes button checks again
 * and calls insuranceRequest, while no or cancel hide the payment icon that the dialog showed on
 * InsuranceActivity. insuranceRequest shows a progress dialog, enqueues the Retrofit call, and on
 * a "Success" message closes the host activity after a short delay; any other result is shown as a
 * decline toast.
 */
package com.eldatec.consumerapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.newregistrationflow.InsuranceActivity;
import com.eldatec.consumerapp.requestpojo.InsuranceRequestModelNew;
import com.eldatec.consumerapp.responsepojo.DigiCashSaleTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsurancePaymentFragment extends Fragment {

    String TAG = "InsurancePaymentFragment";
    Context context;
    SessionManager sessionManager;
    TextView currentBalanceTV, selectedPackageTV, selectedPackageAmountTV, remainingBalanceTV, descriptionRemainingBalanceTV, submitBtnInsurance;
    APIService mAPIService;
    ApiUtils apiUtils;
    Gson gson;
    SpotsDialog sd;
    ErrorMessage mError;
    APIService mAPIService1;

    DigiCashSaleTransactionResponsePOJO transactionResponsePOJO = new DigiCashSaleTransactionResponsePOJO();

    /**
     * Filled from the "InsuranceRequestModel" argument in onCreateView and sent unchanged by
     * insuranceRequest; it stays null when the fragment has no arguments.
     */
    InsuranceRequestModelNew insuranceRequestModel = null;

    boolean isAccepted = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insurance_payment_layout, container, false);
        // The host activity is kept as the context for the toasts, the dialogs and the
        // connectivity checks that run later from click and network callbacks.
        context = getActivity();
        // Fails quietly when no view has focus, because requireNonNull throws inside
        // hideKeyboard's own try block.
        hideKeyboard(getActivity());

        currentBalanceTV = view.findViewById(R.id.currentBalanceTV);
        selectedPackageTV = view.findViewById(R.id.selectedPackageTV);
        selectedPackageAmountTV = view.findViewById(R.id.selectedPackageAmountTV);
        remainingBalanceTV = view.findViewById(R.id.remainingBalanceTV);
        descriptionRemainingBalanceTV = view.findViewById(R.id.descriptionRemainingBalanceTV);
        submitBtnInsurance = view.findViewById(R.id.submitBtn);

        sessionManager = new SessionManager(context);
        String userInformation = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO current = gson.fromJson(userInformation, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        // Any failure while reading or formatting the model is printed and leaves the labels
        // unset; the confirmation dialog then shows whatever text those labels already hold.
        try {
            if (getArguments() != null) {
                insuranceRequestModel = (InsuranceRequestModelNew) getArguments().getSerializable("InsuranceRequestModel");

                // currencyFormat adds grouping and two decimals, so 12345.5 shows as "Rs.
                // 12,345.50".
                currentBalanceTV.setText("Rs. "+currencyFormat(Double.valueOf(insuranceRequestModel.getCurrentBalance())));
                selectedPackageTV.setText(insuranceRequestModel.getPackageName());
                // The premium is cut to a whole number by intValue instead of being formatted, so
                // 2500.75 shows as "Rs. 2500".
                selectedPackageAmountTV.setText("Rs. "+Double.valueOf(insuranceRequestModel.getAnnualPremium()).intValue());
                // The remaining balance is not clamped at zero: a balance of 1000 with a premium
                // of 2500 shows as "Rs. -1,500.00".
                remainingBalanceTV.setText("Rs. "+currencyFormat(Double.valueOf(insuranceRequestModel.getCurrentBalance() - insuranceRequestModel.getAnnualPremium())));
                descriptionRemainingBalanceTV.setText("(After availing the "+insuranceRequestModel.getPackageName()+" )");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This connectivity check only decides whether to open the confirmation dialog; the yes
        // button checks again before it sends anything.
        submitBtnInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    /**
                     * Check Internet Connection
                     * */
                    if (ConnectionUtil.isInternetConnected(context)) {
                        /**
                         *  Confirm insurance request
                         * */
                        confirmDialogInsurance();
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
     * Sends the model through APIService.submitInsuranceRequest. The reply is handled
     * asynchronously on the Retrofit callback, so this method returns as soon as the call is
     * enqueued.
     */
    private void insuranceRequest(InsuranceRequestModelNew insuranceRequestModel) {
        try {
            /**
             * SpotsDialog initialization & show its
             * */
            SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            // This local dialog is the one the callback closes; each callback branch dismisses it,
            // including the catch block and onFailure.
            sd.show();
            /**
             * Submit insurance request
             */
            Call caller = mAPIService.submitInsuranceRequest(insuranceRequestModel);
            caller.enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    try {
                        /**
                         * Condition For Server
                         * */
                        if (response.body() != null && response.isSuccessful()) {
                            // Only the exact message "Success" counts as accepted; any other
                            // message in a successful body is shown as a decline toast.
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Your request for Insurance "+insuranceRequestModel.getPackageName()+" has been submitted to UBL Insurers (Pvt) Ltd.");
                                sd.dismiss();
                                // The 1500 ms delay keeps the success toast visible before the
                                // activity closes. getActivity is checked again because the
                                // fragment may have been detached during the wait.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                    }
                                }, 1500);
                            }else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
                            }
                        }else{
                            // For a non-2xx reply or an empty body, the error body is parsed into
                            // ErrorMessage. If it is missing or cannot be parsed, the catch block
                            // below shows the HTTP status instead.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            /**
                             * Dismiss Spots Dialog
                             * */
                            sd.dismiss();
                            // A "Your App is Block" message, in any letter case, clears the
                            // is_login session flag and closes the host activity.
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")){
                                sessionManager.writeBoolean("is_login", false);
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback text is the raw status code and reason, e.g. "500 - Internal
                        // Server Error".
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                    }
                }
                // A transport failure only dismisses the progress dialog; no toast is shown.
                @Override
                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                    /**
                     * Server Failed
                     * */
                    /**
                     * Dismiss Spots Dialog
                     * */
                    sd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirmation dialog whose message repeats the package label and the premium label.
     * Only its yes button leads to insuranceRequest.
     */
    private void confirmDialogInsurance() {

        // The payment icon appears as soon as the dialog opens. No and cancel hide it again, and
        // yes leaves it showing while the request runs.
        InsuranceActivity.showPaymentIcon();

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A full-width window with a transparent background lets the inflated layout draw its own
        // edges across the screen.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog cannot be cancelled, so back presses and outside touches do nothing; only its
        // three buttons close it.
        dialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.new_pay_later_dialog, null);

        @SuppressLint({"CutPasteId", "SetTextI18n"})
        final TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        final TextView dialogDetail = (TextView) dialogView.findViewById(R.id.dialog_message);
        final TextView btnYes = (TextView) dialogView.findViewById(R.id.dialog_btn_yes);
        final TextView btnNo = (TextView) dialogView.findViewById(R.id.dialog_btn_no);
        final ImageView btnCancel = (ImageView) dialogView.findViewById(R.id.dialog_btn_cancel);

        dialogTitle.setText("Do You want to avail Insurance ?");
        // The text is taken from the labels rather than the model, e.g. "<package>. Rs. 2500", so
        // it matches exactly what onCreateView displayed.
        dialogDetail.setText(Html.fromHtml("Dear Customer: You have requested for <b>"+selectedPackageTV.getText().toString()+". "+selectedPackageAmountTV.getText().toString()+"</b>" +
                                            " is being deducted from your <b>DIGICASH wallet.</b><br/>Your request for soliciting insurance is being forwarded to UBL Insurers"+
                                            " (Pvt) Ltd.<br/>In case your request does not get accepted by UBL Insurers (Pvt) Ltd, your deducted amount shall be<br/>reimbursed back in your DIGICASH within 7 working days."));

        dialog.setContentView(dialogView);

        dialog.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isAccepted = true;
                // Connectivity is checked again because the dialog may have stayed open for some
                // time after the first check.
                if (ConnectionUtil.isInternetConnected(context)) {
                    insuranceRequest(insuranceRequestModel);
                } else {
                    CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isAccepted = false;
                InsuranceActivity.hidePaymentIcon();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isAccepted = false;
                InsuranceActivity.hidePaymentIcon();
            }
        });

    }

    private void visibleTV(TextView textView){
        textView.setVisibility(View.VISIBLE);
    }

    private void visibleGoneTV(TextView textView){
        textView.setVisibility(View.GONE);
    }

    /**
     * The pattern always prints two decimals and groups thousands, with separators taken from the
     * default locale. Rounding is half-even, so 0.125 gives "0.12" and 1234567 gives
     * "1,234,567.00".
     */
    public static String currencyFormat(Double amount) {
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        return formatter.format(amount);
    }

    /**
     * Hides the soft keyboard from the currently focused view. When nothing has focus,
     * requireNonNull throws and the exception is only printed.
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
