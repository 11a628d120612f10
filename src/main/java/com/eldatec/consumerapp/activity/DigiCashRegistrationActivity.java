/*
 * Collects a customer's card-registration details on one screen, loads province and city choices
 * from a geographical-hierarchy service, and can route the user through an insurance-package
 * sub-form before submitting everything in one registration request. onCreate first settles a
 * device identifier and builds the Retrofit APIService, then shows a terms dialog, binds the views
 * and wires every listener. The listeners share state only through the activity's String and List
 * fields: selected province and city, pin and insurance choices, package id and beneficiary
 * details. getRegister reads those fields when the final button is pressed. Stages are switched by
 * toggling the visibility of cardRequestLayout, insuranceMainLayout and its sublayouts, and a
 * successful response hands the returned account number to AddVisaMasterCardActivity.
 */
package com.eldatec.consumerapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.fragment.CNICDatePickerFragment;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.DigiCashRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashRegistrationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeographicalHierarchyProvinceCityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GetInsuranceResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomDialogOK;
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

public class DigiCashRegistrationActivity extends FragmentActivity {
    /**
     * provinceSpinner and citySpinner are filled from server responses at run time. The pin,
     * insurance, continue and relation spinners get fixed lists built in onCreate.
     */
    Spinner provinceSpinner, citySpinner, pinSpinner, insuranceSpinner, insuranceContinueSpinner;
    EditText referralCode, userNameET, nameOnCardET, cardNoET, cnicNoET, mobileNoET, emailET, residentialAddET, motherNameEt,
            nameView, cnicNoView, mobileNoView, emailView;
    /**
     * dobET and dobView are TextViews rather than EditTexts. The date of birth is set by the
     * picker fragment, and dobView only shows a copy of the validated value.
     */
    TextView saveRequestBtn, finalRequestBtn, dobET, dobView, errorMsgView;
    LinearLayout cardRequestLayout, insuranceMainLayout, insuranceContinueLayout, insuranceDetailContinueLayout, insuranceDetailLayout, insurancePackageLayout, insurancePackageDetailLayout, termConditionLayout;
    TableLayout insurancePackageDetailTableLayout;
    TextView nextBtnInsurance, dateOfCoverage, nextBtnInsuranceDetail;
    String TAG = "DigiCashRegistrationActivity";
    /**
     * Request code sent with the READ_PHONE_STATE request in deviceId. onRequestPermissionsResult
     * matches on it to tell this permission's answer apart from any other.
     */
    public static final int RequestPermissionCodeRead = 101;
    /**
     * Starts empty and is filled from the session, from TelephonyManager or from ANDROID_ID. Each
     * value obtained here is also written back to the session so later launches can reuse it.
     */
    String imei = "";
    Context context;
    SessionManager sessionManager;
    APIService mAPIService;
    /**
     * Every adapter wraps one of the List fields below. ArrayAdapter keeps that List as its
     * backing store, so adapter.clear() also empties the list, and adding to the list followed by
     * notifyDataSetChanged refreshes the spinner.
     */
    ArrayAdapter<String> provinceAdapter = null, cityAdapter = null, insuranceAdapter = null, pinAdapter = null, insuranceContinueAdapter = null, insurancePackageNameAdapter = null, beneficiaryRelationAdapter = null;
    CustomDialogOK customDialogOK;
    /*Response Module*/
    GeographicalHierarchyProvinceCityResponsePOJO provinceResponse, cityResponse;
    /**
     * Kept so the package listener can map a spinner position back to the package's id and detail
     * rows.
     */
    GetInsuranceResponsePOJO insurancePackageResponse;
    List<GeographicalHierarchyProvinceCityResponsePOJO.Data> provinceList;

