/*
 * Loads the mobile tokens linked to the logged-in user's account and lists them in a RecyclerView.
 * onCreateView inflates the layout and calls inits, which builds the Gson, session, API client and
 * views, then calls fetchMobileAccount. fetchMobileAccount sends the account number from
 * getAccountNumber and, on a "Success" message, installs a fresh adapter over the returned list. A
 * pull-to-refresh gesture calls onRefresh, which waits 500 ms and repeats the fetch. inits must
 * run before any other method, because they all read the fields it sets.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.RemoveMobileAccFragmentAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.FetchMobileTokenRequest;
import com.eldatec.consumerapp.responsepojo.FetchMobileTokenResponse;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveMobileAccountFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    Context context;
    RemoveMobileAccFragmentAdapter adapter;
    RecyclerView mobileAccRecyclerView;
    ArrayList<FetchMobileTokenResponse.MobileToken> mobileTokensList;
    String myCard = "";
    FetchMobileTokenResponse fetchMobileTokenResponse;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Gson gson;
    SessionManager sessionManager;
    APIService apiService;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remove_mobile_acc_menu_fragment, container,false);

        context = getActivity();

        // inits has to come first: the encryption step reads sessionManager and apiUtils, and
        // fetchMobileAccount reads apiService, so calling either earlier would hit null fields.
        inits(view);
        try {
            // Only the text before the first comma of the stored session value is encrypted and
            // then encoded; any exception is printed and myCard keeps its initial value.
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], apiUtils.getAESKEY()));
        }catch (Exception e){
            e.printStackTrace();
        }
        fetchMobileAccount();
        return view;
    }

    public void inits(View view) {
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        mobileTokensList = new ArrayList<>();
        mobileAccRecyclerView = view.findViewById(R.id.mobileAccRecyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void fetchMobileAccount(){
        try {
            // Both onResponse and onFailure dismiss this dialog, so it closes on every completed
            // call.
            final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();
            FetchMobileTokenRequest fetchMobileTokenRequest = new FetchMobileTokenRequest();
            // The primary account number is used when present, otherwise the first supplementary
            // one.
            fetchMobileTokenRequest.setAccountNumber(getAccountNumber());

            apiService.fetchMobileAccount(fetchMobileTokenRequest).enqueue(new Callback<FetchMobileTokenResponse>() {
                @Override
                public void onResponse(Call<FetchMobileTokenResponse> call, Response<FetchMobileTokenResponse> response) {
                    sd.dismiss();
                    // The body is only read on a successful HTTP status; every other response goes
                    // to the error-body branch.
                    if (response.body() != null && response.isSuccessful()) {
                        if(response.body().getMessage()!=null && response.body().getMessage().equalsIgnoreCase("Success")) {
                            fetchMobileTokenResponse = response.body();
                            // The list field is replaced by the response's list, and a new layout
                            // manager and adapter are set each time, so each refresh rebuilds the
                            // whole list.
                            mobileTokensList = fetchMobileTokenResponse.getMobileToken();
                            mobileAccRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            adapter = new RemoveMobileAccFragmentAdapter(context,getActivity(), mobileTokensList);
                            mobileAccRecyclerView.setAdapter(adapter);
                        }else{
                            // Reached when the message is missing or is anything other than
                            // "Success", compared ignoring case.
                            CustomToast.showToastMessage(context,"decline","No Mobile Acc. Found");
                        }
                    } else {
                        try {
                            // A null error body, unparsable JSON or a null message throws here and
                            // is only printed by the catch below.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            // A blocked app is logged out and closed
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                // is_login is cleared before the activity is finished.
                                sessionManager.writeBoolean("is_login", false);
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FetchMobileTokenResponse> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the login JSON stored under user_information. The primary account wins; otherwise the
     * first supplementary entry is used; null is returned when both are absent.
     */
    public String getAccountNumber(){
        String myLogin = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponse = gson.fromJson(myLogin, LoginResponsePOJO.class);
        if (loginResponse.getPrimary() != null) {
            return loginResponse.getPrimary().getAccNo();
        } else if (loginResponse.getSupplementary() != null) {
            return loginResponse.getSupplementary().get(0).getAccNo();
        }
        return null;
    }

    /**
     * Same lookup order as getAccountNumber, but returns the mobile number.
     */
    public String getMobileNumber(){
        String myLogin = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponse = gson.fromJson(myLogin, LoginResponsePOJO.class);
        if (loginResponse.getPrimary() != null) {
            return loginResponse.getPrimary().getMobileNo();
        } else if (loginResponse.getSupplementary() != null) {
            return loginResponse.getSupplementary().get(0).getMobileNo();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        try {
            // A Handler built without a looper posts to the calling thread's looper, so the
            // delayed fetch runs on that same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The swipe spinner stops before the fetch starts; from then on the
                    // SpotsDialog shows the progress.
                    swipeRefreshLayout.setRefreshing(false);
                    fetchMobileAccount();
                }
            }, 500);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
