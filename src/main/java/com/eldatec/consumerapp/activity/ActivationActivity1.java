/*
 * Collects a card number, CNIC and mobile number, checks them, and sends an activation request
 * through Retrofit. On a "Success" reply it stores the entries and opens
 * ActivationVerificationCodeActivity. Before that, onCreate settles a device identifier. It reuses
 * a valid one saved in SessionManager, or reads ANDROID_ID on API 29 and up, or asks for
 * READ_PHONE_STATE on API 23–28 and lets onRequestPermissionsResult read the telephony id, or
 * reads getDeviceId on older versions, using a fixed value when a read throws. Two TextWatchers
 * change the form as the user types, and the click handler brings together the identifier, the
 * stored FCM token and the field values.
 */
package com.eldatec.consumerapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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

/**
 * Activation screen. The fields below hold state shared between onCreate, the text watchers, the
 * click handler and the permission callback.
 */
public class ActivationActivity1 extends AppCompatActivity {
    String TAG = "ActivationActivity1";
    Context context;
    EditText instrumentNoEt;
    Spinner instrumentSpinner;
    EditText cnicNoET;
    TextView instrumentNoTv;
    TextView cnicNoLabel;
    EditText mobileNoET;
    TextView activateBtn;

    TelephonyManager telephonyManager;
    SessionManager sessionManager;


    /**
     * Device identifier sent as deviceID and passed on to the next screen. It starts empty and is
     * set either in onCreate or in onRequestPermissionsResult.
     */
    String imei = "";

    /**
     * Created in each branch that sets imei, and built again just before each request, so the
     * request does not rely on the earlier creation.
     */
    private APIService mAPIService;

    public static final int REQUEST_SMS_RECEIVE = 102;
    /**
     * Read from shared preferences at click time rather than in onCreate, so a token stored later
     * is still picked up.
     */
    String gcmToken;

    /**
     * Progress dialog made anew for each click; the response, failure and error paths each dismiss
     * it.
     */
    SpotsDialog sd;

    ErrorMessage mError;
    Gson gson;
    ApiUtils apiUtils;

