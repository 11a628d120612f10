/*
 * Collects three star ratings (product/service, cleanliness, customer care) for the merchant whose
 * code arrives as the int argument "Object", and submits them when submitRatingBtn is tapped.
 * Submission builds a MerchantRatingRequestPOJO from an encrypted, encoded card number taken from
 * the session plus the three RatingBar values, and posts it through APIService. On success the
 * fragment pops itself off the back stack, returning to the screen that pushed it. On an error
 * status, the error body is parsed into ErrorMessage for a toast.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.MerchantRatingRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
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

public class MerchantRatingFragment extends Fragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener{

    RatingBar productServicesRatingBar,cleanLinesRatingBar,customerCareRatingBar;
    TextView submitRatingBtn;
    ApiUtils apiUtils;
    Context context;
    SpotsDialog sd;
    APIService mAPIService,mAPIService1;
    ErrorMessage mError;
    Gson gson;
    SessionManager sessionManager;
    /**
     * Filled from the arguments in onCreateView and sent with the rating; 0 if the argument was
     * missing.
     */
    int merchantCode=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_rating, container, false);
        productServicesRatingBar=(RatingBar) view.findViewById(R.id.productServicesRatingBar);
        productServicesRatingBar.setOnRatingBarChangeListener(this);

        cleanLinesRatingBar=(RatingBar) view.findViewById(R.id.cleanLinesRatingBar);
        cleanLinesRatingBar.setOnRatingBarChangeListener(this);

        customerCareRatingBar=(RatingBar) view.findViewById(R.id.customerCareRatingBar);
        customerCareRatingBar.setOnRatingBarChangeListener(this);

        submitRatingBtn=(TextView) view.findViewById(R.id.submitRatingBtn);
        submitRatingBtn.setOnClickListener(this);

        context = getActivity();
        sessionManager = new SessionManager(context);

        String userInformation = sessionManager.getString("user_information");

        gson = new Gson();

        LoginResponsePOJO logInResponsePOJO = gson.fromJson(userInformation, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        mError = new ErrorMessage();
        // Read with getInt, matching the bundle.putInt in
        // MerchantDetailViewFragment.replaceFragment; needs non-null arguments.
        merchantCode = getArguments().getInt("Object");
        return view;
    }

    /**
     * The switch takes no action for any bar; the ratings sent are read from the bars when the
     * submit button is tapped.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        switch (ratingBar.getId()) {
            case R.id.cleanLinesRatingBar:

        }
    }

    /**
     * Only submitRatingBtn registers this listener, so the rating bars do not reach this method.
     */
    @Override
    public void onClick(View view) {

        int id=view.getId();
        switch (id){
            case R.id.submitRatingBtn:
                submitRatingBtnMethod(merchantCode);

                break;
        }
    }

    /**
     * Shows a progress dialog, builds the request, and enqueues it; the callbacks close the dialog
     * on every path they take. An exception while building the request is printed by the outer
     * catch.
     */
    private void submitRatingBtnMethod(int merchantCode) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {

                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                MerchantRatingRequestPOJO merchantRatingRequestPOJO = new MerchantRatingRequestPOJO();
                // The card number is the first comma-separated field of the stored
                // "user_activated_data" (for "A,B" it is "A"). It is encrypted with AESEncryption,
                // then passed through StringUtils.EncodeString before being set.
                merchantRatingRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(
                        sessionManager.getString("user_activated_data").split(",")[0], "YOUR_16_BYTE_KEY")));
                merchantRatingRequestPOJO.setMerchantCode(merchantCode);
                // Each value is the float star count currently shown on its bar.
                merchantRatingRequestPOJO.setProductService(productServicesRatingBar.getRating());
                merchantRatingRequestPOJO.setCleanliness(cleanLinesRatingBar.getRating());
                merchantRatingRequestPOJO.setCustomerCare(customerCareRatingBar.getRating());

                mAPIService.merchantServicesRating(merchantRatingRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                        try {
                            Log.i("url", "" + call.request().url());
                            // Success needs only a non-null body and a 2xx status; the body's
                            // message is not inspected here.
                            if (response.body() != null && response.isSuccessful()) {
                                sd.dismiss();
                                // Pops the entry pushed by MerchantDetailViewFragment, bringing
                                // that screen back.
                                closeCurrentFragment(getActivity());
                            } else {

                                // string() reads the error body stream, which can be read once.
                                // The JSON is expected to map onto ErrorMessage, whose message
                                // becomes the toast.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            // Reached when the error body cannot be read or parsed; shows code and
                            // reason, such as "400 - Bad Request".
                            CustomToast.showToastMessage(context, "decline", "" + response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // Transport failure: the dialog is closed without any message to the user.
                        sd.dismiss();
                    }
                });
            } else {
                // This offline path uses the "missing" toast style, while the other fragments use
                // "decline".
                CustomToast.showToastMessage(context, "missing", "No Internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * popBackStack is asynchronous; the pop runs when the fragment manager next executes its
     * pending transactions.
     */
    private void closeCurrentFragment(FragmentActivity lifecycleActivity) {
        lifecycleActivity.getSupportFragmentManager().popBackStack();
    }
}
