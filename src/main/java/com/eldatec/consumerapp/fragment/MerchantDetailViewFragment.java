/*
 * Shows one merchant's details. onCreateView reads a serialized Merchant1 from the arguments under
 * key "Object", shows its name at once, and asynchronously fetches the detail record by merchant
 * code through APIService. On a "Success" reply, the first average rating fills the RatingBar, and
 * the fuel, service and payment lists each fill their own horizontal RecyclerView. Clicks open a
 * driving route from the device position (SplashActivity's static coordinates) to the merchant, or
 * replace this screen with MerchantRatingFragment, pushed on the back stack. The click handlers
 * rely on merchant1 and merchantCode having been set in onCreateView.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.adapter.HorizontalLVAdapterMerchantDetailFuel;
import com.eldatec.consumerapp.adapter.HorizontalLVAdapterMerchantDetailPayment;
import com.eldatec.consumerapp.adapter.HorizontalLVAdapterMerchantDetailService;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Merchant1;
import com.eldatec.consumerapp.requestpojo.MerchantDetailRequestPOJO;
import com.eldatec.consumerapp.responsepojo.MerchantDetailResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantDetailViewFragment extends Fragment implements View.OnClickListener {

    ImageView merchantImage;
    TextView merchantAddressTv,openMapTv,rattingBtnTv;
    RatingBar ratingBarTv;
    Context context;
    RecyclerView fuelRecyclerView,serviceRecyclerView,paymentRecyclerView;
    ErrorMessage mError;
    APIService mAPIService;
    ApiUtils apiUtils;
    Gson gson;
    SessionManager sessionManager;
    /**
     * Progress dialog for the detail request, created fresh per request; every callback path
     * dismisses it.
     */
    SpotsDialog sd;
    SpotsDialog sd1;
    LayoutInflater inflater;
    String track2;
    /**
     * The merchant passed in by the caller, kept so openMap can read its coordinates after
     * creation.
     */
    Merchant1 merchant1;
    /**
     * Stays 0 when no merchant argument was supplied, and that value is what the rating screen
     * then receives.
     */
    int merchantCode = 0;

    String[] selectedInstrumentNumberResult;
    List<String> instrumentTypeList;

    String scurrentDateAndTime,timePeriodString;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.merchant_detail_view, container, false);
        context = getActivity();

        this.merchantImage = (ImageView) view.findViewById(R.id.merchantImage);

        this.merchantAddressTv = (TextView) view.findViewById(R.id.merchantAddressTv);

        this.ratingBarTv = (RatingBar) view.findViewById(R.id.ratingBarTv);

        this.openMapTv = (TextView) view.findViewById(R.id.openMapTv);
        this.openMapTv.setOnClickListener(this);

        this.fuelRecyclerView = (RecyclerView) view.findViewById(R.id.fuelRecyclerView);
        this.serviceRecyclerView = (RecyclerView) view.findViewById(R.id.serviceRecyclerView);
        this.paymentRecyclerView = (RecyclerView) view.findViewById(R.id.paymentRecyclerView);

        this.rattingBtnTv = (TextView) view.findViewById(R.id.rattingBtnTv);
        this.rattingBtnTv.setOnClickListener(this);

        sessionManager = new SessionManager(context);
        gson = new Gson();

        apiUtils = new ApiUtils(getActivity());

        // APIService proxy built from the Retrofit client that
        // ApiUtils.getClientWithAuthorization() returns; every request in this fragment goes
        // through it.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        mError = new ErrorMessage();

        // Needs non-null arguments; the "Object" entry must be a Merchant1 or the cast throws, and
        // a missing entry yields null so the block below is skipped.
        merchant1 = (Merchant1)getArguments().getSerializable("Object");

        if(merchant1!=null){
            merchantCode = merchant1.getCode();
            // The request is asynchronous, so the name set just below appears before any detail
            // data arrives.
            callMerchantDetail(merchantCode);

            // merchantAddressTv is filled with the merchant name here; nothing else in this class
            // writes to it.
            this.merchantAddressTv.setText(merchant1.getMerchantName());

            Log.v("merchantCode "," >> "+merchantCode);

        }

        return view;
    }

    /**
     * Checks connectivity first; when online, shows the spinner and enqueues the request, whose
     * Retrofit callbacks run on the main thread so they can touch views directly. The outer catch
     * only covers exceptions raised while building or enqueueing the call.
     */
    private void callMerchantDetail(int merchantCode) {
        try {

            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                MerchantDetailRequestPOJO merchantDetailRequestPOJO = new MerchantDetailRequestPOJO();
                merchantDetailRequestPOJO.setMerchantCode(merchantCode);

                mAPIService.merchantDetail(merchantDetailRequestPOJO).enqueue(new Callback<MerchantDetailResponsePOJO>() {
                    @Override
                    public void onResponse(Call<MerchantDetailResponsePOJO> call, Response<MerchantDetailResponsePOJO> response) {
                        try {
                            // Needs both a body and a 2xx status; otherwise the toast shows code
                            // and reason joined by a dash, such as "404-Not Found".
                            if (response.body() != null && response.isSuccessful()) {
                                // Case-insensitive match, so "SUCCESS" also passes; a null message
                                // throws and falls into the catch below.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    sd.dismiss();

                                    // Only the first rating entry's average is used; with an empty
                                    // list the bar keeps its layout default.
                                    if (!response.body().getData().getRating().isEmpty()) {
                                        ratingBarTv.setRating(response.body().getData().getRating().get(0).getAvgRating());
                                    }

                                    fuelRecyclerViewMethod(response.body().getData().getFuel());

                                    serviceRecyclerViewMethod(response.body().getData().getServices());

                                    paymentRecyclerViewMethod(response.body().getData().getPaymentMethod());

                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();

                                }
                            } else {
                                Log.v("StationFinder", " >> " + response.raw().code());

                                CustomToast.showToastMessage(context, "decline", "" + response.raw().code() + "-" + response.raw().message());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantDetailResponsePOJO> call, Throwable t) {
                        // Network or conversion failures are logged and the dialog closed, without
                        // a toast.
                        Log.i("onFailure", "" + t.getMessage());
                        sd.dismiss();
                    }
                });
            } else {
                // No dialog was shown on this path, so there is nothing to dismiss.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Installs a new horizontal LinearLayoutManager and a new adapter on every call, replacing any
     * earlier list. setHasFixedSize tells RecyclerView that adapter changes do not resize the view
     * itself. The service and payment methods below follow the same steps for their own view and
     * adapter.
     */
    private void fuelRecyclerViewMethod(ArrayList<MerchantDetailResponsePOJO.Data.Fuel> productList1) {

        fuelRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (fuelRecyclerView != null) {
            fuelRecyclerView.setAdapter(new HorizontalLVAdapterMerchantDetailFuel(productList1));
        }
        fuelRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Same setup as the fuel list, for the services list and its adapter.
     */
    private void serviceRecyclerViewMethod(ArrayList<MerchantDetailResponsePOJO.Data.Services> productList1) {
        serviceRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (serviceRecyclerView != null) {
            serviceRecyclerView.setAdapter(new HorizontalLVAdapterMerchantDetailService(productList1));
        }
        serviceRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Same setup as the fuel list, for the payment methods and their adapter.
     */
    private void paymentRecyclerViewMethod(ArrayList<MerchantDetailResponsePOJO.Data.PaymentMethod> productList1) {
        paymentRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (paymentRecyclerView != null) {
            paymentRecyclerView.setAdapter(new HorizontalLVAdapterMerchantDetailPayment(productList1));
        }
        paymentRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Dispatches on view id; only openMapTv and rattingBtnTv register this listener.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.openMapTv:
                openMap(merchant1);
                break;

            case R.id.rattingBtnTv:
                replaceFragment(new MerchantRatingFragment(),merchantCode);
                break;
        }
    }

    /**
     * Builds a maps.google.com directions URL from the stored current position to the merchant.
     * For example, current 24.86,67.00 and merchant 24.90,67.05 give
     * "...saddr=24.86,67.00&daddr=24.90,67.05&mode=driving". ACTION_VIEW lets the system pick a
     * maps app or browser. startActivity throws ActivityNotFoundException when no app can handle
     * the URL.
     */
    private void openMap(Merchant1 merchant) {
        Intent gmmIntentUri = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://maps.google.com/maps?"+
                        "saddr=" + SplashActivity.currentLatitudeGlobal + "," + SplashActivity.currentLongitudeGlobal +
                        "&daddr=" + merchant.getLatitude() + "," + merchant.getLongitude()
                        +"&mode=driving"
        ));
        Log.v("openMap","lat"+merchant.getLatitude()+"long:"+merchant.getLongitude());
        context.startActivity(gmmIntentUri);
    }

    /**
     * Swaps content_frame to the given fragment and adds the transaction to the back stack, so
     * Back (or the rating screen's own popBackStack) returns here.
     */
    private void replaceFragment(Fragment fragment, int merchantCode) {
        FragmentManager fm = getFragmentManager();
        fm.findFragmentById(R.id.content_frame);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Passed as an int under "Object"; MerchantRatingFragment reads it with getInt using the
        // same key.
        bundle.putInt("Object", merchantCode);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