    /**
     * Name lists carry a prompt entry at index 0 that the parallel level and code lists lack.
     * Spinner position p therefore maps to index p - 1 in the code lists; for example, position 1
     * reads code index 0.
     */
    List<String> provinceNameList, beneficiaryRelationList, insurancePackageNameList, pinOptionList, insuranceOptionList, insuranceOptionList1;
    List<Integer> provinceLevelList, provinceCodeList, cityLevelList, cityCodeList;
    List<String> cityNameList;
    /**
     * An empty string means "nothing chosen or entered". The selection, beneficiary, package and
     * effective-date fields are cleared back to "" whenever the insurance stage is undone.
     * selectedCityCode holds the Integer city code converted to text, because the request takes it
     * as a String.
     */
    String selectedNameProvince = "", selectedNameCity = "", userName = "", nameOnCard = "", cnicNo = "", emailAddress = "", mobileNo = "", motherName = "", residentialAddress = "", selectedCityCode = "", insurancePackageNameSelected = "", beneficiaryRelationSelected = "", insurancePkgIdStr = "", effectiveDateStr = "";
    /**
     * pinOptionSelected holds this literal until the pin spinner's listener replaces it with the
     * chosen text, or with "" when the prompt is chosen.
     */
    String insuranceSelectedPackage = "", insuranceContinueSelectedOption = "", insuranceOptionSelected = "", pinOptionSelected = "Please Select";
    ErrorMessage mError;
    Gson gson;
    TelephonyManager telephonyManager;
    ApiUtils apiUtils;
    /**
     * digiCashAccountNo is only set from a successful registration response and is passed on as an
     * Intent extra.
     */
    String dateOfBirth = "", beneficiaryNameStr = "", digiCashAccountNo;
    /**
     * sd belongs to the province load; sd1 is replaced by each city and insurance load. The catch
     * blocks in the button handlers dismiss sd, and getRegister uses its own local dialog, which
     * shadows sd1.
     */
    SpotsDialog sd, sd1;
    Spinner bRCustomerSpinner;
    EditText beneficiaryName;

    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Order matters here. The APIService must exist before the province request is enqueued. The
     * lists must exist before the adapters wrap them. The adapters must be assigned before any
     * response handler runs, because those handlers call clear and notifyDataSetChanged on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digicash_registration_form);
        context = this;
        apiUtils = new ApiUtils(getApplicationContext());
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // A stored value counts as usable only if it is non-null and is none of "", "0", "NULL" or
        // "IMEI", compared case-insensitively. Any of those falls through to acquiring a fresh
        // identifier below.
        if (sessionManager.getString("IMEI") != null && !sessionManager.getString("IMEI").equalsIgnoreCase("")
                && !sessionManager.getString("IMEI").equalsIgnoreCase("0") && !sessionManager.getString("IMEI").equalsIgnoreCase("NULL")
                && !sessionManager.getString("IMEI").equalsIgnoreCase("IMEI")) {
            imei = sessionManager.getString("IMEI");
            mAPIService = apiUtils.getClient().create(APIService.class);
            Log.v("imei", "Login if >>  " + imei);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceId();
            mAPIService = apiUtils.getClient().create(APIService.class);
        } else {
            try {
                imei = telephonyManager.getDeviceId();
                SessionManager.writeString("IMEI", imei);
                mAPIService = apiUtils.getClient().create(APIService.class);
                Log.v("imei", "else  LESS Build.VERSION_CODES.M >>  " + imei);
            } catch (SecurityException e) {
                e.printStackTrace();
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                SessionManager.writeString("IMEI", imei);
                mAPIService = apiUtils.getClient().create(APIService.class);
            }
        }

        // The terms dialog is shown before any view is bound. It cannot be cancelled, and its
        // decline button finishes the activity, so the form is only used after acceptance.
        TermConditionShow();
        // Binding and listener wiring share this one try block. If any step throws, the exception
        // is only printed, and every listener after that point stays unattached.
        try {
            cardRequestLayout = findViewById(R.id.card_request_layout);
            referralCode = findViewById(R.id.referralCode);
            userNameET = findViewById(R.id.user_name);
            nameOnCardET = findViewById(R.id.nameOnCard);
            cnicNoET = findViewById(R.id.cnicNo);
            dobET = findViewById(R.id.dob);
            motherNameEt = findViewById(R.id.motherName);
            mobileNoET = findViewById(R.id.mobile_no);
            emailET = findViewById(R.id.email);
            residentialAddET = findViewById(R.id.residential_address);
            provinceSpinner = findViewById(R.id.province_spinner);
            citySpinner = findViewById(R.id.city_spinner);
            saveRequestBtn = findViewById(R.id.saveRequestBtn);

            // The insurance layouts are hidden at start. The save, continue, next and terms
            // handlers below reveal and hide them to move the user between stages.
            insuranceMainLayout = findViewById(R.id.insuranceMainLayout);
            insuranceMainLayout.setVisibility(View.GONE);
            insuranceDetailLayout = findViewById(R.id.insuranceDetailLayout);
            insuranceDetailLayout.setVisibility(View.GONE);
            pinSpinner = findViewById(R.id.pin_based_spinner);
            insuranceSpinner = findViewById(R.id.insurance_spinner);
            insurancePackageLayout = findViewById(R.id.insurancePackageLayout);
            insurancePackageLayout.setVisibility(View.GONE);
            // insurancePackageSpinner is declared further down the class. Field order does not
            // matter to instance methods, so it is available here.
            insurancePackageSpinner = findViewById(R.id.insurancePackageSpinner);
            insurancePackageDetailLayout = findViewById(R.id.insurancePackageDetailLayout);
            insurancePackageDetailLayout.setVisibility(View.GONE);
            insurancePackageDetailTableLayout = findViewById(R.id.insurancePackageDetailTableLayout);
            nextBtnInsurance = findViewById(R.id.nextBtnInsurance);
            insuranceContinueLayout = findViewById(R.id.insuranceContinueLayout);
            insuranceContinueLayout.setVisibility(View.GONE);
            insuranceContinueSpinner = findViewById(R.id.insuranceContinueSpinner);
            insuranceDetailContinueLayout = findViewById(R.id.insuranceDetailContinueLayout);
            insuranceDetailContinueLayout.setVisibility(View.GONE);
            cnicNoView = findViewById(R.id.cnicNoView);
            nameView = findViewById(R.id.nameView);
            dobView = findViewById(R.id.dobView);
            errorMsgView = (TextView) findViewById(R.id.errorMsgView);
            dateOfCoverage = findViewById(R.id.dateOfCoverage);

            beneficiaryName = findViewById(R.id.beneficiaryName);
            bRCustomerSpinner = findViewById(R.id.bRCustomerSpinner);

            mobileNoView = findViewById(R.id.mobileNoView);
            emailView = findViewById(R.id.emailView);
            nextBtnInsuranceDetail = findViewById(R.id.nextBtnInsuranceDetail);
            termConditionLayout = findViewById(R.id.termConditionLayout);
            // The accept and cancel buttons belong to the included terms layout, so they are
            // looked up inside includeTC rather than through the activity's findViewById.
            View includeTC = findViewById(R.id.includeTermCondition);
            View acceptBtn = includeTC.findViewById(R.id.acceptBtnTC);
            View cancelBtn = includeTC.findViewById(R.id.cancelBtnTC);
            termConditionLayout.setVisibility(View.GONE);
            finalRequestBtn = findViewById(R.id.finalRequestBtn);

            // These lists must exist before the adapters below wrap them. The adapters then share
            // the same list objects, which is how the response handlers' adds reach the spinners.
            provinceNameList = new ArrayList<>();
            provinceLevelList = new ArrayList<>();
            provinceCodeList = new ArrayList<>();
            cityNameList = new ArrayList<>();
            cityCodeList = new ArrayList<>();
            cityLevelList = new ArrayList<>();

            insurancePackageNameList = new ArrayList<>();

            // The mobile number is sent with the "92" prefix, so a leading zero is rejected
            mobileNoET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any text beginning with "0" is wiped entirely, not just its first digit.
                    // Typing or pasting such a number leaves the field empty, which keeps the
                    // 10-character checks from accepting it.
                    if (s.toString().startsWith("0")) {
                        s.clear();
                    }
                }
            });
            // The province list comes from a request with level 2 and parent 0. The city request
            // later reuses the same endpoint with level 3 and the chosen province's code as
            // parent.
            try {
                if (ConnectionUtil.isInternetConnected(context)) {
                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    GeographicalHierarchyRequestPOJO request = new GeographicalHierarchyRequestPOJO();
                    request.setLevel(2);
                    request.setParentID(0);
                    mAPIService.geographicalHierarchyRequest(request).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                        @Override
                        public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                            try {
                                // A load counts as successful only with an HTTP success, a
                                // non-null body and the message "Success". Otherwise the body's
                                // message, or the error body parsed into ErrorMessage by Gson, is
                                // shown in a decline toast.
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {
                                        final ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> data = response.body().getData();
                                        if (data != null) {
                                            // clear empties provinceNameList through the adapter
                                            // but leaves the level and code lists as they are. The
                                            // prompt is added first, so names stay one index ahead
                                            // of codes.
                                            provinceAdapter.clear();
                                            provinceResponse = response.body();
                                            provinceNameList.add(getString(R.string.please_select_province));
                                            for (int i = 0; i < data.size(); i++) {
                                                provinceNameList.add(data.get(i).getName());
                                                provinceLevelList.add(data.get(i).getLevel());
                                                provinceCodeList.add(data.get(i).getCode());
                                            }
                                            provinceAdapter.notifyDataSetChanged();
                                        }
                                        // The progress dialog is dismissed on every path: success,
                                        // declined message, error body and exception. onFailure
                                        // dismisses it too but shows no toast.
                                        sd.dismiss();
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        sd.dismiss();
                                    }
                                } else {
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    sd.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // This catch covers a null message, an unreadable error body or a
                                // Gson failure, and reports the raw HTTP status code and reason
                                // phrase instead.
                                CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                sd.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
                            sd.dismiss();

                        }
                    });
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            } catch (Exception e) {
                // Reached if building or enqueuing the request throws. sd is dismissed here.
                e.printStackTrace();
                sd.dismiss();
            }
            // provinceAdapter is assigned after the request is enqueued. The response handler's
            // clear and notifyDataSetChanged depend on this assignment having already run.
            provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, provinceNameList);
            provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {

                    // The prompt is recognised by comparing the selected text with the
                    // please_select_province string, so a province with exactly that name would be
                    // treated as the prompt.
                    if (!arg0.getSelectedItem().equals(getString(R.string.please_select_province))) {
                        selectedNameProvince = provinceSpinner.getItemAtPosition(position).toString();
                        Log.v("DCR", "selectedNameProvince " + selectedNameProvince);
                        if (provinceResponse != null) {
                            if (ConnectionUtil.isInternetConnected(context)) {
                                try {
                                    sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd1.show();
                                    GeographicalHierarchyRequestPOJO request = new GeographicalHierarchyRequestPOJO();
                                    request.setLevel(3);
                                    // The spinner includes the prompt but provinceCodeList does
                                    // not, hence position - 1. Picking the province at position 3
                                    // sends provinceCodeList.get(2) as the parent id.
                                    request.setParentID(provinceCodeList.get(position - 1));
                                    mAPIService.geographicalHierarchyRequest(request).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                                        @Override
                                        public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                                            try {
                                                if (response.body() != null && response.isSuccessful()) {
                                                    if (response.body().getMessage().equals("Success")) {
                                                        final ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> data = response.body().getData();
                                                        if (data != null) {

                                                            cityResponse = response.body();
                                                            // Clearing names through the adapter, and levels and
                                                            // codes directly, restarts all three city lists
                                                            // together. The prompt goes back at index 0, so a
                                                            // second province choice replaces the cities instead
                                                            // of appending to them.
                                                            cityAdapter.clear();
                                                            cityLevelList.clear();
                                                            cityCodeList.clear();
                                                            cityNameList.add(getString(R.string.please_select_city));
                                                            for (int i = 0; i < data.size(); i++) {

                                                                cityNameList.add(data.get(i).getName());
                                                                cityLevelList.add(data.get(i).getLevel());
                                                                cityCodeList.add(data.get(i).getCode());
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
                                            // A transport failure only closes the dialog. The city
                                            // spinner keeps whatever it held before.
                                            sd1.dismiss();
                                        }
                                    });


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sd1.dismiss();
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                            }
                        }
                    } else {
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                        // Choosing the prompt again forgets the province and empties the city
                        // spinner's names through cityAdapter.clear().
                        selectedNameProvince = "";
                        cityAdapter.clear();

                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNameList);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Same prompt test as the province spinner, this time against
                    // please_select_city.
                    if (!arg0.getSelectedItem().equals(getString(R.string.please_select_city))) {
                        selectedNameCity = arg0.getItemAtPosition(position).toString();
                        // Same p - 1 offset as provinces. The code is stored as text because
                        // getRegister sends the city id as a String.
                        selectedCityCode = cityCodeList.get((position - 1)).toString();
                        Log.v("DCR", "selectedNameCity " + selectedNameCity + " selectedCityCode " + selectedCityCode);

                    } else {
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                        // Choosing the prompt clears both the name and the code, so the submit
                        // checks see no city.
                        selectedNameCity = "";
                        selectedCityCode = "";
                    }


                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            dobET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view's id goes into the static ApiUtils.DYNAMIC_ID before the
                    // picker fragment is shown.
                    ApiUtils.DYNAMIC_ID = view.getId();
                    showDatePickerDialog(view);
                    // The fragment's show() returns at once, so this reads the field's text before
                    // any date is picked. Both save handlers re-read dobET when they run.
                    dateOfBirth = dobET.getText().toString();
                }
            });

            // Shows a long toast whenever dobET gains or loses focus.
            dobET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Toast.makeText(context, "hasFocus", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "No focus ", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Validation runs as a chain in which only the first failing check shows its message.
            // Full success with the insurance option "Yes" swaps the card form for the insurance
            // details stage. Otherwise the user is asked to pick an insurance option.
            saveRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The trimmed-length test rejects names made only of whitespace; the empty
                        // comparison after it adds nothing beyond that.
                        if (nameOnCardET.getText().toString().trim().length() != 0 && !(nameOnCardET.getText().toString().equalsIgnoreCase(""))) {
                            nameOnCard = nameOnCardET.getText().toString();
                            // A CNIC must be exactly 13 characters after trimming. Content is not
                            // checked, and the untrimmed text is what gets stored.
                            if (cnicNoET.getText().toString().trim().length() == 13) {
                                cnicNo = cnicNoET.getText().toString();
                                if (!dobET.getText().toString().equalsIgnoreCase("")) {
                                    // The date text is split on "-" and its three parts go to
                                    // StringUtils.getAgeCalculation in order. Text with fewer than
                                    // three parts, or with a non-numeric part, throws, and the
                                    // catch below handles it. A false result rejects the date as
                                    // under age.
                                    if (StringUtils.getAgeCalculation(Integer.valueOf(dobET.getText().toString().split("-")[0]), Integer.valueOf(dobET.getText().toString().split("-")[1]), Integer.valueOf(dobET.getText().toString().split("-")[2]))) {
                                        dateOfBirth = dobET.getText().toString();
                                        motherName = motherNameEt.getText().toString();
                                        // The length is checked on the untrimmed text. Ten
                                        // characters without a leading zero are required, and
                                        // getRegister adds the prefix.
                                        if (mobileNoET.getText().toString().length() == 10) {
                                            mobileNo = mobileNoET.getText().toString();
                                            emailAddress = emailET.getText().toString();
                                            if (!(residentialAddET.getText().toString().trim().equals(""))) {
                                                residentialAddress = residentialAddET.getText().toString();
                                                // Both the prompt text and the empty string count as
                                                // "no province". The listener stores "" for the
                                                // prompt, so the prompt comparison only matters if a
                                                // province carries the prompt's exact text.
                                                if (!selectedNameProvince.equals(getString(R.string.please_select_province)) && !selectedNameProvince.equalsIgnoreCase("") && !selectedNameProvince.isEmpty()) {
                                                    if (!selectedNameCity.equals(getString(R.string.please_select_city)) && !selectedNameCity.equalsIgnoreCase("") && !selectedNameCity.isEmpty()) {
                                                        // Rejects the prompt string and "", which the pin
                                                        // listener stores when the prompt is chosen.
                                                        if (!pinOptionSelected.equals(getString(R.string.please_select)) && !pinOptionSelected.equalsIgnoreCase("")) {
                                                            if (insuranceOptionSelected.equalsIgnoreCase("Yes")) {
                                                                cardRequestLayout.setVisibility(View.GONE);
                                                                insuranceMainLayout.setVisibility(View.VISIBLE);
                                                                insuranceDetailLayout.setVisibility(View.VISIBLE);
                                                            } else {
                                                                CustomToast.showToastMessage(context, "missing", "Please select insurance option");
                                                            }

                                                        } else {
                                                            CustomToast.showToastMessage(context, "missing", "Please select pin option");
                                                        }
                                                    } else {
                                                        CustomToast.showToastMessage(context, "missing", "Please select city");
                                                    }
                                                } else {
                                                    CustomToast.showToastMessage(context, "missing", "Please select Province");
                                                }
                                            } else {
                                                CustomToast.showToastMessage(context, "missing", "Mailing address is missing");
                                            }
                                        } else {
                                            CustomToast.showToastMessage(context, "missing", "Mobile number is wrong");
                                        }
                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Date of birth must be 18");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Date of birth is missing");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "missing", "CNIC number is missing");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Name on card is missing");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the chain dismisses the province-load dialog sd, which
                        // by now has normally already been dismissed.
                        sd.dismiss();
                    }


                }
            });
            // Fixed options in the order prompt, yes, no. setSelection(2) pre-selects the "no"
            // entry before the listener is attached.
            pinOptionList = new ArrayList<>();
            pinOptionList.add(getString(R.string.please_select));
            pinOptionList.add(getString(R.string.yes));
            pinOptionList.add(getString(R.string.no));
            pinAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, pinOptionList);
            pinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pinSpinner.setAdapter(pinAdapter);
            pinSpinner.setSelection(2);
            pinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    if (!arg0.getSelectedItem().equals(getString(R.string.please_select))) {
                        // The selected text is sent unchanged as the request's isPinBasedCard
                        // value.
                        pinOptionSelected = pinSpinner.getItemAtPosition(position).toString();

                    } else {
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                        // Choosing the prompt greys its label and stores "", which fails the save
                        // check at the pin step.
                        pinOptionSelected = "";
                    }


                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // This list holds a single entry, the no string, with no prompt.
            insuranceOptionList = new ArrayList<>();
            insuranceOptionList.add(getString(R.string.no));

            insuranceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, insuranceOptionList);
            insuranceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            insuranceSpinner.setAdapter(insuranceAdapter);
            insuranceSpinner.setSelection(0);
            insuranceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {

                    // Branches on the literal texts "Yes" and "No" rather than the string
                    // resources, so the outcome depends on what those resources contain.
                    if (insuranceSpinner.getItemAtPosition(position).toString().equals("Yes")) {
                        insuranceOptionSelected = insuranceSpinner.getItemAtPosition(position).toString();
                        insurancePackageLayout.setVisibility(View.VISIBLE);
                        saveRequestBtn.setVisibility(View.VISIBLE);
                        finalRequestBtn.setVisibility(View.GONE);
                        if (ConnectionUtil.isInternetConnected(context)) {
                            try {
                                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                                sd1.show();
                                // Loads the insurance packages. Entries arrive in server order,
                                // and insurancePackageResponse keeps them so positions can be
                                // mapped back to ids.
                                mAPIService.getInsuranceRequest().enqueue(new Callback<GetInsuranceResponsePOJO>() {
                                    @Override
                                    public void onResponse(Call<GetInsuranceResponsePOJO> call, Response<GetInsuranceResponsePOJO> response) {
                                        try {
                                            if (response.body() != null && response.isSuccessful()) {
                                                if (response.body().getMessage().equals("Success")) {
                                                    // Clearing before the prompt is re-added means
                                                    // choosing "Yes" again rebuilds the package list
                                                    // instead of duplicating it.
                                                    insurancePackageNameAdapter.clear();
                                                    final ArrayList<GetInsuranceResponsePOJO.Data> data = response.body().getData();
                                                    if (data != null) {
                                                        insurancePackageResponse = response.body();
                                                        insurancePackageNameList.add(getString(R.string.please_select_package));
                                                        for (int i = 0; i < data.size(); i++) {
                                                            insurancePackageNameList.add(data.get(i).getName());

                                                        }
                                                        insurancePackageNameAdapter.notifyDataSetChanged();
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
                                    public void onFailure(Call<GetInsuranceResponsePOJO> call, Throwable t) {
                                        sd1.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                sd1.dismiss();
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", "No internet Connection");
                        }

                    } else if (insuranceSpinner.getItemAtPosition(position).toString().equals("No")) {
                        // "No" takes the short route: package choices are dropped, the insurance
                        // layouts are hidden, and finalRequestBtn replaces saveRequestBtn so the
                        // card can be submitted directly.
                        insurancePackageNameAdapter.clear();
                        insurancePackageLayout.setVisibility(View.GONE);
                        insuranceMainLayout.setVisibility(View.GONE);
                        finalRequestBtn.setVisibility(View.VISIBLE);
                        saveRequestBtn.setVisibility(View.GONE);
                    } else {
                        // Any other text resets the package list, forces position 0 and greys the
                        // label.
                        insurancePackageLayout.setVisibility(View.GONE);
                        insurancePackageNameAdapter.clear();
                        insuranceSpinner.setSelection(0);
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    }


                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // The package list starts empty and is only filled once the insurance request
            // succeeds, after which the prompt sits at position 0.
            insurancePackageNameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, insurancePackageNameList);
            insurancePackageNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            insurancePackageSpinner.setAdapter(insurancePackageNameAdapter);
            insurancePackageSpinner.setSelection(0);
            insurancePackageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // The prompt is recognised by the literal "Please Select Package". The detail
                    // table is emptied before rows are added, so switching packages replaces the
                    // rows instead of accumulating them.
                    if (!insurancePackageSpinner.getItemAtPosition(position).toString().equals("Please Select Package")) {
                        insurancePackageDetailTableLayout.removeAllViews();
                        insurancePackageDetailLayout.setVisibility(View.VISIBLE);
                        if (position > 0) {
                            insurancePackageNameSelected = insurancePackageSpinner.getItemAtPosition(position - 1).toString();
                            // The package id comes from data index position - 1. Position 1 is the
                            // first package and reads data.get(0), matching the prompt offset in
                            // the name list.
                            insurancePkgIdStr = "" + insurancePackageResponse.getData().get(position - 1).getId();
                            Log.v("DCR", "insurancePackageNameSelected " + insurancePackageNameSelected);
                            // Adds one inflated row per insurance detail of the package, showing
                            // the detail's name and its amount.
                            for (int i = 0; i < insurancePackageResponse.getData().get(position - 1).getInsuranceDetail().size(); i++) {
                                LinearLayout rowTable = (LinearLayout) LinearLayout.inflate(context, R.layout.insurance_package_detail_view, null);
                                Log.v("DCR", ">>>>>>>>>>>>>>>> " + insurancePackageResponse.getData().get(position - 1).getInsuranceDetail().size());

                                TextView insLife = (TextView) rowTable.findViewById(R.id.iPDKeyTv);
                                insLife.setText(insurancePackageResponse.getData().get(position - 1).getInsuranceDetail().get(i).getName());
                                TextView premium = (TextView) rowTable.findViewById(R.id.iPDValueTv);
                                premium.setText("" + insurancePackageResponse.getData().get(position - 1).getInsuranceDetail().get(i).getAmount());
                                insurancePackageDetailTableLayout.addView(rowTable);
                            }
                        }
                    } else {
                        insurancePackageDetailTableLayout.removeAllViews();
                        insurancePackageDetailLayout.setVisibility(View.GONE);
                        insurancePackageSpinner.setSelection(0);
                        // Choosing the prompt also clears insurancePkgIdStr, so no stale package
                        // id is sent.
                        insurancePkgIdStr = "";
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    }


                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Acts on the option last stored by the continue spinner. "Yes" opens the
            // detail-continue layouts, "No" returns to the card form, and anything else, including
            // "", asks for a choice. Both the "No" path and the no-choice path clear the
            // beneficiary name and package id.
            nextBtnInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insuranceContinueSelectedOption.equalsIgnoreCase("Yes")) {
                        insuranceMainLayout.setVisibility(View.VISIBLE);
                        insuranceDetailLayout.setVisibility(View.GONE);
                        insuranceContinueLayout.setVisibility(View.VISIBLE);
                        insuranceDetailContinueLayout.setVisibility(View.VISIBLE);
                    } else if (insuranceContinueSelectedOption.equalsIgnoreCase("No")) {
                        insuranceDetailLayout.setVisibility(View.GONE);
                        insuranceContinueLayout.setVisibility(View.GONE);
                        cardRequestLayout.setVisibility(View.VISIBLE);
                        beneficiaryName.setText("");
                        insurancePkgIdStr = "";
                    } else {
                        CustomToast.showToastMessage(context, "missing", "Please Select, Do you want to Continue ?");
                        beneficiaryName.setText("");
                        insurancePkgIdStr = "";
                    }
                }
            });

            // Prompt, yes and no, compared against please_select and the literal "Yes" and "No".
            insuranceOptionList1 = new ArrayList<>();
            insuranceOptionList1.add(getString(R.string.please_select));
            insuranceOptionList1.add(getString(R.string.yes));
            insuranceOptionList1.add(getString(R.string.no));

            insuranceContinueAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, insuranceOptionList1);
            insuranceContinueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            insuranceContinueSpinner.setAdapter(insuranceContinueAdapter);
            insuranceContinueSpinner.setSelection(0);
            insuranceContinueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    if (!arg0.getSelectedItem().equals(getString(R.string.please_select))) {

                        // "Yes" copies the values already validated by the save handler into the
                        // summary views. The coverage date is set to today, formatted as
                        // yyyy-MM-dd with the device's default locale and time zone.
                        if (insuranceContinueSpinner.getItemAtPosition(position).toString().equals("Yes")) {
                            insuranceContinueSelectedOption = insuranceContinueSpinner.getItemAtPosition(position).toString();

                            cnicNoView.setText(cnicNo);
                            nameView.setText(nameOnCard);
                            dobView.setText(dateOfBirth);
                            mobileNoView.setText(mobileNo);
                            emailView.setText(emailAddress);
                            Date date = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            effectiveDateStr = formatter.format(date);
                            dateOfCoverage.setText(effectiveDateStr);

                            // The beneficiary name is captured at this moment;
                            // nextBtnInsuranceDetail re-reads it before going on.
                            beneficiaryNameStr = beneficiaryName.getText().toString();
                        } else if (insuranceContinueSpinner.getItemAtPosition(position).toString().equals("No")) {
                            insuranceContinueSelectedOption = insuranceContinueSpinner.getItemAtPosition(position).toString();

                            // "No" undoes the insurance stage. It resets the insurance, continue
                            // and package spinners, removes the detail rows, blanks the
                            // beneficiary, relation and date fields, and shows the card form
                            // again. The stored option ends up as "" after being set briefly.
                            insuranceMainLayout.setVisibility(View.GONE);
                            insuranceSpinner.setSelection(0);
                            insuranceContinueSpinner.setSelection(0);
                            insurancePackageDetailTableLayout.removeAllViews();
                            insuranceContinueSelectedOption = "";
                            beneficiaryNameStr = "";
                            effectiveDateStr = "";
                            beneficiaryRelationSelected = "";
                            insurancePackageDetailLayout.setVisibility(View.GONE);
                            insurancePackageSpinner.setSelection(0);
                            cardRequestLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                        insuranceContinueSelectedOption = "";
                    }


                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Relation choices start with a prompt. The listener stores the chosen text, or "" for
            // the prompt.
            beneficiaryRelationList = new ArrayList<String>();

            beneficiaryRelationList.add(getString(R.string.please_select_relation));
            beneficiaryRelationList.add(getString(R.string.relation_brother));
            beneficiaryRelationList.add(getString(R.string.relation_daughter));
            beneficiaryRelationList.add(getString(R.string.relation_father));
            beneficiaryRelationList.add(getString(R.string.relation_husband));
            beneficiaryRelationList.add(getString(R.string.relation_mother));
            beneficiaryRelationList.add(getString(R.string.relation_wife));
            beneficiaryRelationList.add(getString(R.string.relation_sister));
            beneficiaryRelationList.add(getString(R.string.relation_son));

            // The chosen relation text is later sent unchanged as the request's benCustRelation.
            beneficiaryRelationAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, beneficiaryRelationList);
            // Specify the layout to use when the list of choices appears
            beneficiaryRelationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            bRCustomerSpinner.setAdapter(beneficiaryRelationAdapter);

            bRCustomerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    if (!arg0.getSelectedItem().equals(getString(R.string.please_select_relation))) {
                        beneficiaryRelationSelected = bRCustomerSpinner.getItemAtPosition(position).toString();
                        Log.v("DCR", "beneficiaryRelationSelected " + beneficiaryRelationSelected);
                    } else {
                        beneficiaryRelationSelected = "";
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The listener is attached only if the button is visible at this moment in onCreate,
            // which depends on its initial visibility in the layout.
            if (nextBtnInsuranceDetail.getVisibility() == View.VISIBLE) {
                nextBtnInsuranceDetail.setClickable(true);
                nextBtnInsuranceDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Checks the summary fields in order: CNIC, name, date of birth,
                            // coverage date, beneficiary name, relation, mobile. It copies each
                            // into the shared fields, and the first gap stops the chain with its
                            // own toast.
                            if (cnicNoView.getText().toString().trim().length() != 0 && !(cnicNoView.getText().toString().equalsIgnoreCase(""))) {
                                cnicNo = cnicNoView.getText().toString();

                                if (nameView.getText().toString().trim().length() != 0 && !(nameView.getText().toString().equalsIgnoreCase(""))) {
                                    nameOnCard = nameView.getText().toString();

                                    if (!dobView.getText().toString().equalsIgnoreCase("")) {
                                        dateOfBirth = dobView.getText().toString();

                                        if (dateOfCoverage.getText().toString().trim().length() != 0 && !(dateOfCoverage.getText().toString().equalsIgnoreCase(""))) {
                                            effectiveDateStr = dateOfCoverage.getText().toString();

                                            if (beneficiaryName.getText() != null && !(beneficiaryName.getText().toString().isEmpty())) {
                                                beneficiaryNameStr = beneficiaryName.getText().toString();

                                                if (!(beneficiaryRelationSelected.equalsIgnoreCase("")) && !(beneficiaryRelationSelected.isEmpty())) {

                                                    // The mobile check trims before testing for exactly
                                                    // 10 characters, but the untrimmed text is what gets
                                                    // stored.
                                                    if (!mobileNoView.getText().toString().trim().equals("") && (mobileNoView.getText().toString().trim().length() == 10)) {
                                                        mobileNo = mobileNoView.getText().toString();
                                                        emailAddress = emailView.getText().toString();

                                                        // On success it hides the card form and the continue
                                                        // layout and keeps the terms layout hidden, while
                                                        // the main insurance layout stays shown.
                                                        cardRequestLayout.setVisibility(View.GONE);
                                                        insuranceMainLayout.setVisibility(View.VISIBLE);
                                                        if (insuranceMainLayout.getVisibility() == View.VISIBLE) {
                                                            insuranceContinueLayout.setVisibility(View.GONE);
                                                            termConditionLayout.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        CustomToast.showToastMessage(context, "missing", "Mobile No. is wrong");
                                                    }
                                                } else {
                                                    CustomToast.showToastMessage(context, "missing", "Please Select Beneficiary Relation");
                                                }
                                            } else {
                                                CustomToast.showToastMessage(context, "missing", "Beneficiary Name is Missing");
                                            }
                                        } else {
                                            CustomToast.showToastMessage(context, "missing", "Effective Date is Missing");
                                        }
                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Date Of Birth is Missing");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Name is Missing");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // As in the save handler, an exception dismisses the province-load
                            // dialog sd.
                            sd.dismiss();
                        }
                    }
                });
            }

            // Accepting the terms only reveals and focuses the final submit button. The insurance
            // values gathered so far stay in the fields for getRegister.
            acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalRequestBtn.setVisibility(View.VISIBLE);
                    finalRequestBtn.setFocusable(true);
                    CustomToast.showToastMessage(context, "success", "Term & Condition accepted");
                }
            });

            // Declining the terms runs the same reset as the continue spinner's "No". It also
            // blanks the beneficiary text and hides the submit button, leaving the user on the
            // card form.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalRequestBtn.setVisibility(View.GONE);
                    insuranceMainLayout.setVisibility(View.GONE);
                    insuranceSpinner.setSelection(0);
                    insuranceContinueSpinner.setSelection(0);
                    insurancePackageDetailTableLayout.removeAllViews();
                    insurancePackageDetailLayout.setVisibility(View.GONE);
                    insurancePackageSpinner.setSelection(0);
                    beneficiaryName.setText("");
                    insurancePkgIdStr = "";

                    beneficiaryRelationSelected = "";
                    beneficiaryNameStr = "";
                    effectiveDateStr = "";
                    termConditionLayout.setVisibility(View.GONE);
                    cardRequestLayout.setVisibility(View.VISIBLE);
                    CustomToast.showToastMessage(context, "missing", "Term & Condition not accepted");
                }
            });
            // Re-validates the card form from the edit texts before calling getRegister. Pin and
            // insurance choices are not checked here and are sent as they stand.
            finalRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        try {
                            userName = userNameET.getText().toString();

                            if (nameOnCardET.getText().toString().trim().length() != 0) {
                                nameOnCard = nameOnCardET.getText().toString();

                                if (cnicNoET.getText().toString().trim().length() == 13) {
                                    cnicNo = cnicNoET.getText().toString();

                                    if (!dobET.getText().toString().equalsIgnoreCase("")) {
                                        // Same split-and-age check as the save handler. A
                                        // malformed date throws into the catch below.
                                        if (StringUtils.getAgeCalculation(Integer.valueOf(dobET.getText().toString().split("-")[0]), Integer.valueOf(dobET.getText().toString().split("-")[1]), Integer.valueOf(dobET.getText().toString().split("-")[2]))) {
                                            dateOfBirth = dobET.getText().toString();
                                            motherName = motherNameEt.getText().toString();

                                            if (!mobileNoET.getText().toString().trim().equals("") && (mobileNoET.getText().toString().trim().length() == 10)) {
                                                mobileNo = mobileNoET.getText().toString();
                                                emailAddress = emailET.getText().toString();

                                                if (!(residentialAddET.getText().toString().trim().equals(""))) {
                                                    residentialAddress = residentialAddET.getText().toString();

                                                    // Unlike the save handler, province and city are
                                                    // checked only for being empty. The spinners'
                                                    // listeners store "" for the prompt, so that is
                                                    // enough to reject an unchosen value.
                                                    if (!selectedNameProvince.equalsIgnoreCase("") && !selectedNameProvince.isEmpty()) {
                                                        if (!selectedNameCity.equalsIgnoreCase("") && !selectedNameCity.isEmpty()) {

                                                            // The insurance arguments are whatever the insurance
                                                            // stage left behind: filled after the insurance
                                                            // stage, or empty strings when it was skipped or
                                                            // reset.
                                                            getRegister(userName, nameOnCard, cnicNo, dateOfBirth, motherName, mobileNo, emailAddress, residentialAddress, selectedCityCode, beneficiaryNameStr, beneficiaryRelationSelected, insurancePkgIdStr, effectiveDateStr);

                                                        } else {
                                                            CustomToast.showToastMessage(context, "missing", "Please select city");
                                                        }
                                                    } else {
                                                        CustomToast.showToastMessage(context, "missing", "Please select province");
                                                    }
                                                } else {
                                                    CustomToast.showToastMessage(context, "missing", "Please enter your residential/mailing address");
                                                }
                                            } else {
                                                CustomToast.showToastMessage(context, "missing", "Please enter correct mobile number");
                                            }
                                        } else {
                                            CustomToast.showToastMessage(context, "missing", "Minimum age must be 18 years");
                                        }
                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Please enter your date of birth");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Please enter valid cnic no");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Please enter name on card");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sd.dismiss();
                        }

                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds one DigiCashRequestPOJO from the arguments plus three values read directly:
     * pinOptionSelected, the referral code and the mobile prefix. It posts the request
     * asynchronously. On a "Success" message it stores the account number, closes this screen and
     * opens AddVisaMasterCardActivity; every other outcome only toasts and closes the dialog.
     */
    private void getRegister(String userName, String nameOnCard, String cnicNo, String dateOfBirth, String motherName, String mobileNo,
                             String emailAddress, String residentialAddress, String selectedCityCode, String beneficiaryNameStr,
                             String beneficiaryRelationSelected, String insurancePkgIdStr, String effectiveDateStr) {
        // A local dialog is created for each submission and shadows the sd1 field, so the
        // callbacks below always dismiss the dialog that belongs to this call.
        final SpotsDialog sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
        try {
            sd1.show();
            DigiCashRequestPOJO request = new DigiCashRequestPOJO();
            request.setName(userName);
            request.setNameOnCard(nameOnCard);
            request.setCnic(cnicNo);
            request.setdOB(dateOfBirth);
            request.setMotherName(motherName);
            // The prefix is added only at submission, which is why the form requires ten
            // characters and rejects a leading zero.
            request.setMobileNo("92" + mobileNo);
            request.setEmail(emailAddress);
            request.setMailingAddress(residentialAddress);
            // Read from the field rather than a parameter. It holds the pin spinner's last
            // selection, or the initial literal if the listener never ran.
            request.setIsPinBasedCard(pinOptionSelected);
            request.setCityId(selectedCityCode);
            request.setBeneficaryName(beneficiaryNameStr);
            request.setBenCustRelation(beneficiaryRelationSelected);
            request.setInsurancePkgDetailId(insurancePkgIdStr);
            request.setEffectiveDate(effectiveDateStr);
            // The referral code is optional. Its text is sent as it stands, including when empty.
            request.setReferralCode(referralCode.getText().toString());
            mAPIService.digiCashRegisterRequest(request)
                    .enqueue(new Callback<DigiCashRegistrationResponsePOJO>() {
                        @Override
                        public void onResponse(Call<DigiCashRegistrationResponsePOJO> call, Response<DigiCashRegistrationResponsePOJO> response) {
                            try {
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {
                                        CustomToast.showToastMessage(context, "success", "Registered Successfully");
                                        sd1.dismiss();

                                        digiCashAccountNo = response.body().getAccountNo();
                                        // finish() only schedules this activity's destruction, so
                                        // the session write and startActivity below still run.
                                        finish();
                                        // Written through the instance sessionManager, under the
                                        // key exactly as it stands.
                                        sessionManager.writeBoolean("first_time_login_dialog", true);
                                        Intent intent = new Intent(getApplicationContext(), AddVisaMasterCardActivity.class);
                                        intent.putExtra("digi_cash_account_no", digiCashAccountNo);
                                        startActivity(intent);
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        sd1.dismiss();
                                    }
                                } else {
                                    // For non-2xx responses the error body is parsed by Gson into
                                    // ErrorMessage. A parse failure or a null message lands in the
                                    // catch, which shows the raw status instead.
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
                        public void onFailure(Call<DigiCashRegistrationResponsePOJO> call, Throwable t) {
                            // A transport failure closes the dialog without a message, and the
                            // user stays on the form with their input intact.
                            sd1.dismiss();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            sd1.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        // Back leaves the screen outright instead of stepping back through the form stages, so all
        // entered data is dropped.
        finish();
    }

    /**
     * The view argument is not used. CNICDatePickerFragment is shown under the tag "datePicker"
     * through the support fragment manager.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new CNICDatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    Spinner insurancePackageSpinner;

    /**
     * Blanks the eight text inputs only. Spinner selections and the stored String fields keep
     * their values.
     */
    private void clearAllText() {
        userNameET.setText("");
        nameOnCardET.setText("");
        cnicNoET.setText("");
        dobET.setText("");
        emailET.setText("");
        motherNameEt.setText("");
        mobileNoET.setText("");
        residentialAddET.setText("");

    }


    /**
     * Builds a title-less, non-cancelable dialog from custom_dialog_ok_cancel showing the terms
     * text. "Yes" closes the dialog; "No" closes it and finishes the activity. The two getWindow()
     * calls size and colour the activity's own window, not the dialog's.
     */
    public void TermConditionShow() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(false);
        LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = dialogInflater.inflate(R.layout.custom_dialog_ok_cancel, null);
        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.dialog_message_ok);
        ImageView dialogBtnYes = (ImageView) dialogLayout.findViewById(R.id.dialog_btn_yes);
        ImageView dialogBtnNo = (ImageView) dialogLayout.findViewById(R.id.dialog_btn_no);

        // Html.fromHtml renders the markup stored in the terms string resource, so its tags show
        // as formatting rather than literal text.
        dialogMessage.setText(Html.fromHtml(getResources().getString(R.string.term_condition_digicash)));

        dialog.setContentView(dialogLayout);
        dialog.show();

        dialogBtnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBtnNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Asks for READ_PHONE_STATE only if it is not yet granted, and does nothing otherwise. The
     * answer arrives asynchronously in onRequestPermissionsResult under RequestPermissionCodeRead.
     */
    private void deviceId() {

        if (ActivityCompat.checkSelfPermission(DigiCashRegistrationActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DigiCashRegistrationActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, RequestPermissionCodeRead);
        }
    }

    /**
     * Handles the answer to deviceId's request. Once granted, it reads the identifier suited to
     * the API level, stores it in the session and rebuilds the APIService. A denial closes the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {

        switch (RC) {
            case RequestPermissionCodeRead:
                // Only the first result is inspected, matching the single permission that deviceId
                // requests.
                if (PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(DigiCashRegistrationActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DigiCashRegistrationActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, RequestPermissionCodeRead);
                    } else {
                        // From API 26 the code reads getImei, using slot 0 when the phone reports
                        // two slots. Between API 23 and 25 it reads getDeviceId the same way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                if (telephonyManager.getPhoneCount() == 2) {
                                    imei = telephonyManager.getImei(0);
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                } else {
                                    imei = telephonyManager.getImei();
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                            } else {
                                if (telephonyManager.getPhoneCount() == 2) {
                                    imei = telephonyManager.getDeviceId(0);
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                } else {
                                    imei = telephonyManager.getDeviceId();
                                    SessionManager.writeString("IMEI", imei);
                                    mAPIService = apiUtils.getClient().create(APIService.class);
                                }
                            }
                        } else {
                            // Below API 23 this stores the literal "aimei" and leaves imei and
                            // mAPIService untouched.
                            SessionManager.writeString("IMEI", "aimei");

                        }

                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", "Kindly allow permission for further process.");
                    // Without the permission the activity cannot go on, so it shows a decline
                    // toast and closes.
                    finish();
                }
                break;

            default:
                // Any other request code is passed to the framework's default handling.
                super.onRequestPermissionsResult(RC, per, PResult);
        }
    }
}
