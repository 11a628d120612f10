/*
 * Adapts a list of fuel transactions into expandable rows where the user picks a vehicle and types
 * an odometer reading, then posts that update to the server. The constructor splits the vehicle
 * code/name list into two parallel lists, names for the spinners and codes at the same index,
 * which every row shares. getView binds the transaction fields, wires the expand button to the
 * scale helpers, and wires the done button, which checks input and calls updateVehicleOdometer.
 * That method builds the request, shows a progress dialog and enqueues a Retrofit call whose
 * callbacks show the outcome as a toast and dismiss the dialog.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.UpdateVehicleRequestPojo;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleFuelStatementResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehiclePendingUpdateNotificatioAdapter extends BaseAdapter {
    private static final int FADE_DURATION = 1000;
    Context context;
    /**
     * Backing rows; the constructor replaces this default with the caller's list, so rows are read
     * straight from that list.
     */
    ArrayList<VehicleFuelStatementResponsePOJO.Data> data = new ArrayList<>();
    /**
     * Reassigned on every getView call, so each row's spinner gets its own adapter over the shared
     * vehicleNameList.
     */
    private ArrayAdapter<String> vehicleNameAdapter;
    /**
     * Parallel to vehicleCodeList: the name at index i belongs to the code at index i.
     */
    private List<String> vehicleNameList;
    private List<Integer> vehicleCodeList;
    /**
     * Last code picked in any row's spinner; one field shared by all rows, used by the done button
     * only when its own spinner has no valid position.
     */
    private int selectedCodeVehicleBrand = 0;
    private ArrayList<VehicleCodeNameResponsePOJO.Data> vehicleCodeNameArrayList = new ArrayList<>();

    public VehiclePendingUpdateNotificatioAdapter(Context context, ArrayList<VehicleFuelStatementResponsePOJO.Data> data , ArrayList<VehicleCodeNameResponsePOJO.Data> vehicleCodeNameArrayList){
        this.context = context;
        this.data = data;
        this.vehicleCodeNameArrayList = vehicleCodeNameArrayList;

        vehicleNameList = new ArrayList<String>();
        vehicleCodeList = new ArrayList<Integer>();
        vehicleNameAdapter = null;

        vehicleNameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, vehicleNameList);
        vehicleNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Fills both lists in the same order so a spinner position maps straight to a code; an
        // empty input list leaves every spinner empty.
        for (int i = 0; i < this.vehicleCodeNameArrayList.size(); i++) {
            vehicleNameList.add(this.vehicleCodeNameArrayList.get(i).getName());
            vehicleCodeList.add(Integer.valueOf(this.vehicleCodeNameArrayList.get(i).getCode()));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            final ViewHolder holder ;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated and its views cached in a ViewHolder tag only when nothing is
            // recycled; a recycled row reuses its tagged holder.
            if (convertView == null && inflater != null) {
                convertView = inflater.inflate(R.layout.pending_update_adapter_layout1, null);

                holder = new ViewHolder();

                holder.product = (TextView) convertView.findViewById(R.id.product);
                holder.transactionAmount = (TextView) convertView.findViewById(R.id.transaction_amount);
                holder.transQuantity = (TextView) convertView.findViewById(R.id.trans_quantity);
                holder.merchantStation = (TextView) convertView.findViewById(R.id.merchant_station);
                holder.transDateTime = (TextView) convertView.findViewById(R.id.trans_date_time);
                holder.openLayout1 = (ImageView) convertView.findViewById(R.id.open_layout1);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
                holder.odoMeterReading = (EditText) convertView.findViewById(R.id.odometer_reading);
                holder.chooseVehicleSpinner = (Spinner) convertView.findViewById(R.id.choose_vehicle_spinner);
                holder.doneButton = (TextView) convertView.findViewById(R.id.done_button);

                // Ids are set only when the row is first inflated, so a recycled row keeps the
                // position it was created for; the log lines below read these ids.
                holder.product.setId(position);
                holder.transactionAmount.setId(position);
                holder.transQuantity.setId(position);
                holder.merchantStation.setId(position);
                holder.transDateTime.setId(position);
                holder.openLayout1.setId(position);
                holder.layout1.setId(position);
                holder.chooseVehicleSpinner.setId(position);
                holder.odoMeterReading.setId(position);
                holder.doneButton.setId(position);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.product.getId();
            holder.transactionAmount.getId();
            holder.transQuantity.getId();
            holder.merchantStation.getId();
            holder.transDateTime.getId();
            holder.openLayout1.getId();
            holder.layout1.getId();
            holder.chooseVehicleSpinner.getId();
            holder.odoMeterReading.getId();
            holder.doneButton.getId();

            // Rebound on every call so a recycled row shows the current position's transaction.
            holder.product.setText(data.get(position).getProduct());
            holder.transactionAmount.setText(String.valueOf(data.get(position).getAmount()));
            holder.transQuantity.setText(String.valueOf(data.get(position).getQuantity()));
            holder.merchantStation.setText("Station: "+data.get(position).getStation());
            // Replaces every "T" in the timestamp with a space, turning a dateTtime value into
            // "date time" for display.
            holder.transDateTime.setText(data.get(position).getTrDatetime().replace("T"," "));

            // Listeners are replaced on each bind so clicks act on this row's holder and position.
            holder.openLayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Visibility of the detail section decides the direction of the toggle:
                    // visible collapses and shows the plus icon, otherwise it expands and shows
                    // the minus icon.
                    if (holder.layout1.getVisibility() == View.VISIBLE) {
                        holder.openLayout1.setImageResource(R.drawable.pu_btn_plus);
                        setStopScaleAnimation(holder.layout1);
                    } else {
                        holder.openLayout1.setImageResource(R.drawable.pu_btn_minus);
                        setScaleAnimation(holder.layout1);
                    }
                }
            });

            // Setting a new adapter resets this spinner's selection to the first entry whenever
            // the row is rebound.
            vehicleNameAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout_2, vehicleNameList);
            holder.chooseVehicleSpinner.setAdapter(vehicleNameAdapter);
            // Looks up the selected name in vehicleNameList and stores the code of the first
            // match, so with duplicate names the earliest code wins; the first child is forced to
            // one line so long names don't wrap.
            holder.chooseVehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setSingleLine(true);
                    if (!vehicleNameList.isEmpty() && vehicleNameList.size() > 0) {
                        for (int i = 0; i < vehicleNameList.size(); i++) {
                            if (vehicleNameList.get(i).equals(parent.getSelectedItem().toString())) {
                                selectedCodeVehicleBrand = vehicleCodeList.get(i);
                                Log.v("pendingUpdate", "spinner Id" + holder.chooseVehicleSpinner.getId() +"\n >>>  vehicleBrandName = " + parent.getSelectedItem().toString() + "\n selectedCodeVehicleBrand = " + selectedCodeVehicleBrand);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            holder.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ConnectionUtil.isInternetConnected(context)) {
                            // An empty odometer field shows a toast instead of sending; a
                            // non-numeric entry makes Double.valueOf throw, which the catch below
                            // only prints.
                            if (!String.valueOf(holder.odoMeterReading.getText()).equals(""))
                            {
                                int selectedIndex = holder.chooseVehicleSpinner.getSelectedItemPosition();
                                // Reads this row's own spinner; for example index 2 with codes [5,
                                // 9, 12] sends 12, while an index outside the list (such as -1 on
                                // an empty spinner) falls back to the shared last-picked code.
                                int rowVehicleCode = (selectedIndex >= 0 && selectedIndex < vehicleCodeList.size()) ? vehicleCodeList.get(selectedIndex) : selectedCodeVehicleBrand;
                                Log.v("pendingUpdate", "doneButton id = "+holder.doneButton.getId()+"\n odometerReading >>>> " + holder.odoMeterReading.getText()
                                        + "\n amount " + data.get(position).getAmount() + "\n PaymentMethod "
                                        + data.get(position).getPaymentMethod() + "\n pTID " + data.get(position).getpTID() +"\n Quantity "
                                        + data.get(position).getQuantity() +"\n TrDatetime " + data.get(position).getTrDatetime()
                                        +"\n VehicleId "+ rowVehicleCode);

                                // All transaction fields come from the row's own data item; only
                                // the odometer and vehicle code come from the user.
                                updateVehicleOdometer(Double.valueOf(String.valueOf(holder.odoMeterReading.getText())), data.get(position).getAmount(),
                                        data.get(position).getPaymentMethod(), data.get(position).getpTID(),
                                        data.get(position).getQuantity(), data.get(position).getTrDatetime(), rowVehicleCode);
                            } else {
                                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_odo_meter_reading));
                            }
                        }else {
                            CustomToast.showToastMessage(context, "decline",context.getString(R.string.missing_internet_connection));
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Grows the view from zero to full size around its own center over FADE_DURATION (1000 ms) and
     * makes it visible.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Clears any running animation and hides the view at once.
     */
    private void setStopScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * Copies the arguments into one request object and sends it asynchronously; the result is
     * reported only through toasts.
     */
    private void updateVehicleOdometer(Double odometer, Double amount, String paymentMethod, Integer pTID, Double quantity,
                                       String trDatetime, int vehicleid){
        // Shown before the request; every callback branch below dismisses it.
        final SpotsDialog progressDialog = new SpotsDialog(context, R.style.spot_custom_dialog);
        progressDialog.show();
        UpdateVehicleRequestPojo updateVehicleRequestPojo = new UpdateVehicleRequestPojo();
        updateVehicleRequestPojo.setAmount(amount);
        updateVehicleRequestPojo.setOdometer(odometer);
        updateVehicleRequestPojo.setPaymentMethod(paymentMethod);
        updateVehicleRequestPojo.setpTID(pTID);
        updateVehicleRequestPojo.setQuantity(quantity);
        updateVehicleRequestPojo.setTrDatetime(trDatetime);
        updateVehicleRequestPojo.setVehicleId(vehicleid);

        // A Retrofit service is created from a fresh client on each call.
        APIService mApiService = new ApiUtils().getClient().create(APIService.class);

        Call<GeneralResponsePOJO> call = mApiService.getUpdateVehicleOdometerRequest(updateVehicleRequestPojo);
        call.enqueue(new Callback<GeneralResponsePOJO>() {
            @Override
            public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                try {
                    // A successful response with a body is checked against the exact message
                    // "Success" to choose the toast style; any other message is shown as a
                    // decline.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().getMessage().equals("Success")) {
                            CustomToast.showToastMessage(context, "success", response.body().getMessage());
                            progressDialog.dismiss();
                        } else {
                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            progressDialog.dismiss();
                        }
                    } else {
                        // Non-success responses carry their message in the error body, parsed as
                        // JSON into ErrorMessage.
                        Gson gson = new Gson();
                        ErrorMessage errorMessage = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        CustomToast.showToastMessage(context, "decline", errorMessage.getMessage());
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any failure while reading the response, such as an error body that doesn't
                    // parse, falls back to showing the HTTP status code and reason phrase.
                    e.printStackTrace();
                    CustomToast.showToastMessage(context, "decline",  response.raw().code()+" - "+response.raw().message());
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                // Network-level failures only close the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        private TextView product;
        private TextView transactionAmount;
        private TextView transQuantity;
        private TextView merchantStation;
        private TextView transDateTime;
        private ImageView openLayout1;
        private LinearLayout layout1;
        private Spinner chooseVehicleSpinner;
        private EditText odoMeterReading;
        private TextView doneButton;

    }
}
