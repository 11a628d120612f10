/*
 * Shows a switch that reflects and changes the user's notification setting on the server. On view
 * creation it asks the server for the current status, and each tap sends the switch's new checked
 * state. Both requests carry the first comma-separated field of the stored "user_activated_data"
 * value, AES-encrypted and then encoded. Each successful response sets the switch's label and
 * checked state from the returned "True"/"False" status, so the server's answer decides the final
 * state. A progress dialog held in a shared field is shown before each request and dismissed when
 * its callback runs.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.NotificationSettingResponse;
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

public class NotificationSettingFragment extends Fragment {
    String TAG = "NotificationSettingFragment";
    APIService mAPIService;
    SessionManager sessionManager;
    Switch toggleButton;
    /**
     * Each request assigns a new dialog here, and the callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    SpotsDialog sd;
    Context context;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_setting_view, container, false);
        toggleButton = v.findViewById(R.id.toggle_setting_button);
        context = getActivity();
        sessionManager = new SessionManager(context);

        apiUtils = new ApiUtils(getActivity());
        // Both the fetch and the update go through this service, which is built from the
        // authorized client returned by ApiUtils.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        // The fetch starts before the click listener is attached, so the switch keeps its layout
        // state until the response arrives.
        getNotificationStatus();
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Switch toggles itself before onClick runs, so isChecked() already holds the
                // newly requested state; a later server response may overwrite it.
                if (toggleButton.isChecked()) {
                    toggleButton.setChecked(true);
                    setNotificationStatus(true);
                } else {
                    toggleButton.setChecked(false);
                    setNotificationStatus(false);
                }
            }
        });
        return v;
    }

    /**
     * Fetches the saved notification status and applies it to the switch; when offline it only
     * shows a toast and sends nothing.
     */
    public void getNotificationStatus() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                final CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // The card number is the first comma-separated field of the stored activation
                // data, e.g. "1234,abc" gives "1234"; it is encrypted and then encoded before it
                // goes into the request.
                String cardNo = sessionManager.getString("user_activated_data").split(",")[0];
                String cardNum = AESEncryption.Encrypt(cardNo, "AES_KEY_16_CHARS");
                String cardNumberEncoded = StringUtils.EncodeString(cardNum);
                cardNoRequestPOJO.setCardNo(cardNumberEncoded);
                Call<NotificationSettingResponse> call = mAPIService.notificationSetting(cardNoRequestPOJO);
                // enqueue returns at once; Retrofit on Android runs these callbacks later on the
                // main thread, which is where the switch gets updated.
                call.enqueue(new Callback<NotificationSettingResponse>() {
                    @Override
                    public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // The status match ignores case; any other value leaves the switch
                                // unchanged, though the dialog is still dismissed.
                                if (response.body().getData().getStatus().equalsIgnoreCase("True")) {
                                    toggleButton.setText("Notification Enabled");
                                    toggleButton.setChecked(true);
                                } else if (response.body().getData().getStatus().equalsIgnoreCase("False")) {
                                    toggleButton.setText("Notification Disabled");
                                    toggleButton.setChecked(false);
                                }
                                sd.dismiss();
                            } else {
                                // For a non-success response, the error body is parsed as JSON
                                // into ErrorMessage and its message is shown as a decline toast.
                                mError = new Gson().fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // This exact message, ignoring case, logs the user out by clearing
                                // the is_login flag and finishing the host activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while handling the response, such as a missing data
                            // object or an unparsable error body, is only logged before the dialog
                            // is dismissed.
                            e.printStackTrace();
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                        // On a transport failure the dialog is dismissed without a message, and
                        // the switch keeps its current state.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            // Catches failures while the request is being built, such as a missing activation
            // value or an encryption error.
            e.printStackTrace();
            sd.dismiss();
        }
    }

    /**
     * Sends the requested state with the encoded card number, then applies the status the server
     * returns, using the same response handling as getNotificationStatus.
     */
    public void setNotificationStatus(final boolean status) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                final CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                String cardNo = sessionManager.getString("user_activated_data").split(",")[0];
                String cardNum = AESEncryption.Encrypt(cardNo, "AES_KEY_16_CHARS");
                String cardNumberEncoded = StringUtils.EncodeString(cardNum);
                cardNoRequestPOJO.setCardNo(cardNumberEncoded);
                // Only the update request sets status; the fetch request sends the card number
                // alone.
                cardNoRequestPOJO.setStatus(status);

                Call<NotificationSettingResponse> call = mAPIService.setNotificationSetting(cardNoRequestPOJO);
                call.enqueue(new Callback<NotificationSettingResponse>() {
                    @Override
                    public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                        try {
                            // Logs the URL of the request that produced this response.
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getData().getStatus().equalsIgnoreCase("True")) {
                                    toggleButton.setText("Notification Enabled");
                                    toggleButton.setChecked(true);
                                } else if (response.body().getData().getStatus().equalsIgnoreCase("False")) {
                                    toggleButton.setText("Notification Disabled");
                                    toggleButton.setChecked(false);
                                }
                                sd.dismiss();
                            } else {
                                mError = new Gson().fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // If handling fails, the toast shows the string form of the response
                            // body.
                            CustomToast.showToastMessage(context, "decline", "(" + response.body() + ")");
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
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
}
