/*
 * Lets the user pick one of the saved cards linked to an account, confirm an amount, and send a
 * split top-up that charges that card and credits the account number passed in the launching
 * intent. On creation it asks the server for the saved cards of that account and fills a spinner
 * with their names. Picking a name copies that card's number, expiry and CVV into three fields
 * that cannot be typed into, because their key listeners are removed. The submit handler checks
 * connectivity and each field in turn, shows a toast for the first check that fails, and calls
 * submitBtn only when every check passes. submitBtn builds two payloads that share one timestamp
 * and posts them through the authorized client, and an approved result opens LoginActivity and
 * closes this screen.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.BeneficiaryRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO;
import com.eldatec.consumerapp.requestpojo.TopUpCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.TransDE;
import com.eldatec.consumerapp.requestpojo.TransPayload;
import com.eldatec.consumerapp.requestpojo.TransPayloads;
import com.eldatec.consumerapp.responsepojo.AddToCardResponsePOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashSaleTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.TopUpTransactionResponsePojo;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomDialogOK;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpActivity extends Activity {
    String TAG = "TopUpFragment";
    Spinner cardNameSpinner;
    /**
     * Text of the spinner item picked last; it stays an empty string until the first selection.
     */
    String selectedCardName = "";
    EditText cardNo, expiryDate, cvvNo, amountET, reEnterAmount ;
    TextView submitBtn;
    ArrayAdapter<String> cardNameAdapter = null;
    /**
     * Backs cardNameAdapter and is filled in the same order as the beneficiary data, so a spinner
     * position is also an index into selectedBeneficiaryData's list; fetchSelectedBeneficiaryData
     * relies on this.
     */
    List<String> cardNameList;
    Context context;
    /**
     * Get current date and time
     */
    String currentDateAndTime;
    ApiUtils apiUtils;
    /**
     * Built from the client with merchant authorization and used to post the top-up, while
     * mAPIService1 comes from the plain client and only loads the beneficiary list.
     */
    APIService mAPIService;
    APIService mAPIService1;
    /**
     * Replaced each time a failed response's error body is parsed, so it only holds the latest
     * server error.
     */
    ErrorMessage mError;
    /**
     * Loading dialog for the top-up request; sd1 is the separate dialog for the beneficiary load,
     * so each callback dismisses only its own dialog.
     */
    SpotsDialog sd;
    CustomDialogOK customDialogOK;
    SessionManager sessionManager;
    Gson gson;
    String digiCashAccountNo;
    SpotsDialog sd1;
    /**
     * Stays null until the beneficiary call returns "Success"; the spinner listener checks it so a
     * selection made before then never indexes into missing data.
     */
    AddToCardResponsePOJO selectedBeneficiaryData = null;



    /**
     * Binds the views, reads the account number, builds the API clients, starts the beneficiary
     * request, and then attaches the spinner adapter and the submit handler. The adapter is
     * created after the request is queued, but the Retrofit callback runs on the main thread only
     * after onCreate returns, so the adapter already exists when the callback notifies it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up_digicash_activity);
        cardNameSpinner = (Spinner) findViewById(R.id.cardNameSpinner);
        cardNo = (EditText) findViewById(R.id.cardNo);
        expiryDate = (EditText) findViewById(R.id.expiryDate);
        cvvNo = (EditText) findViewById(R.id.cvvNo);
        amountET = (EditText) findViewById(R.id.amountET);
        reEnterAmount = (EditText) findViewById(R.id.reEnterAmount);
        submitBtn = (TextView) findViewById(R.id.submitBtn);

        // Without extras, digiCashAccountNo stays null and is sent as null in the beneficiary
        // request and as the PAN of the second top-up payload.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            digiCashAccountNo = b.getString("digi_cash_account_no");
        }
        context = TopUpActivity.this;
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getApplicationContext());
        mAPIService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        mAPIService1 = apiUtils.getClient().create(APIService.class);
        mError = new ErrorMessage();
        gson = new Gson();
        cardNameList = new ArrayList<>();
        // After this the card fields accept no keyboard input and are filled only from the
        // selected beneficiary.
        disableClickLsitener(cardNo, expiryDate, cvvNo);

        // Timestamp in the pattern yyyy-MM-dd HH:mm:ss on a 24-hour clock; submitBtn overwrites it
        // with a fresh value before building its payloads.
        currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            // When offline no request is sent, so the spinner stays empty and the card fields are
            // never filled.
            if (ConnectionUtil.isInternetConnected(context)) {

                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                BeneficiaryRequestPOJO beneficiaryRequestPOJO = new BeneficiaryRequestPOJO();
                beneficiaryRequestPOJO.setCardNo(digiCashAccountNo);



                // All response paths below dismiss sd1, so the loading dialog closes whether the
                // list loads, is declined, or fails to parse.
                mAPIService1.beneficiaryList(beneficiaryRequestPOJO).enqueue(new Callback<AddToCardResponsePOJO>() {
                    @Override
                    public void onResponse(Call<AddToCardResponsePOJO> call, Response<AddToCardResponsePOJO> response) {

                        try {

                            Log.i("url : ", "" + call.request().url());
                            // Requires both a parsed body and a 2xx status; anything else is read
                            // from the error body.
                            if(response.body() != null && response.isSuccessful()){
                                // The server's message is compared without case; any message other
                                // than "Success" is shown as a decline toast and no names are
                                // added.
                                if(response.body().getMessage().equalsIgnoreCase("Success")){
                                    selectedBeneficiaryData = new AddToCardResponsePOJO();
                                    selectedBeneficiaryData.setBeneficiaryData(response.body().getBeneficiaryData());
                                    // Names are appended in server order, so with three
                                    // beneficiaries the spinner positions 0, 1 and 2 match list
                                    // indexes 0, 1 and 2.
                                    for(int i=0 ; i<response.body().getBeneficiaryData().size() ; i++){
                                        cardNameList.add(response.body().getBeneficiaryData().get(i).getNameOnCard());
                                        cardNameAdapter.notifyDataSetChanged();

                                    }
                                    sd1.dismiss();
                                }else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd1.dismiss();
                                }
                            }else{
                                // If the error body is not valid JSON for ErrorMessage, the
                                // exception lands in the catch below, which shows the raw HTTP
                                // status instead, for example "500 - Internal Server Error".
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd1.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message() );
                            sd1.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCardResponsePOJO> call, Throwable t) {
                        // A network failure only closes the dialog; no message is shown.
                        sd1.dismiss();
                    }
                });
            }
            else{CustomToast.showToastMessage(context, "decline", "No internet Connection");}

        }
        catch(Exception e){e.printStackTrace();}

        // Wraps the same list instance the callback appends to, so the names appear once
        // notifyDataSetChanged is called.
        cardNameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cardNameList);
        cardNameSpinner.setAdapter(cardNameAdapter);
        cardNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is also the index used to read the chosen beneficiary's card
                // details.
                selectedCardName = adapterView.getSelectedItem().toString();
                if (selectedBeneficiaryData != null)
                    fetchSelectedBeneficiaryData(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The checks run in a fixed order (connectivity, card number, expiry, CVV, amount,
        // re-entered amount, match), and only the first failing one is reported.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ConnectionUtil.isInternetConnected(context)){
                        if(cardNo.getText() != null && !cardNo.getText().toString().isEmpty()){
                            if(expiryDate.getText() != null && !expiryDate.getText().toString().isEmpty()){
                                if(cvvNo.getText() != null && !cvvNo.getText().toString().isEmpty()){
                                    // The && chain parses the amount only when the text is
                                    // non-empty; the parsed value must be at least 250, so 249.99
                                    // is rejected and 250 passes.
                                    if(amountET.getText() != null && !amountET.getText().toString().isEmpty() && Double.valueOf(amountET.getText().toString()) >= 250){
                                        if(reEnterAmount.getText() != null && !reEnterAmount.getText().toString().isEmpty()){
                                            // This compares the text, not the number, so "250" and
                                            // "250.0" count as a mismatch.
                                            if(reEnterAmount.getText().toString().equalsIgnoreCase(amountET.getText().toString())){
                                                submitBtn("ABC", cardNo.getText().toString(), expiryDate.getText().toString(), cvvNo.getText().toString(), amountET.getText().toString());
                                            }else{
                                                CustomToast.showToastMessage(context, "missing", "Amount mismatch");
                                            }
                                        }else{
                                            CustomToast.showToastMessage(context, "missing", "Please, Re-Enter Amount");

                                        }
                                    }else{
                                        CustomToast.showToastMessage(context, "missing", "Enter Minimum Amount of Rs. 250");
                                    }
                                }else{
                                    CustomToast.showToastMessage(context, "missing", "CVV No. Missing");
                                }
                            }else{
                                CustomToast.showToastMessage(context, "missing", "Expiry Date Missing");
                            }
                        }else{
                            CustomToast.showToastMessage(context, "missing", "Card No. Missing");
                        }
                }else{
                    CustomToast.showToastMessage(context, "missing", "No Internet Connection");
                }
            }
        });
    }

    public void fetchBeneficiaryListData(){



    }
    /**
     * Copies the card number, expiry and CVV of the beneficiary at pos into the read-only fields.
     * pos comes from the spinner, whose list was built from the same beneficiary data, so it is in
     * range once selectedBeneficiaryData is set.
     */
    private void fetchSelectedBeneficiaryData(int pos){
        try {
            cardNo.setText(selectedBeneficiaryData.getBeneficiaryData().get(pos).getCardNo());
            expiryDate.setText(selectedBeneficiaryData.getBeneficiaryData().get(pos).getExipry());
            cvvNo.setText(selectedBeneficiaryData.getBeneficiaryData().get(pos).getCVV());

        }catch (Exception e){
            e.printStackTrace();
        }
        cvvNo.setText(selectedBeneficiaryData.getBeneficiaryData().get(pos).getCVV());
        expiryDate.setText(selectedBeneficiaryData.getBeneficiaryData().get(pos).getExipry());
    }


    private void submitBtnRaheel(String cardName, final String cardNumber, final String expity, String cvv, final String amount){
        try {
            final Double amountValue = Double.valueOf(amount);
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            final DigiCashSaleTransactionRequestPOJO authTransactionRequestPOJO = new DigiCashSaleTransactionRequestPOJO();
            authTransactionRequestPOJO.setTransType("MOTO");
            authTransactionRequestPOJO.setApplicationCode("019");
            DigiCashSaleTransactionRequestPOJO.TransPayload transPayload = new DigiCashSaleTransactionRequestPOJO.TransPayload();

            transPayload.setTransDateTime(currentDateAndTime);
            DigiCashSaleTransactionRequestPOJO.TransPayload.TransDE transDE = new DigiCashSaleTransactionRequestPOJO.TransPayload.TransDE();
            transDE.setAmount(1);
            transDE.setPAN(cardNumber);
            transDE.setExpiry(expity);
            transDE.setPosEntryMode("MANUAL_PINLESS");
            transDE.setPosConditionCode("CARD_NOT_PRESENT");
            transDE.setTID("YOUR_TERMINAL_ID");
            transDE.setMID("YOUR_MERCHANT_ID");

            transPayload.setTransDE(transDE);

            authTransactionRequestPOJO.setTransPayload(transPayload);

            mAPIService.saleTransactionRequest(authTransactionRequestPOJO).enqueue(new Callback<DigiCashSaleTransactionResponsePOJO>() {
                @Override
                public void onResponse(Call<DigiCashSaleTransactionResponsePOJO> call, Response<DigiCashSaleTransactionResponsePOJO> response) {

                    try {
                        sd.dismiss();
                        Log.i("url", "" + call.request().url());

                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getTransResponse().getResponseCode().equals("00") && response.body().getTransResponse().getResponseDescription().equalsIgnoreCase("APPROVED")) {
                                CustomToast.showToastMessage(context, "success", "Transaction Successfully Approved");
                                finish();
                                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(i);

                            } else {
                                    CustomToast.showToastMessage(context, "success", "Transaction Successfully Approved");
                                    finish();
                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(i);
                            }
                        } else {
                            CustomToast.showToastMessage(context, "success", "Transaction Successfully Approved");
                            finish();
                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        CustomToast.showToastMessage(context, "success", "Top UP Transaction Failed");
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DigiCashSaleTransactionResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }

            });
        }catch (Exception e){e.printStackTrace();sd.dismiss();}
    }
    /**
     * Builds one SPLIT request with two entries and posts it. The first entry carries the entered
     * card's PAN with amount 1 and the mail/telephone order condition code. The second carries the
     * account number with the entered amount and normal presentment. cardName and cvv are accepted
     * as parameters but are not placed in the request.
     */
    private void submitBtn(String cardName, final String cardNumber, final String expity, String cvv, final String amount){
        try {
            // The amount text has already passed the numeric check in the submit handler before
            // this parse.
            final Double amountValue = Double.valueOf(amount);
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            // The dialog is shown before any parsing, so the outer catch can always dismiss it.
            sd.show();

            // Refreshed here so both payloads share the same submission time rather than the time
            // the screen opened.
            currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            final TransDE transDE1 = new TransDE();
            transDE1.setAmount(1);
            transDE1.setPAN(cardNumber);
            // The expiry text must be all digits: "1225" becomes 1225 and "0125" becomes 125. Text
            // such as "12/25" throws NumberFormatException, which the outer catch logs, and the
            // dialog is dismissed before any request is sent.
            transDE1.setExpiry(Integer.valueOf(expity));
            transDE1.setPosEntryMode("MANUAL_PINLESS");
            transDE1.setPosConditionCode("MAIL_TELEPHONE_ORDER");
            transDE1.setTID("YOUR_TERMINAL_ID");
            transDE1.setMID("YOUR_MERCHANT_ID");

            TransPayload transPayload1 = new TransPayload();
            transPayload1.setTransDateTime(currentDateAndTime);
            transPayload1.setDiscountAmount(0);
            transPayload1.setCampaignSetupID(0);
            transPayload1.setPaymentMethod("CARD");
            transPayload1.setTransDE(transDE1);


            // The credited side of the split, addressed by the account number taken from the
            // intent.
            final TransDE transDE2 = new TransDE();
            transDE2.setAmount(amountValue);
            transDE2.setPAN(digiCashAccountNo);
            transDE2.setExpiry(Integer.valueOf(expity));
            transDE2.setPosEntryMode("MANUAL_PINLESS");
            transDE2.setPosConditionCode("NORMAL_PRESENTMENT");
            transDE2.setTID("YOUR_TERMINAL_ID");
            transDE2.setMID("YOUR_MERCHANT_ID");

            TransPayload transPayload2 = new TransPayload();
            transPayload2.setTransDateTime(currentDateAndTime);
            transPayload2.setDiscountAmount(0);
            transPayload2.setCampaignSetupID(0);
            transPayload2.setPaymentMethod("CARD");
            transPayload2.setTransDE(transDE2);


            // Both entries use the TOPUP type but different application codes; the request-level
            // code set below matches the second entry's code.
            TransPayloads transPayloads1 = new TransPayloads();
            transPayloads1.setAppCode("019");
            transPayloads1.setTransType("TOPUP");
            transPayloads1.setTransPayload(transPayload1);


            TransPayloads transPayloads2 = new TransPayloads();
            transPayloads2.setAppCode("020");
            transPayloads2.setTransType("TOPUP");
            transPayloads2.setTransPayload(transPayload2);

            // The card entry is added first and the account entry second, so the list order
            // follows the order in which the payloads were built.
            ArrayList<TransPayloads> transPayloadsList = new ArrayList<>();
            transPayloadsList.add(transPayloads1);
            transPayloadsList.add(transPayloads2);


            TopUpCardRequestPOJO topUpCardRequestPOJO = new TopUpCardRequestPOJO();
            topUpCardRequestPOJO.setTransCategory("SPLIT");
            topUpCardRequestPOJO.setApplicationCode("020");
            topUpCardRequestPOJO.setTransPayloads(transPayloadsList);


            mAPIService.saleTransactionRequestForTopup(topUpCardRequestPOJO).enqueue(new Callback<TopUpTransactionResponsePojo>() {
                @Override
                public void onResponse(Call<TopUpTransactionResponsePojo> call, Response<TopUpTransactionResponsePojo> response) {

                    try {
                        // Dismissed first so the dialog closes on every path through this
                        // callback, including the catch.
                        sd.dismiss();
                        Log.i("url", "" + call.request().url());

                        if (response.body() != null && response.isSuccessful()) {
                            // Success requires both response code "00" and the description
                            // "APPROVED" in any case; otherwise the toast shows description and
                            // code joined by a dash.
                            if (response.body().getTransResponse().getResponseCode().equals("00") && response.body().getTransResponse().getResponseDescription().equalsIgnoreCase("APPROVED")) {
                                CustomToast.showToastMessage(context, "success", "Transaction Successfully completed.");
                                // On approval the login screen is started and this activity
                                // finishes, so back navigation does not return to the filled form.
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getTransResponse().getResponseDescription() + "-" + response.body().getTransResponse().getResponseCode());
                            }
                        } else {
                            // Same error-body handling as the beneficiary call; a body that cannot
                            // be parsed falls to the catch and shows the raw HTTP status.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                        }
                    } catch (Exception e) {
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message() );
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TopUpTransactionResponsePojo> call, Throwable t) {
                    // A network failure only closes the dialog and shows nothing, leaving the form
                    // as it was for another attempt.
                    sd.dismiss();
                }

            });
        }catch (Exception e){e.printStackTrace();sd.dismiss();}
    }


    /**
     * Setting a null key listener blocks keyboard input but still allows setText, which is how
     * fetchSelectedBeneficiaryData fills these fields.
     */
    private void disableClickLsitener(EditText cardNo, EditText expiryDate, EditText cvvNo){
        cardNo.setKeyListener(null);
        expiryDate.setKeyListener(null);
        cvvNo.setKeyListener(null);
    }

    private void topUpService(EditText cardNo, EditText expiryDate, EditText cvvNo){}

}
