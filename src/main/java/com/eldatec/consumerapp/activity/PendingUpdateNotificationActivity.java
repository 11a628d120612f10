/*
 * Shows one pending fuel transaction, received as JSON in the intent extra "vehicle_data", in a
 * list next to the customer's vehicles fetched from the server. onCreate builds a one-item
 * transaction list and passes it to getCustomerVehicleRequest, whose Retrofit callback sets the
 * list adapter only after a "Success" reply with at least one vehicle. The spinner callbacks store
 * the chosen vehicle code and payment method in fields. The done button reads those fields, checks
 * them in a fixed order and then posts an odometer update while a progress dialog is shown.
 * Retrofit on Android runs these callbacks on the main thread, so they share the fields with the
 * UI handlers.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.VehiclePendingUpdateNotificatioAdapter;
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

public class PendingUpdateNotificationActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
    APIService mAPIService;
    Gson gson;

    Context context;
    ErrorMessage mError;
    ApiUtils apiUtils;
    private ListView recViewMerchant;
    /**
     * The parameter of getCustomerVehicleRequest has the same name and shadows this field, so the
     * adapter gets the list built in pendingUpdateAdapter and not this one; checkAllFieldValues
     * reads this field.
     */
    ArrayList<VehicleFuelStatementResponsePOJO.Data> dataArrayList = new ArrayList<>();
    /**
     * sd holds the progress dialog of the current odometer update, and each branch of that
     * request's callback dismisses whatever dialog this field then refers to.
     */
    SpotsDialog sd;SpotsDialog sd1;
    int pTID;int  requestPosition;
    TextView amountTv,quantityTv,dateTime;
    EditText odometerReading;
    Spinner paymentMethod;
    VehicleFuelStatementResponsePOJO.Data vehicleNotificationResponsePojo;
    ArrayAdapter<String> paymentMethodAdapter = null;
    ArrayList<String> paymentMethodNameList = new ArrayList<>();
    /**
     * Sent as it stands in the update request, so it stays empty if no payment method item is ever
     * selected.
     */
    String selectedPaymentMethodName = "";
    String selectedTrDateTime = "";
    ArrayList<VehicleCodeNameResponsePOJO.Data> dataCodeNameArrayList = new ArrayList<>();
    ArrayAdapter<String> vehicleNameAdapter = null;
    VehicleCodeNameResponsePOJO vehicleCodeNameResponse;
    VehicleFuelStatementResponsePOJO vehicleResponse;

    /**
     * vehicleNameList and vehicleCodeList are parallel lists: the name at index i belongs to the
     * code at index i, and onItemSelected relies on that pairing.
     */
    List<String> vehicleNameList;
    List<Integer> vehicleCodeList;
    Spinner chooseVehicle;
    /**
     * A value of 0 means no vehicle has been chosen, and checkAllFieldValues refuses to submit
     * while it is 0.
     */
    int selectedCodeVehicleBrand=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_discount_fragment);
        recViewMerchant=findViewById(R.id.rec_view_merchant);
        apiUtils=new ApiUtils(getApplicationContext());
        mAPIService=apiUtils.getClientWithAuthorization().create(APIService.class);
        mError=new ErrorMessage();
        gson=new Gson();
        context=getApplicationContext();

        dataCodeNameArrayList=new ArrayList<VehicleCodeNameResponsePOJO.Data>();
        vehicleNameList=new ArrayList<>();
        vehicleCodeList=new ArrayList<>();
        paymentMethodNameList=new ArrayList<>();
        pendingUpdateAdapter();
    }

    /**
     * Copies eight fields of the passed transaction into a fresh Data object, so the adapter sees
     * only those fields.
     */
    private void pendingUpdateAdapter() {
        ArrayList<VehicleFuelStatementResponsePOJO.Data> dataArrayListMerchant = new ArrayList<>();
        VehicleFuelStatementResponsePOJO.Data obj = new VehicleFuelStatementResponsePOJO.Data();
        Bundle extras = getIntent().getExtras();
        // Stays empty when the intent has no extras; extras.getString can also give null when the
        // key is absent.
        String vehicle_data = "";
        if (extras != null) {
            vehicle_data = extras.getString("vehicle_data");
        }
        Gson gson = new Gson();
         // Assigns the field, but parses with a new local Gson that shadows the field of the same
         // name.
         vehicleNotificationResponsePojo = gson.fromJson(vehicle_data, VehicleFuelStatementResponsePOJO.Data.class);
         // If the extra gives no object, the first getter throws, the catch logs it, and an empty
         // list goes on to the vehicle request.
         try
         {
             obj.setAmount(vehicleNotificationResponsePojo.getAmount());
             obj.setPaymentMethod(vehicleNotificationResponsePojo.getPaymentMethod());
             obj.setProduct(vehicleNotificationResponsePojo.getProduct());
             obj.setpTID(vehicleNotificationResponsePojo.getpTID());
             obj.setQuantity(vehicleNotificationResponsePojo.getQuantity());
             obj.setRRN(vehicleNotificationResponsePojo.getRRN());
             obj.setStation(vehicleNotificationResponsePojo.getStation());
             obj.setTrDatetime(vehicleNotificationResponsePojo.getTrDatetime());
             dataArrayListMerchant.add(obj);
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }


        // The list is held until the vehicle reply arrives, because the adapter needs both lists
        // at once.
        getCustomerVehicleRequest(dataArrayListMerchant);
    }

    private void getCustomerVehicleRequest(final ArrayList<VehicleFuelStatementResponsePOJO.Data> dataArrayList) {
        try {
            SessionManager mSessionManager = new SessionManager(getApplicationContext());

            CardNoRequestPOJO cardRequestPOJO = new CardNoRequestPOJO();
            // The stored session value is comma separated and its first part is the account
            // number, e.g. "123,x" gives "123"; a value with no comma is used whole.
            String input = mSessionManager.getString("user_activated_data");
            String[] separated = input.split(",");
            String account_no = separated[0];
            // The account number is encrypted with AESEncryption and then encoded by
            // StringUtils.EncodeString before it goes into the request as the card number.
            String cardNo = AESEncryption.Encrypt(account_no, "9999999999999999");
            cardRequestPOJO.setCardNo(StringUtils.EncodeString(cardNo));

            Call<VehicleCodeNameResponsePOJO> call = mAPIService.getCustomerVehicleRequest(cardRequestPOJO);

            // enqueue runs the call in the background, so onCreate returns before any list is
            // shown.
            call.enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                @Override
                public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            // The match is exact and case-sensitive, so any other message, even
                            // "success", is shown as a decline toast.
                            if (response.body().getMessage().equals("Success")) {
                                vehicleCodeNameResponse = response.body();
                                dataCodeNameArrayList = vehicleCodeNameResponse.getData();
                                // With an empty vehicle list no adapter is set and no message is
                                // shown, so the list view stays blank.
                                if (vehicleCodeNameResponse != null && !dataCodeNameArrayList.isEmpty())
                                {
                                    recViewMerchant.setAdapter(new VehiclePendingUpdateNotificatioAdapter(getBaseContext(), dataArrayList,dataCodeNameArrayList));
                                }
                            } else {
                                CustomToast.showToastMessage(getBaseContext(), "decline", response.body().getMessage());
                            }
                        } else {
                            // A non-2xx reply or one with no body is read as ErrorMessage JSON
                            // from the error body, and its message is shown.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(getBaseContext(), "decline", mError.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception above, such as an error body that is not JSON, falls back
                        // to the HTTP status line, e.g. "500 - Internal Server Error".
                        CustomToast.showToastMessage(getBaseContext(), "decline", response.raw().code() + " - " + response.raw().message());
                    }
                }

                // A network failure gives the user no message and leaves the list unset.
                @Override
                public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Accepts an edit only if the field's current text matches a decimal pattern built from two
     * digit limits.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {

            // With (5, 3) the pattern is "[0-9]{0,4}+((\.[0-9]{0,2})?)||(\.)?", which fully
            // matches "1234.56", ".", or empty text, but not "12345"; the "||" adds an empty
            // alternative.
            mPattern=Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero-1) + "})?)||(\\.)?");

        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The test runs on dest, the text as it stands before this edit, not on the text after
            // source is inserted.
            Matcher matcher=mPattern.matcher(dest);

            // Returning "" drops the inserted text, while returning null keeps source as typed.
            if(!matcher.matches())

                return "";

            return null;

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners, so the branch is chosen by the id of the view that
        // fired.
        switch (parent.getId()) {


            case R.id.choose_vehicle:
                if (vehicleCodeNameResponse != null && !vehicleNameList.isEmpty())
                {
                    for (int i = 0; i < vehicleNameList.size(); i++)
                    {
                        // The match uses contains and the loop has no break, so the last name that
                        // contains the selected text wins: with "Car" then "Car 2", picking "Car"
                        // gives the code at index 1.
                        if (vehicleNameList.get(i).contains(parent.getSelectedItem().toString()))
                        {
                            selectedCodeVehicleBrand = vehicleCodeList.get(i);
                        }
                    }
                }

                break;
            case R.id.payment_method:
                // Payment selection follows the same contains rule, and the last matching name is
                // stored.
                if (!paymentMethodNameList.isEmpty())
                {
                    for (int i = 0; i < paymentMethodNameList.size(); i++)
                    {
                        if (paymentMethodNameList.get(i).contains(parent.getSelectedItem().toString()))
                        {
                            selectedPaymentMethodName = paymentMethodNameList.get(i);
                        }
                    }
                }

                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.done_button:

                checkAllFieldValues();

                break;
        }
    }

    /**
     * The checks run in this order: internet, transaction data, vehicle code, odometer. Only the
     * first one that fails shows a decline toast.
     */
    private void checkAllFieldValues() {
        try
        {
            if (ConnectionUtil.isInternetConnected(context))
            {
                if (vehicleResponse != null && !dataArrayList.isEmpty())
                {
                    if (selectedCodeVehicleBrand!= 0)
                    {
                        // Only an empty field is rejected here; whitespace or other non-numeric
                        // text reaches updateVehicleOdometer.
                        if (!String.valueOf(odometerReading.getText()).equals(""))
                        {
                            updateVehicleOdometer();
                        }
                        else
                        {
                            CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_odo_meter_reading));
                        }
                    }
                    else
                    {
                        CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_vehicle_no));
                    }
                }
                else
                {
                    CustomToast.showToastMessage(context, "decline", context.getString(R.string.request_not_submitted));
                }
            }
            else
            {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
            }


        } catch (Exception e)
        {
            // Exceptions from the checks or from building the request are only logged, so the user
            // sees nothing.
            e.printStackTrace();
        }
    }

    private void updateVehicleOdometer() {

        // A new dialog is created for each submit and replaces the one stored in sd.
        sd = new SpotsDialog(PendingUpdateNotificationActivity.this, R.style.spot_custom_dialog);
        sd.show();

        UpdateVehicleRequestPojo updateVehicleRequestPojo = new UpdateVehicleRequestPojo();

        // Double.valueOf throws NumberFormatException for text such as "" or "12,5"; it propagates
        // to the catch in checkAllFieldValues and no request is sent.
        updateVehicleRequestPojo.setAmount(Double.valueOf(String.valueOf(amountTv.getText())));
        updateVehicleRequestPojo.setOdometer(Double.valueOf(String.valueOf(odometerReading.getText())));
        updateVehicleRequestPojo.setPaymentMethod(selectedPaymentMethodName);
        // pTID is an int field, so it holds 0 unless something assigns it.
        updateVehicleRequestPojo.setpTID(pTID);
        updateVehicleRequestPojo.setQuantity(Double.valueOf(String.valueOf(quantityTv.getText())));
        // The date and time are sent as the displayed text, with no parsing or reformatting.
        updateVehicleRequestPojo.setTrDatetime(String.valueOf(dateTime.getText()));
        updateVehicleRequestPojo.setVehicleId(selectedCodeVehicleBrand);

        Call<GeneralResponsePOJO> call = mAPIService.getUpdateVehicleOdometerRequest(updateVehicleRequestPojo);

        call.enqueue(new Callback<GeneralResponsePOJO>() {
            @Override
            public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response)
            {
                try
                {
                    // Each outcome below, including exceptions, shows a toast and dismisses the
                    // dialog, so the spinner does not stay on screen.
                    if (response.body() != null && response.isSuccessful())
                    {
                        if (response.body().getMessage().equals("Success"))
                        {
                            CustomToast.showToastMessage(context, "success", response.body().getMessage());
                            sd.dismiss();
                        }
                        else
                        {
                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            sd.dismiss();
                        }
                    }
                    else
                    {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                        sd.dismiss();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any exception while reading the reply falls back to the HTTP code and
                    // message, e.g. "404 - Not Found".
                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                    sd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                // A network failure closes the dialog without telling the user why.
                sd.dismiss();
            }
        });
    }



}
