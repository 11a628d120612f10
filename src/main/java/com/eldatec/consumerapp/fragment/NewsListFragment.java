/*
 * Loads the news list for the logged-in account type and shows it in a RecyclerView. onCreateView
 * builds an authorized API client and, when a connection is available, shows a SpotsDialog, posts
 * the account type and fills the list from the asynchronous response. Error responses are parsed
 * into ErrorMessage and shown as a toast, and one specific message logs the user out. Pulling to
 * refresh detaches and reattaches the fragment, which re-runs onCreateView and repeats the whole
 * request.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.eldatec.consumerapp.adapter.NewsListAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountTypeRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.NewListResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListFragment extends Fragment {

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
    String TAG = "NewsListFragment";
    SwipeRefreshLayout swipeLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.news_recycle_view, container,false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        String userInformation = sessionManager.getString("user_information");
        swipeLayout =  view.findViewById(R.id.swiperefresh);
        gson = new Gson();
        LoginResponsePOJO loginResponse = gson.fromJson(userInformation, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        // The list endpoint is called through getClientWithAuthorization(), not the plain
        // getClient() used by the detail screens.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        try {
            // Without a connection no request is made, and the list stays empty apart from the
            // toast.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                AccountTypeRequestPOJO request = new AccountTypeRequestPOJO();
                // Spaces are removed from the stored login type, e.g. "Type A" becomes "TypeA".
                request.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ",""));

                // enqueue sends the call in the background, and on Android Retrofit delivers
                // onResponse or onFailure on the main thread, so the callbacks can touch views.
                mAPIService.newsListRequest(request).enqueue(new Callback<NewListResponsePOJO>() {
                    @Override
                    public void onResponse(Call<NewListResponsePOJO> call, Response<NewListResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            // A success needs both a body and a 2xx code. Otherwise the error body
                            // is read as JSON into ErrorMessage.
                            if (response.body() != null && response.isSuccessful()) {
                                Log.i("response : ", "" + response.body().toString());
                                sd.dismiss();
                                NewsListAdapter adapter = new NewsListAdapter(context,response.body().getData());
                                recyclerView.setAdapter(adapter);
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // This message, matched in any letter case, clears the is_login
                                // flag and closes the host activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception while handling the response, such as an error body
                            // that is not JSON, ends here and shows the body in parentheses, e.g.
                            // "(null)" when there was no body.
                            ex.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", "(" + String.valueOf(response.body()) + ")");
                            sd.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<NewListResponsePOJO> call, Throwable e) {
                        // Network failures only close the dialog, and no message is shown.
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

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Detaching and reattaching destroys and recreates this fragment's view, so
                // onCreateView runs again and sends a new request.
                getFragmentManager()
                        .beginTransaction()
                        .detach(NewsListFragment.this)
                        .attach(NewsListFragment.this)
                        .commit();
                // The swipe spinner is hidden at once, and the SpotsDialog shows progress instead.
                swipeLayout.setRefreshing(false);
            }
        });

        return view;
    }
}
