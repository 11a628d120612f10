/*
 * Lets a signed-in user request a supplementary card for their primary card and submits the form
 * to the server. onCreateView reads the stored login data to fill the primary-card spinner and
 * loads provinces from the geographic hierarchy service. Picking a province fetches that
 * province's cities into the city spinner. The request button checks the fields in a fixed order,
 * asks for a YES/NO confirmation, and then newSupplementaryCardRequest posts the form through the
 * authorised client. The spinner listeners fill the selection fields (province, city, city code,
 * PIN option), and the submit check reads them; the parallel name, code and level lists keep
 * matching indexes.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.dialog.RedirectHomeDialog;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.requestpojo.SupplementaryRequestPojo;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeographicalHierarchyProvinceCityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form fragment holding view references, shared selection state and two API clients, all set up in
 * onCreateView.
 */
public class RequestSupplementaryCardFragment extends Fragment {


    String TAG = getClass().toString();

    /**
     * Each spinner's first entry is a prompt string, so real data starts at position 1; listeners
     * compare the selected item against that prompt to detect "nothing chosen".
     */
    Spinner primaryCardNoSpinner, provinceSpinner, citySpinner, pinSpinner;

    EditText supplementaryCardHolderName, nameOnCard, cnicNo, dob, mobileNo, motherName,
            address, register_email;

    TextView requestBtn;

    Context context;


    /**
     * Each adapter is built on one of the lists below, so clearing or refilling an adapter changes
     * that list too.
     */
    ArrayAdapter<String> instrumentTypeAdapter, provinceAdapter, cityAdapter, pinAdapter;

    /**
     * Holds the literal prompt text until the PIN spinner listener runs; after that it holds
     * either the R.string.please_select text or the chosen Yes/No label, which is sent as-is in
     * the request.
     */
    String pinOptionSelected = "Please Select";

    /**
     * Empty string means no province or city is chosen; the submit checks reject the form while
     * either is empty.
     */
    String selectedNameProvince = "", selectedNameCity = "", selectedCityCode = "";

    /**
     * mAPIService comes from the client with authorization and is used for the card request;
     * mAPIService1 comes from the plain client and is used only for the province and city lookups.
     */
    APIService mAPIService, mAPIService1;

    ErrorMessage mError;
    Gson gson;
    SpotsDialog sd, sd1;
    List<String> instrumentTypeList, provinceNameList, cityNameList,pinOptionList;
    /**
     * The level and code lists run parallel to the name lists but have no prompt entry, so name
     * index i matches code index i - 1.
     */
    List<Integer> provinceLevelList, provinceCodeList, cityLevelList, cityCodeList;
    GeographicalHierarchyProvinceCityResponsePOJO provinceResponse, cityResponse;
    String selectedInstrument, selectedInstrumentNumber;
    String[] selectedInstrumentNumberResult;
    SessionManager sessionManager;
    ApiUtils apiUtils;


