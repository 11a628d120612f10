/*
 * Lists the customer's saved cards and reloads them on a swipe gesture. onCreateView binds views
 * and clients in inits, encrypts the first field of the stored activation data into myCard, then
 * calls fetchCardList. fetchCardList sends the account number from the stored login record through
 * the merchant-authorized API client. A non-empty card list gets a new adapter; an empty or failed
 * reply shows a toast and the no-data text, and a "Your App is Block" error clears the login flag
 * and closes the activity.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.RemoveCardFragmentAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.FetchCardRequest;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.fetchcard.CardDetail;
import com.eldatec.consumerapp.responsepojo.fetchcard.FetchCardResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are shared between inits, fetchCardList and its callback. inits must run before
 * fetchCardList, because it creates sessionManager, gson and apiService.
 */
public class RemoveCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView cardRecyclerView;
    TextView alertNoDataFound;
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    ApiUtils apiUtils;
    Gson gson;
    List<CardDetail> cardDetail;
    RemoveCardFragmentAdapter adapter;
    ErrorMessage mError;
    APIService apiService;
    SessionManager sessionManager;
    /**
     * Stays empty if reading or encrypting the activation data throws.
     */
    String myCard = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View removeCardView = inflater.inflate(R.layout.remove_card_menu_fragment, container, false);
        context = getActivity();
        // Runs before the block below, which needs the sessionManager and apiUtils created in
        // inits.
        inits(removeCardView);

        try {
            // The stored value is split on commas and only the first field is encrypted and
            // encoded; for "A,B" only "A" is used.
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0],
                    apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchCardList();

        return removeCardView;

    }

    public void inits(View v) {
        cardRecyclerView = v.findViewById(R.id.cardRecyclerView);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        alertNoDataFound = v.findViewById(R.id.alert_no_data_found);
        swipeRefreshLayout.setOnRefreshListener(this);
        alertNoDataFound.setVisibility(View.GONE);

        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        // Uses the merchant-authorized client, not the getClientWithAuthorization client used by
        // ReloadHistoryFragment.
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        cardDetail = new ArrayList<>();

    }

    public void fetchCardList() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // The dialog is local, so each callback dismisses the dialog of its own request.
                SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                sd.show();
                FetchCardRequest fetch = new FetchCardRequest();
                fetch.setCustomerId(getAccountNumber());
                apiService.fetchCards(fetch).enqueue(new Callback<FetchCardResponse>() {
                    @Override
                    public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                        sd.dismiss();
                        // A successful reply with zero cards takes the else branch, the same as an
                        // error reply.
                        if (response.body() != null && response.isSuccessful() && response.body().getCardDetails().size() != 0) {
                            cardDetail = response.body().getCardDetails();
                            Log.v("RCF","cardDetailSize "+cardDetail.size());
                            // The layout manager and adapter are replaced on every successful
                            // fetch, including refreshes.
                            cardRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            adapter = new RemoveCardFragmentAdapter(context, getActivity(), cardDetail);
                            cardRecyclerView.setAdapter(adapter);

                        } else {
                            try {
                                // A successful response with no cards has no error body
                                if (response.errorBody() != null) {
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                }
                                // The toast text is fixed whatever the server sent. An adapter set
                                // by an earlier fetch is not cleared.
                                CustomToast.showToastMessage(context, "decline", "Kindly add card first via Add Payment Method.");
                                alertNoDataFound.setVisibility(View.VISIBLE);
                                // Checking the error body again makes sure the message tested is
                                // from this reply and not one parsed earlier.
                                if (response.errorBody() != null && mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    Objects.requireNonNull(getActivity()).finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                        // A network failure only closes the dialog, with no message to the user.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.no_internet_connection));

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns the primary account number if there is one, otherwise the first supplementary
     * account's number, and null when neither part is present.
     */
    public String getAccountNumber() {
        String userInfo = sessionManager.getString("user_information");
        String account = null;
        LoginResponsePOJO userObj = gson.fromJson(userInfo, LoginResponsePOJO.class);
        if (userObj.getPrimary() != null) {
            account = userObj.getPrimary().getAccNo();

        } else if (userObj.getSupplementary() != null) {
            account = userObj.getSupplementary().get(0).getAccNo();
        }
        return account;
    }


    @Override
    public void onRefresh() {
        try {
            // The no-argument Handler posts to the calling thread, here the UI thread. After 500
            // ms the swipe indicator is stopped and the list is fetched again behind its own
            // dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    fetchCardList();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
