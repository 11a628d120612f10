/*
 * A card-verification screen. The user enters card details, and the fragment charges a random
 * small amount as a card-not-present sale through the merchant client, then shows a verify panel
 * that asks for that amount. When the typed amount matches the approved sale, it voids the sale
 * using the stored sale response. After an approved void it saves the card through the second
 * client, with the card number and an activated-data value AES-encrypted and encoded. The stored
 * sale response, the last amount and the edit-text contents carry state from one step to the next,
 * and every request replaces the single progress dialog field.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AddToCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DigiCashVoidTransactionRequestPOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashSaleTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashVoidTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardFragment extends Fragment {
    LinearLayout addCardLayout;
    RadioGroup cardRGroup;
    RadioButton visaCardRBtn, masterCardRBtn;
    EditText cardName, cardNo, expiryDate, cvvNo;
    TextView submitBtn;
    EditText amountVerifyCardET;
    TextView verifyBtn;


    /**
     * One progress dialog shared by all three requests; each request assigns a new instance, so a
     * callback's dismiss acts on whichever dialog was created last.
     */
    SpotsDialog sd;
    SessionManager sessionManager;
    /**
     * Client from the merchant-authorized builder; carries the sale and the void, while
     * mAPIService1 carries only the card save.
     */
    APIService mAPIService;
    APIService mAPIService1;
    ApiUtils apiUtils;
    String TAG = "AddCardFragment";
    /**
     * Set to "VISA" at creation and "MASTER" by the radio listener; clearData empties it, and
     * submit refuses an empty value.
     */
    String cardType = "";
    String expiryDateString = "";
    ErrorMessage mError;
    Context context;
    Gson gson;
    /**
     * Amount string copied from the approved sale response; the verify button compares typed text
     * against it as a string (case-insensitive), so "1.5" would not match a stored "1.50".
     */
    String lastTransactionAmount = "";
    /**
     * Replaced by the body of each approved sale; the verify panel only becomes visible after
     * that, and the void reads its auth id, RRN, TID, invoice, stan and batch from here.
     */
    DigiCashSaleTransactionResponsePOJO transactionResponsePOJO = new DigiCashSaleTransactionResponsePOJO();

    /**
     * Set when the view is created and reset to the current time by each sale request, using the
     * year-month-day, 24-hour pattern.
     */
    String currentDateAndTime = "";
    LinearLayout verifyCardLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.add_card_digicash_fragment, container, false);
        addCardLayout = view.findViewById(R.id.addCardLayout);
        cardRGroup = view.findViewById(R.id.cardRGroup);
        visaCardRBtn = view.findViewById(R.id.visaCardRBtn);
        masterCardRBtn = view.findViewById(R.id.masterCardRBtn);
        cardName = view.findViewById(R.id.cardName);
        cardNo = view.findViewById(R.id.cardNo);
        expiryDate = view.findViewById(R.id.expiryDate);
        cvvNo = view.findViewById(R.id.cvvNo);
        submitBtn = view.findViewById(R.id.submitBtn);

        verifyCardLayout = view.findViewById(R.id.verifyCardLayout);
        // The verify panel stays hidden until an approved sale swaps it in for the entry panel.
        verifyCardLayout.setVisibility(View.GONE);
        amountVerifyCardET = view.findViewById(R.id.amountVerifyCard);
        verifyBtn = view.findViewById(R.id.verifyBtn);

        context = getActivity();

        // Defaults the type so a submit made without touching the radios passes the type check.
        cardType = "VISA";

        sessionManager = new SessionManager(context);
        String json = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO obj = gson.fromJson(json, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        transactionResponsePOJO = new DigiCashSaleTransactionResponsePOJO();

        currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // Only the two known ids change cardType; clearCheck in clearData reports id -1, which
        // matches no case, so after a successful save cardType stays "" until the user picks a
        // card again.
        cardRGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            switch (checkedId) {
                case R.id.visaCardRBtn:
                    cardType = "VISA";
                    visaCardRBtn.setChecked(true);
                    break;
                case R.id.masterCardRBtn:
                    cardType = "MASTER";
                    break;
            }
        });

        // Checks run in order (connection, type, name, number, expiry of exactly 4 trimmed
        // characters, CVV of exactly 3), and only the first failing check shows its toast; the
        // sale is sent only if all pass.
        submitBtn.setOnClickListener((View v) -> {
            if (ConnectionUtil.isInternetConnected(context)) {
                if (!cardType.isEmpty()) {
                    if (cardName.getText() != null && !cardName.getText().toString().isEmpty()) {
                        if (cardNo.getText() != null && !cardNo.getText().toString().isEmpty()) {
                            if (expiryDate.getText() != null
                                    && !expiryDate.getText().toString().isEmpty()
                                    && expiryDate.getText().toString().trim().length() == 4
                            ) {
                                if (cvvNo.getText() != null && cvvNo.getText().toString().trim().length() == 3 && !cvvNo.getText().toString().isEmpty()) {
                                    submitBtn(cardType,
                                            expiryDate.getText().toString(),
                                            cardName.getText().toString(),
                                            cardNo.getText().toString(),
                                            cvvNo.getText().toString());
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Enter Correct CVV No");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Enter Expiry Date");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Enter Card No");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "missing", "Enter Card Name");
                    }
                } else {
                    CustomToast.showToastMessage(context, "missing", "Please, Select Card ");
                }
            } else {
                CustomToast.showToastMessage(context, "missing", "No Internet Connection");
            }
        });

        // The void needs a non-blank amount equal to lastTransactionAmount and a connection; any
        // failed check shows a toast and sends nothing.
        verifyBtn.setOnClickListener((View v) -> {
            if (amountVerifyCardET.getText() != null && !amountVerifyCardET.getText().toString().trim().equals("")) {
                if (amountVerifyCardET.getText().toString().equalsIgnoreCase(lastTransactionAmount)) {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // Track2 is the card number, a "D", the expiry and seven zeros, e.g.
                        // number 4000123412341234 with expiry 1225 gives
                        // "4000123412341234D12250000000"; the MID string is the same padded value
                        // the sale sends.
                        voidTransactionRequest(transactionResponsePOJO,
                                cardNo.getText().toString() + "D" + expiryDate.getText().toString() + "0000000",
                                "1100014455     ");
                    } else {
                        CustomToast.showToastMessage(context, "missing", "No Internet Connection");
                    }
                } else {
                    CustomToast.showToastMessage(context, "missing", "Please, Enter Last Correct Transaction Amount ");
                }
            } else {
                CustomToast.showToastMessage(context, "missing", "Please, Enter Transaction Amount ");
            }
        });

        return view;
    }

    /**
     * Builds a VOID request from the stored sale response plus the given track2 and MID, and sends
     * it through the merchant client; only an approved void leads on to addCardRequest.
     */
    private void voidTransactionRequest(DigiCashSaleTransactionResponsePOJO transactionResponsePOJO, String track2, String mid) {
        try {
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            DigiCashSaleTransactionResponsePOJO.TransResponse transResponse = transactionResponsePOJO.getTransResponse();
            DigiCashVoidTransactionRequestPOJO voidTransactionRequestPOJO = new DigiCashVoidTransactionRequestPOJO();

            voidTransactionRequestPOJO.setTransType("VOID");
            voidTransactionRequestPOJO.setApplicationCode("019");
            DigiCashVoidTransactionRequestPOJO.TransPayload TransPayload = new DigiCashVoidTransactionRequestPOJO.TransPayload();
            TransPayload.setPaymentMethod("CARD");
            TransPayload.setTransDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

            DigiCashVoidTransactionRequestPOJO.TransPayload.TransDE TransDE = new DigiCashVoidTransactionRequestPOJO.TransPayload.TransDE();
            // The response amount string is parsed to a double; a value that does not parse throws
            // and is caught by the outer catch, which only prints the stack trace.
            TransDE.setAmount(Double.valueOf(transResponse.getAmount()));
            TransDE.setPosEntryMode("MAGNETIC_STRIPE_PINLESS");
            TransDE.setPosConditionCode("NORMAL_PRESENTMENT");
            TransDE.setAuthId(transResponse.getAuthId());
            TransDE.setRRN(transResponse.getRRN());
            TransDE.setTID(transResponse.getTID());
            TransDE.setMID(mid);
            TransDE.setInvoiceNo(transResponse.getInvoiceNo());
            TransDE.setStan(transResponse.getStan());
            TransDE.setTrack2(track2);
            TransDE.setBatchNo(transResponse.getBatchNo());

            TransPayload.setTransDE(TransDE);
            voidTransactionRequestPOJO.setTransPayload(TransPayload);

            mAPIService.voidTransactionRequest(voidTransactionRequestPOJO).enqueue(new Callback<DigiCashVoidTransactionResponsePOJO>() {
                @Override
                public void onResponse(Call<DigiCashVoidTransactionResponsePOJO> call, Response<DigiCashVoidTransactionResponsePOJO> response) {
                    try {
                        sd.dismiss();
                        // Approval needs both response code "00" and description "APPROVED" (any
                        // case); anything else shows the description and code joined by "-".
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getTransResponse().getResponseCode().equals("00")
                                    &&
                                    response.body().getTransResponse().getResponseDescription().equalsIgnoreCase("APPROVED")) {
                                CustomToast.showToastMessage(context, "success", "Submit Successfully.");

                                if (ConnectionUtil.isInternetConnected(context)) {
                                    // The card number and the first comma-separated part of
                                    // "user_activated_data" (e.g. "A,B" gives "A") are each
                                    // AES-encrypted and then encoded; CVV, name and expiry are
                                    // sent as typed.
                                    addCardRequest(cardType,
                                            StringUtils.EncodeString(
                                                    AESEncryption.Encrypt(cardNo.getText().toString(), "YOUR_AES_KEY_16B")),
                                            cvvNo.getText().toString(),
                                            cardName.getText().toString(),
                                            expiryDate.getText().toString(),
                                            StringUtils.EncodeString(
                                                    AESEncryption.Encrypt(
                                                            sessionManager.getString("user_activated_data").split(",")[0],
                                                            "YOUR_AES_KEY_16B")));
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "No Internet Connection");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline",
                                        response.body().getTransResponse().getResponseDescription() + "-" +
                                                response.body().getTransResponse().getResponseCode());
                            }

                        } else {
                            // A non-success reply is read as an ErrorMessage and its text is
                            // toasted; if that text equals "Your App is Block" (any case), the
                            // login flag is cleared and the activity is finished.
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        }

                    } catch (Exception e) {
                        // Any exception in handling, such as a missing error body, falls back to a
                        // toast with the raw HTTP code and message.
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DigiCashVoidTransactionResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                    // A transport failure gets a generic retry toast, unlike the sale and save
                    // failures, which only dismiss the dialog.
                    CustomToast.showToastMessage(context, "decline", "Request Failed, Please Try Again");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the card-save request through mAPIService1 with the already encrypted values; only a
     * reply message of exactly "Success" (case-sensitive) counts as verified.
     */
    private void addCardRequest(String cardType,
                                String cardNo,
                                String cvvNo,
                                String cardName,
                                String expiryDate, String psoCardNo
    ) {
        try {
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            AddToCardRequestPOJO obj = new AddToCardRequestPOJO();
            obj.setCardType(cardType);
            obj.setCardNo(cardNo);
            obj.setNameOnCard(cardName);
            obj.setCVV(cvvNo);
            obj.setExipry(expiryDate);
            obj.setPSOCardNo(psoCardNo);
            Log.i("AddCard", "addCardRequest > " + cardType);
            mAPIService1.addToCardRequest(obj).enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    try {
                        sd.dismiss();
                        String url = String.valueOf(call.request().url());
                        // Logs the full request URL taken from the call.
                        Log.i("url", "" + url);
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Verify Successfully.");
                                // The form is cleared before the entry panel is shown again, so
                                // the next card starts with empty fields and no card type.
                                clearData();
                                addCardLayout.setVisibility(View.VISIBLE);
                                verifyCardLayout.setVisibility(View.GONE);

                            } else {
                                // Any other message keeps the verify panel visible, so the user
                                // can enter the amount again and retry the void and save.
                                addCardLayout.setVisibility(View.GONE);
                                verifyCardLayout.setVisibility(View.VISIBLE);
                                CustomToast.showToastMessage(context, "success", "Verification Failed.");
                            }
                        } else {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        }

                    } catch (Exception e) {
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                    // A transport failure only dismisses the dialog, with no toast.
                    sd.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }

    /**
     * Sends a MOTO sale of a random amount with the PAN, expiry and fixed TID and MID; only the
     * number and expiry go into the sale, while name, type and CVV are read again from the views
     * at save time.
     */
    private void submitBtn(String cardType,
                           String expiryDate,
                           String cardName,
                           String cardNo,
                           String cvvNo) {
        try {
            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();
            DigiCashSaleTransactionRequestPOJO digiCashSaleTransactionRequestPOJO = new DigiCashSaleTransactionRequestPOJO();

            digiCashSaleTransactionRequestPOJO.setTransType("MOTO");
            digiCashSaleTransactionRequestPOJO.setApplicationCode("019");
            DigiCashSaleTransactionRequestPOJO.TransPayload TransPayload = new DigiCashSaleTransactionRequestPOJO.TransPayload();

            TransPayload.setPaymentMethod("CARD");
            // A fresh timestamp is taken for each submit rather than reusing the one from view
            // creation.
            currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            TransPayload.setTransDateTime(currentDateAndTime);
            DigiCashSaleTransactionRequestPOJO.TransPayload.TransDE TransDE = new DigiCashSaleTransactionRequestPOJO.TransPayload.TransDE();
            // The amount comes from generateRandomNo, so it lies between 1.00 and 2.00 with two
            // decimals.
            TransDE.setAmount(generateRandomNo());

            TransDE.setPAN(cardNo);
            TransDE.setExpiry(expiryDate);
            TransDE.setPosEntryMode("MANUAL_PINLESS");
            TransDE.setPosConditionCode("CARD_NOT_PRESENT");
            TransDE.setTID("10025039");
            TransDE.setMID("1100014455     ");

            TransPayload.setTransDE(TransDE);
            digiCashSaleTransactionRequestPOJO.setTransPayload(TransPayload);

            mAPIService.saleTransactionRequest(digiCashSaleTransactionRequestPOJO).enqueue(new Callback<DigiCashSaleTransactionResponsePOJO>() {
                @Override
                public void onResponse(Call<DigiCashSaleTransactionResponsePOJO> call, Response<DigiCashSaleTransactionResponsePOJO> response) {
                    try {
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getTransResponse().getResponseCode().equals("00")
                                    && response.body().getTransResponse().getResponseDescription().equalsIgnoreCase("APPROVED")) {
                                // An approved body is stored for the later void, and its amount
                                // becomes the value the user must type to verify.
                                transactionResponsePOJO = response.body();
                                CustomToast.showToastMessage(context, "success", "Submit Successfully.");
                                lastTransactionAmount = transactionResponsePOJO.getTransResponse().getAmount();
                                addCardLayout.setVisibility(View.GONE);
                                verifyCardLayout.setVisibility(View.VISIBLE);
                            } else {
                                // A declined sale leaves the entry panel showing, so the user can
                                // correct the details and submit again.
                                CustomToast.showToastMessage(context, "decline", response.body().getTransResponse().getResponseDescription() + "-" + response.body().getTransResponse().getResponseCode());
                            }
                        } else {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        }

                    } catch (Exception e) {
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DigiCashSaleTransactionResponsePOJO> call, Throwable t) {
                    // A transport failure only dismisses the dialog; the panels stay as they were.
                    sd.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }


    /**
     * Resets the type to "" and unchecks the radios, so the next submit requires a fresh card
     * choice.
     */
    private void clearData() {
        cardType = "";
        cardRGroup.clearCheck();
        expiryDate.setText("");
        cardName.setText("");
        cardNo.setText("");
        cvvNo.setText("");
    }

    /**
     * Scales nextDouble from [0, 1) into [1, 2), formats it to two decimals and parses it back,
     * e.g. 0.4567 becomes 1.4567, then "1.46", then 1.46; rounding can reach 2.00, as 0.999 gives
     * 1.999, which becomes "2.00".
     */
    public double generateRandomNo() {
        final Random myRandom = new Random();
        double min = 1.0;
        double max = 2.0;
        double randomNo = myRandom.nextDouble() * (max - min) + min;

        Log.i("AddCard", "generateRandomNo beforeFormat" + randomNo);
        //creating decimal format to two decimal points
        DecimalFormat decimalFormat= new DecimalFormat("0.00");
        randomNo = Double.valueOf(decimalFormat.format(randomNo));
        Log.i("AddCard", "generateRandomNo " + randomNo);
       return randomNo;

    }

}
