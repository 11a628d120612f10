/*
 * Runs a consumer-side QR sale. onCreate reads merchant and amount data from a JSON extra, fills a
 * spinner with the logged-in user's decrypted card numbers, and keeps a parallel list of their
 * track-2 values. The Next button reveals a second section showing the amount, a zero discount and
 * the total. The Yes button checks the typed PIN against the stored encrypted one, asks for
 * confirmation, and posts a sale request through the Retrofit APIService. State passes through
 * instance fields: the spinner listener sets track2, Next sets discount, and the confirm handler
 * copies tid, mid, productCode, invoiceNumber, amount and currentDateAndTime into the request.
 */
package com.eldatec.consumerapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.requestpojo.QrSaleTransactionRequestPojo;
import com.eldatec.consumerapp.responsepojo.LoginResponsePojo1;
import com.eldatec.consumerapp.responsepojo.QRSaleTransactionResponsePojo;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in package-private fields that the anonymous listeners created in onCreate read
 * and write after onCreate has returned.
 */
public class SaleQRTransactionActivity extends Activity {
    Context context;
    /**
     * These are the two steps of the screen: section1 is visible on creation, and the Next handler
     * swaps it for section2 after a three-second spinner.
     */
    LinearLayout section1;
    LinearLayout section2;
    TextView terminalId;
    TextView merchantId;
    TextView merchantName;
    TextView merchantCardNumber;
    TextView transactionAmount;
    TextView transactionDate;
    TextView transactionDiscount;
    TextView totalAmount;
    TextView pinNumber;
    TextView transactionAmountFinal;
    AlertDialog.Builder aDB;
    Button btnYes;
    Button btnNext;
    Button btnNo;
    Spinner instrumentTypeSpinner;
    String selectedInstrument;
    String[] selectedInstrumentNumberResult;
    String transactionType;
    String merchantCardNo;
    String tid;
    String mid;
    String mName;
    String msgType;
    String posEntryMode;
    String productCode;
    String procCode;
    String nii;
    String tpdu;
    String posConditionCode;
    /**
     * Track-2 data of the chosen card. Loading leaves it at the last card added, and each spinner
     * selection replaces it with the trackList entry at the same position. The confirm handler
     * sends whatever it holds at that moment.
     */
    String track2;
    /**
     * Captured once in onCreate and sent unchanged as the transaction date-time, so it reflects
     * when the screen opened, not when the sale is confirmed.
     */
    String currentDateAndTime;
    String pinNo;
    /**
     * Only the Next handler sets this, to zero. The request amount is amount minus discount, so if
     * Next is never pressed the float default of zero applies.
     */
    float discount;
    float total;
    String invoiceNumber;
    float amount;
    String transDate;
    SessionManager sessionManager;
    ApiUtils apiUtils;
    APIService mAPIService;
    String taxType;
    String taxValue;
    String fuelPriceperLitre;
    Gson gson;
    String identifier;
    String Tag = "SaleQRTransactionActivity";
    String tipType;
    String tipValue;
    String stan;
    /**
     * Progress dialog shared by the Next and confirm flows. Each flow assigns a new SpotsDialog
     * before showing it, and later callbacks dismiss whatever sd points to at that time.
     */
    SpotsDialog sd;
    String issuerId;
    String applicationCode;
    String tranDateTime;
    Dialog dialog;
    String additionalPOSInfo;
    String cardReaderDeviceID;
    String deviceId;
    String imei,msisdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Tag", Tag);
        setContentView(R.layout.qr_dialog_view);
        context = this;
        sessionManager = new SessionManager(context);
        section1 = (LinearLayout)findViewById(R.id.section_1);
        section2 = (LinearLayout)findViewById(R.id.section_2);
        terminalId = (TextView)findViewById(R.id.terminal_id);
        merchantId = (TextView)findViewById(R.id.merchant_id);
        merchantName = (TextView)findViewById(R.id.merchant_name);
        merchantCardNumber = (TextView)findViewById(R.id.merchant_card_number);
        transactionAmount = (TextView)findViewById(R.id.transaction_amount);
        transactionDate = (TextView)findViewById(R.id.transaction_date);
        pinNumber = (TextView) findViewById(R.id.pin_number);
        instrumentTypeSpinner = (Spinner) findViewById(R.id.instrument_spinner);
        btnYes = (Button) findViewById(R.id.btn_yes);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNo = (Button) findViewById(R.id.btn_no);
        transactionAmountFinal=(TextView)findViewById(R.id.transaction_amount_final);
        transactionDiscount=(TextView)findViewById(R.id.transaction_discount);
        totalAmount=(TextView)findViewById(R.id.total_amount);

