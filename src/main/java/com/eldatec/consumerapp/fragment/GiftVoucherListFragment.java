/*
 * Loads the signed-in user's gift vouchers from the server and shows them in a list. onCreateView
 * inflates the layout and builds an API client with authorization. It then encrypts the card
 * number stored in the session and sends it asynchronously, and the callback fills the
 * RecyclerView from the response. A progress dialog is shown before the request, and each callback
 * path closes it. Pulling to refresh detaches and re-attaches the fragment, which runs
 * onCreateView again and sends a fresh request.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.GiftVoucherListAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GiftVoucherResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftVoucherListFragment extends Fragment {

    TextView instrumentStatus, instrumentNo;
    Context context;
    APIService mAPIService;
    ApiUtils apiUtils;
    /**
     * Progress dialog shared by the request setup, both callbacks and the outer catch; it is
     * created anew on each onCreateView.
     */
    SpotsDialog sd;
    /**
     * Replaced by the parsed error body whenever the server answers with a non-success response.
     */
    ErrorMessage mError;
    Gson gson;
    String selectedCardNo;
    String TAG = GiftVoucherListFragment.class.getSimpleName();
    String[] selectedInstrumentNumberResult;
    SessionManager sessionManager;
    TableLayout tableLayoutCardStatus;
    SwipeRefreshLayout swipeLayout;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.gift_voucher_recycle_view, container, false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);



        // The hosting activity serves as the context for the session, the dialog, the toasts and
        // the adapter.
        context = getActivity();
        sessionManager = new SessionManager(context);
        String user_info = sessionManager.getString("user_information");
        gson = new Gson();
        final LoginResponsePOJO loginResponsePOJO = gson.fromJson(user_info, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        //RecyclerView
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context)); // set LayoutManager to RecyclerView

        //Initialize an ArrayList with String data
        ArrayList<String> stringList = new ArrayList<>(
                Arrays.asList("Person 1", "Person 2", "Person 3", "Person 4", "Person 5"));

        ArrayList<Integer> arrayList = new ArrayList<>(Arrays.asList(
                R.drawable.eye_hide,
                R.drawable.eye_hide,
                R.drawable.eye_hide,
                R.drawable.eye_hide,
                R.drawable.eye_hide
        ));

        try {
            // With no connection only a toast is shown; no dialog is created and no request is
            // sent.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // Only the first comma-separated field of the stored activation string is sent, so
                // "1234,abc" yields "1234". That value is encrypted and then encoded before it
                // goes into the request.
                String eCardNumber = AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999");
                cardNoRequestPOJO.setCardNo(StringUtils.EncodeString(eCardNumber));

                Call<GiftVoucherResponsePOJO> call = mAPIService.giftVoucherRequest(cardNoRequestPOJO);

                // enqueue returns at once; the list is filled later, when a callback runs.
                call.enqueue(new Callback<GiftVoucherResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GiftVoucherResponsePOJO> call, Response<GiftVoucherResponsePOJO> response) {
                        try {
                            String url = call.request().url() + "";
                            Log.i("url : ", "" + url);
                            // Both checks are needed: a 2xx status alone does not guarantee a
                            // parsed body.
                            if (response.body() != null && response.isSuccessful()) {
                                Log.i("response : ", "" + response.body().toString());
                                sd.dismiss();

                                //Adapter for Recycle View
                                GiftVoucherListAdapter adapter = new GiftVoucherListAdapter(context, response.body().getData());

                                recyclerView.setAdapter(adapter);

                            } else {
                                // The error body is read as an ErrorMessage, and its message text
                                // drives both the toast and the block check below.
                                mError =
                                        gson.
                                                fromJson(response.errorBody().
                                                        string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // An exact, case-insensitive match on this server message clears
                                // the login flag and closes the hosting activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On the error path response.body() is null, so if parsing the error
                            // fails the toast reads "(null)".
                            CustomToast.showToastMessage(context, "decline", "(" + response.body() + ")");
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GiftVoucherResponsePOJO> call, Throwable t) {
                        // A network or conversion failure only closes the dialog and shows no
                        // message.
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


        swipeLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            // Detach and re-attach to rebuild the view and reload the list
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.detach(GiftVoucherListFragment.this).attach(GiftVoucherListFragment.this).commit();
                            // The spinner is stopped at once rather than when the response
                            // arrives; the new progress dialog shows the loading state instead.
                            swipeLayout.setRefreshing(false);
                    }
                }

        );

        return v;


    }


}
