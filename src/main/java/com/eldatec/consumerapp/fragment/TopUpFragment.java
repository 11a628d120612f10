/*
 * Lets the user top up from a saved bank card. On creation it loads the user's beneficiary cards,
 * lists their names in a spinner, and fills the read-only card number, expiry and CVV fields from
 * whichever entry is picked. The submit handler checks connectivity, each field and the amount in
 * turn, and stops at the first failure with a toast. Once every check passes, submitBtn sends one
 * split sale request that holds two transaction payloads. Both network calls share the progress
 * dialog field sd and report results through CustomToast. selectedBeneficiaryData stays null until
 * the list arrives, so spinner selections made before then do not read card data.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.BeneficiaryRequestPOJO;
import com.eldatec.consumerapp.requestpojo.TopUpCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.TransDE;
import com.eldatec.consumerapp.requestpojo.TransPayload;
import com.eldatec.consumerapp.requestpojo.TransPayloads;
import com.eldatec.consumerapp.responsepojo.AddToCardResponsePOJO;
import com.eldatec.consumerapp.responsepojo.TopUpTransactionResponsePojo;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Holds view references and network helpers as fields so the asynchronous callbacks below can
 * still reach them after onCreateView returns.
 */
public class TopUpFragment extends Fragment {
    String TAG = "TopUpFragment";
    Context context;

    EditText cardNo;
    EditText expiryDate;
    EditText cvvNo;
    EditText amountET,reEnterAmount;
    TextView submitBtn;
    Spinner cardNameSpinner;
    List<String> cardNameList;
    /**
     * Name shown in the spinner for the current choice; it stays empty until a selection event
     * fires, and it is passed to submitBtn as the name on card.
     */
    String selectedCardName = "";
    ArrayAdapter<String>cardNameAdapter = null;

    /**
     * Holds only the beneficiary list from the last successful list response; its index order
     * matches cardNameList, so a spinner position picks the matching card.
     */
    AddToCardResponsePOJO selectedBeneficiaryData = null;