    /**
     * Binds views, builds the spinners and their listeners, starts the province lookup and wires
     * the request button; all of this except the view binding sits in one try block whose failures
     * are only logged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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
        pinSpinner = view.findViewById(R.id.pin_based_card_spinner);
        context = getActivity();

        // Built here, before the outer try, so the PIN spinner always has its three entries:
        // prompt, Yes, No.
        pinOptionList = new ArrayList<>();
        pinOptionList.add(getString(R.string.please_select));
        pinOptionList.add(getString(R.string.yes));
        pinOptionList.add(getString(R.string.no));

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
                // Clearing the whole text when it starts with "0" keeps the field to the ten
                // digits after the country code that newSupplementaryCardRequest prefixes with 92.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });


        try {

            sessionManager = new SessionManager(context);

            String userDataString = sessionManager.getString("user_information");

            gson = new Gson();

            // The login response saved in the session as JSON is the source of the primary card
            // shown in the first spinner.
            LoginResponsePOJO loginResponsePOJO = gson.fromJson(userDataString, LoginResponsePOJO.class);

            apiUtils = new ApiUtils(getActivity());

            // Both clients need an Activity context, so this runs only after the fragment is
            // attached.
            mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
            mAPIService1 = apiUtils.getClient().create(APIService.class);

            mError = new ErrorMessage();

            provinceNameList = new ArrayList<>();
            provinceLevelList = new ArrayList<>();
            provinceCodeList = new ArrayList<>();

            cityNameList = new ArrayList<>();
            cityCodeList = new ArrayList<>();
            cityLevelList = new ArrayList<>();

            instrumentTypeList = new ArrayList<>();
            instrumentTypeList.add(getString(R.string.please_select_card_no));

            // With no primary card in the login data, the spinner holds only its prompt entry.
            if (loginResponsePOJO.getPrimary() != null) {
                try {
                    // The stored card number is cleaned by StringUtils.ReplaceSpecialCharacters
                    // and then decrypted; the entry text is the number followed by " ( Pri. <type>
                    // ) ". If decryption throws, the entry is not added and the error is only
                    // printed.
                    instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePOJO.getPrimary().getCardNo()), "9999999999999999")
                            + " ( Pri. " + loginResponsePOJO.getPrimary().getInstrumentType() + " ) ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            instrumentTypeAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, instrumentTypeList);

            instrumentTypeAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            primaryCardNoSpinner.setAdapter(instrumentTypeAdapter);
            // Preselects the primary card entry at index 1 so the user does not have to pick it.
            primaryCardNoSpinner.setSelection(1);

            primaryCardNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // For a real card, selectedInstrument keeps the full entry text and splitting
                    // on single spaces puts the text before the first space (the card number part)
                    // at index 0 of selectedInstrumentNumberResult.
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {

                        selectedInstrument = primaryCardNoSpinner.getSelectedItem().toString();
                        Log.i("instrumentTypeSpinner ", "card selected");

                        selectedInstrumentNumber = selectedInstrument;

                        selectedInstrumentNumberResult = selectedInstrumentNumber.split(" ");
                        Log.i("selectedInstrumentNum", "card number parsed");
                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                        selectedInstrument = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // GeoGraphical Hierarchy API For Province
            try {
                // Without a connection the province list stays empty apart from nothing at all,
                // and only a toast is shown.
                if (ConnectionUtil.isInternetConnected(context)) {

                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();


                    GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();

                    // Level 2 with parent 0 asks the hierarchy service for the top-level
                    // provinces; cities are requested later with level 3 and a province code as
                    // parent.
                    geographicalHierarchyRequestPOJO.setLevel(2);
                    geographicalHierarchyRequestPOJO.setParentID(0);

                    mAPIService1.geographicalHierarchyRequest(geographicalHierarchyRequestPOJO).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                        @Override
                        public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {

                            try {

                                // The body must be non-null, the HTTP status successful and the
                                // message exactly "Success" before the list is used; any other
                                // message is shown as a decline toast.
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {

                                        ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> dataList = response.body().getData();
                                        if (dataList != null) {

                                            // This callback uses provinceAdapter, which is
                                            // assigned further down in onCreateView, so it depends
                                            // on the response arriving after that assignment has
                                            // run.
                                            provinceAdapter.clear();
                                            provinceResponse = response.body();

                                            // The prompt goes in at index 0, ahead of the
                                            // provinces, which is why the province listener reads
                                            // provinceCodeList at position - 1.
                                            provinceNameList.add(getString(R.string.please_select_province));

                                            for (int i = 0; i < dataList.size(); i++) {

                                                provinceNameList.add(dataList.get(i).getName());
                                                provinceLevelList.add(dataList.get(i).getLevel());
                                                provinceCodeList.add(dataList.get(i).getCode());

                                            }
                                            provinceAdapter.notifyDataSetChanged();

                                        }
                                        sd.dismiss();
                                    } else {

                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        sd.dismiss();
                                    }

                                } else {
                                    // A failed HTTP status is reported by parsing the error body
                                    // as an ErrorMessage; if that parsing throws, the catch below
                                    // shows the raw status code and message instead.
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    sd.dismiss();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                sd.dismiss();

                            }

                        }

                        @Override
                        public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
                            // A network failure only closes the loading dialog; no message is
                            // shown and the province list stays empty.
                            sd.dismiss();
                        }
                    });
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            } catch (Exception ex) {
                ex.printStackTrace();


            }


            // Shares provinceNameList with the async callback above, which fills the list and then
            // calls notifyDataSetChanged on this adapter.
            provinceAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, provinceNameList);

            provinceSpinner.setAdapter(provinceAdapter);

            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    // Comparing the item with the prompt string sets apart the prompt at position
                    // 0 from real provinces.
                    if (!parent.getSelectedItem()
                            .equals(getString(R.string.please_select_province))) {
                        selectedNameProvince = provinceSpinner.getItemAtPosition(position)
                                .toString();

                        Log.v("DCR", "selectedNameProvince " + selectedNameProvince);

                        // provinceResponse is set only after a successful province load, so no
                        // city lookup is sent before provinces have arrived.
                        if (provinceResponse != null) {

                            if (ConnectionUtil.isInternetConnected(context)) {

                                try {
                                    sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd1.show();
                                    GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO1 = new GeographicalHierarchyRequestPOJO();

                                    // Cities of the selected province; position 0 is the prompt entry
                                    geographicalHierarchyRequestPOJO1.setLevel(3);
                                    // For example, choosing the second province (position 2) sends
                                    // provinceCodeList.get(1) as the parent id.
                                    geographicalHierarchyRequestPOJO1.setParentID(provinceCodeList.get(position - 1));

                                    mAPIService1.geographicalHierarchyRequest(geographicalHierarchyRequestPOJO1).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                                        @Override
                                        public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {

                                            try {

                                                if (response.body() != null && response.isSuccessful()) {
                                                    if (response.body().getMessage().equals("Success")) {

                                                        ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> dataList = response.body().getData();

                                                        if (dataList != null) {
                                                            cityResponse = response.body();

                                                            // cityAdapter is built on cityNameList, so its clear
                                                            // also empties the names; the code and level lists
                                                            // are cleared separately so all three restart
                                                            // together and indexes stay aligned for a new
                                                            // province.
                                                            cityAdapter.clear();
                                                            cityNameList.clear();
                                                            cityLevelList.clear();
                                                            cityCodeList.clear();

                                                            // Index 0 is the city prompt, so cityCodeList index
                                                            // i - 1 matches city name index i.
                                                            cityNameList.add(getString(R.string.please_select_city));

                                                            for (int i = 0; i < dataList.size(); i++) {
                                                                cityNameList.add(dataList.get(i).getName());
                                                                cityLevelList.add(dataList.get(i).getLevel());
                                                                cityCodeList.add(dataList.get(i).getCode());

                                                            }
                                                            cityAdapter.notifyDataSetChanged();

                                                        }
                                                        sd1.dismiss();
                                                    } else {

                                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                        sd1.dismiss();
                                                    }

                                                } else {
                                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                    sd1.dismiss();

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                                sd1.dismiss();

                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
                                            sd1.dismiss();

                                        }
                                    });

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    sd1.dismiss();

                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                                // With no connection the previous province's cities are dropped,
                                // so a stale city cannot be submitted for the new province.
                                cityAdapter.clear();
                            }


                        }
                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                        selectedNameProvince = "";
                        // Going back to the province prompt clears the city list as well, so the
                        // city spinner cannot keep cities from an earlier province.
                        cityAdapter.clear();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            cityAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, cityNameList);


            citySpinner.setAdapter(cityAdapter);

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    if (!parent.getSelectedItem()
                            .equals(getString(R.string.please_select_city))) {
                        selectedNameCity = parent.getItemAtPosition(position).toString();
                        // Shifts by one for the prompt entry; for example, the city at position 3
                        // takes its code from cityCodeList.get(2).
                        selectedCityCode = cityCodeList.get(position - 1).toString();


                        Log.v("DCR", "selectedNameCity " + selectedNameCity + " selectedCityCode " + selectedCityCode);


                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);

                        selectedNameCity = "";
                        selectedCityCode = "";
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            pinAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, pinOptionList);

            pinSpinner.setAdapter(pinAdapter);

            pinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        // Selecting the prompt resets pinOptionSelected to the prompt resource
                        // text, which is the value the submit check rejects.
                        if (!parent.getSelectedItem()
                                .equals(getString(R.string.please_select))) {

                            pinOptionSelected = parent.getItemAtPosition(position)
                                    .toString();

                        } else {
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                            pinOptionSelected = getString(R.string.please_select);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Checks stop at the first failure, in this order: name on card, CNIC, mobile,
            // province, city, address, PIN option, then email only when one was entered; all
            // passing opens the confirmation dialog.
            requestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String errorMessage = "";

                    StringUtils stringUtils = new StringUtils();

                    // The trim check also rejects a name made only of spaces.
                    if (nameOnCard.getText().toString().equalsIgnoreCase("") || nameOnCard.getText().toString().trim().length() == 0) {
                        errorMessage = "Name on card is missing";
                        stringUtils.getEditTextFocus(nameOnCard,getActivity(), "");
                        CustomToast.showToastMessage(context, "missing", errorMessage);

                    } else if (cnicNo.getText().toString().trim().length() != 13) {
                        // CNIC must be exactly 13 characters after trimming; any other length, not
                        // only an empty field, shows this message.
                        errorMessage = "CNIC no is missing";
                        stringUtils.getEditTextFocus(cnicNo, getActivity(),"");
                        CustomToast.showToastMessage(context, "missing", errorMessage);

                    }else if (mobileNo.getText().toString().length() != 10) {
                        // Mobile must be exactly ten characters as typed, with no trimming; the
                        // leading-zero watcher above already clears input that starts with 0.
                        errorMessage = "Mobile no is missing";
                        stringUtils.getEditTextFocus(mobileNo, getActivity(),"");
                        CustomToast.showToastMessage(context, "missing", errorMessage);

                    } else if (selectedNameProvince.equalsIgnoreCase("") || selectedNameProvince.isEmpty()) {
                        errorMessage = "Please select province";
                        CustomToast.showToastMessage(context, "missing", errorMessage);

                    } else if (selectedNameCity.equalsIgnoreCase("") || selectedNameCity.isEmpty()) {
                        errorMessage = "Please select city";
                        CustomToast.showToastMessage(context, "missing", errorMessage);

                    }else if (address.getText().toString().equals("")) {
                        errorMessage = "Mailing address/residential address is missing";
                        stringUtils.getEditTextFocus(address,getActivity(), errorMessage);
                        CustomToast.showToastMessage(context, "missing", "Mailing address/residential address is missing.");

                    } else if (pinOptionSelected.equals(getString(R.string.please_select))) {
                        CustomToast.showToastMessage(context, "missing", "Please select pin option");

                    }else if(!register_email.getText().toString().equalsIgnoreCase("")) {
                        // An invalid email does not open the dialog; validEmail moves focus to the
                        // field with an error message instead.
                        if(validEmail(register_email.getText().toString())) {
                            openConfirmYesNoDialog();
                        }
                    }else
                        openConfirmYesNoDialog();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Non-cancellable YES/NO dialog; only YES sends the request, so the user must tap a button to
     * close it.
     */
    private void openConfirmYesNoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customTitle = layoutInflater.inflate(R.layout.custom_dialog_title, null);
        builder.setCustomTitle(customTitle);
        builder.setMessage("Do you want to required supplementary card?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        newSupplementaryCardRequest();
                    }
                });
        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });


        builder.show();
    }

    /**
     * Builds the request from the current field values and spinner positions and posts it with the
     * authorised client. It assumes the submit checks have passed, in particular that a real city
     * is selected.
     */
    public void newSupplementaryCardRequest() {

        try {
            if (ConnectionUtil.isInternetConnected(context)) {

                SupplementaryRequestPojo cardRequestPojo = new SupplementaryRequestPojo();


                cardRequestPojo.setName(supplementaryCardHolderName.getText().toString());
                cardRequestPojo.setCardName(nameOnCard.getText().toString());
                // The primary card number comes from the first comma-separated field of the
                // session's user_activated_data, not from the spinner; it is encrypted and then
                // encoded before sending.
                cardRequestPojo.setPrimaryCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0],"AES_KEY_16_BYTES")));
                cardRequestPojo.setCnic(cnicNo.getText().toString());

                // Ten digits as typed become 92 followed by those digits, twelve characters in
                // all.
                cardRequestPojo.setMobileNo( "92"+mobileNo.getText().toString());
                cardRequestPojo.setEmailId(register_email.getText().toString());
                cardRequestPojo.setMailingAddress(address.getText().toString());
                // The city id is read again from the spinner's current position, shifted past the
                // prompt, so it matches selectedCityCode; position 4 sends cityCodeList.get(3).
                cardRequestPojo.setCityId(String.valueOf(cityCodeList.get(citySpinner.getSelectedItemPosition() - 1)));
                cardRequestPojo.setPinBased(pinOptionSelected);


                Log.i("CityCode", ">>> 2 method >>> " + String.valueOf(cityCodeList.get(citySpinner.getSelectedItemPosition() - 1)));

                // Reuses the sd field used for the province loading dialog; callbacks below
                // dismiss whichever dialog sd holds at that moment.
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);

                sd.show();

                mAPIService.supplementaryCardRequest(cardRequestPojo).enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {

                                // Success is matched ignoring case here, unlike the exact
                                // "Success" match in the province and city lookups.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    sd.dismiss();
                                    Log.i("response", response.body().toString());
                                    CustomToast.showToastMessage(context, "success", response.body().getMessage());

                                    // Shows a dialog that sends the user back to
                                    // HomeScreenMenuFragment once the request is accepted.
                                    new RedirectHomeDialog((Activity) context, getActivity(), "Success", "Supplementary card request submitted.", "HomeScreenMenuFragment").show();

                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                sd.dismiss();
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                // When the server reports that the app is blocked, the session is
                                // marked logged out and the hosting activity is closed.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // On network failure only the loading dialog closes; no message is shown
                        // and the form keeps its values so it can be sent again.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true for an empty string or a string that passes StringUtils.checkEmailPattern. On a
     * pattern failure it moves focus to the email field with the invalid-email message and returns
     * false.
     */
    boolean validEmail(String emailField) {
        boolean isValid = true;
        if (!emailField.isEmpty()) {
            StringUtils stringUtils = new StringUtils();
            if (stringUtils.checkEmailPattern(emailField)) {
                return true;
            } else {
                isValid = false;
                // requireNonNull throws if the fragment is no longer attached to an activity at
                // this point.
                stringUtils.getEditTextFocus(register_email, Objects.requireNonNull(getActivity()), getString(R.string.enter_valid_email));
            }
        }
        return isValid;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
