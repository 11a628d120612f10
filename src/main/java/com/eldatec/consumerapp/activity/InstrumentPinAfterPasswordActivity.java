/*
 * Sets the first PIN for an activated card before the user has logged in. onCreate reads the card,
 * CNIC and mobile from the session, hides the old-PIN field, fills the form and a one-entry card
 * spinner, and wires the button. The click handler checks connectivity, then that the fields are
 * non-empty, then that the trimmed new PIN has length 4, then that it matches the confirmation,
 * and only then calls pinGenerationRequest. A "Success" reply stores the new PIN encrypted under
 * "qrpin" and hands over to the login screen. A "Your App is Block" error empties the activation
 * data and closes the screen.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.PinChangeRequestPojo;
import com.eldatec.consumerapp.responsepojo.PinChangeResponsePojo;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First PIN of the activated card, set right after the password is generated (before login).
 * Card, CNIC and mobile come from the session's "user_activated_data" ("card,cnic,mobile").
 */
public class InstrumentPinAfterPasswordActivity extends Activity {
    private APIService mAPIService;
    String TAG = "InstrumentPinAfterPasswordActivity";
    Spinner instrumentTypeSpinner;
    EditText mobileNoET, cnicNoET, oldPinET, newPinET, confirmNewPinET;
    TextView pinChangeBtn;
    Context context;
    ApiUtils apiUtils;
    SpotsDialog sd;
    ErrorMessage mError;
    Gson gson;
    SessionManager sessionManager;
    String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrument_pin_change);
        context = InstrumentPinAfterPasswordActivity.this;
        instrumentTypeSpinner = findViewById(R.id.instrument_type_spinner);
        mobileNoET = findViewById(R.id.mobile_no);
        cnicNoET = findViewById(R.id.cnic_no);
        oldPinET = findViewById(R.id.old_pin);
        newPinET = findViewById(R.id.new_pin);
        confirmNewPinET = findViewById(R.id.confirm_new_pin);
        pinChangeBtn = findViewById(R.id.pin_change_btn);
        apiUtils = new ApiUtils(getApplicationContext());
        mAPIService = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        sessionManager = new SessionManager(context);
        mError = new ErrorMessage();

        // No PIN exists yet, so there is no old PIN to enter.
        oldPinET.setVisibility(View.GONE);

        // Indexes 0 to 2 are read with no length check, so the stored value must hold three
        // comma-separated fields with a non-empty last one. Java's split drops trailing empty
        // fields.
        String[] activatedData = sessionManager.getString("user_activated_data").split(",");
        cardNo = activatedData[0];
        cnicNoET.setText(activatedData[1]);
        mobileNoET.setText(activatedData[2]);

        // The spinner only displays the activated card; its selection is never read, and the
        // request always uses cardNo.
        List<String> instrumentsList = new ArrayList<>();
        instrumentsList.add(cardNo);
        ArrayAdapter<String> dataAdapterCard = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, instrumentsList);
        dataAdapterCard.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(dataAdapterCard);

        pinChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in this order, so only the first failing rule is reported, each
                    // with its own toast.
                    if (ConnectionUtil.isInternetConnected(context)) {
                        if (!cnicNoET.getText().toString().equals("") &&
                                !mobileNoET.getText().toString().equals("") &&
                                !newPinET.getText().toString().equals("") &&
                                !confirmNewPinET.getText().toString().equals("")) {

                            if (newPinET.getText().toString().trim().length() == 4) {

                                // The texts are compared untrimmed, so " 1234" passes the length
                                // check above but still counts as a mismatch against "1234".
                                if (newPinET.getText().toString().equals(confirmNewPinET.getText().toString())) {
                                    pinGenerationRequest();
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Pin mismatch");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Pin length should be 4 digit");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Information missing");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pinGenerationRequest() throws Exception {
        // The dialog is kept in a field so that both Retrofit callbacks can dismiss it.
        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();

        PinChangeRequestPojo pinChangeRequestPojo = new PinChangeRequestPojo();
        // The card number and the new PIN are each AES-encrypted and then passed through
        // StringUtils.EncodeString. The CNIC and the mobile number go as plain text.
        pinChangeRequestPojo.setTrackEnc(StringUtils.EncodeString(AESEncryption.Encrypt(cardNo, "9999999999999999")));
        pinChangeRequestPojo.setCNIC(cnicNoET.getText().toString());
        pinChangeRequestPojo.setNewPinEnc(StringUtils.EncodeString(AESEncryption.Encrypt(newPinET.getText().toString(), "9999999999999999")));
        pinChangeRequestPojo.setMobNo("92" + mobileNoET.getText().toString());

        // The call is asynchronous. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so the callbacks touch views and show toasts directly.
        mAPIService.pinChangeBeforeLoginRequest(pinChangeRequestPojo).enqueue(new Callback<PinChangeResponsePojo>() {
            @Override
            public void onResponse(Call<PinChangeResponsePojo> call, Response<PinChangeResponsePojo> response) {
                sd.dismiss();
                try {
                    // A successful response with a body is judged by its message text. Only an
                    // exact "Success" counts, and any other message is shown as a decline.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().getMessage().equals("Success")) {
                            Log.i(TAG, response.body().toString());
                            // The PIN is saved a second time, this time encrypted with the key
                            // from apiUtils.getAESKEY() rather than the key used in the request.
                            SessionManager.writeString("qrpin", StringUtils.EncodeString(AESEncryption.Encrypt(newPinET.getText().toString(), apiUtils.getAESKEY())));
                            CustomToast.showToastMessage(context, "success", "Pin Successfully Generated");
                            // Finishing before starting LoginActivity still opens login, and it
                            // keeps this screen out of the back stack.
                            finish();
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                        }
                    } else {
                        // The error body is parsed as ErrorMessage. If that body is missing or is
                        // not JSON, the resulting exception is caught and printed below, and no
                        // message is shown.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            // The stored activation data is overwritten with empty fields, and the
                            // screen closes without opening login.
                            SessionManager.writeString("user_activated_data", ",,");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PinChangeResponsePojo> call, Throwable t) {
                // A network failure only removes the progress dialog; the user sees no message.
                sd.dismiss();
            }
        });
    }
}
