/*
 * Android activation screen that collects a card number, CNIC and mobile number, validates them,
 * and posts an activation request through a Retrofit service. onCreate binds the views, builds the
 * API client from ApiUtils, and resolves a device ID that is cached in SessionManager. It then
 * attaches a watcher to the mobile field and a click handler to the activate button. The handler
 * checks connectivity, then that no field is empty, then the lengths 16, 13 and 10 in that order,
 * and shows a toast for the first check that fails. On success it shows a progress dialog, sends
 * the request, and dismisses the dialog when the call either returns or fails.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ActivationActivityOld extends Activity {

    String TAG = ActivationActivityOld.class.getSimpleName();
    ErrorMessage mError;
    Context context;
    SessionManager sessionManager;
    SpotsDialog sd;
    private APIService mAPIService;
    ApiUtils apiUtils;
    Gson gson;
    /**
     * Starts empty and is filled in onCreate from the cached session value or from the device.
     */
    String imei = "";
    String gcmToken;
    TextView activateBtn;
    EditText cnicNoET, mobileNoET, instrumentNoEt;
    TextView instrumentNoTv;
    Spinner instrumentSpinner;
    /**
     * CNIC text with dashes stripped, so "12345-1234567-1" becomes the 13-digit "1234512345671"
     * that is both validated and sent.
     */
    String cnicWithoutFormated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_view);
        instrumentSpinner = findViewById(R.id.instrument_spinner);
        instrumentNoTv = findViewById(R.id.instrument_no_label);
        instrumentNoEt = findViewById(R.id.instrument_no);
        cnicNoET = findViewById(R.id.cnic_no);
        mobileNoET = findViewById(R.id.mobile_no);
        activateBtn = findViewById(R.id.activate_btn);
        context = this;
        apiUtils = new ApiUtils(getApplicationContext());
        mAPIService = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);

        ConnectionUtil.requestSmsPermission((Activity) context);
        // Prefills the card field with a fixed seven-character prefix, so the user must type the
        // rest to reach 16 characters.
        instrumentNoEt.setText("7002000");
        // The device ID is looked up only when nothing non-empty is stored under "IMEI". The
        // result is then written back, so later launches reuse the same value.
        if (sessionManager.getString("IMEI") != null && !sessionManager.getString("IMEI").equalsIgnoreCase("")) {
            imei = sessionManager.getString("IMEI");
        } else {
            imei = ConnectionUtil.getDeviceId((Activity) context);
            sessionManager.writeString("IMEI", imei);
        }

        mobileNoET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text that starts with "0" is wiped completely, not only its first digit.
                // This keeps the field to the local digits that get "92" prepended later.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });

        activateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // These emptiness checks use the raw text, while the card length check
                        // below trims it first.
                        if (!instrumentNoEt.getText().toString().equals("") && !cnicNoET.getText().toString().equals("") && !mobileNoET.getText().toString().equals("")) {
                            // Only the trimmed card number is length-checked. The untrimmed text
                            // is what gets encrypted on the next lines.
                            if (instrumentNoEt.getText().toString().trim().length() == 16) {
                                cnicWithoutFormated = cnicNoET.getText().toString().replaceAll("-", "");
                                // Dashes are not required, so both "1234512345671" and
                                // "12345-1234567-1" pass.
                                if (cnicWithoutFormated.length() == 13) {
                                    if (mobileNoET.getText().toString().length() == 10) {
                                        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                        sd.show();

                                        SharedPreferences sharedPreferences = getSharedPreferences("pso_consumer_app", Context.MODE_PRIVATE);
                                        // Falls back to an empty string when no FCM token has been
                                        // saved, and that value is still sent.
                                        gcmToken = sharedPreferences.getString("fcm_token", "");
                                        final ActivationRequestPOJO requestPOJO = new ActivationRequestPOJO();
                                        // The card number is AES-encrypted with the key from
                                        // ApiUtils and then passed through
                                        // StringUtils.EncodeString before it goes into the
                                        // request.
                                        requestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(instrumentNoEt.getText().toString(), apiUtils.getAESKEY())));
                                        requestPOJO.setCnic(cnicWithoutFormated);
                                        // Adds the country code to the validated 10 digits, so
                                        // "3001234567" becomes "923001234567".
                                        requestPOJO.setMobileNo("92" + mobileNoET.getText().toString());
                                        requestPOJO.setDeviceID(imei);
                                        requestPOJO.setGcmToken(gcmToken);
                                        // The call runs asynchronously. Both callbacks only
                                        // dismiss the progress dialog and do not read the response
                                        // body or the error.
                                        mAPIService.activationRequest(requestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                                            @Override
                                            public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                                sd.dismiss();
                                            }

                                            @Override
                                            public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                                sd.dismiss();
                                            }
                                        });
                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Please Enter Correct Mobile No.");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Please Enter Correct CNIC No.");
                                }

                            } else {
                                CustomToast.showToastMessage(context, "missing", "Please Enter Correct Card No.");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Required information missing");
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

    }


}