        transactionAmountFinal.setText("");
        transactionDiscount.setText("");
        totalAmount.setText("");
        section1.setVisibility(View.VISIBLE);
        section2.setVisibility(View.GONE);

        // The extra is a JSON string whose key qrdata holds an object of merchant and transaction
        // fields.
        Bundle b = getIntent().getExtras();
        String qrData= b.getString("qrdata");

        Log.i("qrData >>",qrData);

        // JSONObject.getString throws when a key is absent, so a missing key stops parsing at that
        // point. Fields read before it keep their values, later ones stay null, and none of the
        // views below are filled.
        try {

            JSONObject obj=new JSONObject(qrData);

            JSONObject data=obj.getJSONObject("qrdata");
            String modelNameValue = data.getString("amount");
            // Float.parseFloat turns decimal text such as "150.50" into 150.5; non-numeric text
            // throws NumberFormatException, which the catch below handles.
            amount = Float.parseFloat(modelNameValue);
            posEntryMode=data.getString("pos_entrymode");
            tpdu=data.getString("tpdu");
            procCode=data.getString("proc_code");
            nii=data.getString("nii");
            stan=data.getString("stan_no");
            transactionType = data.getString("transaction_type");
            productCode=data.getString("product_code");
            msgType=data.getString("msg_type");
            mName = data.getString("merchant_name");
            tid = data.getString("tid");
            mid = data.getString("mid");
            invoiceNumber = data.getString("invoice_no");


            applicationCode = data.getString("applicationCode");

            Log.i("productCode",productCode);

             /*  TRANSACTION INITIATED DATE */
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            // Gives day-month-year followed by the clock time, read from the device clock when the
            // activity is created.
            Date dateobj = new Date();
            currentDateAndTime = dateFormat.format(dateobj);

            transactionDate.setText(""+ currentDateAndTime);

            terminalId.setText(""+ tid);
            merchantId.setText(""+ mid);
            merchantName.setText(""+ mName);
            merchantCardNumber.setText(""+ merchantCardNo);
            // Concatenation prints the float in its shortest form, so 150.50 shows as 150.5 and
            // 100 shows as 100.0.
            transactionAmount.setText(""+ amount);

        }catch (Exception e){
            Log.i("URL_TRANSACTION_CONFIRM", "Exception ..... ");
            e.printStackTrace();
        }
        // getDeviceId needs phone-state permission and throws SecurityException without it; in
        // that case the catch leaves imei and msisdn at null.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {

