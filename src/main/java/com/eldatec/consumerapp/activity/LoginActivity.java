/*
 * Runs the consumer app's login screen. It settles a device identifier, stores it in the session
 * and builds the Retrofit service. It then sends a login request, either from the typed mobile
 * number and password or after a fingerprint check. Every request takes the card number and CNIC
 * from the activation data saved in the session. That data is a comma-separated string read by
 * index: 0 is the card, 1 the CNIC and 2 the mobile number. Login is refused until it exists. On
 * success, the response is written to SessionManager and the user type picks the main activity
 * that replaces this one.
 */
package com.eldatec.consumerapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.newregistrationflow.NewRegistrationMainActivity;
import com.eldatec.consumerapp.requestpojo.LoginRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    TextView loginBtn,activationBtn,registerBtn,forgotBtn,qrBtn;
    EditText mobileNoET,userPasswordET;
    Gson gson;
    SessionManager sessionManager;
    Context context ;
    SpotsDialog sd ;
    /**
     * True while the password is shown as plain text. It starts false, matching the masked input
     * the toggle switches back to.
     */
    boolean passwordStatus ;
    ImageView viewPassword ;
    ApiUtils apiUtils ;
    String gcmToken ;
    APIService mAPIService ;
    CheckBox rememberCheckbox ;
    ErrorMessage mError;
    TelephonyManager telephonyManager ;
    String TAG = "LoginActivity" ;
    Activity activity ;
    /**
     * Request code that links the READ_PHONE_STATE request in deviceId to its branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_READ_PHONE_STATE = 101;
    /**
     * Device identifier sent nowhere directly here but persisted under "IMEI". It comes from the
     * session, the secure Android ID, the telephony service, or a fixed fallback value.
     */
    String imei = "";
    String selectedItem ;
    /**
     * Created once in onCreate. The callback field it uses is set by a field initializer, so it is
     * already non-null by the time onCreate runs.
     */
    private BiometricPrompt biometricPrompt = null;
    /**
     * One background thread for biometric callbacks. Because of it, onAuthenticationSucceeded and
     * snack post their work back to the UI thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Choice in the first-launch dialog: 0 means nothing picked yet, 1 means an existing card
     * (activation), 2 means a new card (registration).
     */
    int selectedLoginIndex = 0 ;

    /**
     * Wires the screen in a fixed order. It sets up the biometric prompt, may open a vendor
     * auto-start screen, and resolves the identifier and API service. Then it may show the
     * first-launch dialog, reads the push token, prefills the mobile number and attaches every
     * button handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view_new);


        context = LoginActivity.this ;
        activity = LoginActivity.this ;

        // The null check keeps a second prompt from being built while this activity instance
        // already holds one.
        if (biometricPrompt == null) {
            biometricPrompt = new BiometricPrompt(this,
                    executor, callback);
        }
        Button login = findViewById(R.id.authenticate);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndAuthenticate();
            }
        });

        // Opens the vendor's auto-start settings screen where one exists
        Intent intent = new Intent();
        String manufacturer = Build.MANUFACTURER;
        Log.i("manufacturer", manufacturer);
        // A switch on a String uses equals, so only these exact lowercase values set a component.
        // Any other manufacturer, "infinix" included, leaves the intent without one.
        switch (manufacturer) {
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "infinix":
                Log.i("manufacturer infinix", manufacturer);
                break;
        }
        // Resolving the intent first means startActivity runs only when a matching activity is
        // installed, avoiding ActivityNotFoundException. This runs on every onCreate.
        List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            startActivity(intent);
        }

        activationBtn=(TextView)findViewById(R.id.activate);
        registerBtn=(TextView)findViewById(R.id.register);
        loginBtn=(TextView)findViewById(R.id.login);
        forgotBtn=(TextView)findViewById(R.id.forget_password);

        mobileNoET=(EditText)findViewById(R.id.mobile_no);
        userPasswordET=(EditText)findViewById(R.id.password);

        viewPassword=(ImageView)findViewById(R.id.view_password);
        rememberCheckbox=(CheckBox)findViewById(R.id.remember_checkbox);

        qrBtn=(TextView)findViewById(R.id.qr_btn);

        apiUtils = new ApiUtils(context);
        sessionManager = new SessionManager(context);
        gson = new Gson();
        mError = new ErrorMessage() ;

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A stored identifier is reused unless it is null, empty, or equal (ignoring case) to "0",
        // "NULL" or "IMEI". The null test must come first, because the later equalsIgnoreCase
        // calls would throw on null.
        if(sessionManager.getString("IMEI") == null||sessionManager.getString("IMEI").equalsIgnoreCase("")||sessionManager.getString("IMEI").equalsIgnoreCase("0")||sessionManager.getString("IMEI").equalsIgnoreCase("NULL")||sessionManager.getString("IMEI").equalsIgnoreCase("IMEI")) {
            try{
                // Above API 28 the secure Android ID is used instead of the IMEI
                if (Build.VERSION.SDK_INT > 28) {
                    imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // writeString is called statically here, but through the instance elsewhere.
                    // Both forms write to the same "IMEI" key that the later check reads.
                    SessionManager.writeString("IMEI",imei);
                    mAPIService = apiUtils.getClient().create(APIService.class);
                    Log.e("secure id",imei);
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // deviceId only asks for the permission. The identifier itself is read
                        // later in onRequestPermissionsResult, so right after this call the
                        // session still holds whatever was there before.
                        deviceId();
                        mAPIService = apiUtils.getClient().create(APIService.class);
                        // Covers only null and empty. In those cases the fixed value is stored
                        // now, and a later permission grant overwrites it with the real
                        // identifier.
                        if (sessionManager.getString("IMEI") == null || sessionManager.getString("IMEI").equalsIgnoreCase("")) {
                            imei = "1234567890123";
                            SessionManager.writeString("IMEI", imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                        }
                    } else {
                        try {
                            // Below API 23 the permission is granted at install time. A
                            // SecurityException is still caught and falls back to the fixed value.
                            imei = telephonyManager.getDeviceId();
                            SessionManager.writeString("IMEI", imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                            Log.v("imei", "else  LESS Build.VERSION_CODES.M >>  " + imei);
                        } catch (SecurityException securityException) {
                            securityException.printStackTrace();
                            imei = "1234567890123";
                            SessionManager.writeString("IMEI", imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                        }
                    }
                }
            }catch (Exception e){
                imei = "1234567890123";
                SessionManager.writeString("IMEI", imei);
                mAPIService = apiUtils.getClient().create(APIService.class);
            }

        }else {
            imei = sessionManager.getString("IMEI");
            mAPIService = apiUtils.getClient().create(APIService.class);
            Log.v("imei","Login if >>  "+imei);
        }


        // Shown on each launch until "first_time_login_dialog" becomes true. The dialog method
        // repeats the same check itself.
        if(!sessionManager.getBoolean("first_time_login_dialog")){
            defaultRegistrationDialog();
        }

        // The push token lives in its own preferences file rather than in SessionManager. It
        // defaults to an empty string when none has been saved yet.
        SharedPreferences prefs = getSharedPreferences("pso_consumer_app", MODE_PRIVATE);
        gcmToken = prefs.getString("fcm_token","");


        // Prefills the mobile field from index 2 of the activation data. The empty catch swallows
        // the index error when the string has fewer than three fields.
        if(sessionManager.getString("user_activated_data") != null) {
            try {
                mobileNoET.setText(sessionManager.getString("user_activated_data").split(",")[2]);
            } catch (Exception e) {

            }
        }



        mobileNoET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // Typing a leading zero clears the whole field, so numbers are entered without it.
                // For example, the first "0" of "0300…" empties the box, and "92" is added in
                // front at send time.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        viewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the input type is what shows or hides the text, and the icon follows
                // the new state.
                if (passwordStatus) {
                    passwordStatus = false;
                    userPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewPassword.setImageResource(R.drawable.eye_hide_login);
                } else {
                    passwordStatus = true;
                    // Without the password variation the field shows plain text. The
                    // no-suggestions flag keeps the keyboard from offering the password as a
                    // suggestion.
                    userPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    viewPassword.setImageResource(R.drawable.eye_unhide_login);
                }
            }
        });



        // Checks run in order: connectivity, both fields non-empty, password 6 to 10 characters,
        // mobile exactly 10 characters, and activation data present. Each failure shows its own
        // toast. For example, mobile "3001234567" with password "abc123" passes and is sent as
        // "923001234567".
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        if (!userPasswordET.getText().toString().equals("") && !mobileNoET.getText().toString().equals("")) {
                            if (userPasswordET.getText().toString().length() >= 6 && userPasswordET.getText().toString().length() <= 10) {
                                if (mobileNoET.getText().toString().length() == 10) {


                                    // For this one mobile number, fixed activation data is written
                                    // and the first-launch dialog is marked done. The activation
                                    // check just below then passes for it.
                                    if (mobileNoET.getText().toString().equalsIgnoreCase("3000000000")){
                                        sessionManager.writeString("user_activated_data","1111222233334444,1234512345671,"+mobileNoET.getText().toString());
                                        Log.i("selectedItem",selectedItem+" > "+gcmToken);
                                        sessionManager.writeBoolean("first_time_login_dialog", true) ;
                                    }

                                    if (sessionManager.getString("user_activated_data") != null) {
                                        // The spinner is created only once a request is about to
                                        // be sent. Every response and failure path below dismisses
                                        // it.
                                        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                        sd.show();
                                        LoginRequestPOJO data = new LoginRequestPOJO();
                                        data.setMobileNo("92" + mobileNoET.getText().toString());
                                        // The password and the card number (field 0) are each
                                        // encrypted with AESEncryption.Encrypt and then passed
                                        // through StringUtils.EncodeString. The CNIC (field 1) is
                                        // sent as plain text.
                                        data.setPassword(StringUtils.EncodeString(AESEncryption.Encrypt(userPasswordET.getText().toString(), "YOUR_AES_KEY_16B")));
                                        data.setAccountType(selectedItem);
                                        data.setGcmToken(gcmToken);
                                        data.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "YOUR_AES_KEY_16B")));
                                        data.setCnic(sessionManager.getString("user_activated_data").split(",")[1]);

                                        // enqueue returns at once. Retrofit on Android delivers
                                        // onResponse and onFailure on the main thread, which is
                                        // why the callbacks can touch views and start activities
                                        // directly.
                                        mAPIService.loginRequest(data).enqueue(new Callback<LoginResponsePOJO>() {
                                            @Override
                                            public void onResponse(Call<LoginResponsePOJO> call, Response<LoginResponsePOJO> response) {
                                                try {

                                                    // A 2xx response with a body still counts as a login
                                                    // only when the message is exactly "Success". The
                                                    // match is case-sensitive; any other message is
                                                    // shown in a toast.
                                                    if (response.body() != null && response.isSuccessful()) {
                                                        if (response.body().getMessage().equals("Success")) {

                                                            // "is_login" is only ever set to true here. Leaving
                                                            // the box unchecked does not write false.
                                                            if (rememberCheckbox.isChecked()) {
                                                                sessionManager.writeBoolean("is_login", true);
                                                            }

                                                            // The customer name comes from the primary account's
                                                            // title, or else from the first supplementary entry.
                                                            // A primary card type of "PhysicalCard" (any case)
                                                            // marks a physical card and any other non-null type
                                                            // a virtual one. A null type leaves the flag as it
                                                            // was, and supplementary logins are always stored as
                                                            // physical.
                                                            if (response.body().getPrimary()!=null) {
                                                                if (response.body().getPrimary().getTitle() != null) {
                                                                    SessionManager.writeString("customer_name", response.body().getPrimary().getTitle());
                                                                }
                                                                if (response.body().getPrimary().getCardType()!=null) {
                                                                    if (response.body().getPrimary().getCardType().equalsIgnoreCase("PhysicalCard")) {
                                                                        sessionManager.writeBoolean("is_virtual_card", false);
                                                                    } else {
                                                                        sessionManager.writeBoolean("is_virtual_card", true);
                                                                    }
                                                                }
                                                            }else if(response.body().getSupplementary()!=null){
                                                                if (response.body().getSupplementary().get(0).getTitle() != null) {
                                                                    SessionManager.writeString("customer_name", response.body().getSupplementary().get(0).getTitle());
                                                                }
                                                                sessionManager.writeBoolean("is_virtual_card", false);
                                                            }

                                                            sessionManager.writeBoolean("first_time_login", false);
                                                            // The whole response is kept as JSON under
                                                            // "user_information". The access token is stored
                                                            // separately under "authorization_token" for later
                                                            // requests.
                                                            String gsonData = gson.toJson(response.body());
                                                            SessionManager.writeString("user_information", gsonData);
                                                            SessionManager.writeString("authorization_token", response.body().getLoginToken().getAccessToken());


                                                            // The user type chooses the next screen and the
                                                            // label saved in "user_login_type".
                                                            // CorporateIndividual and DigiCash each have their
                                                            // own activity. Commercial and Fleet share
                                                            // MainActivityCommercialFleet but store different
                                                            // labels.
                                                            if (response.body().getUserType().equalsIgnoreCase("CorporateIndividual")) {
                                                                sd.dismiss();
                                                                SessionManager.writeString("user_login_type", "Corporate Individual");
                                                                // finish only schedules this activity's destruction,
                                                                // so the startActivity after it still runs. The
                                                                // login screen is then off the back stack.
                                                                finish();
                                                                startActivity(new Intent(context, MainActivityCorporate.class));
                                                            } else if (response.body().getUserType().equalsIgnoreCase("DigiCash")) {
                                                                sd.dismiss();
                                                                SessionManager.writeString("user_login_type", "Digi Cash");
                                                                finish();
                                                                startActivity(new Intent(context, MainActivityDigiCash.class));
                                                            } else if (response.body().getUserType().equalsIgnoreCase("Commercial")) {
                                                                sd.dismiss();
                                                                SessionManager.writeString("user_login_type", "Commercial");
                                                                finish();
                                                                startActivity(new Intent(context, MainActivityCommercialFleet.class));
                                                            } else if (response.body().getUserType().equalsIgnoreCase("Fleet")) {
                                                                sd.dismiss();
                                                                SessionManager.writeString("user_login_type", "Fleet");
                                                                finish();
                                                                startActivity(new Intent(context, MainActivityCommercialFleet.class));
                                                            }

                                                        } else {
                                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                            sd.dismiss();
                                                        }
                                                    } else {

                                                        // For non-2xx responses, the error body is parsed as
                                                        // ErrorMessage and its message is shown. If the
                                                        // parse throws, the catch below still dismisses the
                                                        // spinner.
                                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                        sd.dismiss();
                                                        // On this exact message (ignoring case), the
                                                        // remembered login is cleared and the screen closes.
                                                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                            sessionManager.writeBoolean("is_login", false);
                                                            finish();
                                                        }


                                                    }
                                                } catch (Exception e) {
                                                    sd.dismiss();
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<LoginResponsePOJO> call, Throwable t) {
                                                // A transport failure only removes the spinner. No
                                                // message is shown.
                                                sd.dismiss();
                                            }
                                        });


                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Please Activate.");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Mobile No. is wrong");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Enter 6 to 10 Digit Password");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Information missing, Please fill all information");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });


        activationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtil.isInternetConnected(context)) {
                    // Activation can be started only while "app_activation" is false. Otherwise a
                    // toast says it is already done.
                    if (sessionManager.getBoolean("app_activation") == false) {
                        startActivity(new Intent(context, ActivationActivity1.class));
                    } else {
                        CustomToast.showToastMessage(context, "success", "App already activated");
                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtil.isInternetConnected(context)) {
                    startActivity(new Intent(context, NewRegistrationMainActivity.class));
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            }
        });

        forgotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtil.isInternetConnected(context)) {
                    startActivity(new Intent(context, ForgotPasswordActivity.class));
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            }
        });



        // Guards QR use with the stored PIN. It requires the first-launch flag to be set and a
        // "qrpin" value to exist, then asks for the PIN in a dialog that cannot be cancelled by
        // tapping outside.
        qrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sessionManager.getBoolean("first_time_login_dialog") ){
                    if(sessionManager.getString("qrpin")!="" && sessionManager.getString("qrpin")!=null ){
                        LayoutInflater li=LayoutInflater.from(context);
                        View view=li.inflate(R.layout.popup_edit_dialog,null);
                        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(context);
                        builder.setView(view);
                        final EditText userInput=(EditText)view.findViewById(R.id.editTextDialogUserInput);

                        builder.setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int id) {
                                        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                        sd.show();
                                        // The Handler is created on the UI thread, so the check
                                        // runs there 20 ms later, after the spinner has been
                                        // shown.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                sd.dismiss();
                                                try {

                                                    // The typed PIN is encrypted and encoded the same
                                                    // way as the stored one, using apiUtils.getAESKEY()
                                                    // rather than the key used for login requests. The
                                                    // encoded strings are then compared. A match only
                                                    // closes the dialog.
                                                    if(StringUtils.EncodeString(AESEncryption.Encrypt(userInput.getText().toString(), apiUtils.getAESKEY())).equals(sessionManager.getString("qrpin"))) {
                                                        dialog.dismiss();

                                                    }else{
                                                        CustomToast.showToastMessage(context, "missing", "Please Enter Valid Pin");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }, 20);

                                    }
                                })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                // cancel closes the PIN dialog without any check.
                                                dialog.cancel();
                                            }
                                        });

                        android.app.AlertDialog  alertDialogObject=builder.create();
                        alertDialogObject.show();
                    }else {
                        CustomToast.showToastMessage(context, "missing", "Please Generate the PIN before QR Transaction.");
                    }

                }else{
                    CustomToast.showToastMessage(context, "missing", "Please Activate app before QR Transaction");
                }





            }
        });


    }



    /**
     * First-launch chooser that the user cannot dismiss. Pressing YES with nothing picked rebuilds
     * and shows a new dialog by calling itself. The button already closes the current dialog, so
     * the user keeps getting asked until they choose a card activation or a new registration.
     */
    public void defaultRegistrationDialog(){

        if(!sessionManager.getBoolean("first_time_login_dialog") ){

            // setup the alert builder
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CharSequence[] multiChoiceItems = {"Do you have a card?", " Register for a new card"};

            // Setting custom xml layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.login_dialog_title,null);

            builder.setCustomTitle(view);
            builder.setCancelable(false);
            builder.setTitle("Please Select");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // The initial checked index -1 means no row starts selected. The list positions 0 and
            // 1 are stored as 1 and 2, so 0 keeps meaning "no choice".
            builder.setSingleChoiceItems(multiChoiceItems, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface ignored, int which) {
                    switch (which) {
                        case 0:
                            selectedLoginIndex = 1 ;
                            break;
                        case 1:
                            selectedLoginIndex = 2 ;
                            break;
                    }

                }
            });
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The flag is not written here. The dialog therefore comes back on the next
                    // launch unless something else sets it.
                    if(selectedLoginIndex==0){
                        defaultRegistrationDialog();
                    }else if(selectedLoginIndex==1){
                        dialog.dismiss();
                        startActivity(new Intent(context, ActivationActivity1.class));
                    }else if(selectedLoginIndex==2){
                        dialog.dismiss();
                        startActivity(new Intent(context, NewRegistrationMainActivity.class));
                    }


                }
            });



            builder.show();

        }
    }


    /**
     * Shows the DigiCash terms from an HTML string resource in a dialog that cannot be cancelled.
     * Accepting opens activation. Declining finishes this screen, starts a fresh login screen with
     * NEW_TASK and CLEAR_TOP, and moves the task to the background.
     */
    public void TermConditionShow() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_dialog_ok_cancel, null);
        TextView titleTxt = (TextView) view.findViewById(R.id.dialog_title);
        final TextView body = (TextView) view.findViewById(R.id.dialog_message_ok);
        final ImageView yesBtn = (ImageView) view.findViewById(R.id.dialog_btn_yes);
        final ImageView noBtn = (ImageView) view.findViewById(R.id.dialog_btn_no);
        String termsHtml = getResources().getString(R.string.term_condition_digicash);
        body.setText(Html.fromHtml(termsHtml));

        dialog.setContentView(view);
        dialog.show();

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(context, ActivationActivity1.class));
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                moveTaskToBack(true);
            }
        });
    }

    /**
     * Draws the base bitmap onto a new bitmap of the same size and config, then centres the
     * overlay on it. For example, a 400x400 base with a 100x100 overlay puts the overlay at
     * (150,150). An overlay larger than the base gets negative offsets and is clipped at the
     * edges.
     */
    public Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {
        int height = bitmap.getHeight();
        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), height, bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bitmap, new Matrix(), null);

        int centreX = (canvasWidth  - overlay.getWidth()) /2;
        int centreY = (canvasHeight - overlay.getHeight()) /2 ;
        canvas.drawBitmap(overlay, centreX, centreY, null);

        return combined;
    }

    /**
     * Back closes the login screen rather than returning to an earlier one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    //Request runtime permissions
    private void deviceId(){
        // Requests READ_PHONE_STATE only when it is not yet held, and the outcome arrives in
        // onRequestPermissionsResult. When it is already held the method returns at once, and the
        // identifier stays as onCreate left it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);

        } else {
            return;
        }
    }

    /**
     * Handles the phone-state permission result. On a grant it reads the device identifier, stores
     * it and rebuilds the API service. On a denial it shows a toast and closes the screen. Other
     * request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // An empty results array means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-checks the permission before reading. If it is still missing, the request
                    // is made again and this call returns without reading anything.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                REQUEST_READ_PHONE_STATE);
                        return;
                    }

                    try{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From API 26 getImei is used, and below that getDeviceId. On a device
                            // reporting exactly two phone slots, slot 0 is read.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (telephonyManager.getPhoneCount() == 2) {
                                    imei = telephonyManager.getImei(0);
                                    SessionManager.writeString("IMEI",imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }else {
                                    imei = telephonyManager.getImei();
                                    SessionManager.writeString("IMEI",imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                            } else {
                                if (telephonyManager.getPhoneCount() == 2) {
                                    imei = telephonyManager.getDeviceId(0);
                                    SessionManager.writeString("IMEI",imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                } else {
                                    imei = telephonyManager.getDeviceId();
                                    SessionManager.writeString("IMEI",imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                            }
                        }else{
                            // Below API 23 this handler stores a fixed value instead of reading
                            // the telephony service.
                            imei = "123456789012";
                            SessionManager.writeString("IMEI",imei);
                            mAPIService = apiUtils.getClient().create(APIService.class);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        imei = "123456789012";
                        SessionManager.writeString("IMEI",imei);
                        mAPIService = apiUtils.getClient().create(APIService.class);
                    }





                } else {
                    CustomToast.showToastMessage(context, "decline", "Kindly allow permission for further process.");
                    finish();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows a permission message and closes the screen.
     */
    private void closeApplicationClass(){
        CustomToast.showToastMessage(context, "decline", "Kindly allow Telephone Permission. Thanks");
        finish();
    }

    /**
     * Shows the fingerprint prompt only when canAuthenticate reports BIOMETRIC_SUCCESS. The three
     * listed error codes produce a snackbar, and any unlisted code does nothing.
     */
    private void checkAndAuthenticate(){
        switch(BiometricManager.from(this).canAuthenticate()) {
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                snack("Your device doesn't have any fingerprint enrolled");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                snack("Your device doesn't support Biometric Authentication");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                snack("Biometric Authentication currently unavailable");
                break;
            case BiometricManager.BIOMETRIC_SUCCESS:
                BiometricPrompt.PromptInfo promptInfo = buildBiometricPrompt();
                biometricPrompt.authenticate(promptInfo);
                break;
        }
    }

    /**
     * Runs on the single-thread executor, not the UI thread. Every error's text is shown through
     * snack, and the negative-button error also cancels the prompt explicitly.
     */
    private BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON && biometricPrompt != null) {
                biometricPrompt.cancelAuthentication();
            }
            snack(errString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {

            // getLogin shows dialogs and reads views, so it is posted to the UI thread rather than
            // run on the executor thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("UI thread", "I am the UI thread");
                    getLogin() ;
                }
            });


        }

        @Override
        public void onAuthenticationFailed() {
            // Called for each unrecognised finger while the prompt stays open. It only informs the
            // user.
            snack("The FingerPrint was not recognized." + "Please Try Again!");
        }
    };

    /**
     * BiometricPrompt.PromptInfo.Builder.build requires negative button text when device
     * credentials are not allowed. Without "Cancel" it would throw.
     */
    private BiometricPrompt.PromptInfo buildBiometricPrompt() {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Login")
                .setSubtitle("FingerPrint Authentication")
                .setDescription("Please place your finger on the sensor to unlock")
                .setNegativeButtonText("Cancel")
                .build();
    }

    /**
     * Posts to the UI thread so it can be called from biometric callbacks. It needs a view with id
     * login_layout in the current layout.
     */
    private void snack(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(R.id.login_layout), message, Snackbar.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Fingerprint login. It builds the same request as the login button, but takes the mobile
     * number from field 2 of the activation data instead of the text field. The password still
     * comes from the password field, and no connectivity or length checks run. The response is
     * handled exactly as in the button's callback.
     */
    public void getLogin(){
        if(sessionManager.getString("user_activated_data") != null) {
        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();
        try {

            LoginRequestPOJO data = new LoginRequestPOJO();
            // The "92" prefix is added here as well, so the stored number must also be the
            // 10-digit form without a leading zero.
            data.setMobileNo("92" + sessionManager.getString("user_activated_data").split(",")[2]);
            data.setPassword(StringUtils.EncodeString(AESEncryption.Encrypt(userPasswordET.getText().toString(), "YOUR_AES_KEY_16B")));
            data.setAccountType(selectedItem);
            data.setGcmToken(gcmToken);
            data.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "YOUR_AES_KEY_16B")));
            data.setCnic(sessionManager.getString("user_activated_data").split(",")[1]);

            mAPIService.loginRequest(data).enqueue(new Callback<LoginResponsePOJO>() {
                @Override
                public void onResponse(Call<LoginResponsePOJO> call, Response<LoginResponsePOJO> response) {
                    try {

                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {

                                if (rememberCheckbox.isChecked()) {
                                    sessionManager.writeBoolean("is_login", true);
                                }

                                if (response.body().getPrimary()!=null) {
                                    if (response.body().getPrimary().getTitle() != null) {
                                        SessionManager.writeString("customer_name", response.body().getPrimary().getTitle());
                                    }
                                    if (response.body().getPrimary().getCardType()!=null) {
                                        if (response.body().getPrimary().getCardType().equalsIgnoreCase("PhysicalCard")) {
                                            sessionManager.writeBoolean("is_virtual_card", false);
                                        } else {
                                            sessionManager.writeBoolean("is_virtual_card", true);
                                        }
                                    }
                                }else if(response.body().getSupplementary()!=null){
                                    if (response.body().getSupplementary().get(0).getTitle() != null) {
                                        SessionManager.writeString("customer_name", response.body().getSupplementary().get(0).getTitle());
                                    }
                                    sessionManager.writeBoolean("is_virtual_card", false);
                                }

                                sessionManager.writeBoolean("first_time_login", false);
                                String gsonData = gson.toJson(response.body());
                                SessionManager.writeString("user_information", gsonData);
                                SessionManager.writeString("authorization_token", response.body().getLoginToken().getAccessToken());


                                if (response.body().getUserType().equalsIgnoreCase("CorporateIndividual")) {
                                    sd.dismiss();
                                    SessionManager.writeString("user_login_type", "Corporate Individual");
                                    finish();
                                    startActivity(new Intent(context, MainActivityCorporate.class));
                                } else if (response.body().getUserType().equalsIgnoreCase("DigiCash")) {
                                    sd.dismiss();
                                    SessionManager.writeString("user_login_type", "Digi Cash");
                                    finish();
                                    startActivity(new Intent(context, MainActivityDigiCash.class));
                                } else if (response.body().getUserType().equalsIgnoreCase("Commercial")) {
                                    sd.dismiss();
                                    SessionManager.writeString("user_login_type", "Commercial");
                                    finish();
                                    startActivity(new Intent(context, MainActivityCommercialFleet.class));
                                } else if (response.body().getUserType().equalsIgnoreCase("Fleet")) {
                                    sd.dismiss();
                                    SessionManager.writeString("user_login_type", "Fleet");
                                    finish();
                                    startActivity(new Intent(context, MainActivityCommercialFleet.class));
                                }

                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
                            }
                        } else {

                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            sd.dismiss();
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                finish();
                            }


                        }
                    } catch (Exception e) {
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        }else {
            // Without saved activation data the fingerprint path also refuses to send anything.
            CustomToast.showToastMessage(context, "missing", "Please Activate.");
        }

    }

}
