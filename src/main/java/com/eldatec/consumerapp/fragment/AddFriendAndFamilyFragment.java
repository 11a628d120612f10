/*
 * Lets the user add a beneficiary, found by a 16-digit card number or a 10-digit mobile number, by
 * first looking up the account and then submitting it with a relationship. onCreateView binds the
 * views through inits and reads the user's own card and mobile from the session. It can prefill
 * one identifier from the fragment arguments, then attaches the listeners. Typing a full-length
 * number, or a prefill, calls fetchBenificiaryInfo, which shows the account details and stores the
 * result in accountInfoResponse. The Done button submits only after validate passes and that
 * details panel is visible, so a successful lookup must come before the add request.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.AddFriendRequest;
import com.eldatec.consumerapp.responsepojo.AccountInfoResponse;
import com.eldatec.consumerapp.responsepojo.BalanceTransferResponse;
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

public class AddFriendAndFamilyFragment extends Fragment {

    TextView tvCardLabel, tvDetailLabel, tvMobileLabel, tvEnterCardLabel, tvNameOnCardLabel,
            tvEnterMobileLabel, tvRelationshipLabel, tvCardNo, tvMobileNo, tvNameOnCard;
    EditText etCardNumber, etMobileNumber, etRelationship;
    RadioButton btnCardNumber, btnMobileNumber;
    Spinner relationshipSpinner;
    LinearLayout detailLayout, cardNumberLayout, mobileNumberLayout, relationshipLayout;
    Button btnDone;
    APIService apiService;
    ErrorMessage mError;
    Bundle bundle;
    Gson gson;
    /**
     * Holds the last successful account lookup; Done reads the card, mobile and name to send from
     * it, so it has to match what detailLayout is showing.
     */
    AccountInfoResponse accountInfoResponse;
    SessionManager sessionManager;
    /**
     * Filled in onCreateView from the session; myCard holds the encrypted, encoded card that is
     * sent as the current card on the add request.
     */
    String myMobile = "", myCard = "";
    /**
     * Index chosen in the relationship spinner; 3 means the free-text relationship field is used
     * instead of the spinner label.
     */
    int selectedRelationPosition;
    Intent intent;
    boolean isPrevious = true;
    ApiUtils apiUtils;
    Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_friend_and_family_fragment, container, false);
        // Context must be set before inits, which builds SessionManager from it.
        context = getActivity();

        inits(view);

        try {
            // user_activated_data is comma-separated: field 0 is read as the user's card and field
            // 2 as the mobile, which gets the prefix 92. A missing field or an encryption failure
            // is caught and leaves the empty defaults.
            myMobile = "92" + sessionManager.getString("user_activated_data").split(",")[2];
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0],apiUtils.getAESKEY()));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // A cardNo argument takes precedence over cellNo; either one locks the identifier so the
        // user can only choose the relationship.
        bundle = getArguments();
        try {
            if (bundle.getString("cardNo") != null) {
                etCardNumber.setText(bundle.getString("cardNo"));
                // The text watchers are attached further down in this method, so this setText does
                // not trigger a lookup and one has to be requested explicitly.
                fetchBenificiaryInfo();
                etCardNumber.setEnabled(false);
                btnMobileNumber.setEnabled(false);
            } else if (bundle.getString("cellNo") != null) {
                etMobileNumber.setText(bundle.getString("cellNo"));
                fetchBenificiaryInfo();
                // The card radio's change listener is only registered further down, so the layouts
                // are switched by hand here.
                btnMobileNumber.setChecked(true);
                btnCardNumber.setEnabled(false);
                etMobileNumber.setEnabled(false);
                cardNumberLayout.setVisibility(View.GONE);
                mobileNumberLayout.setVisibility(View.VISIBLE);
            }else {
                isPrevious = false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        populateRelationshipSpinner(relationshipSpinner);

        relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedRelationPosition = position;
                // position 3 is "Other": the relationship is typed in by hand
                if(selectedRelationPosition==3){
                    relationshipLayout.setVisibility(View.VISIBLE);
                }else {
                    relationshipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Fires only when the field is exactly 16 characters long; typing the 16th digit
                // starts a lookup, while any other length does not.
                if(etCardNumber.getText().length()==16){
                    fetchBenificiaryInfo();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        etMobileNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Fires at exactly 10 characters; fetchBenificiaryInfo then sends this value as a
                // mobile number, because it checks the mobile field's length before the card
                // field.
                if(etMobileNumber.getText().length()==10){
                    fetchBenificiaryInfo();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btnCardNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching mode clears the other field and hides the details, so a lookup for the
                // old identifier cannot be submitted; an empty field never reaches the 10 or 16
                // characters that start a lookup.
                if(isChecked){
                    mobileNumberLayout.setVisibility(View.GONE);
                    etMobileNumber.setText("");
                    cardNumberLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                }else {
                    etCardNumber.setText("");
                    cardNumberLayout.setVisibility(View.GONE);
                    mobileNumberLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(validate()){
                        // A visible details panel is the only sign of a successful lookup, so it
                        // gates the request, and accountInfoResponse is assumed to hold that
                        // lookup.
                        if(detailLayout.getVisibility()==View.VISIBLE){
                            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();
                            AddFriendRequest request = new AddFriendRequest();
                            request.setCurrentCardNo(myCard);
                            // Card, mobile and name come from the lookup response rather than the
                            // input fields, and the card is sent as the response returned it, not
                            // as the decrypted text shown in tvCardNo.
                            request.setCardNo(accountInfoResponse.getData().getCardNo());
                            request.setMobileNo(accountInfoResponse.getData().getCellNo());
                            request.setNameOnCard(accountInfoResponse.getData().getNameOnCard());
                            // Index 3 sends the typed relationship; any other index sends the
                            // spinner label, e.g. index 1 sends Family.
                            if(selectedRelationPosition!=3){
                                request.setRelationType(relationshipSpinner.getSelectedItem().toString());
                            }else {
                                request.setRelationType(etRelationship.getText().toString());
                            }
                            apiService.addFriend(request).enqueue(new Callback<BalanceTransferResponse>() {
                                @Override
                                public void onResponse(Call<BalanceTransferResponse> call, Response<BalanceTransferResponse> response) {
                                    sd.dismiss();
                                    if (response.body() != null && response.isSuccessful()) {
                                        // A 2xx reply still carries its own result: only the
                                        // message Success counts as added, and any other message
                                        // is shown as a decline.
                                        if (response.body().getMessage().equals("Success")) {
                                            CustomToast.showToastMessage(context, "success", "Successfully Added");
                                        } else {
                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        }
                                    } else {
                                        try {
                                            // Non-2xx replies are parsed as an ErrorMessage JSON
                                            // body; a parse failure sets mError to null so the
                                            // generic text is shown instead.
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                        }catch (Exception e){
                                            mError = null;
                                            e.printStackTrace();
                                        }
                                        String errMsg = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Something went wrong";
                                        CustomToast.showToastMessage(context, "decline", errMsg);
                                        // This exact server message logs the user out by clearing
                                        // is_login and closing the host activity.
                                        if(errMsg.equalsIgnoreCase("Your App is Block")){
                                            sessionManager.writeBoolean("is_login", false);
                                            getActivity().finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BalanceTransferResponse> call, Throwable t) {
                                    // A network failure only closes the progress dialog; no
                                    // message is shown.
                                    sd.dismiss();
                                }
                            });
                        }else {
                            CustomToast.showToastMessage(context, "decline", "No Account Found");
                        }
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Binds every view and creates the helpers; apiUtils must exist before apiService, which is
     * built from its authorized client, and onCreateView reads sessionManager and apiUtils right
     * after this returns.
     */
    public void inits(View view) {
        tvCardLabel = (TextView) view.findViewById(R.id.cardLabel);
        tvDetailLabel = (TextView) view.findViewById(R.id.detailLabel);
        tvMobileLabel = (TextView) view.findViewById(R.id.mobileLabel);
        tvEnterCardLabel = (TextView) view.findViewById(R.id.enterCardLabel);
        tvNameOnCardLabel = (TextView) view.findViewById(R.id.nameOnCardLabel);
        tvEnterMobileLabel = (TextView) view.findViewById(R.id.enterMobileLabel);
        tvRelationshipLabel = (TextView) view.findViewById(R.id.relationshipLabel);
        tvCardNo = (TextView) view.findViewById(R.id.cardNo);
        tvMobileNo = (TextView) view.findViewById(R.id.mobileNo);
        tvNameOnCard = (TextView) view.findViewById(R.id.nameOnCard);


        etCardNumber = (EditText) view.findViewById(R.id.cardNumber);
        etMobileNumber = (EditText) view.findViewById(R.id.mobileNumber);
        etRelationship = (EditText) view.findViewById(R.id.etRelationship);

        btnDone = (Button)view.findViewById(R.id.btnDone);

        btnCardNumber = (RadioButton)view.findViewById(R.id.btnCardNumber);
        btnMobileNumber = (RadioButton)view.findViewById(R.id.btnMobileNumber);

        relationshipSpinner = (Spinner)view.findViewById(R.id.relationShipSpinner);

        detailLayout = (LinearLayout) view.findViewById(R.id.detailLayout);
        cardNumberLayout = (LinearLayout) view.findViewById(R.id.cardNumberLayout);
        mobileNumberLayout = (LinearLayout) view.findViewById(R.id.mobileNumberLayout);
        relationshipLayout = (LinearLayout) view.findViewById(R.id.relationshipLayout);


        setFont(tvCardLabel, "label");
        setFont(tvDetailLabel, "label");
        setFont(tvMobileLabel, "label");
        setFont(tvEnterCardLabel, "label");
        setFont(tvNameOnCardLabel, "label");
        setFont(tvEnterMobileLabel, "label");
        setFont(tvRelationshipLabel, "label");
        setFont(tvCardNo, "label");
        setFont(tvMobileNo, "label");
        setFont(tvNameOnCard, "label");

        gson = new Gson();
        mError = new ErrorMessage();
        apiUtils = new ApiUtils(getActivity());
        sessionManager = new SessionManager(context);
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
    }

    /**
     * Loads fonts/<name>.ttf from the activity's assets on every call; e.g. the name label reads
     * fonts/label.ttf.
     */
    public void setFont(TextView view, String name) {
        String myFont = "fonts/" + name + ".ttf";
        Typeface spotsboldtypeface = Typeface.createFromAsset(getActivity().getAssets(), myFont);
        view.setTypeface(spotsboldtypeface);
    }

    /**
     * The order of the items fixes their indices, and index 3 is compared as a literal in the
     * selection listener, the Done handler and validate, so inserting or reordering entries
     * changes which choice asks for typed text.
     */
    public void populateRelationshipSpinner(Spinner relationshipSpinner) {
        List list = new ArrayList(); //initiate list object
        list.add("Friend");
        list.add("Family");
        list.add("Work Colleague");
        list.add("Other");
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationshipSpinner.setAdapter(dataAdapter);
    }

    /**
     * Shows a progress dialog and queries the account by mobile or card. On success it fills the
     * details panel and accountInfoResponse; on any other outcome the panel is hidden, so Done
     * refuses to submit.
     */
    public void fetchBenificiaryInfo() {
        final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();
        AccountInfoRequest requestModel = new AccountInfoRequest();
        // The mobile field wins whenever it holds exactly 10 characters; otherwise the card field
        // is encrypted with the app key and encoded, and if encryption throws, the request goes
        // out with no card set.
        if(etMobileNumber.getText().length()!=10){
            try {
                requestModel.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(etCardNumber.getText().toString(), apiUtils.getAESKEY())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // The mobile is sent with the prefix 92, e.g. 3001234567 becomes 923001234567.
            requestModel.setCellNo("92" + etMobileNumber.getText().toString());
        }
        apiService.accountDetail(requestModel).enqueue(new Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                Log.e("resp", response.message());
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) {
                        String crdNo = "";
                        try {
                            // The returned card is cleaned with ReplaceSpecialCharacters and
                            // decrypted with a fixed literal key for display only; a failure
                            // leaves the card label empty while the other details still show.
                            crdNo = AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(response.body().getData().getCardNo()),"9999999999999999");
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        detailLayout.setVisibility(View.VISIBLE);
                        tvNameOnCard.setText(response.body().getData().getNameOnCard());
                        tvMobileNo.setText(response.body().getData().getCellNo());
                        tvCardNo.setText(crdNo);
                        // Stored only on success, after the panel is shown; Done later sends
                        // fields from this object.
                        accountInfoResponse = response.body();
                        Log.e("Balance", response.body().getData().getCurrentBalance() + "");
                    } else {
                        detailLayout.setVisibility(View.GONE);
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }
                }else {
                    detailLayout.setVisibility(View.GONE);
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    }catch (Exception e){
                        mError = null;
                        e.printStackTrace();
                    }
                    String errMsg = (mError != null && mError.getMessage() != null) ? mError.getMessage() : "Something went wrong";
                    CustomToast.showToastMessage(context, "decline", errMsg);
                    if(errMsg.equalsIgnoreCase("Your App is Block")){
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                sd.dismiss();
                detailLayout.setVisibility(View.GONE);
                // Unlike the add request, a network failure here tells the user and hides the
                // details.
                CustomToast.showToastMessage(context, "decline", "Unable to fetch account details");
            }
        });
    }

    /**
     * Checks in order and stops at the first failure, marking that field and returning false; e.g.
     * card mode with 1234 passes the empty check and fails with Enter Valid Card Number. Only the
     * field for the checked mode is tested, and relationship text is required only when index 3 is
     * selected.
     */
    public boolean validate() {
        if (etCardNumber.getText().toString().equalsIgnoreCase("") && btnCardNumber.isChecked()) {
            etCardNumber.setError("Enter Card Number");
        } else if (etCardNumber.getText().toString().length()!=16 && btnCardNumber.isChecked()) {
            etCardNumber.setError("Enter Valid Card Number");
        } else if (etMobileNumber.getText().toString().equalsIgnoreCase("") && btnMobileNumber.isChecked()) {
            etMobileNumber.setError("Enter Mobile Number");
        } else if (etMobileNumber.getText().toString().length()!=10 && btnMobileNumber.isChecked()) {
            etMobileNumber.setError("Enter Valid Mobile Number");
        } else if (selectedRelationPosition==3 && etRelationship.getText().toString().equalsIgnoreCase("")) {
            etRelationship.setError("Enter Relationship");
        } else {
            return true;
        }
        return false;
    }
}
