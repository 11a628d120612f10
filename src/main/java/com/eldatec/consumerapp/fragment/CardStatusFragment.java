/*
 * Shows the signed-in user's card and its status from the stored login JSON, then fetches the card
 * hierarchy from the server and lists each card in a table. onCreateView fills the two header
 * TextViews at once. It then sends the first field of the "user_activated_data" session string,
 * encrypted and encoded, through the authorized Retrofit APIService. The response callback runs
 * later and fills tableLayoutCardStatus with one inflated row per returned card, while a
 * SpotsDialog stays up until the reply or failure arrives.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.CardHeirarchyStatusResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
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

public class CardStatusFragment extends Fragment {

    Context context;
    TextView instrumentNo, instrumentStatus;
    SessionManager sessionManager;
    Gson gson;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    String TAG = "CardRequestFragment";
    String[] selectedInstrumentNumberResult;
    String selectedCardNo;
    SpotsDialog sd;
    TableLayout tableLayoutCardStatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_status, container, false);
        instrumentNo = view.findViewById(R.id.cardNo);
        instrumentStatus = view.findViewById(R.id.cardStatus);
        tableLayoutCardStatus = view.findViewById(R.id.tableLayoutCardStatus);
        context = getActivity();
        sessionManager = new SessionManager(context);
        String json_str_login = sessionManager.getString("user_information");
        gson = new Gson();
        // Parsed from the login response saved under "user_information"; it supplies the header
        // card number and description.
        LoginResponsePOJO listData = gson.fromJson(json_str_login, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        // The primary card takes the header when present.
        if (listData.getPrimary() != null) {
            try {
                instrumentNo.setText(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(listData.getPrimary().getCardNo()), "9999999999999999"));
                instrumentStatus.setText(listData.getPrimary().getDescription());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Used only when there is no primary card, and the break means only the first
        // supplementary card is shown.
        if (listData.getPrimary() == null && listData.getSupplementary() != null) {
            try {
                for (int i = 0; i < listData.getSupplementary().size(); i++) {
                    instrumentNo.setText(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(listData.getSupplementary().get(i).getCardNo()), "9999999999999999"));
                    instrumentStatus.setText(listData.getSupplementary().get(i).getDescription());
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                CardNoRequestPOJO request = new CardNoRequestPOJO();
                // Only the text before the first comma of "user_activated_data" is sent, so "A,B"
                // sends "A". It is encrypted with the given key and then encoded.
                request.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "AES_KEY_16_CHARS")));
                mAPIService.getCardHeirarchyWithStatus(request).enqueue(new Callback<CardHeirarchyStatusResponsePOJO>() {
                    @Override
                    public void onResponse(Call<CardHeirarchyStatusResponsePOJO> call, Response<CardHeirarchyStatusResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                Log.i("response : ", "" + response.body().toString());
                                // Clearing first means each successful reply replaces the rows
                                // instead of adding to earlier ones.
                                tableLayoutCardStatus.removeAllViews();
                                // one table row per card in the hierarchy
                                for (int count = 0; count < response.body().getData().size(); count++) {
                                    // Uses the onCreateView inflater captured by this callback.
                                    // With a null parent, the row is inflated without layout
                                    // params from the table.
                                    LinearLayout sv = (LinearLayout) inflater.inflate(R.layout.card_heirarchy_status_table_layout, null);
                                    // Each row gets its list index as both id and tag, so the
                                    // first card's row has id 0.
                                    sv.setId(count);
                                    sv.setTag(count);

                                    TextView cardNo = sv.findViewById(R.id.cardNo);
                                    TextView cardType = sv.findViewById(R.id.cardType);
                                    TextView cardStatus = sv.findViewById(R.id.cardStatus);
                                    TextView virtualCardStatus = sv.findViewById(R.id.virtualCardStatus);

                                    // Values are shown exactly as returned, without the decryption
                                    // used for the header.
                                    cardNo.setText(response.body().getData().get(count).getCardNo());
                                    cardType.setText(response.body().getData().get(count).getCardType());
                                    cardStatus.setText(response.body().getData().get(count).getStatus());
                                    virtualCardStatus.setText(response.body().getData().get(count).getVirtualCardStatus());

                                    tableLayoutCardStatus.addView(sv);
                                }
                                sd.dismiss();
                            } else {
                                tableLayoutCardStatus.removeAllViews();
                                // On a non-2xx reply the table is emptied and the ErrorMessage
                                // parsed from the error body is shown as a toast.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // This message clears the "is_login" flag and finishes the host
                                // activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling the reply shows the response body's
                            // toString in parentheses.
                            CustomToast.showToastMessage(context, "decline", "(" + response.body() + ")");
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<CardHeirarchyStatusResponsePOJO> call, Throwable t) {
                        // A transport failure only hides the loading dialog and leaves the table
                        // as it was.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                // When offline, no request is sent and the table is left empty.
                tableLayoutCardStatus.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            tableLayoutCardStatus.removeAllViews();
            sd.dismiss();
        }
        return view;
    }
}
