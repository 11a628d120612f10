/*
 * Lets the signed-in user move points from their own card to another account, chosen by card
 * number, by mobile number, or by picking a friend from a list fetched from the server.
 * onCreateView binds the views through init and reads the user's own card and mobile from the
 * session. It then wires the three mode buttons, the friend spinner, the text watchers and the
 * Done button, and loads the user's balance with fetchMyPointsInfo. Each successful beneficiary
 * lookup in fetchBenificiaryInfo fills accountInfoResponse and shows detailLayout, and Done only
 * sends a transfer while that layout is visible and validate passes. The flags isCard and isFriend
 * are set by the mode buttons and steer validate, the lookup request, and what happens after a
 * transfer succeeds.
 */
package com.eldatec.consumerapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.FriendListRequest;
import com.eldatec.consumerapp.requestpojo.PointsTransferRequest;
import com.eldatec.consumerapp.responsepojo.AccountInfoResponse;
import com.eldatec.consumerapp.responsepojo.BalanceTransferResponse;
import com.eldatec.consumerapp.responsepojo.getfriendlist.Datum;
import com.eldatec.consumerapp.responsepojo.getfriendlist.GetFriendListResponse;
import com.eldatec.consumerapp.responsepojo.pointinquiry.PointsInquiryResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsTransferFragment extends Fragment {

    Context context;
    Gson gson;
    SessionManager sessionManager;
    ErrorMessage mError;
    ApiUtils apiUtils;
    APIService apiService;
    /**
     * Mode flags: card mode has isCard true, friend mode has isFriend true, and mobile mode has
     * both false. The starting values match card mode.
     */
    boolean isCard = true, isFriend = false;
    /**
     * Holds the last successful beneficiary lookup. Done reads its card number as the transfer
     * target, so it is only meaningful while detailLayout is visible.
     */
    AccountInfoResponse accountInfoResponse;
    Runnable fetchInfo = null;

    /**
     * Index of the spinner item last selected, used by fetchBenificiaryInfo to pick the friend's
     * card. It lines up with friendRespnse data because populateSpinner adds one item per entry in
     * the same order.
     */
    int selectedFriendPosition = 0;

    Button btnDone;
    TextView tvAccountNumberLabel, tvNameOnCardLabel, tvTransferPointLabel, tvDetailLabel;
    TextView tvNameOnCard, tvMyCardNumber, tvAccountNumber, tvCurrentBalance, tvEnterCardLabel, tvEnterMobileLabel, tvSelectFriendLabel;
    EditText etCardNumber, etMobileNumber, etEnterPoints, etReEnterPoints;
    LinearLayout enterCardLayout, enterMobileLayout, selectFriendLayout, detailLayout;


    ImageView btnFnF, btnCardNumber, btnMobileNumber;

    Spinner friendListSpinner;

    /**
     * Friend list from the last successful fetch. It is set to null at each friend-mode click, so
     * an HTTP error reply makes populateSpinner show only the placeholder.
     */
    GetFriendListResponse friendRespnse;

    /**
     * The user's own mobile (with the 92 prefix) and own card (encrypted, then encoded), both read
     * from the session. Both stay empty if parsing the session string throws.
     */
    String myMobile = "", myCard = "";

    //add friend vars
    AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_points_transfer_fragment, container, false);
        context = getActivity();
        init(v);

        try {
            // The session value is a comma-separated string. Field index 2 becomes the mobile,
            // prefixed with the literal 92. Field index 0 is the card number, which is encrypted
            // with the app's AES key and encoded before it is used in requests. A short or missing
            // string throws here and leaves the defaults.
            myMobile = "92" + sessionManager.getString("user_activated_data").split(",")[2];
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Card mode highlights the card button, shows only the card entry, and hides any earlier
        // lookup details. It clears every input so values typed in another mode cannot be
        // submitted against the wrong recipient.
        btnCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set button selection
                btnFnF.setBackgroundResource(R.drawable.fnf_deselect);
                btnCardNumber.setBackgroundResource(R.drawable.card_no_select);
                btnMobileNumber.setBackgroundResource(R.drawable.mobile_no_deselect);

                //set layout view
                enterCardLayout.setVisibility(View.VISIBLE);
                enterMobileLayout.setVisibility(View.GONE);
                selectFriendLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);

                //set value
                etCardNumber.setText("");
                etMobileNumber.setText("");
                etEnterPoints.setText("");
                etReEnterPoints.setText("");

                // In card mode validate requires 16 characters and the lookup sends the encrypted
                // card.
                isCard = true;
                isFriend = false;
            }
        });

        // Mobile mode follows the same steps as card mode but shows only the mobile entry.
        btnMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set button selection
                btnFnF.setBackgroundResource(R.drawable.fnf_deselect);
                btnCardNumber.setBackgroundResource(R.drawable.card_no_deselect);
                btnMobileNumber.setBackgroundResource(R.drawable.mobile_no_select);

                //set layout view
                enterCardLayout.setVisibility(View.GONE);
                enterMobileLayout.setVisibility(View.VISIBLE);
                selectFriendLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);

                //set value
                etCardNumber.setText("");
                etMobileNumber.setText("");
                etEnterPoints.setText("");
                etReEnterPoints.setText("");

                // With both flags false, validate checks the mobile field and the lookup sends a
                // cell number instead of a card.
                isCard = false;
                isFriend = false;

            }
        });

        // Friend mode shows the spinner and fetches the user's friend list; the spinner is filled
        // once the reply arrives.
        btnFnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //set button selection
                btnFnF.setBackgroundResource(R.drawable.fnf_select);
                btnCardNumber.setBackgroundResource(R.drawable.card_no_deselect);
                btnMobileNumber.setBackgroundResource(R.drawable.mobile_no_deselect);

                //set layout view
                enterCardLayout.setVisibility(View.GONE);
                enterMobileLayout.setVisibility(View.GONE);
                selectFriendLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);

                //set value
                etCardNumber.setText("");
                etMobileNumber.setText("");
                etEnterPoints.setText("");
                etReEnterPoints.setText("");

                isCard = false;
                isFriend = true;

                // The progress dialog covers the screen until the friend-list call returns or
                // fails; each callback branch dismisses it first.
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                FriendListRequest request = new FriendListRequest();
                request.setCardNo(myCard);
                request.setIsFriend(1);

                friendRespnse = null;

                apiService.getFriendList(request).enqueue(new Callback<GetFriendListResponse>() {
                    @Override
                    public void onResponse(Call<GetFriendListResponse> call, Response<GetFriendListResponse> response) {
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            // Only the exact message "Success" counts as success; any other
                            // message in a good reply is shown as a decline toast, and the spinner
                            // keeps its previous items.
                            if (response.body().getMessage().equals("Success")) //success
                            {
                                friendRespnse = response.body();
                                populateSpinner(friendListSpinner);
                            } else //error
                            {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }
                        } else {
                            // On an HTTP error friendRespnse is still null, so the rebuilt spinner
                            // holds only "No Friend Found". That lets validate reject the
                            // transfer.
                            populateSpinner(friendListSpinner);
                            try {
                                // The error body is parsed as ErrorMessage. If the body is missing
                                // or unreadable, mError becomes null and the handler returns
                                // without a toast.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mError = null;
                            }
                            if (mError == null || mError.getMessage() == null)
                                return;
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            // A block message logs the user out by clearing is_login and finishes
                            // the host activity.
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetFriendListResponse> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            }
        });

        friendListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedFriendPosition = position;
                // The placeholder item triggers no lookup. Any real friend starts a lookup for the
                // card at that position.
                if (!friendListSpinner.getSelectedItem().toString().equalsIgnoreCase("No Friend Found"))
                    fetchBenificiaryInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Done first validates the inputs, then sends the transfer only if a beneficiary has been
        // resolved.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try also wraps validate, so non-numeric text in the balance or points field
                // makes parseDouble throw. The click then ends silently.
                try {
                    if (validate()) {
                        // detailLayout becomes visible only after a successful lookup, so its
                        // visibility stands for "a beneficiary is resolved". Otherwise the user
                        // sees "No Account Found".
                        if (detailLayout.getVisibility() == View.VISIBLE) {
                            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();

                            PointsTransferRequest request = new PointsTransferRequest();
                            request.setFromCardNo(myCard);
                            // The target card comes from the lookup reply, not from the typed
                            // field, so the points go to the account whose name was shown.
                            request.setToCardNo(accountInfoResponse.getData().getCardNo());
                            // Points are sent as the typed text. validate has already checked that
                            // it parses to a number above zero and no larger than the shown
                            // balance.
                            request.setPoint(etEnterPoints.getText().toString());

                            apiService.transferPoints(request).enqueue(new Callback<BalanceTransferResponse>() {
                                @Override
                                public void onResponse(Call<BalanceTransferResponse> call, Response<BalanceTransferResponse> response) {
                                    sd.dismiss();
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getMessage().equals("Success")) //success
                                        {
                                            CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                            // Reloads the balance so tvCurrentBalance shows the
                                            // new amount before the next validate compares against
                                            // it.
                                            fetchMyPointsInfo();

                                            etEnterPoints.setText("");
                                            etReEnterPoints.setText("");
                                            detailLayout.setVisibility(View.GONE);

                                            // A recipient who is not already a friend triggers the
                                            // add-friend dialog. The card and mobile fields are
                                            // kept until a dialog button is pressed, because the
                                            // Yes path passes them on; friend transfers clear them
                                            // right away.
                                            if (!isFriend)
                                                AddFriendConfirmationDialog();
                                            else {
                                                etCardNumber.setText("");
                                                etMobileNumber.setText("");
                                            }
                                        } else //error
                                        {
                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        }
                                    } else {
                                        try {
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mError = null;
                                        }
                                        if (mError == null || mError.getMessage() == null)
                                            return;
                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                            sessionManager.writeBoolean("is_login", false);
                                            getActivity().finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BalanceTransferResponse> call, Throwable t) {
                                    sd.dismiss();
                                }
                            });


                        } else
                            CustomToast.showToastMessage(context, "decline", "No Account Found");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Loads the user's balance and formatted card each time the view is created.
        fetchMyPointsInfo();

        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lookup starts automatically once the field holds exactly 10 characters.
                // Clearing the field on a mode switch also fires this watcher, but length 0 skips
                // the lookup.
                if (etMobileNumber.getText().length() == 10) {
                    fetchBenificiaryInfo();
                }
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the mobile watcher, with a length of 16 for a card number.
                if (etCardNumber.getText().length() == 16) {
                    fetchBenificiaryInfo();
                }
            }
        });


        return v;
    }

    /**
     * Binds every view, applies fonts and builds the helpers. onCreateView calls it before
     * anything else because the session read and all listeners use the fields set here. context
     * must already be assigned, since SessionManager is built from it.
     */
    public void init(View v) {
        tvDetailLabel = (TextView) v.findViewById(R.id.detailLabel);
        tvAccountNumberLabel = (TextView) v.findViewById(R.id.accountNumberLabel);
        tvNameOnCardLabel = (TextView) v.findViewById(R.id.nameOnCardLabel);
        tvTransferPointLabel = (TextView) v.findViewById(R.id.transferPointLabel);
        tvEnterCardLabel = (TextView) v.findViewById(R.id.enterCardLabel);
        tvEnterMobileLabel = (TextView) v.findViewById(R.id.enterMobileLabel);
        tvSelectFriendLabel = (TextView) v.findViewById(R.id.selectFriendLabel);

        btnFnF = (ImageView) v.findViewById(R.id.btnFnF);
        btnCardNumber = (ImageView) v.findViewById(R.id.btnCardNumber);
        btnMobileNumber = (ImageView) v.findViewById(R.id.btnMobileNumber);

        detailLayout = (LinearLayout) v.findViewById(R.id.detailLayout);
        enterCardLayout = (LinearLayout) v.findViewById(R.id.enterCardLayout);
        enterMobileLayout = (LinearLayout) v.findViewById(R.id.enterMobileLayout);
        selectFriendLayout = (LinearLayout) v.findViewById(R.id.selectFriendLayout);


        tvNameOnCard = (TextView) v.findViewById(R.id.nameOnCard);
        tvMyCardNumber = (TextView) v.findViewById(R.id.myCardNumber);
        tvAccountNumber = (TextView) v.findViewById(R.id.accountNumber);
        tvCurrentBalance = (TextView) v.findViewById(R.id.currentBalance);

        etCardNumber = (EditText) v.findViewById(R.id.cardNumber);
        etEnterPoints = (EditText) v.findViewById(R.id.enterPoints);
        etMobileNumber = (EditText) v.findViewById(R.id.mobileNumber);
        etReEnterPoints = (EditText) v.findViewById(R.id.reEnterPoints);

        btnDone = (Button) v.findViewById(R.id.btnDone);
        friendListSpinner = (Spinner) v.findViewById(R.id.friendListSpinner);

        setFont(tvMyCardNumber, "anonymous");

        setFont(tvDetailLabel, "label");
        setFont(tvAccountNumberLabel, "label");
        setFont(tvAccountNumber, "label");
        setFont(tvNameOnCardLabel, "label");
        setFont(tvNameOnCard, "label");
        setFont(tvTransferPointLabel, "label");
        setFont(tvEnterCardLabel, "label");
        setFont(tvEnterMobileLabel, "label");
        setFont(tvSelectFriendLabel, "label");

        mError = new ErrorMessage();
        gson = new Gson();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getActivity());
        // Every API call in this fragment goes through this client, built with authorization.
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

    }


    /**
     * Loads the font from the assets folder on each call; for example, "label" becomes
     * fonts/label.ttf. Typeface.createFromAsset throws if that asset does not exist.
     */
    public void setFont(TextView tv, String path) {
        String customFont = "fonts/" + path + ".ttf";
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), customFont);
        tv.setTypeface(typeFace);
    }


    /**
     * Builds one label per friend as "name (card)". The labels keep the order of getData, so a
     * spinner position indexes the same friend in fetchBenificiaryInfo. With no response the only
     * entry is the placeholder text, which validate and the selection listener test for.
     */
    public void populateSpinner(final Spinner spinner) {
        List<String> list = new ArrayList<>();
        if (friendRespnse == null)
            list.add("No Friend Found");
        else {
            for (int i = 0; i < friendRespnse.getData().size(); i++)
                list.add(((Datum) friendRespnse.getData().get(i)).getFriendName() + " (" + ((Datum) friendRespnse.getData().get(i)).getCardNo() + ")");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Rules run in order, and only the first one that fails reports, as a toast or a field error.
     * It returns true only when every rule passes. Example: with balance 50 and points "60", it
     * stops at Insufficient Balance. With points "0", the balance check passes but the final rule
     * rejects it. The mobile rules apply only in mobile mode.
     */
    public boolean validate() {
        if (isFriend && friendListSpinner.getSelectedItem().toString().equalsIgnoreCase("No Friend Found")) {
            CustomToast.showToastMessage(context, "decline", "No friend selected");
        } else if (isCard && etCardNumber.getText().length() != 16) {
            etCardNumber.setError("Enter Valid Card Number");
        } else if (!isCard && etMobileNumber.getText().toString().equalsIgnoreCase("") && !isFriend) {
            etMobileNumber.setError("Enter Mobile Number");
        } else if (!isCard && etMobileNumber.getText().length() != 10 && !isFriend) {
            etMobileNumber.setError("Enter Valid Mobile Number");
        } else if (etEnterPoints.getText().toString().equalsIgnoreCase("")) {
            etEnterPoints.setError("Enter Points");
        } else if (etReEnterPoints.getText().toString().equalsIgnoreCase("")) {
            etReEnterPoints.setError("Re-Enter Points");
        } else if (!etReEnterPoints.getText().toString().equalsIgnoreCase(etEnterPoints.getText().toString())) {
            etReEnterPoints.setError("Points Doesn't Match");
        } else if (Double.parseDouble(tvCurrentBalance.getText().toString()) < Double.parseDouble(etEnterPoints.getText().toString())) {
            CustomToast.showToastMessage(context, "decline", "Insufficient Balance");
        } else if (Double.parseDouble(etEnterPoints.getText().toString()) > 0) {
            return true;
        } else {
            etEnterPoints.setError("Points Should Be Greater Than 0");
        }

        return false;
    }

    /**
     * Asks the server for the user's own points using the encrypted card. On success it fills
     * tvCurrentBalance and shows the card in four groups.
     */
    public void fetchMyPointsInfo() {

        final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest request = new AccountInfoRequest();
        request.setCardNo(myCard);

        apiService.getPoints(request).enqueue(new Callback<PointsInquiryResponse>() {
            @Override
            public void onResponse(Call<PointsInquiryResponse> call, Response<PointsInquiryResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) //success
                    {
                        // The local copy shadows the field, so the field stays in its encrypted,
                        // encoded form for later requests.
                        String myCard = PointsTransferFragment.this.myCard;
                        try {
                            // Undoes the encoding step and decrypts with the literal key passed
                            // here. If that throws, the encrypted text is kept and formatted as it
                            // is.
                            myCard = AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(myCard), "9999999999999999");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        tvCurrentBalance.setText(String.valueOf(response.body().getData().getAvailablePoint()));

                        // Splits the first 16 characters into four groups joined by two spaces;
                        // for example, 1111222233334444 becomes "1111  2222  3333  4444".
                        // substring throws if the string is shorter than 16.
                        String data = myCard.substring(0, 4)
                                + "  "
                                + myCard.substring(4, 8)
                                + "  "
                                + myCard.substring(8, 12)
                                + "  "
                                + myCard.substring(12, 16);

                        tvMyCardNumber.setText(data);

                    } else //error
                    {
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }
                } else {
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<PointsInquiryResponse> call, Throwable t) {
                sd.dismiss();
            }
        });
    }

    /**
     * Looks up the recipient chosen by the current mode and shows their name and account number.
     * The full reply is stored for the transfer.
     */
    public void fetchBenificiaryInfo() {

        final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest request = new AccountInfoRequest();

        // Card and friend modes send the card encrypted with the app key and encoded, the same way
        // as the user's own card. Mobile mode sends the typed number with the 92 prefix.
        if (isCard) {
            try {
                request.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(etCardNumber.getText().toString(), apiUtils.getAESKEY())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFriend) {
            try {
                // The friend's card comes from the last loaded list, at the spinner position last
                // selected.
                request.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(((Datum) friendRespnse.getData().get(selectedFriendPosition)).getCardNo(), apiUtils.getAESKEY())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            request.setCellNo("92" + etMobileNumber.getText().toString());
        }


        apiService.accountDetail(request).enqueue(new Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) //success
                    {
                        detailLayout.setVisibility(View.VISIBLE);
                        tvNameOnCard.setText(response.body().getData().getNameOnCard());
                        tvAccountNumber.setText(response.body().getData().getAccountNo());
                        // Stored in the same callback that shows detailLayout, so Done never sees
                        // the details visible without a matching recipient.
                        accountInfoResponse = response.body();
                        Log.e("Balance", ""+response.body().getData().getCurrentBalance());
                    } else //error
                    {
                        // Hiding the details on a failed lookup makes Done refuse the transfer
                        // until a new lookup succeeds.
                        detailLayout.setVisibility(View.GONE);
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }
                } else {
                    detailLayout.setVisibility(View.GONE);
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                sd.dismiss();
            }
        });
    }


    /**
     * Offers to save the last recipient as a friend. The dialog is stored in the field so that
     * both button listeners can dismiss it.
     */
    void AddFriendConfirmationDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_add_friend_confirmation, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        Button btnNo = (Button) dialogLayout.findViewById(R.id.btnNo);
        Button btnYes = (Button) dialogLayout.findViewById(R.id.btnYes);


        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
                etMobileNumber.setText("");
                etCardNumber.setText("");
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                AddFriendAndFamilyFragment fragment;
                fragment = new AddFriendAndFamilyFragment();

                // Passes whichever identifier was used for the transfer: the card number in card
                // mode, otherwise the mobile number without the prefix.
                if (isCard) {
                    bundle.putString("cardNo", etCardNumber.getText().toString());
                } else {
                    bundle.putString("cellNo", etMobileNumber.getText().toString());
                }
                fragment.setArguments(bundle);
                // Replaces the current screen in content_frame and adds the change to the back
                // stack, so Back returns to the transfer screen.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack(null)
                        .commit();
                dialog.dismiss();

                // The fields are cleared only after their values have been copied into the bundle
                // above.
                etMobileNumber.setText("");
                etCardNumber.setText("");
            }
        });

        dialog = builder.create();
        // The dialog cannot be cancelled, so the user must press Yes or No; both paths clear the
        // recipient fields.
        dialog.setCancelable(false);
        dialog.show();
        // A wrap-content size and a transparent window background let the inflated layout decide
        // how the dialog looks.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }
}