    APIService mAPIService;
    ApiUtils apiUtils;
    Gson gson = new Gson();
    ErrorMessage mError;
    SessionManager sessionManager;
    /**
     * Both requests share this one dialog field and each replaces it with a new dialog before
     * showing it, so a callback dismisses whichever dialog was created last.
     */
    SpotsDialog sd;
    String currentDateAndTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_up_digicash,container,false);

        cardNameSpinner = view.findViewById(R.id.cardNameSpinner);
        cardNo = view.findViewById(R.id.cardNo);
        expiryDate = view.findViewById(R.id.expiryDate);
        cvvNo = view.findViewById(R.id.cvvNo);
        amountET = view.findViewById(R.id.amountET);
        reEnterAmount = view.findViewById(R.id.reEnterAmount);
        submitBtn = view.findViewById(R.id.submitBtn);

        // The hosting activity serves as the context for the session store, API client, dialogs
        // and toasts; the API service is built from the client that adds authorization.
        context = getActivity();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        cardNameList = new ArrayList<>();

        // card fields are only filled from the selected beneficiary, not typed
        disableClickLsitener(cardNo,expiryDate,cvvNo);

        currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // The request completes asynchronously; its callback fills cardNameList and notifies the
        // adapter created just below, so the spinner shows names added after this call returns.
        fetchBeneficiaryList();

        cardNameAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,cardNameList);
        cardNameSpinner.setAdapter(cardNameAdapter);

        cardNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner is backed by cardNameList, so position is also the index into the
                // stored beneficiary list.
                selectedCardName = parent.getSelectedItem().toString();
                // Skips selections made before the list response has been stored.
                if (selectedBeneficiaryData!=null) {
                    fetchSelectedBeneficiaryData(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and only the first failing one is reported; the card
                // fields can be empty here when no beneficiary has been selected yet.
                if (ConnectionUtil.isInternetConnected(context)) {
                    if (cardNo.getText() != null && !cardNo.getText().toString().isEmpty()) {

                        if (expiryDate.getText() != null && !expiryDate.getText().toString().isEmpty()) {

                            if (cvvNo.getText() != null && !cvvNo.getText().toString().isEmpty()) {

                                if (amountET.getText() != null && !amountET.getText().toString().isEmpty()) {

                                    if (reEnterAmount.getText()!=null && !reEnterAmount.getText().toString().isEmpty()) {

                                        // Amounts are compared as text, ignoring case, so 250 and
                                        // 250.00 count as a mismatch even though they are equal
                                        // numbers.
                                        if (reEnterAmount.getText().toString().equalsIgnoreCase(amountET.getText().toString())) {

                                            // Parsed only after the match check: 249.5 gets the
                                            // minimum-amount toast, while 250 passes and is
                                            // submitted.
                                            if (Double.valueOf(amountET.getText().toString()) >= 250) {

                                                submitBtn(selectedCardName, cardNo.getText().toString(), expiryDate.getText().toString(), cvvNo.getText().toString(),amountET.getText().toString());

                                            } else {
                                                CustomToast.showToastMessage(context, "missing", "Enter Minimum Amount of Rs. 250");
                                            }

                                        } else {
                                            CustomToast.showToastMessage(context, "missing", "Amount mismatch");
                                        }

                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Please, Re-Enter Amount");
                                    }

                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Please, Enter Amount");
                                }

                            } else {
                                CustomToast.showToastMessage(context, "missing", "CVV No. Missing");
                            }

                        } else {
                            CustomToast.showToastMessage(context, "missing", "Expiry Date Missing");
                        }

                    } else {
                        CustomToast.showToastMessage(context, "missing", "Card No. Missing");
                    }

                }else{
                    CustomToast.showToastMessage(context, "missing", "No Internet Connection");
                }
            }
        });

        return view;
    }




    private void fetchSelectedBeneficiaryData(int position) {

        try {
            // Stored card numbers arrive encrypted; the text goes through
            // StringUtils.ReplaceSpecialCharacters and is then decrypted with the same key string
            // that fetchBeneficiaryList uses to encrypt. If decryption throws, the card field
            // keeps its previous text, but CVV and expiry below are still overwritten.
            cardNo.setText(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(selectedBeneficiaryData.getBeneficiaryData().get(position).getCardNo()),"AES_KEY_16_BYTES"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvvNo.setText(selectedBeneficiaryData.getBeneficiaryData().get(position).getCVV());
        expiryDate.setText(selectedBeneficiaryData.getBeneficiaryData().get(position).getExipry());
    }


    private void fetchBeneficiaryList() {

        try {
            if (ConnectionUtil.isInternetConnected(context)) {

                // The dialog is created only when connected, so the offline branch has nothing to
                // dismiss.
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                BeneficiaryRequestPOJO beneficiaryRequestPOJO = new BeneficiaryRequestPOJO();
                // The user's own card number is the first comma-separated field of the stored
                // activation string; it is encrypted and then encoded before being sent as the
                // lookup key.
                String card_data = sessionManager.getString("user_activated_data").split(",")[0];
                beneficiaryRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(card_data,"AES_KEY_16_BYTES")));

                mAPIService.beneficiaryList(beneficiaryRequestPOJO).enqueue(new Callback<AddToCardResponsePOJO>() {
                    @Override
                    public void onResponse(Call<AddToCardResponsePOJO> call, Response<AddToCardResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());

                            if (response.body() != null && response.isSuccessful()) {

                                // Any message other than Success is reported as having no saved
                                // bank card.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {

                                    // Only the beneficiary list is kept, not the rest of the
                                    // response; once this is set, later spinner selections fill
                                    // the card fields.
                                    selectedBeneficiaryData = new AddToCardResponsePOJO();
                                    selectedBeneficiaryData.setBeneficiaryData(response.body().getBeneficiaryData());

                                    // Names are appended in list order, so spinner positions line
                                    // up with beneficiary indexes; they are added to whatever
                                    // cardNameList already holds.
                                    for (int i=0;i<response.body().getBeneficiaryData().size();i++){
                                        cardNameList.add(response.body().getBeneficiaryData().get(i).getNameOnCard());
                                        cardNameAdapter.notifyDataSetChanged();
                                    }
                                   sd.dismiss();

                                } else {
                                    CustomToast.showToastMessage(context, "decline", "Please add your bank card");
                                    sd.dismiss();
                                }

                            } else {
                                // Non-success responses carry an ErrorMessage JSON body; the
                                // blocked-app message also sets the login flag to false in the
                                // session and closes the activity.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                if(mError.getMessage().equalsIgnoreCase("Your App is Block")){
                                    sessionManager.writeBoolean("is_login",false);
                                    getActivity().finish();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling the response, for example a null
                            // message field, falls back to showing the HTTP status code and reason
                            // phrase.
                            CustomToast.showToastMessage(context, "decline",response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCardResponsePOJO> call, Throwable t) {
                        // A network failure only closes the dialog; no message is shown.
                        sd.dismiss();
                    }
                });

            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds a split request with two payloads for the same card and sends it; the click handler
     * calls it only after every field check passes.
     */
    private void submitBtn(String nameOnCard, String cardNumber,String expiryDate , String cvv , String amount){
        try {

            double myAmount = Double.valueOf(amount);
            // Refreshed here so both payloads carry the submit time rather than the time the
            // screen was created.
            currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            // The dialog is shown before the expiry text is parsed below; if that parse throws,
            // the outer catch closes this dialog.
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            // First payload: a fixed amount of 1.00 under app code 019 with a mail or telephone
            // order condition, using the same card details as the second payload.
            TransDE transDE_802 = new TransDE();
            transDE_802.setAmount(1.00);
            transDE_802.setPAN(cardNumber);
            // The expiry text must be digits only for Integer.valueOf; any other format throws,
            // and the request is never sent.
            transDE_802.setExpiry(Integer.valueOf(expiryDate));
            transDE_802.setPosEntryMode("MANUAL_PINLESS");
            transDE_802.setPosConditionCode("MAIL_TELEPHONE_ORDER");
            transDE_802.setTID("YOUR_TID");
            transDE_802.setMID("YOUR_MID");

            TransPayload transPayloadStatus_802 = new TransPayload();
            transPayloadStatus_802.setTransDateTime(currentDateAndTime);
            transPayloadStatus_802.setDiscountAmount(0);
            transPayloadStatus_802.setCampaignSetupID(0);
            transPayloadStatus_802.setPaymentMethod("CARD");
            transPayloadStatus_802.setTransDE(transDE_802);

            TransPayloads mTransPayloads_802 = new TransPayloads();
            mTransPayloads_802.setAppCode("019");
            mTransPayloads_802.setTransType("TOPUP");
            mTransPayloads_802.setTransPayload(transPayloadStatus_802);

            // Second payload: the user's amount under app code 020 with normal presentment. For
            // example, entering 500 sends 1.00 in the first payload and 500.0 here.
            TransDE transDE_800 = new TransDE();
            transDE_800.setAmount(myAmount);
            transDE_800.setPAN(cardNumber);
            transDE_800.setExpiry(Integer.valueOf(expiryDate));
            transDE_800.setPosEntryMode("MANUAL_PINLESS");
            transDE_800.setPosConditionCode("NORMAL_PRESENTMENT");
            transDE_800.setTID("YOUR_TID");
            transDE_800.setMID("YOUR_MID");

            TransPayload transPayloadStatus_800 = new TransPayload();
            transPayloadStatus_800.setTransDateTime(currentDateAndTime);
            transPayloadStatus_800.setDiscountAmount(0);
            transPayloadStatus_800.setCampaignSetupID(0);
            transPayloadStatus_800.setPaymentMethod("CARD");
            transPayloadStatus_800.setTransDE(transDE_800);

            TransPayloads mTransPayloads_800 = new TransPayloads();
            mTransPayloads_800.setAppCode("020");
            mTransPayloads_800.setTransType("TOPUP");
            mTransPayloads_800.setTransPayload(transPayloadStatus_800);

            // The request keeps this list order: the 019 payload first, then the 020 payload.
            ArrayList<TransPayloads> mTransPayloadsList = new ArrayList<TransPayloads>();
            mTransPayloadsList.add(mTransPayloads_802);
            mTransPayloadsList.add(mTransPayloads_800);

            TopUpCardRequestPOJO topUpCardRequestPOJO = new TopUpCardRequestPOJO();
            topUpCardRequestPOJO.setTransCategory("SPLIT");
            topUpCardRequestPOJO.setApplicationCode("020");
            topUpCardRequestPOJO.setTransPayloads(mTransPayloadsList);

            mAPIService.saleTransactionRequestForTopup(topUpCardRequestPOJO).enqueue(new Callback<TopUpTransactionResponsePojo>() {
                @Override
                public void onResponse(Call<TopUpTransactionResponsePojo> call, Response<TopUpTransactionResponsePojo> response) {
                    try {
                        sd.dismiss();
                        Log.i("url", "" + call.request().url());
                        if (response.body() != null && response.isSuccessful()) {
                            // Approval needs both response code 00 and description APPROVED; any
                            // other result shows a toast in the form description-code.
                            if (response.body().getTransResponse().getResponseCode().equals("00") &&
                                    response.body().getTransResponse().getResponseDescription().equalsIgnoreCase("APPROVED")) {
                                CustomToast.showToastMessage(context, "success", "Submit Successfully.");
                                // Only the amount fields are cleared, so the selected card stays
                                // in place for another top-up.
                                clearData();
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getTransResponse().getResponseDescription()+"-"+response.body().getTransResponse().getResponseCode());
                            }
                        } else {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                        }
                    }catch (Exception e){
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TopUpTransactionResponsePojo> call, Throwable t) {
                    // As with the list request, a failure only closes the dialog.
                    sd.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            sd.dismiss();
        }
    }


    /**
     * Removing the key listener stops keyboard input while setText still works, which is how
     * beneficiary data reaches these fields.
     */
    private void disableClickLsitener(EditText cardNo, EditText expiryDate, EditText cvvNo) {
        cardNo.setKeyListener(null);
        expiryDate.setKeyListener(null);
        cvvNo.setKeyListener(null);
    }

    private void fillDataForTesting(EditText cardNo, EditText expiryDate, EditText cvvNo) {
        cardNo.setText("48488484848448488484");
        expiryDate.setText("2018-09-03");
        cvvNo.setText("4488");
    }

    /**
     * Called after an approved top-up so the next one needs the amount entered twice again.
     */
    private void clearData(){
        amountET.setText("");
        reEnterAmount.setText("");
    }

}
