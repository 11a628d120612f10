/*
 * Second step of activation: waits up to 30 seconds for an SMS code through the SMS Retriever,
 * fills it in and submits it automatically, or lets the user type it. On start it registers an
 * SMSReceiver and shows a countdown dialog that cannot be cancelled. The receiver calls
 * onOTPReceived, which sets the static smsReceived flag, and the timer's next tick uses that flag
 * to close the dialog. Submitting sends the encrypted code, the mobile number, and the card and
 * CNIC held in the session. On success it clears cached images and cards and opens
 * GeneratePasswordActivity. Resend repeats the activation request from the intent extras and
 * restarts the listener and the countdown.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.receiver.SMSReceiver;
import com.eldatec.consumerapp.requestpojo.ActivationRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ActivationVerificationRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.AppSignatureHashHelper;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationVerificationCodeActivity extends Activity implements SMSReceiver.OTPReceiveListener {
    private SMSReceiver smsReceiver;
    /**
     * Static, so it is shared by every instance and reassigned by each onCreate; onOTPReceived
     * writes the parsed code into it.
     */
    public static EditText activationCodeET;
    /**
     * Set by onOTPReceived and polled by the countdown ticks; the timer's finish and the back
     * handler reset it. Being static, it is shared across instances.
     */
    public static boolean smsReceived;
    EditText mobileNoET;
    View dialogView;
    Context context;
    private CountDownTimer countDownTimer;
    private final long startTime = 10 * 1000;
    private final long interval = 1 * 1000;
    String TAG = ActivationVerificationCodeActivity.class.getSimpleName();
    ErrorMessage mError;
    LayoutInflater inflater;
    TextView btnActivationVerificationCodeSubmit, resendRequest;
    AlertDialog alertDialog;
    SessionManager sessionManager;
    SpotsDialog sd;
    private APIService mAPIService;
    ApiUtils apiUtils;
    AppSignatureHashHelper appSignatureHashHelper;
    Gson gson;
    /**
     * Set true when the countdown dialog closes, either because an SMS arrived or because time ran
     * out.
     */
    boolean backPressAllow = false;
    /**
     * Extras from the launching screen; the resend handler takes the card number, CNIC, mobile
     * number, device ID and token from here.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_verification_code_view);
        context = this;
        activationCodeET = findViewById(R.id.activation_code);
        activationCodeET.setEnabled(true);
        mobileNoET = findViewById(R.id.mobile_no);
        btnActivationVerificationCodeSubmit = findViewById(R.id.btn_activation_verification_code_submit);
        resendRequest = findViewById(R.id.resend_request);
        apiUtils = new ApiUtils(getApplicationContext());
        mAPIService = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        inflater = getLayoutInflater();
        // Log the app signature hash used by the SMS Retriever.
        appSignatureHashHelper = new AppSignatureHashHelper(this);
        Log.d(TAG, "Apps Hash Key: " + appSignatureHashHelper.getAppSignatures().get(0));
        // The listener starts before the countdown so that a code arriving during the wait can
        // close the dialog early.
        startSMSListener();
        countDownTimer();
        bundle = getIntent().getExtras();
        // Without extras the mobile field stays empty, so submit shows the missing-information
        // toast, and resend throws on the null bundle inside its try and closes its dialog.
        if (bundle != null) {
            String MobileNo = bundle.getString("MobileNo");
            Log.v("MobileNo", MobileNo);
            mobileNoET.setText(MobileNo);
        }

        btnActivationVerificationCodeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        if (!activationCodeET.getText().toString().equals("")
                                && !mobileNoET.getText().toString().equals("")) {
                                // Same ten-digit local form as the activation screen; "92" is
                                // prepended below.
                                if (mobileNoET.getText().toString().length() == 10) {
                                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd.show();
                                    final ActivationVerificationRequestPOJO requestPOJO = new ActivationVerificationRequestPOJO();
                                    requestPOJO.setActivationCode(StringUtils.EncodeString(AESEncryption.Encrypt(activationCodeET.getText().toString(), apiUtils.getAESKEY())));
                                    requestPOJO.setMobileNo("92" + mobileNoET.getText().toString());
                                    // The session value "user_activated_data" is read as
                                    // "card,cnic". Index 0 is encrypted with a fixed literal key
                                    // instead of the ApiUtils key used for the code, and index 1
                                    // is sent unchanged. A value without a comma throws, and the
                                    // outer catch handles it.
                                    requestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt((sessionManager.getString("user_activated_data").split(",")[0]), "9999999999999999")));
                                    requestPOJO.setCnic(sessionManager.getString("user_activated_data").split(",")[1]);
                                    mAPIService.activationVerificationRequest(requestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                                        @Override
                                        public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                            try {
                                                if (response.body() != null && response.isSuccessful()) {
                                                    // Success is recognised only by the message
                                                    // "Success", compared without regard to case; any
                                                    // other message is shown as a decline toast.
                                                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                                        CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                                        // finish() only schedules the close, so the rest of
                                                        // this callback, including starting the next screen
                                                        // with the mobile number, still runs.
                                                        finish();
                                                        sd.dismiss();
                                                        // Clears the cached user images and the saved card
                                                        // list so the newly activated user starts without
                                                        // them.
                                                        sessionManager.writeString("user_image_digicash", "");
                                                        sessionManager.writeString("user_image", "");
                                                        sessionManager.writeString("user_added_cards", "");
                                                        startActivity(new Intent(context, GeneratePasswordActivity.class).putExtra("MobileNo", mobileNoET.getText().toString()));
                                                    } else {
                                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                        sd.dismiss();
                                                    }
                                                } else {
                                                    // For an unsuccessful response the error body is
                                                    // parsed as an ErrorMessage JSON; the app-blocked
                                                    // message also closes this screen.
                                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                    sd.dismiss();
                                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                        finish();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                                sd.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                            // A network failure only closes the progress dialog
                                            // and shows no message.
                                            sd.dismiss();
                                        }
                                    });
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Mobile No. length is less");
                                }

                        } else {
                            CustomToast.showToastMessage(context, "decline", "Information Missing! Please filled all information");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });
        // Resend uses the values passed in by the previous screen, not the fields on this one, so
        // editing the mobile field has no effect on it.
        resendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();
                            final ActivationRequestPOJO requestPOJO = new ActivationRequestPOJO();
                            // The card number is passed on as received in the extras; it is not
                            // encrypted here, unlike on the submit path.
                            requestPOJO.setCardNo(bundle.getString("CardNumber"));
                            requestPOJO.setCnic(bundle.getString("CNIC"));
                            requestPOJO.setMobileNo("92" + bundle.getString("MobileNo"));
                            requestPOJO.setDeviceID(bundle.getString("IMEI"));
                            requestPOJO.setGcmToken(bundle.getString("GcmToken"));
                            mAPIService.activationRequest(requestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                                @Override
                                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                    try {
                                        Log.i("url : ", "" + call.request().url());
                                        if (response.body() != null && response.isSuccessful()) {
                                            // This check is case-sensitive, unlike the one in
                                            // submit.
                                            if (response.body().getMessage().equals("Success")) {
                                                sd.dismiss();
                                                // A successful resend registers a fresh receiver and
                                                // shows a new countdown, giving another 30 seconds.
                                                startSMSListener();
                                                countDownTimer();
                                            } else {
                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                sd.dismiss();
                                            }
                                        } else {
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                            sd.dismiss();
                                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                        sd.dismiss();
                                    }
                                }
                                @Override
                                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                    sd.dismiss();
                                }
                            });

                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });
    }

    /**
     * Each call inflates a new dialog that cannot be cancelled and starts a 30-second timer
     * ticking every second. Each tick shows "00:" plus whole seconds left; for example 25,400 ms
     * left shows "00:25", and 5,000 ms shows "00:5" because there is no zero padding. When a tick
     * sees smsReceived, or when the timer finishes, it closes the dialog and clears the flag so
     * the next countdown starts clean.
     */
    public void countDownTimer() {
        dialogView = inflater.inflate(R.layout.countdowntimer_dialog, null);
        alertDialog = new AlertDialog.Builder(ActivationVerificationCodeActivity.this).create();
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    ((TextView) dialogView.findViewById(R.id.dialog_message)).setText("00:" + millisUntilFinished / 1000);
                    // Arrival of the SMS is only checked on ticks, so the dialog closes up to a
                    // second after the code comes in.
                    if (smsReceived) {
                        countDownTimer.cancel();
                        alertDialog.dismiss();
                        smsReceived = false;
                        backPressAllow = true;
                    }
                } catch (Exception e) {
                }
            }

            public void onFinish() {
                try {
                    countDownTimer.cancel();
                    alertDialog.dismiss();
                    smsReceived = false;
                    backPressAllow = true;
                } catch (Exception e) {
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Unregisters any existing receiver before registering a new one, so the first start and every
     * successful resend leave exactly one registered. It then asks the SMS Retriever to start; the
     * outcome is only logged.
     */
    private void startSMSListener() {
        try {
            if (smsReceiver != null) {
                this.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            this.registerReceiver(smsReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);

            // The retriever delivers a matching message as an SMS_RETRIEVED_ACTION broadcast,
            // which the receiver registered above is filtered for.
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i("message 1", "successfully 1");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.i("message 1", "onFailure 1");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits the message on the fixed code text and takes the part after it up to the first space;
     * for example a message with that text followed by "123456 abc" yields "123456". The flag is
     * set first, so the countdown still closes if parsing then throws because the text is missing.
     */
    @Override
    public void onOTPReceived(String otp) {
        Log.i("otp", otp);
        try {
            smsReceived = true;
            String[] splitted_message = otp.split("<#> Your PSO Fuelink Code:");
            String activationCode = splitted_message[1].split(" ", 0)[0];
            activationCodeET.setText(activationCode);
            // Submits through the button's own handler, so validation and the request run exactly
            // as for a manual tap.
            btnActivationVerificationCodeSubmit.performClick();
            // The receiver is dropped after one code; a successful resend registers a new one.
            if (smsReceiver != null) {
                this.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOTPTimeOut() {
        showToast("OTP Time out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        // Also unregisters here in case no code arrived; the null check skips it when
        // onOTPReceived has already done so.
        super.onDestroy();
        if (smsReceiver != null) {
            this.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, cancels the timer, dismisses the dialog and clears the
        // shared static flag so it is not left set for a later instance; any exception during that
        // cleanup is ignored.
        super.onBackPressed();
        try {
            countDownTimer.cancel();
            alertDialog.dismiss();
            smsReceived = false;
        } catch (Exception e) {
        }
    }

}
