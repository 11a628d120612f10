/*
 * Builds a change-password screen: it inflates the layout, binds the password fields and eye
 * icons, and sends an authorized Retrofit request when the button is tapped. A tap runs a chain of
 * checks before anything is sent: connectivity, no empty fields, lengths from 6 to 10, and the new
 * password matching the confirmation. Each failed check shows a toast and stops. The request
 * carries the encrypted, encoded old and new passwords, plus the card number, CNIC and mobile
 * number read from the comma-separated "user_activated_data" session string. On success the
 * session's login flag is cleared and the login screen opens, while each eye icon switches its
 * field between masked and plain text.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.LoginActivity;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.ChangePasswordRequestPojo;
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

public class ChangePasswordFragment extends Fragment {
    String TAG = "ChangeUserPasswordActivity";
    SessionManager sessionManager;
    private APIService mAPIService;
    Context context;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Gson gson;
    SpotsDialog sd;
    String simNumber;
    Button changePasswordBtn;
    ImageView viewPasswordOld, viewPasswordNew, viewPasswordConfirm;
    EditText mobileNoET, oldPasswordET, newPasswordET, confirmNewPasswordET;
    /**
     * These flags start false, so the first tap on an eye icon takes the else branch and reveals
     * the text, and each later tap flips the state back.
     */
    boolean passwordStatusOld, passwordStatusNew, passwordStatusConfirm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured once here and reused inside the asynchronous callback for toasts, the
        // SessionManager and the login Intent.
        context = getActivity();
        apiUtils = new ApiUtils(getActivity());
        // The service comes from the client that adds authorization, so the change request is sent
        // with it.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        View view = inflater.inflate(R.layout.change_user_password_view, container, false);

        mobileNoET = (EditText) view.findViewById(R.id.mobile_no);
        oldPasswordET = (EditText) view.findViewById(R.id.old_password);
        newPasswordET = (EditText) view.findViewById(R.id.new_password);
        confirmNewPasswordET = (EditText) view.findViewById(R.id.confirm_new_password);
        changePasswordBtn = (Button) view.findViewById(R.id.change_password_btn);
        viewPasswordOld = (ImageView) view.findViewById(R.id.view_password_old);
        viewPasswordNew = (ImageView) view.findViewById(R.id.view_password_new);
        viewPasswordConfirm = (ImageView) view.findViewById(R.id.view_password_confirm);


        mError = new ErrorMessage();
        gson = new Gson();
        sessionManager = new SessionManager(context);

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (ConnectionUtil.isInternetConnected(context)) {
                        // Empty fields are checked first, so a blank field gives "Required
                        // Information Missing" rather than the length message.
                        if (oldPasswordET.getText().toString().equals("") || newPasswordET.getText().toString().equals("") || confirmNewPasswordET.getText().toString().equals("")) {
                            CustomToast.showToastMessage(context, "missing", "Required Information Missing");
                        } else {

                            // All three fields must be 6 to 10 characters inclusive. For example,
                            // a 5-character old password with valid new ones fails here and shows
                            // the 6-to-10 toast, so the mismatch check never runs.
                            if (oldPasswordET.getText().toString().length() >= 6 && oldPasswordET.getText().toString().length() <= 10 && newPasswordET.getText().toString().length() >= 6 && newPasswordET.getText().toString().length() <= 10 && confirmNewPasswordET.getText().toString().length() >= 6 && confirmNewPasswordET.getText().toString().length() <= 10) {
                                // The comparison is exact and case-sensitive. The progress dialog
                                // is created only after it passes, so every earlier exit leaves no
                                // dialog on screen.
                                if (newPasswordET.getText().toString().equals(confirmNewPasswordET.getText().toString())) {
                                    // Kept in a field so that every branch of the callback can
                                    // dismiss it.
                                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd.show();

                                    ChangePasswordRequestPojo changePasswordRequestPojo = new ChangePasswordRequestPojo();
                                    // Each password is AES-encrypted with the key from ApiUtils
                                    // and then passed through StringUtils.EncodeString before it
                                    // is set on the request.
                                    changePasswordRequestPojo.setNewPassword(StringUtils.EncodeString(AESEncryption.Encrypt(newPasswordET.getText().toString(), apiUtils.getAESKEY())));
                                    changePasswordRequestPojo.setOldPassword(StringUtils.EncodeString(AESEncryption.Encrypt(oldPasswordET.getText().toString(), apiUtils.getAESKEY())));
                                    // The session string is split on commas: index 0 is the card
                                    // number, 1 the CNIC and 2 the mobile number, so "A,B,C" gives
                                    // card A, CNIC B and mobile "92C". The card number is
                                    // encrypted with its own literal key rather than the ApiUtils
                                    // key, and a string with fewer than three parts makes the
                                    // indexing throw into the outer catch.
                                    changePasswordRequestPojo.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "YOUR_CARD_KEY_16")));
                                    // The stored number gets a "92" prefix before sending, while
                                    // the CNIC below goes out as stored, without encryption.
                                    changePasswordRequestPojo.setMobileNo("92" + sessionManager.getString("user_activated_data").split(",")[2]);
                                    changePasswordRequestPojo.setCnic(sessionManager.getString("user_activated_data").split(",")[1]);
                                    // The call runs asynchronously, and on Android Retrofit
                                    // delivers these callbacks on the main thread, which the
                                    // toasts and activity calls below depend on.
                                    mAPIService.changePasswordRequest(changePasswordRequestPojo).enqueue(new Callback<GeneralResponsePOJO>() {
                                        @Override
                                        public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                            try {
                                                Log.i("url : ", call.request().url() + "");
                                                // Success needs both a 2xx status and a parsed body;
                                                // the message text then decides between the success
                                                // and decline paths.
                                                if (response.body() != null && response.isSuccessful()) {
                                                    // The comparison ignores case, so "SUCCESS" also
                                                    // counts as success.
                                                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                                        CustomToast.showToastMessage(context, "success", "Password Change Successfully");
                                                        sd.dismiss();
                                                        // The hosting activity is finished and is_login is
                                                        // set to false, so the user must sign in again with
                                                        // the new password in the LoginActivity started
                                                        // next.
                                                        getActivity().finish();
                                                        sessionManager.writeBoolean("is_login",false);
                                                        Intent intent = new Intent(context, LoginActivity.class);
                                                        startActivity(intent);
                                                    } else {
                                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                        sd.dismiss();
                                                    }
                                                } else {
                                                    // For a non-2xx response, the error body is parsed
                                                    // by Gson into ErrorMessage and its message is shown
                                                    // to the user.
                                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                    sd.dismiss();
                                                    // A "Your App is Block" message, matched ignoring
                                                    // case, also clears the login flag and closes the
                                                    // activity, but does not open the login screen.
                                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                        sessionManager.writeBoolean("is_login",false);
                                                        getActivity().finish();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Any exception while handling the response, such as
                                                // an error body that cannot be read, falls back to
                                                // showing the raw HTTP reason phrase in parentheses,
                                                // e.g. "(Bad Request)".
                                                e.printStackTrace();
                                                CustomToast.showToastMessage(context, "decline", "(" + response.raw().message() + ")");
                                                sd.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                            // On a network failure the dialog is closed but no
                                            // message is shown.
                                            sd.dismiss();
                                        }
                                    });
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Password Mismatch");
                                }

                            } else {
                                CustomToast.showToastMessage(context, "decline", "Enter 6 to 10 Digit Password");
                            }
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                } catch (Exception e) {
                    // Exceptions thrown while validating input or building the request are only
                    // printed here; no toast is shown.
                    e.printStackTrace();
                }
            }
        });

        viewPasswordOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masking sets TYPE_TEXT_VARIATION_PASSWORD and the eye_hide icon. Revealing drops
                // that variation and adds TYPE_TEXT_FLAG_NO_SUGGESTIONS, so the keyboard offers no
                // suggestions while the text is visible.
                if (passwordStatusOld) {
                    passwordStatusOld = false;
                    oldPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewPasswordOld.setImageResource(R.drawable.eye_hide);

                } else {
                    passwordStatusOld = true;
                    /* SETTING UNHIDE PASSWORD TO EDITTEXT */
                    oldPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    viewPasswordOld.setImageResource(R.drawable.eye_unhide);

                }
            }
        });
        // Same toggle as the old-password icon, applied to the new-password field with its own
        // flag, so each field's visibility changes independently.
        viewPasswordNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordStatusNew) {
                    passwordStatusNew = false;
                    newPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewPasswordNew.setImageResource(R.drawable.eye_hide);

                } else {
                    passwordStatusNew = true;
                    /* SETTING UNHIDE PASSWORD TO EDITTEXT */
                    newPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    viewPasswordNew.setImageResource(R.drawable.eye_unhide);

                }
            }
        });
        // Same toggle again for the confirmation field. Its visibility does not affect the
        // equality check, which compares the field text only.
        viewPasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordStatusConfirm) {
                    passwordStatusConfirm = false;
                    confirmNewPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    viewPasswordConfirm.setImageResource(R.drawable.eye_hide);

                } else {
                    passwordStatusConfirm = true;
                    /* SETTING UNHIDE PASSWORD TO EDITTEXT */
                    confirmNewPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    viewPasswordConfirm.setImageResource(R.drawable.eye_unhide);

                }
            }
        });

        // The listeners above hold references to this view's widgets, so they act on whichever
        // view this call returned.
        return view;
    }
}