    /**
     * Holds the fixed 13-character CNIC while the card starts with 70020003, and is empty
     * otherwise; the length check in the click handler accepts either this or cnicWithoutFormated.
     */
    String hardCodeCnicForCommercialCard = "";
    /**
     * CNIC entry with its dashes removed, or an empty or fixed value depending on the card prefix.
     */
    String cnicWithoutFormated = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_view);
        instrumentSpinner = findViewById(R.id.instrument_spinner);
        instrumentNoTv = findViewById(R.id.instrument_no_label);
        instrumentNoEt = findViewById(R.id.instrument_no);
        cnicNoET = findViewById(R.id.cnic_no);
        cnicNoLabel = findViewById(R.id.cnic_no_label);
        mobileNoET = findViewById(R.id.mobile_no);
        activateBtn = findViewById(R.id.activate_btn);

        context = this;

        apiUtils = new ApiUtils(getApplicationContext());
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A saved identifier counts as valid unless it is null, empty, "0", "NULL" or "IMEI",
        // compared without case. The same test is repeated when the request is built.
        if (sessionManager.getString("IMEI") != null && !sessionManager.getString("IMEI").equalsIgnoreCase("")
                && !sessionManager.getString("IMEI").equalsIgnoreCase("0") && !sessionManager.getString("IMEI").equalsIgnoreCase("NULL") && !sessionManager.getString("IMEI").equalsIgnoreCase("IMEI")) {
            imei = sessionManager.getString("IMEI");
            this.mAPIService = apiUtils.getClient().create(APIService.class);
            Log.v("imei", "Login if >>  " + imei);
        } else {
            try {
                if (android.os.Build.VERSION.SDK_INT > 28) {

                    if (Build.VERSION.SDK_INT >= 29) {
                        try {
                            // From API 29 the hardware id is not readable by ordinary apps, so the
                            // secure ANDROID_ID is used and saved in its place.
                            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            SessionManager.writeString("IMEI", imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                            Log.e("secure id", imei);
                        } catch (Exception e) {
                            // If the read throws, a fixed 13-character value is saved so that
                            // later launches take the session branch above.
                            imei = "1234567890123";
                            SessionManager.writeString("IMEI", imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                        }
                    }

                } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    // deviceId only asks for the permission. The telephony id is read in
                    // onRequestPermissionsResult after the user answers, so imei may still be
                    // empty at this point.
                    deviceId();
                    if (sessionManager.getString("IMEI") == null && !sessionManager.getString("IMEI").equalsIgnoreCase("")) {

                        imei = "1234567890123";
                        SessionManager.writeString("IMEI", imei);
                        mAPIService = apiUtils.getClient().create(APIService.class);
                    }
                } else {
                    try {
                        // Below API 23 the permission comes from the manifest at install time, so
                        // the id is read directly. A SecurityException falls back to the fixed
                        // value.
                        imei = telephonyManager.getDeviceId();
                        SessionManager.writeString("IMEI", imei);
                        mAPIService = apiUtils.getClient().create(APIService.class);
                        Log.v("imei", "else  LESS Build.VERSION_CODES.M >>  " + imei);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        imei = "1234567890123";
                        SessionManager.writeString("IMEI", imei);
                        mAPIService = apiUtils.getClient().create(APIService.class);
                    }
                }
            }catch (Exception e){
                imei = "1234567890123";
                SessionManager.writeString("IMEI", imei);
                mAPIService = apiUtils.getClient().create(APIService.class);
            }

        }
        // Prefills the first seven card digits and moves the cursor to the end so the user types
        // only the rest.
        instrumentNoEt.setText("7002000");
        instrumentNoEt.setSelection(instrumentNoEt.length());
        instrumentNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the text is exactly 8 characters long, which is the moment the
                // eighth digit is typed after the prefill. Typing "3" gives "70020003" and hides
                // the CNIC field, while any other eighth digit shows it. At other lengths the
                // visibility stays as last set.
                if (s.toString().length()==8){
                    String substringText = s.toString().substring(0,8);

                    if(substringText.equals("70020003")){
                        hardCodeCnicForCommercialCard = "1234567890123";
                        // The CNIC field is cleared and hidden because the fixed value is sent in
                        // its place for this prefix.
                        cnicNoET.setText("");
                        cnicNoET.setEnabled(false);
                        cnicNoLabel.setVisibility(View.GONE);
                        cnicNoET.setVisibility(View.GONE);
                    } else {
                        cnicNoET.setEnabled(true);
                        hardCodeCnicForCommercialCard = "";
                        cnicNoLabel.setVisibility(View.VISIBLE);
                        cnicNoET.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //restrict to start with 0
        mobileNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the whole field as soon as it starts with "0", so a pasted number with a
                // leading zero empties it. The ten remaining digits get "92" prepended when the
                // request is built.
                if (s.toString().startsWith("0")){
                    s.clear();
                }
            }
        });
        activateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {

                        // Reads the FCM token saved under "fcm_token", or an empty string when
                        // none has been stored yet.
                        SharedPreferences sharedPreferences = getSharedPreferences("pso_consumer_app", MODE_PRIVATE);
                        gcmToken = sharedPreferences.getString("fcm_token", "");

                        if (!instrumentNoEt.getText().toString().equals("") && !mobileNoET.getText().toString().equals("")) {

                            // The card number must be 16 characters after trimming, which also
                            // keeps the substring(0,8) calls below within range.
                            if (instrumentNoEt.getText().toString().trim().length() == 16) {
                                // Picks the CNIC by card prefix. 70020003 uses the fixed value.
                                // 70020007 accepts only an entry longer than 13 characters, so a
                                // 15-character entry with two dashes becomes 13 digits, while an
                                // undashed 13-digit entry gives an empty string. Any other prefix
                                // uses the fixed value for an empty field, or strips the dashes
                                // otherwise.
                                if(instrumentNoEt.getText().toString().substring(0,8).equals("70020003")){
                                    hardCodeCnicForCommercialCard = "1234567890123";
                                } else if(instrumentNoEt.getText().toString().substring(0,8).equals("70020007")) {
                                    if(cnicNoET.getText().toString().length() > 13){
                                        cnicWithoutFormated = cnicNoET.getText().toString().replaceAll("-","");
                                    }else {
                                        cnicWithoutFormated = "";
                                    }
                                } else {
                                    if(cnicNoET.getText().toString().equalsIgnoreCase("")
                                            || cnicNoET.getText().toString() == null) {
                                        cnicWithoutFormated = "1234567890123";
                                    } else{
                                        cnicWithoutFormated = cnicNoET.getText().toString().replaceAll("-","");
                                    }
                                }
                                // Passes when either the stripped CNIC or the fixed value is
                                // exactly 13 characters long.
                                if (cnicWithoutFormated.length() == 13 || hardCodeCnicForCommercialCard.length() == 13) {

                                    // The mobile number must be ten digits, since the leading-zero
                                    // watcher removes any "0". Ten digits become a twelve-digit
                                    // number once the "92" prefix is added below.
                                    if (mobileNoET.getText().toString().length() == 10) {
                                        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                        sd.show();

                                        ActivationRequestPOJO activationRequestPOJO = new ActivationRequestPOJO();

                                        // The card number is AES-encrypted with the key from
                                        // ApiUtils and then passed through
                                        // StringUtils.EncodeString. The same value is computed
                                        // again for the intent extra on success.
                                        activationRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(instrumentNoEt.getText().toString(), apiUtils.getAESKEY())));
                                        if(instrumentNoEt.getText().toString().substring(0,8).equals("70020003")){
                                            activationRequestPOJO.setCnic(hardCodeCnicForCommercialCard);
                                        } else {
                                            activationRequestPOJO.setCnic(cnicWithoutFormated);
                                        }
                                        activationRequestPOJO.setMobileNo("92" + mobileNoET.getText().toString());
                                        // Sends imei only when the saved session value passes the
                                        // same validity test as in onCreate; otherwise a fixed
                                        // 12-character id is sent.
                                        if (sessionManager.getString("IMEI") != null && !sessionManager.getString("IMEI").equalsIgnoreCase("")
                                                && !sessionManager.getString("IMEI").equalsIgnoreCase("0") && !sessionManager.getString("IMEI").equalsIgnoreCase("NULL") && !sessionManager.getString("IMEI").equalsIgnoreCase("IMEI")) {
                                            activationRequestPOJO.setDeviceID(imei);
                                        } else {
                                            activationRequestPOJO.setDeviceID("123456789123");
                                        }
                                        activationRequestPOJO.setGcmToken(gcmToken);

                                        mAPIService = apiUtils.getClient().create(APIService.class);
                                        mAPIService.activationRequest(activationRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                                            @Override
                                            public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                                try {
                                                    // Success needs a 2xx status, a non-null body and a
                                                    // message equal to "Success" exactly, with case
                                                    // counted. Any other message is shown as a decline
                                                    // toast.
                                                    if (response.body() != null && response.isSuccessful()) {

                                                        if (response.body().getMessage().equals("Success")) {
                                                            sd.dismiss();
                                                            // Saves "card,cnic,mobile" as one comma-separated
                                                            // string, using the fixed CNIC when the stripped one
                                                            // is empty.
                                                            if(cnicWithoutFormated.equals("")) {
                                                                SessionManager.writeString("user_activated_data", instrumentNoEt.getText().toString() + "," + hardCodeCnicForCommercialCard + "," + mobileNoET.getText().toString());
                                                            } else {
                                                                SessionManager.writeString("user_activated_data", instrumentNoEt.getText().toString() + "," + cnicWithoutFormated + "," + mobileNoET.getText().toString());
                                                            }
                                                            // finish() only schedules the close, so the field
                                                            // reads and startActivity below still run within
                                                            // this callback.
                                                            finish();

                                                            sessionManager.writeBoolean("first_time_login_dialog", true);

                                                            Intent intent = new Intent(getApplicationContext(), ActivationVerificationCodeActivity.class);
                                                            intent.putExtra("MobileNo", mobileNoET.getText().toString());
                                                            if(instrumentNoEt.getText().toString().substring(0,8).equals("70020003")){
                                                                intent.putExtra("CNIC", hardCodeCnicForCommercialCard);
                                                            } else {
                                                                intent.putExtra("CNIC", cnicWithoutFormated);
                                                            }
                                                            intent.putExtra("IMEI", imei);
                                                            intent.putExtra("GcmToken", gcmToken);
                                                            intent.putExtra("CardNumber", StringUtils.EncodeString(AESEncryption.Encrypt(instrumentNoEt.getText().toString(), apiUtils.getAESKEY())));
                                                            startActivity(intent);
                                                        } else {
                                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                            sd.dismiss();
                                                        }
                                                    } else {

                                                        // Non-2xx replies are parsed as an ErrorMessage JSON
                                                        // body. A body that is not valid JSON, or has no
                                                        // message, throws into the catch below.
                                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                        sd.dismiss();

                                                        // This exact message, compared without case, clears
                                                        // the is_login flag and closes the screen.
                                                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                            sessionManager.writeBoolean("is_login", false);
                                                            finish();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Shows the raw HTTP status and reason, for example
                                                    // "500 - Internal Server Error", when the reply
                                                    // could not be handled above.
                                                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                                    sd.dismiss();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                                // On a network or conversion failure the dialog is
                                                // dismissed without a message to the user.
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
                    // Catches exceptions thrown synchronously while the click is handled, such as
                    // when reading the fields or building the request.
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });
    }

    /**
     * Asks for READ_PHONE_STATE with LoginActivity's request code, which is why the permission
     * callback below switches on that same constant.
     */
    private void deviceId() {
        //check for app run time permission
        int hasReadPhoneStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, LoginActivity.REQUEST_READ_PHONE_STATE);
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // handle request permissions here for each requestCode
        switch (requestCode) {
            case LoginActivity.REQUEST_READ_PHONE_STATE:
                // Only the first result is checked, because exactly one permission is requested. A
                // grant is checked once more before the id is read.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, LoginActivity.REQUEST_READ_PHONE_STATE);
                        return;
                    }
                    //getting imei number
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                            // From API 26 getImei is used, and getDeviceId is used below that. On
                            // a device with two phone slots the id of slot 0 is taken.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                                // Check if it is a dual sim device
                                if (telephonyManager.getPhoneCount() == 2) {
                                    imei = telephonyManager.getImei(0);
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                } else {
                                    imei = telephonyManager.getImei();
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                            }else {
                                // Check if it is a dual sim device
                                if (telephonyManager.getPhoneCount() == 2) {
                                    imei = telephonyManager.getDeviceId(0);
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                } else {
                                    imei = telephonyManager.getDeviceId();
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                            }
                        }else{
                            // Below API 23 this path stores the fixed identifier instead of
                            // reading one.
                            imei = "1234567890123";
                            SessionManager.writeString("IMEI", imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read that throws, for example a SecurityException, stores the fixed
                        // identifier so activation can still go ahead.
                        imei = "1234567890123";
                        SessionManager.writeString("IMEI", imei);
                        mAPIService = apiUtils.getClient().create(APIService.class);
                    }
                } else {
                    // A denial shows a toast and closes the screen, because activation cannot go
                    // on without the permission.
                    CustomToast.showToastMessage(context, "decline", "Kindly allow permission for further process.");
                    finish();
                }
                break;
            default:
                // Request codes other than the phone-state one are passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
