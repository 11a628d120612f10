/*
 * Fetches the user's notifications and shows them in two RecyclerViews, recent and earlier, each
 * with its own heading. onCreateView builds an authorized API client, derives an encrypted card
 * number from the session, shows a SpotsDialog and posts the request asynchronously. On success
 * each non-empty section gets an adapter and a heading, while an empty section gets a blank
 * heading. Error responses are parsed into ErrorMessage and shown as a toast, and one specific
 * message logs the user out.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.NotificationListEarlierAdapter;
import com.eldatec.consumerapp.adapter.NotificationListLatestAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.NotificationListResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListFragment extends Fragment {

    TextView instrumentNo;
    TextView instrumentStatus;
    TableLayout tableLayoutCardStatus;
    String selectedCardNo;
    String[] selectedInstrumentNumberResult;
    SessionManager sessionManager;
    APIService mAPIService;
    SpotsDialog sd;
    Context context;
    ErrorMessage mError;
    ApiUtils apiUtils;
    Gson gson;
    String TAG = "NotificationListFragment";
    SwipeRefreshLayout swipeLayout;
    ArrayList<NotificationListResponsePOJO.Data.Latest> latestList;
    ArrayList<NotificationListResponsePOJO.Data.Earlier> earlierList;
    ArrayList<NotificationListResponsePOJO.Data.Combine> combineList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notification_recycle_view, container,false);
        // The heading views are declared final so the response callback can set them.
        final TextView recycleNewTitle = view.findViewById(R.id.recyclerNewTitle);
        final TextView recycleEarlierTitle = view.findViewById(R.id.recyclerEarlierTitle);
        context = getActivity();
        sessionManager = new SessionManager(context);
        String userInformation = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO loginResponse = gson.fromJson(userInformation, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        // Each section has its own RecyclerView and layout manager, since a RecyclerView shows no
        // items without one.
        final RecyclerView recyclerViewLatest = view.findViewById(R.id.recyclerViewLatest);
        recyclerViewLatest.setLayoutManager(new LinearLayoutManager(context));

        final RecyclerView recyclerViewEarlier = view.findViewById(R.id.recyclerViewEarlier);
        recyclerViewEarlier.setLayoutManager(new LinearLayoutManager(context));

        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                CardNoRequestPOJO request = new CardNoRequestPOJO();
                // The card number is the first comma-separated part of the stored
                // user_activated_data string, e.g. "A,B,C" gives "A". It is passed through
                // AESEncryption.Encrypt and then StringUtils.EncodeString before being sent.
                request.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999")));

                mAPIService.getNotificationList(request).enqueue(new Callback<NotificationListResponsePOJO>() {
                    @Override
                    public void onResponse(Call<NotificationListResponsePOJO> call, Response<NotificationListResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                sd.dismiss();
                                combineList = new ArrayList<>();
                                // The data and list fields are read without null checks, so a
                                // missing field throws and the catch below turns it into a toast.
                                if (response.body().getData().getLatest().size() > 0){
                                    recycleNewTitle.setText("Recent");
                                    NotificationListLatestAdapter adapter = new NotificationListLatestAdapter(context,response.body().getData().getLatest());
                                    recyclerViewLatest.setAdapter(adapter);
                                    // Nested scrolling is turned off so both lists scroll with
                                    // their parent instead of separately.
                                    recyclerViewLatest.setNestedScrollingEnabled(false);
                                } else { recycleNewTitle.setText(""); }

                                // The earlier section follows the same rule: the heading "Earlier"
                                // and an adapter are set only when the section has items.
                                if (response.body().getData().getEarlier().size() > 0){
                                    recycleEarlierTitle.setText("Earlier");
                                    NotificationListEarlierAdapter adapter = new NotificationListEarlierAdapter(context,response.body().getData().getEarlier());
                                    recyclerViewEarlier.setAdapter(adapter);
                                    recyclerViewEarlier.setNestedScrollingEnabled(false);
                                } else { recycleEarlierTitle.setText(""); }



                            } else {
                                // A reply with a non-2xx code or no body is read as JSON from the
                                // error body into ErrorMessage.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // The message "Your App is Block", in any letter case, clears
                                // is_login and finishes the host activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception ex) {
                            // Exceptions while handling the response, such as a non-JSON error
                            // body, show the body in parentheses, e.g. "(null)" when there was
                            // none.
                            ex.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", "(" + String.valueOf(response.body()) + ")");
                            sd.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<NotificationListResponsePOJO> call, Throwable e) {
                        // Network failures close the dialog without a message.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request, for example from split or
            // the encryption call, are logged here.
            e.printStackTrace();
            sd.dismiss();
        }
        return view;
    }
}
