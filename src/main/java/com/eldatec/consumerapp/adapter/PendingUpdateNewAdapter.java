/*
 * Binds pending fuel transactions into expandable list rows where the user enters an odometer
 * reading and picks a vehicle, then posts each one separately to an update endpoint. The
 * constructor splits the vehicle code/name list into two parallel lists: names for the spinners
 * and integer codes at the same indices, so a spinner position maps straight to a code. getView
 * fills each row and wires the expand toggle, the spinner and the done button. The done button
 * validates input and calls updateVehicleOdometer, which on a "Success" reply removes that
 * transaction from data and refreshes the list.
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

public class PendingUpdateNewAdapter extends BaseAdapter {
    /**
     * Backing list of transactions; it is the same list object the caller passed in, and rows are
     * removed from it in place after a successful update.
     */
    ArrayList<VehicleFuelStatementResponsePOJO.Data> data = new ArrayList<>();
    Context context;
    /**
     * Duration in milliseconds of the row expand animation; it is also set on the collapse
     * animation.
     */
    private static final int FADE_DURATION = 1000;
    private ArrayList<VehicleCodeNameResponsePOJO.Data> vehicleCodeNameArrayList = new ArrayList<>();
    /**
     * Parallel to vehicleCodeList: entry i is the name of the vehicle whose code is entry i there.
     */
    private List<String> vehicleNameList;
    private List<Integer> vehicleCodeList;
    private ArrayAdapter<String> vehicleNameAdapter = null;
    /**
     * Last vehicle code picked in any row's spinner. It is one field shared by every row, and is
     * used only as a fallback when a spinner reports no selected position.
     */
    private int selectedCodeVehicleBrand = 0;

    public PendingUpdateNewAdapter(Context context, ArrayList<VehicleFuelStatementResponsePOJO.Data> data, ArrayList<VehicleCodeNameResponsePOJO.Data> vehicleCodeNameArrayList) {
        this.context = context;
        this.data = data;
        this.vehicleCodeNameArrayList = vehicleCodeNameArrayList;
        vehicleNameList = new ArrayList<>();
        vehicleCodeList = new ArrayList<>();
        vehicleNameAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, vehicleNameList);
        vehicleNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Keeps both lists the same length and order, which the spinner listener and the done
        // button rely on when they index vehicleCodeList.
        for (int index = 0; index < this.vehicleCodeNameArrayList.size(); index++) {
            vehicleNameList.add(this.vehicleCodeNameArrayList.get(index).getName());
            vehicleCodeList.add(Integer.valueOf(this.vehicleCodeNameArrayList.get(index).getCode()));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        try {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // New rows are inflated once and their child views cached in a ViewHolder stored as
            // the view's tag; recycled rows read the holder back instead of searching again.
            if (view == null && inflater != null) {
                view = inflater.inflate(R.layout.pending_update_adapter_layout1, null);
                holder = new ViewHolder();
                holder.product = (TextView) view.findViewById(R.id.product);
                holder.transactionAmount = (TextView) view.findViewById(R.id.transaction_amount);
                holder.transQuantity = (TextView) view.findViewById(R.id.trans_quantity);
                holder.merchantStation = (TextView) view.findViewById(R.id.merchant_station);
                holder.firstRecord = (ImageView) view.findViewById(R.id.first_record);
                holder.transDateTime = (TextView) view.findViewById(R.id.trans_date_time);
                holder.openLayout1 = (ImageView) view.findViewById(R.id.open_layout1);
                holder.layout1 = (LinearLayout) view.findViewById(R.id.layout_1);
                holder.odoMeterReading = (EditText) view.findViewById(R.id.odometer_reading);
                holder.chooseVehicleSpinner = (Spinner) view.findViewById(R.id.choose_vehicle_spinner);
                holder.doneButton = (TextView) view.findViewById(R.id.done_button);

                // Each new row gets its own ArrayAdapter over the shared vehicleNameList, so all
                // spinners show the same names in the same order.
                vehicleNameAdapter = new ArrayAdapter<>(context, R.layout.spinner_layout_2, vehicleNameList);
                holder.chooseVehicleSpinner.setAdapter(vehicleNameAdapter);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // These fields are rebound on every call, whether the view is new or recycled.
            holder.product.setText(data.get(position).getProduct());
            holder.transactionAmount.setText("" + data.get(position).getAmount());
            holder.transQuantity.setText(String.valueOf(data.get(position).getQuantity()) );
            holder.merchantStation.setText("Station: " + data.get(position).getStation());
            // The transaction's date-time string uses 'T' between date and time; it is shown with
            // a space instead.
            holder.transDateTime.setText(data.get(position).getTrDatetime().replace("T", " "));
            // Only the first row shows the firstRecord image; the else branch hides it so a reused
            // view does not keep it.
            if (position == 0) {
                holder.firstRecord.setVisibility(View.VISIBLE);
            } else {
                holder.firstRecord.setVisibility(View.GONE);
            }

            // Listeners are replaced on each bind and capture this call's holder and position, so
            // clicks act on the row being shown.
            holder.openLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the detail layout. If it is visible, it collapses and shows the plus
                    // icon; otherwise it expands with the scale animation and shows the minus
                    // icon.
                    if (holder.layout1.getVisibility() == View.VISIBLE) {
                        holder.openLayout1.setImageResource(R.drawable.pu_btn_plus);
                        setStopScaleAnimation(holder.layout1);
                    } else {
                        holder.openLayout1.setImageResource(R.drawable.pu_btn_minus);
                        setScaleAnimation(holder.layout1);
                    }
                }
            });

            holder.chooseVehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setSingleLine(true);
                    // Finds the code for the chosen name by substring match over all names, and
                    // the last name containing the selected text wins. For example, with names
                    // "Van" and "Van 2" and "Van" selected, both match and the code of "Van 2" is
                    // kept.
                    for (int index = 0; !vehicleNameList.isEmpty() && index < vehicleNameList.size(); index++) {
                        if (vehicleNameList.get(index).contains(parent.getSelectedItem().toString())) {
                            selectedCodeVehicleBrand = vehicleCodeList.get(index);
                            Log.v("pendingUpdate", "spinner Id" + holder.chooseVehicleSpinner.getId() + "\n >>>  vehicleBrandName = " + parent.getSelectedItem().toString() + "\n selectedCodeVehicleBrand = " + selectedCodeVehicleBrand);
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
                        // Checks run in order: connection first, then a non-empty odometer field.
                        // Each failure shows a decline toast and sends nothing.
                        if (ConnectionUtil.isInternetConnected(context)) {
                            if (!String.valueOf(holder.odoMeterReading.getText()).equals("")) {

                                // Logs the values about to be sent. The call that follows parses
                                // the odometer text with Double.valueOf, so non-numeric text
                                // throws into the catch below and no request is made. The vehicle
                                // code is read from vehicleCodeList at the spinner's current
                                // position, falling back to selectedCodeVehicleBrand only when
                                // that position is negative.
                                Log.v("pendingUpdate", "doneButton id = " + holder.doneButton.getId() + "\n odometerReading >>>> " + holder.odoMeterReading.getText()
                                        + "\n amount " + data.get(position).getAmount()
                                        + "\n PaymentMethod " + data.get(position).getPaymentMethod()
                                        + "\n pTID " + data.get(position).getpTID()
                                        + "\n Quantity " + data.get(position).getQuantity()
                                        + "\n TrDatetime " + data.get(position).getTrDatetime()
                                        + "\n VehicleId " + data.get(position).getProduct()
                                        + "\n VehicleBrand " + selectedCodeVehicleBrand);


                                //call update API
                                updateVehicleOdometer(
                                        Double.valueOf(String.valueOf(holder.odoMeterReading.getText())),
                                        data.get(position).getAmount(),
                                        data.get(position).getPaymentMethod(),
                                        data.get(position).getpTID(),
                                        data.get(position).getQuantity(),
                                        data.get(position).getTrDatetime(),
                                        holder.chooseVehicleSpinner.getSelectedItemPosition() >= 0 ? vehicleCodeList.get(holder.chooseVehicleSpinner.getSelectedItemPosition()) : selectedCodeVehicleBrand,
                                        data.get(position).getProduct(),
                                        position);


                            } else {
                                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_odo_meter_reading));
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
                        }
                    } catch (Exception e) {
                        // Any exception during validation or request setup is only printed; the
                        // user sees no message.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Caches a row's child views so getView does not call findViewById again for recycled rows.
     */
    public static class ViewHolder {
        private ImageView firstRecord, openLayout1;
        private TextView product, transDateTime, transactionAmount, merchantStation, transQuantity, doneButton;
        private LinearLayout layout1;
        private Spinner chooseVehicleSpinner;
        private EditText odoMeterReading;

    }

    /**
     * Scales the view from nothing to full size around its centre over FADE_DURATION, and makes it
     * visible so the animation is seen.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the view immediately by clearing any running animation and setting it to GONE.
     */
    private void setStopScaleAnimation(View view) {
        ScaleAnimation anim1 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        anim1.setDuration(FADE_DURATION);
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    //API to update vehicle
    private void updateVehicleOdometer(Double odoMeterReading, Double transactionAmount, String paymentMethod, Integer pTID, Double transQuantity, String transDateTime, int vehicleBrand, String vehicleId, int position) {
        //show spinner
        SpotsDialog dialog = new SpotsDialog(context, R.style.spot_custom_dialog);
        // A progress dialog is shown before the request and dismissed on every callback path
        // below: success, error reply, exception and network failure.
        dialog.show();
        // Builds the request body. The int vehicle code goes to setVehicleId, and the product
        // string, passed in as vehicleId, goes to setProduct.
        UpdateVehicleRequestPojo requestPojo = new UpdateVehicleRequestPojo();
        requestPojo.setAmount(transactionAmount);
        requestPojo.setOdometer(odoMeterReading);
        requestPojo.setPaymentMethod(paymentMethod);
        requestPojo.setpTID(pTID);
        requestPojo.setQuantity(transQuantity);
        requestPojo.setTrDatetime(transDateTime);
        requestPojo.setVehicleId(vehicleBrand);
        requestPojo.setProduct(vehicleId);

        // The call runs asynchronously through an authorized Retrofit client. Retrofit on Android
        // delivers these callbacks on the main thread, which lets them change the list and show
        // toasts.
        new ApiUtils(context)
                .getClientWithAuthorization()
                .create(APIService.class)
                .getUpdateVehicleOdometerRequest(requestPojo)
                .enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                        try {
                            // A successful HTTP reply counts only when its message is exactly
                            // "Success"; any other message is shown as a decline toast.
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    dialog.dismiss();
                                    // Removes the item at the position captured when the row was
                                    // bound, then refreshes so the list and its view-type count
                                    // shrink by one.
                                    data.remove(position);
                                    notifyDataSetChanged();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    dialog.dismiss();
                                }
                            } else {
                                // For an error status, the error body is read as JSON into
                                // ErrorMessage and its message is shown. If reading or parsing
                                // fails, the catch shows the HTTP code and reason instead.
                                ErrorMessage errorMessage = new Gson().fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", errorMessage.getMessage());
                                dialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // A network failure only closes the dialog; no message is shown.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Each position is its own view type, so ListView only hands back a recycled view built for
     * the same position. This keeps each row's typed odometer text and spinner choice with its
     * transaction.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Must be at least the largest type plus one. The count covers positions 0 to count-1, and the
     * max with 1 keeps the value valid for an empty list.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }
}
