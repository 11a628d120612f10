/*
 * Shows a per-vehicle statement table. When the view is created it fetches the customer's vehicles
 * into one spinner and offers a fixed statement-type spinner. Whenever both selections are
 * non-zero, it requests that vehicle's statement and renders each returned record as a table row.
 * Both spinners share this fragment as listener, and onItemSelected keeps the chosen vehicle code
 * and statement code in fields, so a change to either spinner re-requests using the other
 * spinner's last value. Network results arrive in Retrofit callbacks that fill the adapter or
 * rebuild the rows, each behind a progress dialog shown for the length of the call.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.VehicleStatementRequestPOJO;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleStatementResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the spinner listener so that both spinners go through one onItemSelected, which
 * switches on the view id.
 */
public class VehicleStatementFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    Spinner statementRequestTypeSpinner;
    LinearLayout vehicleStatementLayout, miniStatementHeader;

    LayoutInflater minflater;
    TableLayout miniStatementRowTableLayout;

    APIService mAPIService;
    ErrorMessage mError;
    Gson gson;

    VehicleCodeNameResponsePOJO vehicleCodeNameResponse;
    ApiUtils apiUtils;

    Context context;
    SessionManager sessionManager;

    SpotsDialog sd;

    Spinner vehicleNameSpinner;
    /**
     * Vehicle records from the last successful vehicle-list response; the name and code lists
     * below are built from it.
     */
    ArrayList<VehicleCodeNameResponsePOJO.Data> dataCodeNameArrayList = new ArrayList<>();
    /**
     * vehicleNameList holds a prompt at index 0 followed by the names, while vehicleCodeList holds
     * only codes, so spinner position p maps to code index p - 1.
     */
    List<String> vehicleNameList;
    List<Integer> vehicleCodeList, statementRequestCodeList;
    ArrayAdapter<String> vehicleNameAdapter = null, statementRequestAdapter = null;

    /**
     * Current selections, where 0 means nothing is chosen. getVehicleStatement only sends a
     * request when both are non-zero. The statement code is the statement spinner's position, so 1
     * is fuel and 2 is service.
     */
    int selectedCodeVehicleBrand = 0, selectedStatementRequestCode = 0;
    List<String> statementRequestNameList;

    String TAG = "VehicleStatementFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vehicle_statement_fragment_view,
                container, false);

        statementRequestTypeSpinner = (Spinner) view.findViewById(R.id.statement_request_type_spinner);
        vehicleNameSpinner = (Spinner) view.findViewById(R.id.vehicle_name_spinner);
        miniStatementHeader = (LinearLayout) view.findViewById(R.id.mini_statement_header);
        miniStatementRowTableLayout = (TableLayout) view.findViewById(R.id.mini_statement_table_row_layout);

        // The header stays hidden until a vehicle is picked or rows are rendered.
        miniStatementHeader.setVisibility(View.GONE);

        statementRequestTypeSpinner.setOnItemSelectedListener(this);
        vehicleNameSpinner.setOnItemSelectedListener(this);

        // context and minflater are kept for the callbacks and for inflating rows later in
        // setStatementResponse.
        context = this.getActivity();
        minflater = inflater;

        //  set values
        sessionManager = new SessionManager(context);
        gson = new Gson();
        mError = new ErrorMessage();
        apiUtils = new ApiUtils(getActivity());
        // Retrofit service built from the authorized client; every request in this fragment goes
        // through it.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        dataCodeNameArrayList = new ArrayList<>();
        vehicleNameList = new ArrayList<>();
        vehicleCodeList = new ArrayList<>();
        statementRequestNameList = new ArrayList<>();
        statementRequestCodeList = new ArrayList<>();

        // Adapters are attached before the vehicle request starts, so the response callback only
        // has to append to vehicleNameList and notify the adapter.
        vehicleTypeAdapter();
        statementRequestTypeAdapter();

        getCustomerVehicleRequest();

        return view;
    }

    /**
     * Binds vehicleNameList by reference, so items appended in the response callback appear after
     * notifyDataSetChanged.
     */
    private void vehicleTypeAdapter() {
        vehicleNameAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1,
                vehicleNameList);
        vehicleNameAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleNameSpinner.setAdapter(vehicleNameAdapter);
    }

    private void statementRequestTypeAdapter() {
        statementRequestNameList = new ArrayList<>();
        // Position 0 is a prompt; positions 1 and 2 double as the statement codes sent to the
        // server.
        statementRequestNameList.add("Select Statement Type");
        statementRequestNameList.add("Fuel Statement");
        statementRequestNameList.add("Service Statement");

        statementRequestAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1,
                statementRequestNameList);
        statementRequestAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statementRequestTypeSpinner.setAdapter(statementRequestAdapter);
        // Preselects the fuel statement, so once the listener fires selectedStatementRequestCode
        // becomes 1 and only a vehicle choice is still needed.
        statementRequestTypeSpinner.setSelection(1);
    }

    /**
     * Choosing a statement type or a vehicle triggers a request that uses the other spinner's
     * stored value. Choosing position 0 on either spinner resets that selection to 0 and clears
     * the table.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int postion, long id) {
        switch (spinner.getId()) {
            case R.id.statement_request_type_spinner:
                // Position 0 is the prompt; any other position is used directly as the statement
                // code.
                if (spinner.getSelectedItemPosition() != 0) {
                    selectedStatementRequestCode = spinner.getSelectedItemPosition();

                    getVehicleStatement(selectedCodeVehicleBrand, selectedStatementRequestCode);
                } else {
                    selectedStatementRequestCode = 0;
                    miniStatementHeader.setVisibility(View.GONE);
                    miniStatementRowTableLayout.removeAllViews();
                }
                break;

            case R.id.vehicle_name_spinner:
                if (spinner.getSelectedItemPosition() != 0) {
                    // vehicleNameList starts with a placeholder entry, so codes are offset by one
                    for (int x = 0; vehicleCodeNameResponse != null && !vehicleNameList.isEmpty() && x < vehicleNameList.size(); x++) {
                        // The guard in the loop keeps it from doing anything before the vehicle
                        // response has arrived; it then matches only the index equal to the
                        // selected position.
                        if (x == spinner.getSelectedItemPosition()) {
                            // For example, selected position 2 gives vehicleCodeList.get(1), which
                            // is the second vehicle in the response.
                            selectedCodeVehicleBrand = vehicleCodeList.get(x - 1);

                            getVehicleStatement(selectedCodeVehicleBrand, selectedStatementRequestCode);

                            // The table is cleared and the header shown right after the call is
                            // enqueued. Rows from the response are drawn later by
                            // setStatementResponse, which clears the table again before adding
                            // them.
                            miniStatementRowTableLayout.removeAllViews();
                            miniStatementHeader.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", getString(R.string.please_select_vehicle_type));

                    // Resetting to 0 makes a later statement-type change skip the request until a
                    // vehicle is chosen again.
                    selectedCodeVehicleBrand = 0;
                    miniStatementHeader.setVisibility(View.GONE);
                    miniStatementRowTableLayout.removeAllViews();
                }
                break;
        }
    }


    /**
     * Loads the customer's vehicles. The first comma-separated field of the stored session value
     * is encrypted, encoded and sent as the card number, and the reply fills the vehicle spinner.
     */
    private void getCustomerVehicleRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                SessionManager sessionManager = new SessionManager(context);
                CardNoRequestPOJO requestPOJO = new CardNoRequestPOJO();
                requestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999")));
                mAPIService.getCustomerVehicleRequest(requestPOJO).enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                        try {
                            // The prompt is added before the outcome is checked, so position 0 is
                            // the prompt even when the request fails, and codes stay offset by
                            // one.
                            vehicleNameList.add("Select Vehicle");

                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    vehicleCodeNameResponse = response.body();
                                    dataCodeNameArrayList = vehicleCodeNameResponse.getData();

                                    // Names and codes are appended in the same order, so the name
                                    // at position x + 1 and the code at index x belong to the same
                                    // vehicle.
                                    for (int x = 0; vehicleCodeNameResponse != null && !dataCodeNameArrayList.isEmpty() && x < dataCodeNameArrayList.size(); x++) {
                                        vehicleNameList.add(dataCodeNameArrayList.get(x).getName());
                                        vehicleCodeList.add(dataCodeNameArrayList.get(x).getCode());
                                    }
                                    vehicleNameAdapter.notifyDataSetChanged();
                                    sd.dismiss();
                                } else {
                                    sd.dismiss();
                                }
                            } else {
                                // A reply that is unsuccessful or has no body carries an error
                                // body, which is parsed into ErrorMessage so its message can be
                                // shown.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling the reply ends here and shows the HTTP
                            // status code and reason; an example is a null message or an error
                            // body that cannot be parsed.
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                        // On a network failure the dialog is closed and nothing is added to the
                        // list.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one statement. A zero vehicle code returns silently and a zero statement code shows
     * a prompt instead. Otherwise the statement code is sent as the fuel flag together with the
     * vehicle id.
     */
    private void getVehicleStatement(final int vehicleCode, final int statementCode) {
        try {
            Log.v(TAG, "getVehicleStatement" + vehicleCode + " >> " + statementCode);

            if (vehicleCode != 0) {
                if (statementCode != 0) {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                        sd.show();

                        VehicleStatementRequestPOJO requestPOJO = new VehicleStatementRequestPOJO();
                        requestPOJO.setIsFuel(statementCode);
                        requestPOJO.setVehicleId(vehicleCode);

                        mAPIService.getVehicleStatement(requestPOJO).enqueue(new Callback<VehicleStatementResponsePOJO>() {
                            @Override
                            public void onResponse(Call<VehicleStatementResponsePOJO> call, Response<VehicleStatementResponsePOJO> response) {
                                try {
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getMessage().equals("Success")) {
                                            // Only a non-empty list is rendered; an empty or null
                                            // list hides the header and clears the old rows.
                                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                                setStatementResponse(response.body().getData());

                                                sd.dismiss();
                                            } else {
                                                miniStatementHeader.setVisibility(View.GONE);
                                                miniStatementRowTableLayout.removeAllViews();

                                                sd.dismiss();
                                            }
                                        } else {
                                            // A reply whose message is not Success leaves the
                                            // header visible over an empty table.
                                            miniStatementRowTableLayout.removeAllViews();
                                            miniStatementHeader.setVisibility(View.VISIBLE);
                                            sd.dismiss();
                                        }
                                    } else {
                                        // A reply that is unsuccessful or has no body is reported
                                        // through the message in its parsed error body.
                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                        sd.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                    sd.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<VehicleStatementResponsePOJO> call, Throwable t) {
                                sd.dismiss();
                            }
                        });
                    } else {
                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                    }

                } else {
                    CustomToast.showToastMessage(context, "decline", getString(R.string.please_select_statement_type));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the table from scratch: one row layout is inflated for each record, filled, striped
     * and added in list order.
     */
    private void setStatementResponse(ArrayList<VehicleStatementResponsePOJO.Data> dataArrayList) {
        try {
            miniStatementRowTableLayout.removeAllViews();
            miniStatementHeader.setVisibility(View.VISIBLE);

            for (int x = 0; x < dataArrayList.size(); x++) {
                vehicleStatementLayout = (LinearLayout) minflater.inflate(
                        R.layout.vehicle_statement_table_layout, null);

                // Each row's id and tag are its index in the list.
                vehicleStatementLayout.setId(x);
                vehicleStatementLayout.setTag(x);

                LinearLayout vehicleStatementChild = (LinearLayout) vehicleStatementLayout.findViewById(R.id.mini_statement_linear_layout);
                TextView transactionDateTextView = vehicleStatementLayout.findViewById(R.id.date_tv);
                TextView productTextView = vehicleStatementLayout.findViewById(R.id.product_tv);
                TextView quantityTextView = vehicleStatementLayout.findViewById(R.id.quantity_tv);
                TextView amountTextView = vehicleStatementLayout.findViewById(R.id.amount_tv);
                TextView rrnNoTextView = vehicleStatementLayout.findViewById(R.id.rrn_tv);

                // The 'T' between the date and time parts becomes a line break, so the time shows
                // on a second line in the date cell.
                transactionDateTextView.setText(dataArrayList.get(x).getTrDatetime().replace("T", "\n"));
                productTextView.setText(dataArrayList.get(x).getProduct());
                quantityTextView.setText(String.valueOf(dataArrayList.get(x).getQuantity()));
                // The amount is grouped with up to two decimals and no forced zeros: 12345.678
                // shows as 12,345.68 and 1500 as 1,500.
                amountTextView.setText(new DecimalFormat("##,###.##").format(dataArrayList.get(x).getAmount()));
                rrnNoTextView.setText(dataArrayList.get(x).getRrn());

                // Even indexes use table_row_color2 and odd ones use table_row_color1, so rows 0
                // and 2 share a color.
                if (x % 2 == 0) {
                    vehicleStatementChild.setBackgroundResource(R.color.table_row_color2);
                } else {
                    vehicleStatementChild.setBackgroundResource(R.color.table_row_color1);
                }
                miniStatementRowTableLayout.addView(vehicleStatementLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If any record fails while the rows are built, the rows already added are removed,
            // leaving an empty table.
            miniStatementRowTableLayout.removeAllViews();
            sd.dismiss();
        }
    }


    /**
     * Nothing is done when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
