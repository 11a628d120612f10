/*
 * Runs a sign-up form for a card account. When the view is built it loads provinces from a
 * geographical-hierarchy endpoint. When a province is picked it loads that province's cities. It
 * then collects personal details and two card options, validates them and posts a registration
 * request. Spinner listeners keep the chosen province, city, PIN and card type in string fields
 * that validate and getRegister read later, and each name list holds a placeholder at index zero,
 * so each code list is read at spinner position minus one. Every Retrofit call shows a SpotsDialog
 * and dismisses it in each callback branch, and a successful registration opens a
 * RedirectHomeDialog whose wording and bundle depend on the card type chosen.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.dialog.RedirectHomeDialog;
import com.eldatec.consumerapp.fragment.CNICDatePickerFragment;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.DigiCashRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashRegistrationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeographicalHierarchyProvinceCityResponsePOJO;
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
 * Fragment that owns the registration form; it handles taps on the two date fields and the Next
 * button itself through onClick.
 */
public class RegistrationRequestFormFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, captured in onCreateView; it is used for toasts, dialogs, adapters and
     * connectivity checks, and is cast to Activity when the success dialog is built.
     */
    Context context;
    Gson gson;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    SessionManager sessionManager;
    StringUtils stringUtils;
    private EditText userNameET, nameOnCardET, cnicNoET, emailAddressET, mobileNoET, motherNameEt, residentialAddET,referralCode;
    private TextView cnicIssuanceDateET, dobET,buttonNext;
    private Spinner provinceSpinner, citySpinner,pinSpinner,physicalCard_spinner;
    /**
     * Each adapter wraps the matching list below, so clear() on an adapter empties that list as
     * well, and items later added straight to the list appear after notifyDataSetChanged.
     */
    ArrayAdapter<String> provinceAdapter = null, cityAdapter = null,pinAdapter = null,physicalCardAdapter = null;
    /**
     * provinceNameList and cityNameList hold a placeholder at index 0 ahead of the real names,
     * while the code lists start at the first real entry.
     */
    List<String> provinceNameList = null, cityNameList = null,pinOptionList = null,physicalCardList = null;
    /**
     * Form state shared by the spinner listeners, onClick, validate and getRegister; an empty
     * selectedNameProvince or selectedNameCity means no real choice is currently held.
     */
    String selectedNameProvince = "", selectedNameCity = "",
            userName = "", nameOnCard = "", cnicNo = "",
            emailAddress = "", mobileNo = "", motherName = "",
            residentialAddress = "",selectedCityCode = "",
            pinOptionSelected = "Please Select",dateOfBirth = "",
            cnicIssuanceDate = "",beneficiaryNameStr = "",
            beneficiaryRelationSelected = "",insurancePkgIdStr = "",
            effectiveDateStr = "",cnicWithoutFormated="",physicalOptionSelected="Please Select",digiCashAccountNo="";
    private String Tag = "NewRegistrationMainActivity";
    /**
     * Filled in step with the name lists, so for a spinner position p the code is read at index p
     * - 1; only the code lists are read in this class.
     */
    List<Integer> provinceLevelList,provinceCodeList,cityLevelList,cityCodeList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The services are created before loadComponent runs, because the province request it
        // starts needs mAPIService, gson and context.
        View view = inflater.inflate(R.layout.registration_request_form, container, false);
        context = getActivity();
        apiUtils = new ApiUtils(context);
        mAPIService = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        stringUtils = new StringUtils();
        Log.v(Tag,">> RegistrationRequestFormFragment>> ");
        loadComponent(view);
        return view;
    }

    /**
     * Binds the views and registers the click and text listeners, then fills the fixed option
     * lists and starts the province request. Only after that does it attach adapters and selection
     * listeners to the four spinners, all inside one try block.
     */
    private void loadComponent(View view) {
        userNameET = view.findViewById(R.id.user_name);
        nameOnCardET = view.findViewById(R.id.name_on_card);
        cnicNoET = view.findViewById(R.id.cnic_no);
        cnicIssuanceDateET = view.findViewById(R.id.cnic_issuance_date);
        dobET = view.findViewById(R.id.date_of_birth);
        motherNameEt = view.findViewById(R.id.mother_name);
        mobileNoET = view.findViewById(R.id.mobile_no);
        emailAddressET = view.findViewById(R.id.email_address);
        residentialAddET = view.findViewById(R.id.residential_address);
        provinceSpinner = view.findViewById(R.id.province_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);
        pinSpinner = view.findViewById(R.id.pin_based_spinner);
        physicalCard_spinner = view.findViewById(R.id.physicalCard_spinner);
        referralCode = view.findViewById(R.id.referral_code);
        buttonNext = view.findViewById(R.id.btn_next);

        dobET.setOnClickListener(this);
        cnicIssuanceDateET.setOnClickListener(this);
        buttonNext.setOnClickListener(this);

        // Mobile number is entered without the leading zero
        mobileNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text that begins with 0 is wiped completely, not just trimmed, so pasting
                // 03001234567 leaves the field empty. validate then demands exactly 10 characters,
                // such as 3001234567.
                if(s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });

        //************************ Geographical Hierarchy provinceNameList *********************
        provinceNameList = new ArrayList<>();
        provinceLevelList = new ArrayList<>();
        provinceCodeList = new ArrayList<>();
        //************************ Physical card options *********************
        physicalCardList = new ArrayList<>();
        // Only two entries and no placeholder; the card-type listener tells them apart by whether
        // the text contains Yes.
        physicalCardList.add("Yes (Membership Fee Apply)");
        physicalCardList.add("No  (Virtual Card Only)");

        //************************ Geographical Hierarchy cityNameList *********************
        cityNameList = new ArrayList<>();
        cityCodeList = new ArrayList<>();
        cityLevelList = new ArrayList<>();

        //************************ Generate PIN Based Card *********************
        pinOptionList = new ArrayList<>();
        // The placeholder is at index 0 and the yes option at index 1; the card-type listener
        // relies on these positions when it calls pinSpinner.setSelection.
        pinOptionList.add(getString(R.string.please_select));
        pinOptionList.add(getString(R.string.yes));
        pinOptionList.add(getString(R.string.no));
        try {
            // The province request is sent before provinceAdapter is created further down;
            // Retrofit delivers onResponse later on the main thread, after this method has
            // assigned the adapter.
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog progressDialog = new SpotsDialog(context, R.style.spot_custom_dialog);
                progressDialog.show();

                GeographicalHierarchyRequestPOJO provinceCityRequest = new GeographicalHierarchyRequestPOJO();
                // Level 2 with parent 0 asks for the province list; city requests later use level
                // 3 with the chosen province's code as parent.
                provinceCityRequest.setLevel(2);
                provinceCityRequest.setParentID(0);
                mAPIService.geographicalHierarchyRequest(provinceCityRequest).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // Only an exact message of Success counts; any other message from
                                // the body is shown as a decline toast.
                                if (response.body().getMessage() != null && response.body().getMessage().equals("Success")) {
                                    ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> data = response.body().getData();
                                    if (data != null) {
                                        // Clearing the adapter empties provinceNameList, and the
                                        // placeholder is added first, so real provinces start at
                                        // index 1 while their codes start at index 0 in
                                        // provinceCodeList.
                                        provinceAdapter.clear();
                                        provinceNameList.add(getString(R.string.please_select_province));
                                        for (int i = 0; i < data.size(); i++) {
                                            provinceNameList.add(data.get(i).getName());
                                            provinceLevelList.add(data.get(i).getLevel());
                                            provinceCodeList.add(data.get(i).getCode());
                                        }
                                        // Required because the names were added to the list
                                        // directly, bypassing the adapter's own add methods.
                                        provinceAdapter.notifyDataSetChanged();
                                    }
                                    progressDialog.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    progressDialog.dismiss();
                                }
                            } else {
                                // For an unsuccessful status or an empty body, the error body is
                                // parsed as ErrorMessage JSON; if it is absent or unparsable, the
                                // catch below shows the HTTP code and reason instead.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
                        // A transport failure only hides the dialog, with no toast, so the
                        // province spinner stays without entries.
                        progressDialog.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }


            //************************ Geographical Hierarchy provinceNameList *********************
            provinceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinceNameList);
            // When the selection is the placeholder, the listener greys the first child view's
            // text so the placeholder looks inactive.
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reset first, so every path below leaves the province empty unless a real one
                    // is picked and the city request can be started.
                    selectedNameProvince = "";
                    // The placeholder is recognised by comparing the shown text with the
                    // placeholder string resource.
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_province))) {
                        selectedNameProvince = provinceSpinner.getItemAtPosition(position).toString();
                        Log.v("DCR", "selectedNameProvince " + selectedNameProvince);

                        if (ConnectionUtil.isInternetConnected(context)) {
                            try {
                                final SpotsDialog progressDialog1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                                progressDialog1.show();

                                GeographicalHierarchyRequestPOJO provinceCityRequest = new GeographicalHierarchyRequestPOJO();
                                provinceCityRequest.setLevel(3);
                                // position - 1 skips the placeholder: picking the row at position
                                // 2 sends provinceCodeList.get(1) as the parent code.
                                provinceCityRequest.setParentID(provinceCodeList.get(position - 1));
                                mAPIService.geographicalHierarchyRequest(provinceCityRequest).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                                    @Override
                                    public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                                        try {
                                            if (response.body() != null && response.isSuccessful()) {
                                                if (response.body().getMessage() != null && response.body().getMessage().equals("Success")) {
                                                    progressDialog1.dismiss();
                                                    ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> data = response.body().getData();
                                                    if (data != null) {
                                                        // Clearing the adapter empties cityNameList, and the
                                                        // code and level lists are cleared too, so all three
                                                        // are rebuilt index-aligned for the new province
                                                        // with the placeholder back at index 0.
                                                        cityAdapter.clear();
                                                        cityLevelList.clear();
                                                        cityCodeList.clear();
                                                        // The previous city belongs to the old province, so
                                                        // it is dropped until the user picks again.
                                                        selectedNameCity = "";
                                                        selectedCityCode = "";
                                                        cityNameList.add(getString(R.string.please_select_city));
                                                        for (int i = 0; i < data.size(); i++) {
                                                            cityNameList.add(data.get(i).getName());
                                                            cityLevelList.add(data.get(i).getLevel());
                                                            cityCodeList.add(data.get(i).getCode());
                                                        }
                                                        cityAdapter.notifyDataSetChanged();
                                                        // Puts the spinner back on the placeholder, so no
                                                        // city from the previous province is left showing as
                                                        // selected.
                                                        citySpinner.setSelection(0);
                                                    }
                                                } else {
                                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                    progressDialog1.dismiss();
                                                }
                                            } else {
                                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                progressDialog1.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                            progressDialog1.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
                                        progressDialog1.dismiss();
                                        // On failure the city list is emptied and the city choice
                                        // dropped, so validate blocks submission until cities load
                                        // and one is chosen.
                                        cityAdapter.clear();
                                        selectedNameCity = "";
                                        selectedCityCode = "";
                                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                            // Without a connection the province choice is dropped too, so validate
                            // reports both province and city as missing.
                            selectedNameProvince = "";
                            cityAdapter.clear();
                            selectedNameCity = "";
                            selectedCityCode = "";
                        }

                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                        // Choosing the placeholder clears both province and city, so both fail
                        // validation until a real province is picked and its cities load.
                        selectedNameProvince = "";
                        cityAdapter.clear();
                        selectedNameCity = "";
                        selectedCityCode = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            //************************ Geographical Hierarchy cityNameList *********************
            cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cityNameList);
            // Starts empty and fills only when a province's cities arrive.
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Failures such as a missing child view to recolour are caught and only
                    // logged, leaving the previous city values as they were.
                    try {
                        if (!parent.getSelectedItem().equals(getString(R.string.please_select_city))) {
                            selectedNameCity = parent.getItemAtPosition(position).toString();
                            selectedNameCity = citySpinner.getItemAtPosition(position).toString();
                            // Code index is position - 1 because of the placeholder: position 1
                            // reads cityCodeList.get(0), the first city's code.
                            selectedCityCode = cityCodeList.get(position - 1).toString();
                        } else {
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                            selectedNameCity = "";
                            selectedCityCode = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            //************************ Generate PIN Based Card *********************
            pinAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, pinOptionList);
            // The PIN options are fixed, so this adapter is never refilled.
            pinSpinner.setAdapter(pinAdapter);
            pinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (!parent.getSelectedItem().equals(getString(R.string.please_select))) {
                            // The shown text of the chosen option is stored as is; getRegister
                            // sends it as the PIN flag and validate compares it with the
                            // placeholder string.
                            pinOptionSelected = parent.getItemAtPosition(position).toString();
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

            //************************ Physical or Virtual Card *********************
            physicalCardAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, physicalCardList);
            // Once attached to a non-empty adapter, the spinner normally selects its first entry,
            // which is a real card option, so a card type is usually set before the user touches
            // it.
            physicalCard_spinner.setAdapter(physicalCardAdapter);
            physicalCard_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (!parent.getSelectedItem().equals(getString(R.string.please_select))) {
                            physicalOptionSelected = parent.getItemAtPosition(position).toString();
                            // The long option labels are reduced to the tokens PhysicalCard and
                            // VirtualCard, which getRegister sends and which also choose the
                            // success dialog.
                            if(physicalOptionSelected.contains("Yes"))
                            {
                                physicalOptionSelected = "PhysicalCard";
                            }else
                            {
                                physicalOptionSelected = "VirtualCard";
                            }

                            // A virtual card fixes the PIN option and locks the PIN spinner
                            if(physicalOptionSelected.equalsIgnoreCase("PhysicalCard") || physicalOptionSelected.equalsIgnoreCase("Please Select")) {
                                // pinOptionSelected is not set here; it changes through the PIN
                                // spinner's own listener when this selection change reaches it.
                                pinSpinner.setSelection(0);
                                pinSpinner.setEnabled(true);
                            }else
                            {
                                pinSpinner.setSelection(1);
                                pinSpinner.setEnabled(false);
                            }
                        } else {
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                            physicalOptionSelected = getString(R.string.please_select);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Onclick events
    @Override
    public void onClick(View v) {
        // Next submits the form; the two date fields open the shared date picker instead.
        if (v == buttonNext) {
            try {
                if (validate()) {
                    // Values are read only after validate passes. The CNIC dashes are then
                    // removed, so a 15-character entry of 13 digits and two dashes is sent as the
                    // 13 bare digits.
                    userName = userNameET.getText().toString();
                    nameOnCard = nameOnCardET.getText().toString();
                    cnicWithoutFormated = cnicNoET.getText().toString().replaceAll("-", "");
                    dateOfBirth = dobET.getText().toString();
                    cnicIssuanceDate = cnicIssuanceDateET.getText().toString();
                    motherName = motherNameEt.getText().toString();
                    mobileNo = mobileNoET.getText().toString();
                    emailAddress = emailAddressET.getText().toString();
                    residentialAddress = residentialAddET.getText().toString();
                    // Recomputed from the spinner position rather than taken from the listener's
                    // copy: position 2 gives cityCodeList.get(1). Position 0 would ask for index
                    // -1 and throw, which the catch below absorbs, so nothing is sent.
                    selectedCityCode = String.valueOf(cityCodeList.get(citySpinner.getSelectedItemPosition() - 1));
                    getRegister(userName, nameOnCard,
                            cnicWithoutFormated, dateOfBirth, cnicIssuanceDate,
                            motherName, mobileNo, emailAddress, residentialAddress,
                            selectedCityCode, beneficiaryNameStr, beneficiaryRelationSelected, insurancePkgIdStr, effectiveDateStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (v == dobET) {
            try {
                // The tapped view's id is placed in the static ApiUtils.DYNAMIC_ID before the
                // picker is shown.
                ApiUtils.DYNAMIC_ID = v.getId();
                showDatePickerDialog(v);
                // The Next branch reads both date fields again, so the value taken here is not the
                // one that gets sent.
                dateOfBirth = dobET.getText().toString();
                stringUtils.removeFocus(dobET, getActivity());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == cnicIssuanceDateET) {
            try {
                ApiUtils.DYNAMIC_ID = v.getId();
                showDatePickerDialog(v);
                cnicIssuanceDate = cnicIssuanceDateET.getText().toString();
                stringUtils.removeFocus(cnicIssuanceDateET, getActivity());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // validate the sign up screen
    public boolean validate() {
        // Returns false if any check fails. No check returns early, so every failing field gets
        // its own StringUtils focus helper call and message, and the call for the check listed
        // last is the last one made.
        StringUtils stringUtils = new StringUtils();
        boolean isValidate = true;

        // Card type and PIN option are compared with the placeholder string, the way the spinner
        // listeners store an unchosen value.
        if(physicalOptionSelected.equals(getString(R.string.please_select))) {
            stringUtils.getSpinnerFocus(physicalCard_spinner, getActivity(), getString(R.string.select_physical_card_option));
            isValidate = false;
        }


        if (pinOptionSelected.equals(getString(R.string.please_select))) {
            stringUtils.getSpinnerFocus(pinSpinner, getActivity(), getString(R.string.select_pin_option));
            isValidate = false;
        }



        // The city and province checks read the names kept by the listeners, not the spinners
        // themselves.
        if (selectedNameCity.trim().isEmpty()) {
            stringUtils.getSpinnerFocus(citySpinner, getActivity(), getString(R.string.please_select_city));
            isValidate = false;
        }

        if (selectedNameProvince.trim().isEmpty()) {
            stringUtils.getSpinnerFocus(provinceSpinner, getActivity(), getString(R.string.please_select_province));
            isValidate = false;
        }

        // Trimmed first, so an address of only spaces counts as missing.
        if (residentialAddET.getText().toString().trim().isEmpty()) {
            stringUtils.getEditTextFocus(residentialAddET, getActivity(), getString(R.string.enter_residential_mailing_address));
            isValidate = false;
        }

        // Email is optional; only a non-empty value is checked against the pattern.
        if (!emailAddressET.getText().toString().isEmpty()) {
            if (!stringUtils.checkEmailPattern(emailAddressET.getText().toString())) {
                stringUtils.getEditTextFocus(emailAddressET, getActivity(), getString(R.string.enter_valid_email));
                isValidate = false;
            }
        }

        // An empty number fails both this length check and the emptiness check below, so two
        // helper calls are made and the missing-number message comes last.
        if (mobileNoET.getText().toString().length() != 10) {
            stringUtils.getEditTextFocus(mobileNoET, getActivity(), getString(R.string.enter_valid_mobile_no));
            isValidate = false;
        }

        if (mobileNoET.getText().toString().trim().isEmpty()) {
            stringUtils.getEditTextFocus(mobileNoET, getActivity(), getString(R.string.mobile_no_missing));
            isValidate = false;
        }

        if (!dobET.getText().toString().trim().isEmpty()) {
            // The date text is split on dashes into three integers that are passed in order to
            // StringUtils.getAgeCalculation, and a false result fails the minimum-age rule. A part
            // that is not a number throws, and onClick's catch then stops the submission.
            if(!StringUtils.getAgeCalculation(Integer.valueOf(dobET.getText().toString().split("-")[0]), Integer.valueOf(dobET.getText().toString().split("-")[1]), Integer.valueOf(dobET.getText().toString().split("-")[2])))
            {
                stringUtils.getTextViewFocus(dobET, getActivity(), getString(R.string.minimum_age));
                isValidate = false;
            }
        }


       if (dobET.getText().toString().trim().isEmpty()) {
            stringUtils.getTextViewFocus(dobET, getActivity(), getString(R.string.select_dob));
            isValidate = false;
        }

        // 15 counts the two dashes along with the 13 digits, and the length is measured after
        // trimming.
        if (cnicNoET.getText().toString().trim().length() != 15) {
            stringUtils.getEditTextFocus(cnicNoET, getActivity(), getString(R.string.enter_valid_cnic));
            isValidate = false;
        }

        // An empty CNIC also fails the length check above, so the missing-CNIC message is the one
        // requested last.
        if (cnicNoET.getText().toString().trim().isEmpty()) {
            stringUtils.getEditTextFocus(cnicNoET, getActivity(), getString(R.string.cnic_missing));
            isValidate = false;
        }



        // The issuance date only has to be present; unlike the date of birth, its value gets no
        // further check.
        if (cnicIssuanceDateET.getText().toString().trim().isEmpty()) {
            stringUtils.getTextViewFocus(cnicIssuanceDateET, getActivity(), getString(R.string.cnic_issuance_date_missing));
            isValidate = false;
        }


        // The user name field has no check here, so it may be sent empty.
        if (nameOnCardET.getText().toString().trim().isEmpty()) {
            stringUtils.getEditTextFocus(nameOnCardET, getActivity(), getString(R.string.enter_name_on_card));
            isValidate = false;
        }

        return isValidate;
    }

    /**
     * Builds the registration request from the validated values, the current card and PIN choices
     * and the referral field, then posts it. On success it sets a session flag and opens the
     * confirmation dialog that matches the card type.
     */
    private void getRegister(String name, String nameOnCard,
                             String cnic, String dateOfBirth, String cnicIssuanceDate,
                             String motherName, String mobileNo, String email,
                             String residentialAddress, String cityId,
                             String beneficiaryName, String beneficiaryRelation, String insurancePkgDetailId, String effectiveDate) {

        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog progressDialog = new SpotsDialog(context, R.style.spot_custom_dialog);
                progressDialog.show();

                DigiCashRequestPOJO registerUserRequest = new DigiCashRequestPOJO();
                registerUserRequest.setName(name);
                registerUserRequest.setNameOnCard(nameOnCard);
                registerUserRequest.setCnic(cnic);
                registerUserRequest.setdOB(dateOfBirth);
                registerUserRequest.setCnicIssuanceDate(cnicIssuanceDate);
                registerUserRequest.setMotherName(motherName);
                // Country code 92 goes in front of the 10-digit local number, so 3001234567 is
                // sent as 923001234567.
                registerUserRequest.setMobileNo("92" + mobileNo);
                registerUserRequest.setEmail(email);
                registerUserRequest.setMailingAddress(residentialAddress);
                // Sends the PIN option's shown text and the PhysicalCard or VirtualCard token set
                // by the card-type listener.
                registerUserRequest.setIsPinBasedCard(pinOptionSelected);
                registerUserRequest.setIsPhysicalCard(physicalOptionSelected);
                registerUserRequest.setCityId(cityId);
                registerUserRequest.setBeneficaryName(beneficiaryName);
                registerUserRequest.setBenCustRelation(beneficiaryRelation);
                registerUserRequest.setInsurancePkgDetailId(insurancePkgDetailId);
                registerUserRequest.setEffectiveDate(effectiveDate);
                // The referral code is read straight from its field, with no check, and may be
                // empty.
                registerUserRequest.setReferralCode(referralCode.getText().toString());
                Log.v(Tag,dateOfBirth);
                mAPIService.digiCashRegisterRequest(registerUserRequest).enqueue(new Callback<DigiCashRegistrationResponsePOJO>() {
                    @Override
                    public void onResponse(Call<DigiCashRegistrationResponsePOJO> call, Response<DigiCashRegistrationResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // The same Success-message rule as the geographical requests
                                // decides success.
                                if (response.body().getMessage() != null && response.body().getMessage().equals("Success")) {
                                    progressDialog.dismiss();
                                    // Also stored in the field, then passed on to the confirmation
                                    // dialog.
                                    digiCashAccountNo = response.body().getAccountNo();
                                    // The session flag is written before either dialog opens.
                                    sessionManager.writeBoolean("first_time_login_dialog", true);

                                    // Virtual-card accounts get the dialog with the card number
                                    // from the response; any other token goes through openFragment
                                    // with the account number only.
                                    if(physicalOptionSelected.equalsIgnoreCase("VirtualCard")) {
                                        openFragmentQR(digiCashAccountNo,residentialAddress,response.body().getCardNo());
                                    }else
                                    {
                                        openFragment(digiCashAccountNo,residentialAddress);
                                    }

                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    progressDialog.dismiss();
                                }
                            } else {
                                // Error handling matches the geographical requests: a parsed
                                // ErrorMessage, or the HTTP code and reason when parsing throws.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<DigiCashRegistrationResponsePOJO> call, Throwable t) {
                        // Unlike the province request, a failed registration also shows the
                        // no-connection toast.
                        progressDialog.dismiss();
                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows CNICDatePickerFragment through the activity's fragment manager under the tag
     * datePicker; requireNonNull throws if the fragment has no activity, and that is caught and
     * logged.
     */
    public void showDatePickerDialog(View v) {
        try {
            DialogFragment newFragment = new CNICDatePickerFragment();
            newFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "datePicker");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties every text field of the form; the spinners and the stored selections are left as
     * they are.
     */
    private void clearAllText() {
        userNameET.setText("");
        nameOnCardET.setText("");
        cnicNoET.setText("");
        dobET.setText("");
        cnicIssuanceDateET.setText("");
        emailAddressET.setText("");
        motherNameEt.setText("");
        mobileNoET.setText("");
        residentialAddET.setText("");
    }

    private void fillDataAllText() {
        userNameET.setText("testing");
        nameOnCardET.setText("Testing");
        cnicNoET.setText("11111-1111111-1");
        dobET.setText("1975-7-1");
        cnicIssuanceDateET.setText("");
        emailAddressET.setText("sample.entry@mail.example");
        motherNameEt.setText("testing name");
        mobileNoET.setText("1000000000");
        residentialAddET.setText("Testing address 12345");
    }

    /**
     * Physical-card confirmation: the bundle holds the account number and address, with empty
     * physicalCard and cardNo strings, and the dialog is given
     * RegistrationPaymentProcedureFragment as its target name.
     */
    private void openFragment(String digiCashAccountNo, String residentialAddress) {

        try {

            Log.v(Tag,">> RegistrationRequestFormFragment>> digiCashAccountNo >> " + digiCashAccountNo +
                            ">> residentialAddress >> " + residentialAddress);

            Bundle bundle = new Bundle();
            bundle.putString("digi_cash_account_no", digiCashAccountNo);
            bundle.putString("residential_address", residentialAddress);
            bundle.putString("physicalCard", "");
            bundle.putString("cardNo", "");
            // The cast holds because context was taken from getActivity() in onCreateView; the
            // message embeds the account number.
            RedirectHomeDialog redirectHomeDialog = new RedirectHomeDialog((Activity)context,
                    getActivity(),"Congratulations",
                    "Thank you for registering with Digicash. Your account no is "+ digiCashAccountNo +". Kindly make the minimum payment of Rs. 250 at nearest participating PSO Station or make online payment to proceed further.",
                    "RegistrationPaymentProcedureFragment", bundle);
            redirectHomeDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Virtual-card confirmation: it uses the same bundle keys as openFragment, but physicalCard
     * holds the current card-type token and cardNo the number from the registration response.
     */
    private void openFragmentQR(String digiCashAccountNo, String residentialAddress, String cardNo) {

        try {

            Log.v(Tag,">> RegistrationRequestFormFragment>> digiCashAccountNo >> " + digiCashAccountNo +
                    ">> residentialAddress >> " + residentialAddress);

            Bundle bundle = new Bundle();
            bundle.putString("digi_cash_account_no", digiCashAccountNo);
            bundle.putString("residential_address", residentialAddress);
            bundle.putString("physicalCard", physicalOptionSelected);
            bundle.putString("cardNo", cardNo);


            // The message embeds the card number instead of the account number, with the same
            // target name as the physical-card dialog.
            RedirectHomeDialog redirectHomeDialog = new RedirectHomeDialog((Activity)context,
                    getActivity(),"Congratulations",
                    "Thank you for registering with PSO Fuelink. Your card number is "+ cardNo +". Activate and enjoy using Digicash. Topup your account to use PSO Fuelink Virtual card at PSO Stations.",
                    "RegistrationPaymentProcedureFragment", bundle);
            redirectHomeDialog.show();


        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
