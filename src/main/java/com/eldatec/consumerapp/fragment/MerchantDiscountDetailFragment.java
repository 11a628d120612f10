/*
 * Lists the merchants of one promotion campaign. onCreateView reads the int "campaign_code"
 * argument and passes it to getAllMerchant. That method requests the discount details through
 * APIService and, on a "Success" message, sets a MerchantDiscountDetailAdapter on the ListView
 * with the returned data and SplashActivity's static current coordinates. A SpotsDialog covers the
 * request, and each callback path dismisses it; errors appear as "decline" toasts.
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
import com.eldatec.consumerapp.adapter.MerchantDiscountDetailAdapter;
import com.eldatec.consumerapp.database.MerchantDetailCRUD;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Merchant1;
import com.eldatec.consumerapp.responsepojo.MerchantDiscountDetailResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantDiscountDetailFragment extends Fragment {
    /**
     * getClass().toString() yields "class " plus the full class name, e.g. "class
     * com.eldatec.consumerapp.fragment.MerchantDiscountDetailFragment", which is then logged under
     * the literal tag "TAG".
     */
    String TAG = getClass().toString();
    private ListView recViewMerchant;
    ApiUtils apiUtils;
    Gson gson;
    APIService mAPIService;
    ErrorMessage mError;
    Context context;

    MerchantDetailCRUD merchantDetailCRUD;
    ArrayList<Merchant1> merchantList;
    SpotsDialog sd;
    Dialog dialog;
    private double currentLatitude;
    private double currentLongitude;

    SpotsDialog sd1;
    SpotsDialog sd2;

    ImageView search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merchant_discount_fragment, container, false);
        // All setup is wrapped, so an exception such as null arguments is printed and the
        // still-empty view is returned.
        try {
            context = getActivity();

            recViewMerchant = (ListView) rootView.findViewById(R.id.rec_view_merchant);

            apiUtils = new ApiUtils(context);
            mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

            gson = new Gson();
            mError = new ErrorMessage();

            Log.v("TAG", ">>>>>> " + TAG + ">>>>>>");
            // getInt returns 0 when the key is absent, and the request is then sent with campaign
            // code 0.
            int code=getArguments().getInt("campaign_code");
            getAllMerchant(code);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Creates a new dialog and a new call each time; the campaign code is passed straight to the
     * API method rather than in a request object.
     */
    public void getAllMerchant(int code) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();



                mAPIService.promotionLoadDiscountDetailRequest(code).enqueue(new Callback<MerchantDiscountDetailResponsePOJO>() {
                    @Override
                    public void onResponse(Call<MerchantDiscountDetailResponsePOJO> call, Response<MerchantDiscountDetailResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {

                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    // The adapter receives the coordinates as they stand when the
                                    // reply arrives, not when the request was sent.
                                    recViewMerchant.setAdapter(new MerchantDiscountDetailAdapter(context,response.body().getData(),
                                            SplashActivity.currentLatitudeGlobal,SplashActivity.currentLongitudeGlobal));
                                    sd.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();

                                }
                            } else {
                                Log.v("PsoFragment 3", ">> >> " + response.raw().code());

                                // Shows HTTP code and reason, such as "500-Internal Server Error",
                                // when there is no body or the status is not 2xx.
                                CustomToast.showToastMessage(context, "decline", "" + response.raw().code() + "-" + response.raw().message());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            // Any failure while handling the reply shows the body's toString in
                            // parentheses before closing the dialog.
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", "(" + response.body() + ")");
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantDiscountDetailResponsePOJO> call, Throwable t) {
                        // Transport failures only log and close the dialog; no toast is shown.
                        Log.i("onFailure", "" + t.getMessage());
                        sd.dismiss();
                    }
                });
            } else {
                // Offline path: no dialog has been created, so none is dismissed.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }


        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }
}
