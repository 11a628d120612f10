/*
 * Lets a user who has passed activation set a password. The mobile number comes from the launching
 * intent, and the card number and CNIC come from the comma-joined "user_activated_data" session
 * value. Two eye icons toggle password visibility, and both flip the same passwordStatus flag.
 * Submit validates the fields, sends a GeneratePasswordRequestPOJO with the password and card
 * number AES-encrypted, and on "Success" closes this screen. It then opens either login or PIN
 * setup, depending on the server's isPINGenerated value. A "Your App is Block" error instead
 * resets the stored activation data and closes the screen.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.GeneratePasswordRequestPOJO;
import com.eldatec.consumerapp.responsepojo.PasswordResponsePOJO;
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

public class GeneratePasswordActivity extends Activity {
    private APIService mAPIService;
    String TAG = "GeneratePasswordActivity";
    EditText passwordET, confirmPasswordET, mobileNoET;
    TextView submitBtn;
    Context context;
    ApiUtils apiUtils;
    SpotsDialog sd;
    ErrorMessage mError;
    Gson gson;
    SessionManager sessionManager;
    ImageView viewPassword, viewConfirmPassword;
    String simNumber;

    /**
     * Shared by both visibility toggles. A tap on either icon reads the state last set by
     * whichever icon was tapped before it.
     */
    boolean passwordStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_password_view);
        context = GeneratePasswordActivity.this;
        passwordET = (EditText) findViewById(R.id.password);
        confirmPasswordET = (EditText) findViewById(R.id.confirm_password);
        mobileNoET = (EditText) findViewById(R.id.mobile_no);
        submitBtn = (TextView) findViewById(R.id.btn_submit);
        viewPassword = (ImageView) findViewById(R.id.view_password);
        viewConfirmPassword = (ImageView) findViewById(R.id.view_confirm_password);
        apiUtils = new ApiUtils(getApplicationContext());
        mAPIService = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        sessionManager = new SessionManager(context);
        mError = new ErrorMessage();

        // Extras are optional; without them the mobile field stays as laid out and must be filled
        // by hand.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String mobileNo = extras.getString("MobileNo");
            Log.v("MobileNo", mobileNo);
            mobileNoET.setText(mobileNo);
        }

        viewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordStatus) {
                    passwordStatus = false;
                    // Re-applying the password variation masks the text again; the class-text with
                    // no-suggestions flag shows it in plain text.
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewPassword.setImageResource(R.drawable.eye_hide);
                } else {
                    passwordStatus = true;
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    viewPassword.setImageResource(R.drawable.eye_unhide);
                }
            }
        });

        viewConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordStatus) {
                    passwordStatus = false;
                    confirmPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewConfirmPassword.setImageResource(R.drawable.eye_hide);
                } else {
                    passwordStatus = true;
                    confirmPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    viewConfirmPassword.setImageResource(R.drawable.eye_unhide);
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // Checks run in order: internet, then non-empty fields, then length, then
                        // match. The first failure picks the toast.
                        if (!passwordET.getText().toString().equals("") && !confirmPasswordET.getText().toString().equals("") && !mobileNoET.getText().toString().equals("")) {
                            // Both fields must be 6 to 10 characters long inclusive; for example,
                            // 5 or 11 characters are rejected before any comparison.
                            if (passwordET.getText().toString().length() >= 6 && passwordET.getText().toString().length() <= 10 &&
                                    confirmPasswordET.getText().toString().length() >= 6 && confirmPasswordET.getText().toString().length() <= 10) {
                                if (passwordET.getText().toString().equals(confirmPasswordET.getText().toString())) {
                                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd.show();
                                    GeneratePasswordRequestPOJO generatePasswordRequest = new GeneratePasswordRequestPOJO();
                                    // Adds the same "92" country prefix used at activation, so
                                    // 3001234567 is sent as 923001234567.
                                    generatePasswordRequest.setMobileNo("92" + mobileNoET.getText().toString());
                                    // The password uses the key from ApiUtils, while the card
                                    // number on the next line uses a fixed literal key.
                                    generatePasswordRequest.setPassword(StringUtils.EncodeString(AESEncryption.Encrypt(passwordET.getText().toString(), apiUtils.getAESKEY())));
                                    // Index 0 of the stored "instrument,cnic,mobile" value is the
                                    // instrument number saved by ForgotPasswordActivity after a
                                    // successful activation.
                                    generatePasswordRequest.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "AES_KEY_16_BYTES")));
                                    // Index 1 is the CNIC, sent as plain text as it was at
                                    // activation.
                                    generatePasswordRequest.setCnic(sessionManager.getString("user_activated_data").split(",")[1]);

                                    mAPIService.generatePasswordRequest(generatePasswordRequest).enqueue(new Callback<PasswordResponsePOJO>() {
                                        @Override
                                        public void onResponse(Call<PasswordResponsePOJO> call, Response<PasswordResponsePOJO> response) {
                                            try {
                                                if (response.body() != null && response.isSuccessful()) {
                                                    // Only the exact message "Success" proceeds; any
                                                    // other message just closes the dialog with no
                                                    // toast.
                                                    if (response.body().getMessage().equals("Success")) {
                                                        sd.dismiss();
                                                        CustomToast.showToastMessage(context, "success", "Password Successfully Generated");
                                                        // finish() is called before startActivity; the next
                                                        // screen still opens because finishing only
                                                        // schedules this activity's removal.
                                                        finish();

                                                        // Only "1", matched without regard to case, goes to
                                                        // login; any other value goes to the instrument PIN
                                                        // screen.
                                                        if (response.body().getIsPINGenerated().equalsIgnoreCase("1"))
                                                            startActivity(new Intent(context, LoginActivity.class));
                                                        else
                                                            startActivity(new Intent(context, InstrumentPinAfterPasswordActivity.class));

                                                    } else {
                                                        sd.dismiss();
                                                    }
                                                } else {
                                                    sd.dismiss();
                                                    // On an error status the error body is parsed as
                                                    // JSON into ErrorMessage for the toast and the block
                                                    // check.
                                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                        // Overwrites the stored activation data with three
                                                        // empty fields, so a new activation must run before
                                                        // another password can be generated.
                                                        SessionManager.writeString("user_activated_data", ",,");
                                                        finish();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                sd.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<PasswordResponsePOJO> call, Throwable t) {
                                            // A network failure only closes the dialog, with no
                                            // message to the user.
                                            sd.dismiss();
                                        }
                                    });

                                } else {
                                    CustomToast.showToastMessage(context, "decline", "New password and confirm password mismatch");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Enter 6 to 10 digits password");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "New password or confirm password missing");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet connection");
                    }
                } catch (Exception e) {
                    // Catches errors thrown while building the request, including a missing or
                    // malformed stored activation value.
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });
    }
}
