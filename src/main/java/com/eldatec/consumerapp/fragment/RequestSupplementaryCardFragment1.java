/*
 * Builds the supplementary card request form. onCreateView fills the card spinner from the stored
 * login data and enqueues a level-2 geography request, and the reply fills the province spinner.
 * Choosing a province enqueues a level-3 request for that province's cities, and the chosen city
 * is kept as a spinner position. The request button validates the form and asks for confirmation,
 * and newSupplementaryCardRequest then builds and sends the request. Each spinner's name list
 * starts with a placeholder entry, so spinner position p maps to index p - 1 in the matching
 * response list.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.requestpojo.SupplementaryRequestPojo;
import com.eldatec.consumerapp.responsepojo.CityListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProvinceListResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestSupplementaryCardFragment1 extends Fragment {
    String TAG = getClass().toString();
    /**
     * The hosting activity, assigned in onCreateView; toasts, dialogs, adapters and connectivity
     * checks all use it, so it is null until onCreateView runs.
     */
    Context context;
    SessionManager sessionManager;
    String userName, lastLogin, lastTransaction, selectedInstrument,
            selectedInstrumentNumber, cardNoString;
    String[] selectedInstrumentNumberResult;

    JSONObject primaryObj, secondaryObj, suplementaryObj;
    ApiUtils apiUtils;
    APIService mAPIService;
    /**
     * Shared by all three network calls: each call replaces it with a new dialog, and each
     * callback dismisses whichever dialog the field holds when the callback runs.
     */
    SpotsDialog sd;
    Gson gson;
    /**
     * Reused by every callback to hold the parsed error body of an unsuccessful response.
     */
    ErrorMessage mError;
    Spinner primaryCardNoSpinner, provinceSpinner, citySpinner;
    ArrayAdapter<String> instrumentTypeAdapter, provinceAdapter, cityAdapter;
    /**
     * These lists back the adapters. ArrayAdapter keeps the list it is given, so adding to a list
     * and then calling notifyDataSetChanged updates its spinner.
     */
    List<String> instrumentTypeList, provinceNameList, cityNameList;
    EditText supplementaryCardHolderName, nameOnCard, cnicNo, mobileNo, register_email, address;
    EditText motherName, dob;
    LinearLayout cardLinearLayout, accLinearLayout;

    /**
     * Hold the response entries whose codes are sent to the server; entry i appears at spinner
     * position i + 1 because of the placeholder.
     */
    List<ProvinceListResponsePOJO.Data> provinceList;
    List<CityListResponsePOJO.Data> cityList;
    /**
     * Starts at 0, the placeholder position, so a request sent before any city is chosen is
     * rejected in newSupplementaryCardRequest.
     */
    int selectedCityPosition = 0;

    TextView requestBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.supplementary_card_request_fragment, container, false);

        primaryCardNoSpinner = view.findViewById(R.id.primary_card_no);
        supplementaryCardHolderName = view.findViewById(R.id.supp_card_holder_name);
        nameOnCard = view.findViewById(R.id.name_on_card);
        cnicNo = view.findViewById(R.id.cnic_no);
        mobileNo = view.findViewById(R.id.mobile_no);
        register_email = view.findViewById(R.id.register_email);
        address = view.findViewById(R.id.address);
        provinceSpinner = view.findViewById(R.id.province_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);

        requestBtn = view.findViewById(R.id.requestBtn);
        // Taken before any other setup step, because everything below uses context.
        context = getActivity();

        // Mobile number is entered without the leading zero
        mobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the whole field, not just the zero, as soon as the text starts with 0.
                // clear() fires afterTextChanged again with empty text, which does not match, so
                // it does not loop.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });

        // If anything in this block throws, the rest of the setup is skipped, including the
        // spinner and button listeners, and the inflated view is still returned.
        try {
            sessionManager = new SessionManager(context);
            // The login response is stored as JSON under "user_information" and parsed back into
            // LoginResponsePOJO for the primary card details.
            String userObject = sessionManager.getString("user_information");

            gson = new Gson();

            LoginResponsePOJO userObj = gson.fromJson(userObject, LoginResponsePOJO.class);

            // Handle the Api Call
            apiUtils = new ApiUtils(getActivity());
            // All three requests in this class go through this client with authorization.
            mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
            mError = new ErrorMessage();

            provinceNameList = new ArrayList<>();
            cityNameList = new ArrayList<>();

            // List of Card No
            instrumentTypeList = new ArrayList<>();
            // Index 0 is the placeholder; the card spinner listener compares the selected text
            // against this same string.
            instrumentTypeList.add(getString(R.string.please_select_card_no));

            if (userObj.getPrimary() != null) {
                try {
                    // The stored card number is encrypted; special characters are replaced before
                    // decrypting. The entry reads "<card> ( Pri. <type> ) ". If decryption throws,
                    // the entry is left out and setup continues.
                    String primary_card_no = AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(userObj.getPrimary().getCardNo()), "YOUR_AES_KEY_HERE");
                    instrumentTypeList.add( primary_card_no + " ( Pri. " + userObj.getPrimary().getInstrumentType() + " ) ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // When offline, only a toast is shown, and the province spinner stays empty with
                // no way to reload it from this screen.
                if (ConnectionUtil.isInternetConnected(context)) {
                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
                    // Level 2 with parent 0 asks for the top level of the hierarchy that fills the
                    // province spinner.
                    geographicalHierarchyRequestPOJO.setLevel(2);
                    geographicalHierarchyRequestPOJO.setParentID(0);

                    // Retrofit on Android delivers this callback on the main thread after
                    // onCreateView has returned, so provinceAdapter has been created by the time
                    // it runs.
                    mAPIService.getProvinceList(geographicalHierarchyRequestPOJO).enqueue(new Callback<ProvinceListResponsePOJO>() {
                        @Override
                        public void onResponse(Call<ProvinceListResponsePOJO> call, Response<ProvinceListResponsePOJO> response) {

                            try {
                                sd.dismiss();
                                // Only a successful response with a body is read as data; anything
                                // else has its error body parsed as ErrorMessage.
                                if (response.body() != null && response.isSuccessful()) {

                                    // This check is case-sensitive, while the submit reply below
                                    // compares "Success" ignoring case.
                                    if (response.body().getMessage().equals("Success")) {
                                        provinceList = response.body().getData();

                                        // An empty list adds nothing, not even the placeholder, so
                                        // the spinner stays empty.
                                        if (provinceList.size() > 0) {
                                            // clear() also empties provinceNameList, since the
                                            // adapter wraps it; the placeholder and the names are
                                            // then added back in response order.
                                            provinceAdapter.clear();
                                            provinceNameList.add(getString(R.string.please_select_province));
                                            for (int i = 0; i < provinceList.size(); i++) {
                                                provinceNameList.add(provinceList.get(i).getName());
                                            }
                                            provinceAdapter.notifyDataSetChanged();
                                        }
                                    }  else {
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    }
                                } else {
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    // A blocked-app message sets the stored login flag to false
                                    // and closes the activity; all three callbacks handle it the
                                    // same way.
                                    if(mError.getMessage().equalsIgnoreCase("Your App is Block")){
                                        sessionManager.writeBoolean("is_login", false);
                                        getActivity().finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while handling the reply, such as an unreadable
                                // error body, is shown as the HTTP status code and reason phrase.
                                CustomToast.showToastMessage(context, "decline", response.raw().code()+" - "+response.raw().message());
                            }
                        }

                        @Override
                        public void onFailure(Call<ProvinceListResponsePOJO> call, Throwable t) {
                            // On a network failure the dialog is dismissed and no message is
                            // shown.
                            sd.dismiss();
                        }
                    });
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            instrumentTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
            instrumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            primaryCardNoSpinner.setAdapter(instrumentTypeAdapter);
            // Selects index 1 by default, which is the primary card entry added above.
            primaryCardNoSpinner.setSelection(1);
            primaryCardNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the placeholder greys its text and empties selectedInstrument; any
                    // other choice stores the label and its space-separated parts.
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        selectedInstrument = primaryCardNoSpinner.getSelectedItem().toString();
                        selectedInstrumentNumber = selectedInstrument;
                        // With the label format above, element 0 is the text before the first
                        // space. newSupplementaryCardRequest reads the primary card number from
                        // the session, not from these fields.
                        selectedInstrumentNumberResult = selectedInstrumentNumber.split(" ");
                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                        selectedInstrument = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, provinceNameList);
            provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Every province selection sends a new city request; when offline it only
                    // shows a toast.
                    if (ConnectionUtil.isInternetConnected(context)) {

                        try {
                            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();
                            // Asks for level 3 under the chosen province's code. For example,
                            // position 2 sends provinceList.get(1).getCode().
                            GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
                            geographicalHierarchyRequestPOJO.setLevel(3);
                            // Position 0 is the "please select" entry
                            geographicalHierarchyRequestPOJO.setParentID(provinceList.get(position - 1).getCode());
                            mAPIService.getCityList(geographicalHierarchyRequestPOJO).enqueue(new Callback<CityListResponsePOJO>() {
                                @Override
                                public void onResponse(Call<CityListResponsePOJO> call, Response<CityListResponsePOJO> response) {

                                    try {
                                        if (response.body() != null && response.isSuccessful()) {
                                            if (response.body().getMessage().equals("Success")) {
                                                // Replaced on every successful reply, so
                                                // selectedCityPosition is always checked against the
                                                // latest province's cities.
                                                cityList = response.body().getData();

                                                if (cityList != null) {

                                                    // clear() empties cityNameList, so cities from the
                                                    // previous province don't pile up. If the data is
                                                    // null, the old list stays.
                                                    cityAdapter.clear();
                                                    cityNameList.add(getString(R.string.please_select_city));
                                                    for (int i = 0; i < cityList.size(); i++) {
                                                        cityNameList.add(cityList.get(i).getName());
                                                    }
                                                    cityAdapter.notifyDataSetChanged();
                                                }
                                                // Here the dialog is dismissed in each branch only
                                                // after the list is handled, not before as in the
                                                // province callback.
                                                sd.dismiss();
                                            } else {
                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                sd.dismiss();
                                            }
                                        } else {
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                            sd.dismiss();

                                            if(mError.getMessage().equalsIgnoreCase("Your App is Block")){
                                                sessionManager.writeBoolean("is_login", false);
                                                getActivity().finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CustomToast.showToastMessage(context, "decline", response.raw().code()+" - "+response.raw().message());
                                        sd.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<CityListResponsePOJO> call, Throwable t) {
                                    sd.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            // Catches any exception thrown while building or enqueuing the
                            // request, including the provinceList lookup, and dismisses the dialog
                            // shown just above.
                            e.printStackTrace();
                            sd.dismiss();
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNameList);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the raw position, placeholder included; newSupplementaryCardRequest
                    // converts it to a cityList index.
                    selectedCityPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            requestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in this order, and the first failure shows its toast:
                    // connectivity, name on card not empty, CNIC exactly 13 characters after trim,
                    // mobile exactly 10 characters, and address not empty. The holder name and
                    // email are not checked; the city is checked later.
                    if (ConnectionUtil.isInternetConnected(context)) {
                        if(!nameOnCard.getText().toString().equals("")){
                            // A 13-digit CNIC passes; the same number written with two dashes is
                            // 15 characters and fails.
                            if (cnicNo.getText().toString().trim().length() == 13) {
                                if (mobileNo.getText().toString().length() == 10) {
                                    if(!(address.getText().toString()).equals("")){
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        LayoutInflater alertDialogLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        // The custom title view is inflated with no parent, since
                                        // the dialog gives it its place.
                                        alertDialogBuilder.setCustomTitle(alertDialogLayoutInflater.inflate(R.layout.custom_dialog_title, null));
                                        alertDialogBuilder.setMessage("Do you want to required supplementary card?");
                                        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only YES sends the request; NO just closes the
                                                // dialog.
                                                newSupplementaryCardRequest();
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        alertDialogBuilder.show();

                                    }else{
                                        CustomToast.showToastMessage(context, "decline", "Mailing address/residential address is missing.");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", "Mobile no is wrong");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", "CNIC no is wrong");
                            }
                        }else{
                            CustomToast.showToastMessage(context, "decline", "Name on card is missing");
                        }

                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds the request from the form fields and sends it. It is called only from the
     * confirmation dialog, after the button's checks have passed.
     */
    public void newSupplementaryCardRequest() {
        SupplementaryRequestPojo supplementaryRequestPojo = new SupplementaryRequestPojo();
        supplementaryRequestPojo.setName(supplementaryCardHolderName.getText().toString());
        supplementaryRequestPojo.setCardName(nameOnCard.getText().toString());
        try {
            // Primary Card No
            String cardNo = sessionManager.getString("user_activated_data").split(",")[0];
            String primary_Card_No_Encrypted = AESEncryption.Encrypt(cardNo, "YOUR_AES_KEY_HERE");

            supplementaryRequestPojo.setPrimaryCardNo(StringUtils.EncodeString(primary_Card_No_Encrypted));
        } catch (Exception e) {
            e.printStackTrace();
        }

        supplementaryRequestPojo.setCnic(cnicNo.getText().toString());
        // The number is entered without the leading zero and gets the 92 prefix, so 3001234567
        // becomes 923001234567, twelve digits.
        supplementaryRequestPojo.setMobileNo("92" + mobileNo.getText().toString());
        supplementaryRequestPojo.setEmailId(register_email.getText().toString());
        supplementaryRequestPojo.setMailingAddress(address.getText().toString());
        // City spinner has a "please select" entry at position 0
        if (cityList == null || selectedCityPosition < 1 || selectedCityPosition > cityList.size()) {
            CustomToast.showToastMessage(context, "decline", "City is missing");
            return;
        }
        supplementaryRequestPojo.setCityId("" + cityList.get(selectedCityPosition - 1).getCode());

        // The dialog is shown only after the city check, so the early return above leaves no
        // dialog open.
        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();
        mAPIService.supplementaryCardRequest(supplementaryRequestPojo).enqueue(new Callback<GeneralResponsePOJO>() {
            @Override
            public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                sd.dismiss();

                try {
                    Log.i("url : ", "" + call.request().url());
                    if (response.body() != null && response.isSuccessful()) {

                        // Compared ignoring case. On success the server's message is shown as a
                        // success toast, and the form is neither cleared nor closed.
                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                            Log.i("response", response.body().toString());
                            CustomToast.showToastMessage(context, "success", response.body().getMessage());
                        } else {
                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                        }
                    } else {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        CustomToast.showToastMessage(context, "decline", mError.getMessage());

                        if(mError.getMessage().equalsIgnoreCase("Your App is Block")){
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToastMessage(context, "decline", response.raw().code()+" - "+response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                // A network failure only dismisses the dialog and shows no message.
                sd.dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only forwards to the superclass; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }
}
