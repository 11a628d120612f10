/*
 * Loads the vouchers of one product type for the user's card and shows them in a pull-to-refresh
 * list. onCreateView encrypts and encodes the card number held in the session, sends it with the
 * "ProductName" argument to the active voucher endpoint, and hands the reply's data to a
 * VoucherListAdapter on the RecyclerView. Error replies show a decline toast, and one blocked-app
 * message also clears the login flag and closes the host activity. Pulling to refresh rebuilds the
 * view, which repeats the whole request.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.VoucherListAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.ActiveVoucherMerchantRequest;
import com.eldatec.consumerapp.responsepojo.ActiveVoucherMerchantResponsePOJO;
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

public class VoucherListFragment extends Fragment {
    APIService mAPIService;
    Context context;
    ErrorMessage mError;
    ApiUtils apiUtils;
    SessionManager sessionManager;
    SpotsDialog sd;
    Gson gson;

    SwipeRefreshLayout swipeLayout;


    TextView instrumentNo;
    TextView instrumentStatus;

    TableLayout tableLayoutCardStatus;

    String TAG = "VoucherListFragment";


    String selectedCardNo;
    String[] selectedInstrumentNumberResult;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gift_voucher_recycle_view, container, false);

        swipeLayout = view.findViewById(R.id.swiperefresh);


        /**
         * Used to call api and display data dynamically
         */

        context = getActivity();
        sessionManager = new SessionManager(context);
        String value = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO loginDetail = gson.fromJson(value, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ArrayList<String> data = new ArrayList<String>(Arrays.asList("Person 1", "Person 2", "Person 3", "Person 4", "Person 5"));
        ArrayList<Integer> imgData = new ArrayList<Integer>(Arrays.asList(R.drawable.eye_hide, R.drawable.eye_hide,R.drawable.eye_hide,R.drawable.eye_hide,R.drawable.eye_hide));
        // Requires an arguments Bundle. This line is outside the try block, so a missing Bundle
        // throws out of onCreateView.
        String proName = getArguments().getString("ProductName");

        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                // The stored value is comma-separated, and only its first field is sent as the
                // card number. For "A,B" the split yields "A", and a value with no comma is used
                // whole.
                final String str = sessionManager.getString("user_activated_data");
                String cardNo = str.split(",")[0];

                ActiveVoucherMerchantRequest mRequest = new ActiveVoucherMerchantRequest();
                // The card number is AES-encrypted first, and the ciphertext then goes through
                // StringUtils.EncodeString. The request carries only that encoded form.
                String aes_encrypted = AESEncryption.Encrypt(cardNo, "AES_KEY_16_CHARS");
                String encoded = StringUtils.EncodeString(aes_encrypted);
                mRequest.setCardNo(encoded);
                mRequest.setProductType(proName);



                // enqueue returns at once, and Retrofit delivers the callback on the Android main
                // thread, so the handlers can touch views and dialogs directly.
                mAPIService.activeVoucherDetail(mRequest).enqueue(new Callback<ActiveVoucherMerchantResponsePOJO>() {

                    @Override
                    public void onResponse(Call<ActiveVoucherMerchantResponsePOJO> call, Response<ActiveVoucherMerchantResponsePOJO> response) {
                        try {

                            Log.i("url : ", "" + call.request().url());


                            // Both tests are needed: a 2xx reply can still have an empty body, and
                            // a non-2xx reply carries its content in errorBody instead.
                            if (response.body() != null && response.isSuccessful()) {

                                Log.i("response : ", "" + response.body().toString());
                                sd.dismiss();
                                VoucherListAdapter mAdapter = new VoucherListAdapter(context, response.body().getData());
                                recyclerView.setAdapter(mAdapter);

                            } else {
                                // errorBody().string() consumes the stream, so its text is parsed
                                // once into ErrorMessage for the toast and the block check.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline",
                                        mError.getMessage());
                                sd.dismiss();

                                // The comparison ignores case. On a match, is_login is written as
                                // false and the host activity is finished.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply ends here, such as error text
                            // that is not ErrorMessage JSON. The toast shows the body in
                            // parentheses and the spinner is closed.
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline",
                                    "(" + response.body() + ")");
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ActiveVoucherMerchantResponsePOJO> call, Throwable t) {
                        // A network or conversion failure only closes the spinner; no message is
                        // shown.
                        sd.dismiss();
                    }
                });

            } else {
                CustomToast.showToastMessage(context, "decline",
                        "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-attach the fragment to reload the list
                FragmentManager ft = getFragmentManager();

                // Detaching and reattaching in one transaction destroys and recreates this
                // fragment's view. onCreateView then runs again and sends a fresh request with the
                // same arguments.
                ft.beginTransaction().detach(VoucherListFragment.this).attach(VoucherListFragment.this).commit();

                // The swipe indicator stops at once, because the new request's progress is shown
                // by the spinner dialog.
                swipeLayout.setRefreshing(false);
            }
        });


        return view;
    }
}
