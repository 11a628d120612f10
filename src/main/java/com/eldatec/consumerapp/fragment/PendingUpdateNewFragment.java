/*
 * Loads a card holder's pending transactions and shows them in a list together with the customer's
 * vehicles, then lets an odometer update be posted for one transaction. On view creation it builds
 * an authorized Retrofit service and requests the pending-transaction statement. When that returns
 * a non-empty "Success" list, a second request fetches the vehicle code/name list, and both lists
 * go into PendingUpdateNewAdapter on the ListView. Spinner selections record the payment method
 * and vehicle code, and a done click validates them before sending the update. Each callback
 * dismisses its own progress dialog and, on the error message "Your App is Block", clears the
 * login flag and finishes the host activity.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.PendingUpdateNewAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.UpdateVehicleRequestPojo;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleFuelStatementResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own spinner-selection and click listener, so those callbacks tell views apart by
 * id in a switch.
 */
public class PendingUpdateNewFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Pending-transaction rows from the last "Success" statement response; checkAllFieldValues
     * refuses to submit while this is empty.
     */
    ArrayList<VehicleFuelStatementResponsePOJO.Data> dataArrayList = new ArrayList<>();
    SessionManager sessionManager;
    private ListView recViewMerchant;
    APIService mAPIService;
    ErrorMessage mError;
    Gson gson;
    VehicleFuelStatementResponsePOJO vehicleResponse;
    Context context;
    ApiUtils apiUtils;
    ArrayAdapter<String> paymentMethodAdapter = null;
    ArrayList<String> paymentMethodNameList = new ArrayList<>();
    /**
     * Stays an empty string until a payment-method spinner selection matches, and is sent as-is in
     * the update request.
     */
    String selectedPaymentMethodName = "";
    String selectedTrDateTime = "";
    VehicleCodeNameResponsePOJO vehicleCodeNameResponse;
    ArrayList<VehicleCodeNameResponsePOJO.Data> dataCodeNameArrayList = new ArrayList<>();
    /**
     * Parallel to vehicleCodeList: the name at index i belongs to the code at the same index,
     * which onItemSelected relies on.
     */
    List<String> vehicleNameList;
    ArrayAdapter<String> vehicleNameAdapter = null;
    /**
     * Zero means no vehicle chosen; checkAllFieldValues treats 0 as a missing vehicle.
     */
    int selectedCodeVehicleBrand = 0;

    EditText odometerReading;
    TextView amountTv, quantityTv, dateTime;
    /**
     * Sent unchanged as the transaction id of the update request, 0 unless assigned elsewhere.
     */
    int pTID;
    int requestPosition;
    List<Integer> vehicleCodeList;
    Spinner chooseVehicle;
    Spinner paymentMethod;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merchant_discount_fragment, container, false);
        context = getActivity();
        recViewMerchant = rootView.findViewById(R.id.rec_view_merchant);

        apiUtils = new ApiUtils(getActivity());
        // Every request in this class goes through this authorized client, built once per view
        // creation.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        gson = new Gson();
        // The lists are recreated on each onCreateView so a rebuilt view does not keep entries
        // from an earlier one.
        dataCodeNameArrayList = new ArrayList<>();
        vehicleNameList = new ArrayList<>();
        vehicleCodeList = new ArrayList<>();
        paymentMethodNameList = new ArrayList<>();
        // Starts the request chain: statement first, then vehicles from its callback.
        getVehicleFuelStatementRequest();
        return rootView;
    }

    /**
     * Only forwards the pending rows to the vehicle request; the list adapter is built once
     * vehicles arrive, so both lists can be given to it together.
     */
    private void pendingUpdateAdapter(VehicleFuelStatementResponsePOJO response) {
        ArrayList<VehicleFuelStatementResponsePOJO.Data> arrayList = new ArrayList<>();
        VehicleFuelStatementResponsePOJO.Data data = new VehicleFuelStatementResponsePOJO.Data();

        getCustomerVehicleRequest(response.getData());

    }

    private void getVehicleFuelStatementRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // Shown before the call; each branch of the callback dismisses it, including the
                // catch and onFailure.
                SpotsDialog progressDialog = new SpotsDialog(context, R.style.spot_custom_dialog);
                progressDialog.show();
                sessionManager = new SessionManager(context);
                CardNoRequestPOJO reqObj = new CardNoRequestPOJO();
                // The card number is the first comma-separated field of the stored activation
                // data, e.g. "A,B" gives "A", AES-encrypted with the fixed key and then passed
                // through StringUtils.EncodeString; with no comma the whole string is used.
                reqObj.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999")));
                mAPIService.getPendingLastTransaction(reqObj)
                        .enqueue(new Callback<VehicleFuelStatementResponsePOJO>() {
                            @Override
                            public void onResponse(Call<VehicleFuelStatementResponsePOJO> call, Response<VehicleFuelStatementResponsePOJO> response) {
                                try {
                                    if (response.body() != null && response.isSuccessful()) {
                                        // Only the exact message "Success" counts; any other
                                        // message in a successful body is shown as a decline
                                        // toast.
                                        if (response.body().getMessage().equals("Success")) {
                                            vehicleResponse = response.body();
                                            dataArrayList = vehicleResponse.getData();
                                            // An empty list skips the vehicle request, so the
                                            // ListView gets no adapter.
                                            if (vehicleResponse != null && !dataArrayList.isEmpty())
                                                pendingUpdateAdapter(vehicleResponse);
                                            progressDialog.dismiss();
                                        } else {
                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                            progressDialog.dismiss();
                                        }

                                    } else {

                                        // For a non-2xx reply the error body is parsed with Gson
                                        // into ErrorMessage and its message shown; if that parse
                                        // or read throws, the catch below shows the HTTP code and
                                        // reason instead, e.g. "500 - Internal Server Error".
                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                        progressDialog.dismiss();
                                        // Compared ignoring case; the stored session is marked
                                        // logged out before the activity is finished.
                                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                            sessionManager.writeBoolean("is_login", false);
                                            getActivity().finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onFailure(Call<VehicleFuelStatementResponsePOJO> call, Throwable t) {
                                // Network failures only close the dialog, with no message to the
                                // user.
                                progressDialog.dismiss();
                            }
                        });
            } else {
                // Without a connection no dialog is shown and no request is made.
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending rows passed in are captured by the callback and handed to the adapter alongside
     * the vehicle list, so the adapter always receives both.
     */
    private void getCustomerVehicleRequest(ArrayList<VehicleFuelStatementResponsePOJO.Data> response) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                SpotsDialog progressDialog = new SpotsDialog(context, R.style.spot_custom_dialog);
                progressDialog.show();
                sessionManager = new SessionManager(context);
                CardNoRequestPOJO reqObj = new CardNoRequestPOJO();
                // Uses the same encrypted card number as the statement request.
                reqObj.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999")));
                mAPIService.getCustomerVehicleRequest(reqObj)
                        .enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                            @Override
                            public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response1) {
                                try {
                                    if (response1.body() != null && response1.isSuccessful()) {
                                        if (response1.body().getMessage().equals("Success")) {
                                            vehicleCodeNameResponse = response1.body();
                                            dataCodeNameArrayList = vehicleCodeNameResponse.getData();
                                            // The adapter is set only when the vehicle list is
                                            // non-empty; otherwise the ListView stays empty even
                                            // though pending rows exist.
                                            if (vehicleCodeNameResponse != null && !dataCodeNameArrayList.isEmpty()) {
                                                PendingUpdateNewAdapter adapter = new PendingUpdateNewAdapter(context, response, dataCodeNameArrayList);
                                                recViewMerchant.setAdapter(adapter);
                                            }
                                            progressDialog.dismiss();
                                        } else {
                                            CustomToast.showToastMessage(context, "decline", response1.body().getMessage());
                                            progressDialog.dismiss();
                                        }

                                    } else {

                                        mError = gson.fromJson(response1.errorBody().string(), ErrorMessage.class);
                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                        progressDialog.dismiss();
                                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                            sessionManager.writeBoolean("is_login", false);
                                            getActivity().finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.showToastMessage(context, "decline", response1.raw().code() + " - " + response1.raw().message());
                                    progressDialog.dismiss();
                                }

                            }


                            @Override
                            public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                                progressDialog.dismiss();
                            }
                        });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Branches on the spinner's view id, so one listener serves both spinners.
        switch (adapterView.getId()) {
            case R.id.payment_method:
                for (int i = 0; !paymentMethodNameList.isEmpty() && i < paymentMethodNameList.size(); i++) {
                    // Matching uses contains, not equals, and the loop does not break, so the last
                    // match wins: with ["Cash", "Cash Card"] and "Cash" selected, the result is
                    // "Cash Card".
                    if (paymentMethodNameList.get(i).contains(adapterView.getSelectedItem().toString())) {
                        selectedPaymentMethodName = paymentMethodNameList.get(i);
                    }
                }
                break;
            case R.id.choose_vehicle:
                // While the vehicle response is null the loop does not run and the previous
                // vehicle code stays in place.
                for (int i = 0; vehicleCodeNameResponse != null && !vehicleNameList.isEmpty() && i < vehicleNameList.size(); i++) {
                    if (vehicleNameList.get(i).contains(adapterView.getSelectedItem().toString())) {
                        // Takes the code at the same index as the matched name.
                        selectedCodeVehicleBrand = vehicleCodeList.get(i);
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the done button is handled; other clicks are ignored.
            case R.id.done_button:
                checkAllFieldValues();
                break;
        }
    }

    /**
     * Input filter for decimal fields that accepts or rejects each edit by matching the field's
     * existing text against a pattern.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // The counts are reduced by one in the pattern: digitsBeforeZero 5 and digitsAfterZero
            // 3 give "[0-9]{0,4}+((\.[0-9]{0,2})?)||(\.)?".
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0,"
                    + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The pattern is matched against dest, the text already in the field before this edit,
            // not against the incoming source.
            Matcher matcher = mPattern.matcher(dest);
            // Returning an empty string drops the inserted text, while null keeps the edit
            // unchanged.
            if (!matcher.matches())
                return "";
            return null;
        }

    }

    //check all the values are filled or not by users
    private void checkAllFieldValues() {
        // Checks run in order: connection, loaded pending rows, chosen vehicle, non-empty
        // odometer; the first one to fail shows its toast and nothing is sent.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                if (vehicleResponse != null && !dataArrayList.isEmpty()) {
                    if (selectedCodeVehicleBrand != 0) {
                        // Only emptiness is checked here; the numeric parse happens in
                        // updateVehicleOdometer.
                        if (!String.valueOf(odometerReading.getText()).equals("")) {
                            updateVehicleOdometer();
                        } else {
                            CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_odo_meter_reading));
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_vehicle_no));
                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", context.getString(R.string.request_not_submitted));
                }
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the update request from the displayed text fields and the spinner selections, then
     * posts it; this method has no try block, so a parse exception goes to the catch in
     * checkAllFieldValues.
     */
    private void updateVehicleOdometer() {
        SpotsDialog progressDialog = new SpotsDialog(context, R.style.spot_custom_dialog);
        progressDialog.show();
        UpdateVehicleRequestPojo reqObj = new UpdateVehicleRequestPojo();
        // Amount, odometer and quantity are parsed with Double.valueOf from the shown text, e.g.
        // "12.50" becomes 12.5; non-numeric text throws NumberFormatException.
        reqObj.setAmount(Double.valueOf(String.valueOf(amountTv.getText())));
        reqObj.setOdometer(Double.valueOf(String.valueOf(odometerReading.getText())));
        reqObj.setPaymentMethod(selectedPaymentMethodName);
        reqObj.setpTID(pTID);
        reqObj.setQuantity(Double.valueOf(String.valueOf(quantityTv.getText())));
        // The transaction date and time are sent as the displayed text, unconverted.
        reqObj.setTrDatetime(String.valueOf(dateTime.getText()));
        reqObj.setVehicleId(selectedCodeVehicleBrand);
        mAPIService.getUpdateVehicleOdometerRequest(reqObj)
                .enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response1) {
                        try {
                            if (response1.body() != null && response1.isSuccessful()) {
                                // Success only closes the dialog; no toast is shown and the list
                                // is not refreshed.
                                if (response1.body().getMessage().equals("Success")) {
                                    progressDialog.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response1.body().getMessage());
                                    progressDialog.dismiss();
                                }

                            } else {

                                mError = gson.fromJson(response1.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                progressDialog.dismiss();
                                // Same blocked-app handling as the two load requests: the login
                                // flag is cleared and the activity finished.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response1.raw().code() + " - " + response1.raw().message());
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // As with the load requests, a network failure only closes the dialog.
                        progressDialog.dismiss();
                    }
                });
    }
}
