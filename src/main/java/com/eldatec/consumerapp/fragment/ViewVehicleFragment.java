/*
 * Shows one vehicle's upcoming maintenance in a list. The vehicle code goes from the constructor
 * into the fragment arguments, is read back in onCreateView and is sent through the authorized API
 * client. The asynchronous reply either fills the list through ViewVehicleDetailAdapter or shows a
 * server message as a toast. A spinner dialog covers the wait and is dismissed on each reply path.
 */
package com.eldatec.consumerapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.ViewVehicleDetailAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleUpComingMaintenanceResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewVehicleFragment extends Fragment {

    private ListView vehicleList;

    Context context;

    ArrayList<VehicleUpComingMaintenanceResponsePOJO.Data> dataArrayList = new ArrayList<>();

    VehicleUpComingMaintenanceResponsePOJO vehicleResponse;


    APIService mAPIService;
    ErrorMessage mError;
    Gson gson;
    ApiUtils apiUtils;
    int requestPosition;

    @SuppressLint("ValidFragment")
    public ViewVehicleFragment(VehicleCodeNameResponsePOJO.Data data, int position, Context context) {
        // Holds the vehicle code, not the position argument, and onCreateView overwrites it from
        // the arguments anyway.
        this.requestPosition = data.getCode();
        this.context = context;
        // kept in the arguments, which the system hands back when it recreates the page with the no-arg constructor
        Bundle arguments = new Bundle();
        arguments.putInt("vehicleId", data.getCode());
        setArguments(arguments);
    }

    /**
     * Used by the framework on recreation; onCreateView expects a "vehicleId" argument, so this
     * constructor alone leaves getArguments() null there.
     */
    public ViewVehicleFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_vehicle_fragment, container, false);
        // Replaced with the hosting activity because a recreated fragment never ran the
        // constructor that set it.
        context = getActivity();
        requestPosition = getArguments().getInt("vehicleId");

        apiUtils = new ApiUtils(this.getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        vehicleList = (ListView) view.findViewById(R.id.vehicle_list);

        // Called last, because the callback relies on vehicleList, gson and mError already being
        // set.
        getUpcomingMaintenance(requestPosition);

        return view;
    }

    private void getUpcomingMaintenance(int requestPos) {
        try {
            // Offline, only a toast appears: no dialog is shown and no request is made.
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                mAPIService.getUpcomingMaintenance(requestPos).enqueue(new Callback<VehicleUpComingMaintenanceResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VehicleUpComingMaintenanceResponsePOJO> call, Response<VehicleUpComingMaintenanceResponsePOJO> response) {
                        try {
                            // Non-2xx replies have no body here, so they go to the else branch,
                            // which parses errorBody into ErrorMessage.
                            if (response.body() != null && response.isSuccessful()) {
                                // The reply's message text signals the outcome, and any text other
                                // than "Success" is shown to the user.
                                if (response.body().getMessage().equals("Success")) {
                                    vehicleResponse = response.body();
                                    dataArrayList = vehicleResponse.getData();

                                    // With empty data no adapter is set, so the list keeps
                                    // whatever it showed before.
                                    if(vehicleResponse != null && !dataArrayList.isEmpty()) {
                                        vehicleList.setAdapter(new ViewVehicleDetailAdapter(context, dataArrayList));
                                    }
                                    sd.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached, for example, when the message or error body cannot be read;
                            // the toast then falls back to the HTTP status, such as "500 -
                            // Internal Server Error".
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleUpComingMaintenanceResponsePOJO> call, Throwable t) {
                        // A transport failure only hides the spinner and shows no message.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the request, such as from the dialog, are logged
            // and swallowed.
            e.printStackTrace();
        }
    }
}
