/*
 * Collects an instrument number, CNIC and mobile number and sends them as an activation request so
 * the user can set a new password. onCreate first settles a device identifier under the "IMEI"
 * session key, which the submit handler later sends as the device ID. The click handler validates
 * input, builds an ActivationRequestPOJO with the instrument number AES-encrypted and encoded, and
 * enqueues it through Retrofit. On a "Success" reply, it saves the three entered values to the
 * session and opens ActivationVerificationCodeActivity with the request details. Every other
 * outcome dismisses the progress dialog, and most of them show a toast.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.ActivationRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends Activity {
    private APIService mAPIService;
    String TAG = "ActivationActivity1";
    Spinner instrumentSpinner;
    EditText instrumentNoEt, cnicNoET, mobileNoET;
    TextView instrumentNoTv, activateBtn;
    Context context;
    ApiUtils apiUtils;
    SpotsDialog sd;
    ErrorMessage mError;
    Gson gson;
    /**
     * Filled only in onCreate; the request reads the device ID back from the session rather than
     * from this field.
     */
    String imei = "";
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_view);
        instrumentSpinner = (Spinner) findViewById(R.id.instrument_spinner);
        instrumentNoTv = (TextView) findViewById(R.id.instrument_no_label);
        instrumentNoEt = (EditText) findViewById(R.id.instrument_no);
        cnicNoET = (EditText) findViewById(R.id.cnic_no);
        mobileNoET = (EditText) findViewById(R.id.mobile_no);
        activateBtn = (TextView) findViewById(R.id.activate_btn);
        context = ForgotPasswordActivity.this;
        apiUtils = new ApiUtils(context);
        mAPIService = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);

        // Prefills the instrument field and moves the cursor after the prefix so that typing
        // appends to it.
        instrumentNoEt.setText("7002000");
        instrumentNoEt.setSelection(instrumentNoEt.length());

        // A device ID already in the session is reused. Otherwise one is read from ConnectionUtil.
        // When that returns null, the platform ANDROID_ID is stored instead, and this imei field
        // stays null.
        if (sessionManager.getString("IMEI") != null
                && !sessionManager.getString("IMEI").equalsIgnoreCase("")) {
            imei = sessionManager.getString("IMEI");
            Log.v("imei", "Login if >>  " + imei);
        } else {
            imei = ConnectionUtil.getDeviceId((Activity) context);
            if (imei == null) {
                SessionManager.writeString("IMEI", android.provider.Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            } else {
                SessionManager.writeString("IMEI", imei);
            }
        }

        mobileNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the field whenever its only character is "0". The number therefore cannot
                // start with 0, which suits the "92" country prefix added at submit.
                if (s.toString().length() == 1 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });


        activateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // Checks run in order: internet, then all three fields non-empty, then
                        // exactly 10 mobile digits. The first failing check picks the toast shown.
                        if (!instrumentNoEt.getText().toString().equals("") && !cnicNoET.getText().toString().equals("") && !mobileNoET.getText().toString().equals("")) {
                            if (mobileNoET.getText().toString().length() == 10) {
                                // The dialog is created only after validation passes. Every server
                                // outcome below dismisses it.
                                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                sd.show();

                                SharedPreferences preferences = getSharedPreferences("pso_consumer_app", Context.MODE_PRIVATE);
                                // The FCM token is read from the "pso_consumer_app" preferences.
                                // It defaults to an empty string when none has been saved.
                                String fcm_token = preferences.getString("fcm_token", "");

                                ActivationRequestPOJO activationRequest = new ActivationRequestPOJO();
                                // Only the instrument number is encrypted, with the key from
                                // ApiUtils; the CNIC and mobile number go as plain text.
                                activationRequest.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(instrumentNoEt.getText().toString(), apiUtils.getAESKEY())));
                                activationRequest.setCnic(cnicNoET.getText().toString());
                                // Local 10-digit number plus country prefix, for example
                                // 3001234567 becomes 923001234567.
                                activationRequest.setMobileNo("92" + mobileNoET.getText().toString());
                                // Falls back to the prefixed mobile number as device ID when the
                                // session holds none, as can happen if ANDROID_ID was stored as
                                // null.
                                if (sessionManager.getString("IMEI") != null
                                        && !sessionManager.getString("IMEI").equals(""))
                                    activationRequest.setDeviceID(sessionManager.getString("IMEI"));
                                else
                                    activationRequest.setDeviceID("92" + mobileNoET.getText().toString());

                                activationRequest.setGcmToken(fcm_token);
                                Log.i("InstrumentNo", activationRequest.getCardNo());

                                mAPIService.activationRequest(activationRequest).enqueue(new Callback<GeneralResponsePOJO>() {
                                    @Override
                                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                        try {
                                            Log.i("url : ", "" + call.request().url());
                                            // A body is required as well as a 2xx status. Only the
                                            // exact message "Success" counts as accepted; any
                                            // other message is shown as a decline toast.
                                            if (response.body() != null && response.isSuccessful()) {
                                                if (response.body().getMessage().equals("Success")) {
                                                    // Stores "instrument,cnic,mobile" joined by commas.
                                                    // GeneratePasswordActivity later splits this value
                                                    // on commas and reads index 0 and index 1.
                                                    SessionManager.writeString("user_activated_data", instrumentNoEt.getText().toString() + "," + cnicNoET.getText().toString() + "," + mobileNoET.getText().toString());
                                                    sd.dismiss();
                                                    // Passes the encrypted card number and the device ID
                                                    // that was actually sent, so the verification screen
                                                    // repeats the same values.
                                                    startActivity(new Intent(context, ActivationVerificationCodeActivity.class).putExtra("MobileNo", mobileNoET.getText().toString())
                                                            .putExtra("CNIC", cnicNoET.getText().toString()).putExtra("IMEI", activationRequest.getDeviceID())
                                                            .putExtra("GcmToken", fcm_token).putExtra("CardNumber", activationRequest.getCardNo()));
                                                } else {
                                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                    sd.dismiss();
                                                }
                                            } else {
                                                // On an error status the error body is parsed as
                                                // JSON into ErrorMessage, and its message is shown.
                                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                sd.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // If parsing or any step above throws, it falls back
                                            // to the raw HTTP status code and reason, for example
                                            // "500 - Internal Server Error".
                                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                            sd.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                        // A network failure only closes the dialog, with no
                                        // message to the user.
                                        sd.dismiss();
                                    }
                                });
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Mobile No. Missing");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Required information missing");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                } catch (Exception e) {
                    // Catches failures thrown while building or sending the request, such as an
                    // encryption error.
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });
    }
}
