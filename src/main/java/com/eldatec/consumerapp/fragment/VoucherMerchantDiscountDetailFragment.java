/*
 * Loads and lists the merchants linked to one voucher. onCreateView inflates the list layout,
 * builds an API service and reads the "voucher_no" argument, then passes it to getAllMerchant.
 * That method shows a progress dialog and starts an asynchronous request. A "Success" reply fills
 * the list through an adapter that also gets the global coordinates held by SplashActivity. The
 * dialog and the pending call are kept in fields so onDestroyView can cancel the call and close
 * the dialog when the view goes away.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.adapter.VoucherMerchantDiscountDetailAdapter;
import com.eldatec.consumerapp.database.MerchantDetailCRUD;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Merchant1;
import com.eldatec.consumerapp.responsepojo.VoucherDetailByMerchantResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoucherMerchantDiscountDetailFragment extends Fragment {
    /**
     * Holds the runtime class name, which is logged once when the view is created.
     */
    String TAG = getClass().toString();
    ApiUtils apiUtils;
    APIService mAPIService;
    Gson gson;
    ErrorMessage mError;
    Context context;
    SpotsDialog sd, sd1, sd2;
    MerchantDetailCRUD merchantDetailCRUD;
    ArrayList<Merchant1> merchantList;

    private ListView recViewMerchant;
    ImageView search;
    Dialog dialog;

    private double currentLongitude, currentLatitude;
    /**
     * Kept so onDestroyView can cancel the request. Each call to getAllMerchant replaces it.
     */
    private Call<VoucherDetailByMerchantResponsePOJO> merchantCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.merchant_discount_fragment, container, false);
        // If the fragment was given no arguments, reading "voucher_no" throws, and the exception
        // is caught here. The inflated view is still returned, with no request made and an empty
        // list.
        try {
            context = getActivity();
            recViewMerchant = view.findViewById(R.id.rec_view_merchant);
            apiUtils = new ApiUtils(context);
            mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
            gson = new Gson();
            mError = new ErrorMessage();
            Log.v("TAG", ">>>>>> " + TAG + ">>>>>>");

            Bundle bundle = getArguments();

            // This key must match the one the creating code put into the argument bundle.
            String voucherNo = bundle.getString("voucher_no");
            getAllMerchant(voucherNo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the request goes with the screen: its answer would dismiss the progress of a closed window
        if (merchantCall != null) merchantCall.cancel();
        if (sd != null) sd.dismiss();
    }

    /**
     * Loads the merchants for the given voucher from the server.
     */
    public void getAllMerchant(String voucherNo) {
        try {
            // Without a connection only a toast is shown, and no dialog or call is created.
            if (ConnectionUtil.isInternetConnected(context)) {
                // A new dialog is made on every call and overwrites sd, so later dismissals reach
                // only the most recent one.
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                merchantCall = mAPIService.voucherDetailByMerchant(voucherNo);
                merchantCall.enqueue(new Callback<VoucherDetailByMerchantResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VoucherDetailByMerchantResponsePOJO> call, Response<VoucherDetailByMerchantResponsePOJO> response) {
                        try {
                            // Both a body and a 2xx status are needed. Otherwise the toast shows
                            // the HTTP code and reason, for example "404-Not Found".
                            if (response.body() != null && response.isSuccessful()) {
                                // The message is compared without regard to case, so "SUCCESS"
                                // also passes. Any other message is shown as a decline toast.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {

                                    // The location given to the adapter is read from
                                    // SplashActivity's static fields when the response arrives.
                                    VoucherMerchantDiscountDetailAdapter adapter = new VoucherMerchantDiscountDetailAdapter(context, response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    recViewMerchant.setAdapter(adapter);
                                    sd.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline",
                                            response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                Log.v("PsoFragment 3", ">> >> " + response.raw().code());
                                CustomToast.showToastMessage(context, "decline", response.raw().code()
                                        + "-" + response.raw().message());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            // Exceptions inside the handler, such as a body with no message, are
                            // reported by showing the body's string form in parentheses.
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline",
                                    "(" + response.body() + ")");
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VoucherDetailByMerchantResponsePOJO> call, Throwable t) {
                        // Network errors, and calls cancelled in onDestroyView, end up here. They
                        // are only logged, and the user gets no toast.
                        Log.i("onFailure", "" + t.getMessage());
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
    }
}