            if (telephonyManager.getDeviceId() == null) {
                imei = "";
            } else {
                imei = telephonyManager.getDeviceId();
            }
            if (telephonyManager.getDeviceId() == null) {
                msisdn = "";
            } else {
                msisdn = telephonyManager.getDeviceId();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        sessionManager = new SessionManager(context);
        // The logged-in user's profile is stored as JSON under user_information and mapped back to
        // LoginResponsePojo1 so the user's cards can be listed.
        String userInformation = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePojo1 userInfo=gson.fromJson(userInformation,LoginResponsePojo1.class);

        apiUtils=new ApiUtils(getApplicationContext());
        // This client adds authorization and is used for the sale call in the confirm handler.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        // array holds the spinner labels and trackList the matching track-2 values. Both are
        // appended together for each card, so index i in one matches index i in the other.
        // Example: a primary, a secondary and two supplementary cards give four entries, and
        // choosing position 2 selects the first supplementary card's track.
        List<String> array = new ArrayList<String>();
        final List<String> trackList = new ArrayList<String>();

       /* PRIMARY  */
     if(userInfo.getPrimary() != null) {
            try {
                // The stored instrument number passes through ReplaceSpecialCharacters before
                // decryption. The label is the decrypted number followed by the card role and
                // instrument type in parentheses.
                String instrumentNo = StringUtils.ReplaceSpecialCharacters(userInfo.getPrimary().getInstrumentNo());
                String itemDiplay= AESEncryption.Decrypt(instrumentNo,"9999999999999999")+" ( Pri. "+userInfo.getPrimary().getInstrumentType()+" ) ";
                array.add(itemDiplay);
                track2=userInfo.getPrimary().getTrack2();
                trackList.add(track2);
            }catch (Exception e){
                // If decryption throws, this card is left out of both lists, so they stay aligned.
                e.printStackTrace();
            }
        }

            /*  SECONDARY */

        if(userInfo.getSecondary() != null) {
            try {
                String instrumentNo = StringUtils.ReplaceSpecialCharacters(userInfo.getSecondary().getInstrumentNo());
                String itemDiplay= AESEncryption.Decrypt(instrumentNo,"9999999999999999")+" ( Sec. "+userInfo.getSecondary().getInstrumentType()+" ) ";
                array.add(itemDiplay);
                track2=userInfo.getSecondary().getTrack2();
                trackList.add(track2);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

                   /* SUPPLEMENTARY */
     if(userInfo.getSupplementary() != null) {
            try {
                // An exception partway through the loop keeps the cards already added and skips
                // the rest. Labels and tracks stay paired because each label is added only after
                // its decryption succeeds.
                if(userInfo.getSupplementary().size()>0) {
                    for (int i = 0; i < userInfo.getSupplementary().size(); i++) {
                        String instrumentNo = StringUtils.ReplaceSpecialCharacters(userInfo.getSupplementary().get(i).getInstrumentNo());
                        String itemDiplay= AESEncryption.Decrypt(instrumentNo,"9999999999999999")+" ( Sup. "+userInfo.getSupplementary().get(i).getInstrumentType()+" ) ";
                        array.add(itemDiplay);
                        track2=userInfo.getSupplementary().get(i).getTrack2();
                        trackList.add(track2);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        // simple_list_item_1 shows each label as one line of text; an empty list leaves the
        // spinner with nothing to select.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, array);
        instrumentTypeSpinner.setAdapter(spinnerArrayAdapter);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {
                selectedInstrument = instrumentTypeSpinner.getSelectedItem().toString();
                Log.i("SELECTED INSTRUMENT ", String.valueOf(position));
                try {
                    if (selectedInstrument.equals("Please Select Card No")) {
                        CustomToast.showToastMessage(context,"decline","Please Select Card No");
                    } else {
                        // Splitting on single spaces puts the decrypted number text before its
                        // first space at index 0, followed by tokens such as "(", "Pri." and the
                        // type.
                        selectedInstrumentNumberResult = selectedInstrument.split(" ");
                        // position can index trackList because both lists were filled in the same
                        // order.
                        track2 = trackList.get(position);

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner runs for a fixed 3000 ms delay on a main-thread Handler before the
                // second section appears; nothing is loaded during the wait.
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sd.dismiss();

                        section2.setVisibility(View.VISIBLE);
                        section1.setVisibility(View.GONE);
                        transactionAmountFinal.setText("  "+ amount);
                        // Discount is fixed at zero, so the total equals the amount: an amount of
                        // 150.5 shows 150.5, 0.0 and 150.5.
                        discount=0;
                        transactionDiscount.setText("  "+ discount);
                        totalAmount.setText("  "+ (amount-discount));
                    }
                }, 3000);
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String enteredPin;
                try {
                    // The typed PIN is encrypted with the ApiUtils AES key and encoded the same
                    // way as the stored qrpin value. Comparing the two encoded strings therefore
                    // checks the PIN without decrypting the stored one. Any encryption error falls
                    // back to an empty string instead of throwing.
                    enteredPin = StringUtils.EncodeString(AESEncryption.Encrypt(pinNumber.getText().toString(), apiUtils.getAESKEY()));
                } catch (Exception e) {
                    enteredPin = "";
                }
                if (enteredPin.equals(sessionManager.getString("qrpin"))) {
                    pinNo = pinNumber.getText().toString();
                    new AlertDialog.Builder(context).setTitle("SaleTransaction").setMessage("Do you want to confirm it?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @TargetApi(11)

                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Connectivity is checked before the spinner is shown, so
                                        // without a connection only the toast appears.
                                        if (ConnectionUtil.isInternetConnected(context)) {

                                            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                            sd.show();

                                            QrSaleTransactionRequestPojo qrSaleTransactionRequestPojo=new QrSaleTransactionRequestPojo();
                                            // Message type, processing code, STAN, POS entry mode,
                                            // NII, TPDU and POS condition code come from ApiUtils
                                            // getters. Card, merchant, product, date, invoice and
                                            // amount come from this activity's fields.
                                            qrSaleTransactionRequestPojo.setMsgType(apiUtils.getMSG_TYPE_QR());
                                            qrSaleTransactionRequestPojo.setProccode(apiUtils.getPRO_CODE_QR());
                                            qrSaleTransactionRequestPojo.setSTAN(apiUtils.getSTAN_QR());
                                            qrSaleTransactionRequestPojo.setPosEntryMode(apiUtils.getPOS_ENTRY_MOD_QR());
                                            qrSaleTransactionRequestPojo.setNII(apiUtils.getNII_QR());
                                            qrSaleTransactionRequestPojo.setTPDU(apiUtils.getTPDU_QR());
                                            qrSaleTransactionRequestPojo.setPosConditionCode(apiUtils.getPOS_CONDITION_CODE_QR());
                                            qrSaleTransactionRequestPojo.setTrack2(track2);
                                            qrSaleTransactionRequestPojo.setTID(tid);
                                            qrSaleTransactionRequestPojo.setMID(mid);
                                            qrSaleTransactionRequestPojo.setProductCode(productCode);
                                            qrSaleTransactionRequestPojo.setTranDateTime(currentDateAndTime);
                                            qrSaleTransactionRequestPojo.setInvoiceNo(invoiceNumber);
                                            // The amount is sent as the text of amount minus
                                            // discount: 150.5 minus 0 gives "150.5".
                                            qrSaleTransactionRequestPojo.setAmount(""+(amount-discount));
                                            qrSaleTransactionRequestPojo.setMerchantApplicationCode(applicationCode);
                                            Log.v("applicationCode", ">>>>" + applicationCode);

                                            // enqueue runs the call in the background and later
                                            // delivers onResponse or onFailure on the main thread,
                                            // so the code after this call does not wait for the
                                            // result.
                                            mAPIService.qrSaleRequest(qrSaleTransactionRequestPojo).enqueue(new Callback<QRSaleTransactionResponsePojo>() {
                                                @Override
                                                public void onResponse(Call<QRSaleTransactionResponsePojo> call, Response<QRSaleTransactionResponsePojo> response) {
                                                    try {
                                                        Log.i("url : ", "" + call.request().url());
                                                        Log.i("response.body()", response.body().toString());
                                                        if (response.body() != null) {
                                                            // A sale counts as complete only when the HTTP
                                                            // status is successful and the body's own code is
                                                            // 200. Any other code shows the server's description
                                                            // and code and leaves the user on this screen.
                                                            if (response.isSuccessful() && response.body().getCode() == 200) {
                                                                CustomToast.showToastMessage(context,"success","Transaction Successfully Completed.");
                                                                Log.v("saleQR", "> success >" + response.body().getCode()+response.body().getDesc());
                                                                sd.dismiss();

                                                                // On success the activity opens the home screen and
                                                                // finishes itself, so Back does not return to the
                                                                // completed sale.
                                                                startActivity(new Intent(context, MainActivityDigiCash.class));
                                                                finish();
                                                            } else {
                                                                CustomToast.showToastMessage(context,"decline",response.body().getDesc()+" - "+ response.body().getCode());

                                                                Log.v("saleQR", " else >" + response.body().getCode()+response.body().getDesc());
                                                                sd.dismiss();
                                                            }
                                                        } else {

                                                            // With no body, the toast shows the raw HTTP status
                                                            // code and message, for example "500 - Internal
                                                            // Server Error".
                                                            CustomToast.showToastMessage(context,"decline",response.raw().code() + " - " + response.raw().message());

                                                            Log.v("saleQR", "> null > " + response.raw().code() + " - " + response.raw().message());
                                                            sd.dismiss();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        sd.dismiss();
                                                        CustomToast.showToastMessage(context,"decline",response.raw().code() + " - " + response.raw().message());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<QRSaleTransactionResponsePojo> call, Throwable t) {
                                                    // A network or conversion failure only closes the
                                                    // spinner: no message is shown and the screen stays
                                                    // open.
                                                    sd.dismiss();
                                                }
                                            });


                                        } else {
                                            CustomToast.showToastMessage(context,"decline","No internet Connection");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        sd.dismiss();
                                    }
                                    // Runs right after enqueue, closing the confirmation dialog
                                    // while the request is still pending.
                                    dialog.cancel();
                                }


                            })

                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @TargetApi(11)
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining only closes the dialog; the entered PIN and the
                                    // chosen card stay in place.
                                    dialog.cancel();
                                }
                            }).show();
                } else {
                    // A PIN mismatch shows a short toast and sends nothing.
                    Toast.makeText(getApplicationContext(), "Please Enter Correct PIN", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Finishing before starting the home activity removes this screen from the back
                // stack; onBackPressed does the same.
                finish();
                Intent i = new Intent(getApplicationContext(), MainActivityDigiCash.class);
                startActivity(i);
            }
        });
    }

    /**
     * Logs and returns a new empty raw ArrayList on each call.
     */
    public ArrayList qrSaleTransactionUrl() {
        ArrayList nameValuePairs = new ArrayList();
        Log.i("nameValuePairs", "" + nameValuePairs);
        return nameValuePairs;
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and opens a new MainActivityDigiCash instead of simply returning
        // to the previous activity.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivityDigiCash.class));
    }
}
