/*
 * Shows an insurance applicant's profile form, fills it from the back end, and passes the
 * completed request model on to the terms screen. onCreateView builds the services and calls
 * loadComponents. loadComponents binds the widgets, sends the province request, sets up the city
 * spinner and, using an encrypted card number from the session, sends the profile request. Both
 * replies are asynchronous and either may come first, so each one tries to select the profile's
 * province in the province spinner. Picking a province fetches its cities, and the chosen city's
 * code is kept for submission. On submit, validations checks the fields in a fixed order; only
 * when every check passes are the form values copied into the InsuranceRequestModelNew from the
 * arguments and handed to InsuranceTermsConditionFragment.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.newregistrationflow.InsuranceActivity;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.requestpojo.InsuranceRequestModelNew;
import com.eldatec.consumerapp.responsepojo.EditProfileResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeographicalHierarchyProvinceCityResponsePOJO;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields so the asynchronous callbacks can reach it. The widget fields hold views
 * only after loadComponents has run inside onCreateView.
 */
public class InsuranceCustomerProfileFragment extends Fragment {
    String TAG = "InsuranceCustomerProfileFragment";
    Gson gson;
    Context context;
    /**
     * mAPIService is built in onCreateView from the authorised client, and every request made in
     * this class goes through it.
     */
    APIService mAPIService, mAPIService1;
    ApiUtils apiUtils;
    SessionManager sessionManager;
    SpotsDialog sd;
    /**
     * mError is overwritten with the parsed error body each time a request comes back
     * unsuccessful.
     */
    ErrorMessage mError;
    StringUtils stringUtils;
    // Widget GUI Declaration
    EditText customerName, mobileNoET, cnicNoET, emailET, residentialAddressET, nameOfBeneficiaryET, beneficiaryCnicNoET, relationshipBeneficiaryET;
    TextView dobTV, cnicIssueDateTV, cnicExpiryDateTV, submitBtnProfile;
    /**
     * cardNoStr holds the card number after encryption and encoding, not the plain number; the
     * same value is sent in the profile request and stored in the model. accountNoStr and
     * motherNameStr come only from the profile reply and have no widget, so they stay empty if
     * that reply never succeeds. mSelectedProvince is matched exactly by the province reply
     * (contains) and ignoring case by the profile reply.
     */
    String cnicIssueDate, cnicExpiryDate, dateOfBirth, cardNoStr ="", mSelectedProvince = "", mSelectedCity = "", relationshipBeneficiarySelected = "", accountNoStr = "", motherNameStr = "";
    Spinner provinceSpinner, citySpinner, prefixSpinner, relationshipBeneficiarySpinner;
    /**
     * Name and code lists run in parallel: index i of provinceNameList and provinceCodeList
     * describes one province, and spinner positions index straight into them. They must therefore
     * be filled and cleared together.
     */
    List<Integer> provinceLevelList, cityLevelList, provinceCodeList, cityCodeList;
    /**
     * Sent as the model's cityId. It stays 0 until the city spinner's listener or a matching city
     * in initializedCitySpinner sets it.
     */
    int mSelectedCityCode = 0;
    LinearLayout relationshipBeneficiaryLayout;
    InsuranceRequestModelNew model = null;
    /**
     * Each adapter wraps its name list directly, so adding to or clearing the list changes what
     * the spinner shows once notifyDataSetChanged runs.
     */
    ArrayAdapter<String> provinceAdapter = null, cityAdapter = null;
    List<String> provinceNameList = null, cityNameList = null;
    /**
     * Holds the chosen prefix text. "Please Select" is the placeholder value that validations
     * rejects.
     */
    String prefixTitle = "Please Select";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.insurance_customer_profile, container, false);
        // These must be set before loadComponents, which uses context, sessionManager and
        // mAPIService and sends requests straight away.
        context = getActivity();
        sessionManager = new SessionManager(context);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        stringUtils = new StringUtils();
        loadComponents(root);
        // make the profile fields read-only
        keyListener(mobileNoET);
        keyListener(cnicNoET);
        keyListener(residentialAddressET);

        // The model read here is the one submit fills in. If no arguments were passed, model keeps
        // its field value, null; a failed cast is caught and printed.
        try {
            if (getArguments() != null) {
                model = (InsuranceRequestModelNew) getArguments().getSerializable("InsuranceRequestModel");
                Log.v("ConApp", "" + model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dobTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cnicIssueDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stringUtils.removeFocus(cnicIssueDateTV, getActivity());
                // Stores the id of the view that opened the picker in the static
                // ApiUtils.DYNAMIC_ID before the dialog is shown.
                ApiUtils.DYNAMIC_ID = v.getId();
                showDatePickerDialog(v);
                cnicIssueDate = cnicIssueDateTV.getText().toString();
            }
        });
        cnicExpiryDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stringUtils.removeFocus(cnicExpiryDateTV, getActivity());
                ApiUtils.DYNAMIC_ID = v.getId();
                showCNICDatePickerDialog(v);
                cnicExpiryDate = cnicExpiryDateTV.getText().toString();
            }
        });

        // "Please Select" sits at position 0, which the spinner selects by default, so the
        // relationship starts out unchosen.
        try {
            List<String> relationshipBeneficiaryList = new ArrayList<>();
            relationshipBeneficiaryList.add("Please Select");
            relationshipBeneficiaryList.add("Father");
            relationshipBeneficiaryList.add("Mother");
            relationshipBeneficiaryList.add("Brother");
            relationshipBeneficiaryList.add("Sister");
            relationshipBeneficiaryList.add("Son");
            relationshipBeneficiaryList.add("Daughter");
            relationshipBeneficiaryList.add("Wife");
            relationshipBeneficiaryList.add("Husband");
            relationshipBeneficiaryList.add("Niece");
            relationshipBeneficiaryList.add("Nephew");
            ArrayAdapter<String> relationshipBeneficiaryAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_item_style1, relationshipBeneficiaryList);
            relationshipBeneficiarySpinner.setAdapter(relationshipBeneficiaryAdapter);
            relationshipBeneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the choice into relationshipBeneficiaryET, the field that validations
                    // and the model read. The placeholder clears it, so validation then fails with
                    // the relationship message.
                    if (!parent.getSelectedItem().equals("Please Select")) {
                        relationshipBeneficiaryET.setText(parent.getSelectedItem().toString());
                    } else {
                        relationshipBeneficiaryET.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<String> prefixList = new ArrayList<>();
            prefixList.add("Please Select");
            prefixList.add("Mr");
            prefixList.add("Mrs");
            prefixList.add("Miss");
            ArrayAdapter<String> prefixAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_item_style1, prefixList);
            prefixSpinner.setAdapter(prefixAdapter);
            prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // No entry in prefixList is empty, so prefixTitle always becomes the selected
                    // text. Picking the placeholder yields "Please Select", which validations
                    // rejects.
                    if (!parent.getSelectedItem().equals("")) {
                        prefixTitle = parent.getSelectedItem().toString();
                    } else {
                        prefixTitle = "Please Select";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitBtnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Connectivity is checked before validation, so with no connection only the
                    // toast shows and no field is checked.
                    if (ConnectionUtil.isInternetConnected(context)) {
                        if (validations()) {
                            InsuranceActivity.goToTermConditionLayout();
                            InsuranceTermsConditionFragment proceedInsuranceFragment = new InsuranceTermsConditionFragment();
                            Bundle bundle = new Bundle();
                            // Writes into the model received from the arguments. Values set by
                            // earlier screens are carried forward, except where this screen sets
                            // the same property.
                            model.setPrefix(prefixTitle);
                            model.setCardNo(cardNoStr);
                            model.setAccountNo(accountNoStr);
                            model.setName(customerName.getText().toString());
                            // The one customer name field supplies both the name and the name on
                            // card.
                            model.setNameOnCard(customerName.getText().toString());
                            model.setMotherName(motherNameStr);
                            model.setDob(dobTV.getText().toString());
                            // "92" is prepended to the field text, so a field holding "3001234567"
                            // is sent as "923001234567".
                            model.setMobileNo("92" + mobileNoET.getText().toString());
                            model.setCnicNo(cnicNoET.getText().toString());
                            model.setCnicIssueDate(cnicIssueDateTV.getText().toString());
                            model.setCnicExpiryDate(cnicExpiryDateTV.getText().toString());
                            model.setEmail(emailET.getText().toString());
                            model.setResidentialAddress(residentialAddressET.getText().toString());
                            // The city code comes from the city spinner's listener, not from
                            // reading the spinner here.
                            model.setCityId(mSelectedCityCode);
                            model.setNameOfBeneficiary(nameOfBeneficiaryET.getText().toString());
                            // Hyphens are stripped only from the beneficiary CNIC, after
                            // validations has counted them; the applicant's CNIC above keeps its
                            // text as shown.
                            model.setBeneficiaryCNIC(beneficiaryCnicNoET.getText().toString().replaceAll("-", ""));
                            model.setRelationshipBeneficiary(relationshipBeneficiaryET.getText().toString());
                            bundle.putSerializable("InsuranceRequestModel", model);
                            // The host must be an InsuranceActivity for the cast below. The
                            // transaction uses add rather than replace, together with
                            // addToBackStack, so this fragment stays beneath the terms screen and
                            // Back returns to it with its fields intact.
                            proceedInsuranceFragment.setArguments(bundle);
                            ((InsuranceActivity) context).getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in,
                                            R.anim.push_left_out)
                                    .add(R.id.insurance_frame_layout, proceedInsuranceFragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    // Any exception during validation or model filling, such as a date of birth
                    // that does not split into numbers, is printed here and the click then does
                    // nothing visible.
                    e.printStackTrace();
                }
            }
        });
        return root;
    }

    // Get the provinces
    private void getProvinceRequest() {
        // Level 2 with parent 0 asks for the top-level province list. getCityRequest uses level 3
        // with a province code as the parent.
        GeographicalHierarchyRequestPOJO request = new GeographicalHierarchyRequestPOJO();
        request.setLevel(2);
        request.setParentID(0);
        mAPIService.geographicalHierarchyRequest(request).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
            @Override
            public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                // Names and codes are appended in the same loop, so index i in both lists refers
                // to the same province.
                if (response.body() != null && response.isSuccessful() && response.body().getData() != null) {
                    for (GeographicalHierarchyProvinceCityResponsePOJO.Data province : response.body().getData()) {
                        provinceNameList.add(province.getName());
                        provinceCodeList.add(province.getCode());
                    }
                    // The adapter wraps provinceNameList, so it must be told that names were added
                    // to the list behind it.
                    provinceAdapter.notifyDataSetChanged();
                    // the profile may have arrived first: its province is selected now
                    if (provinceNameList.contains(mSelectedProvince)) provinceSpinner.setSelection(provinceNameList.indexOf(mSelectedProvince));
                } else {
                    // An unsuccessful reply shows only the HTTP status code and message.
                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
            }
        });
    }

    // Get City against the province
    private void getCityRequest(int provinceCode) {
        // Called both from the province spinner's listener and from the profile reply. Each call
        // shows its own progress dialog and replaces the city lists.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // A new dialog is created for each call and captured by the callback, so each
                // request dismisses its own dialog, including in onFailure.
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                GeographicalHierarchyRequestPOJO request = new GeographicalHierarchyRequestPOJO();
                request.setLevel(3);
                request.setParentID(provinceCode);
                mAPIService.geographicalHierarchyRequest(request).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // Only a message equal to "Success", ignoring case, counts as
                                // success; any other message is shown as a decline toast.
                                if (response.body().getMessage() != null && response.body().getMessage().equalsIgnoreCase("Success")) {
                                    sd.dismiss();
                                    ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> list = response.body().getData();
                                    if (list != null) {
                                        // cityAdapter.clear also empties cityNameList, which the
                                        // adapter wraps. cityCodeList is cleared alongside it so
                                        // that list positions stay aligned with codes for the city
                                        // listener.
                                        cityAdapter.clear();
                                        cityCodeList.clear();
                                        for (int i = 0; i < list.size(); i++) {
                                            cityNameList.add(list.get(i).getName());
                                            cityLevelList.add(list.get(i).getLevel());
                                            cityCodeList.add(list.get(i).getCode());
                                        }
                                        // Resetting to position 0 makes the new province's first
                                        // city current instead of keeping an index left over from
                                        // the previous list.
                                        citySpinner.setSelection(0);
                                        cityAdapter.notifyDataSetChanged();
                                        // Calling dismiss again on a dialog that is already
                                        // dismissed has no further effect.
                                        sd.dismiss();
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                // An unsuccessful reply is expected to carry an ErrorMessage JSON
                                // body. If that body is missing or is not JSON, the catch below
                                // shows the HTTP status instead.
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

    // Get Profile from back end against the encrypted card number
    private void getProfileRequest() {
        // The card number sent is cardNoStr, which loadComponents sets just before calling this
        // method.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                CardNoRequestPOJO request = new CardNoRequestPOJO();
                request.setCardNo(cardNoStr);
                mAPIService.getProfileRequest(request).enqueue(new Callback<EditProfileResponsePOJO>() {
                    @Override
                    public void onResponse(Call<EditProfileResponsePOJO> call, Response<EditProfileResponsePOJO> response) {
                        // The dialog is dismissed first, so every path through the reply,
                        // including exceptions below, closes it.
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // equals is case-sensitive here, unlike the city reply's check.
                                if (response.body().getMessage().equals("Success")) {
                                    EditProfileResponsePOJO.Data list = response.body().getData();
                                    // The account number and the mother's name are kept only in
                                    // fields, for the model at submit time.
                                    accountNoStr = list.getAccountNo();
                                    motherNameStr = list.getMotherName();
                                    customerName.setText(list.getName());
                                    dobTV.setText(list.getDob());
                                    dateOfBirth = dobTV.getText().toString();
                                    mobileNoET.setText(list.getMobileNo());
                                    cnicNoET.setText(list.getCnicNo());
                                    // The issue and expiry dates are always blanked here, so the
                                    // user has to pick them; validations rejects them while they
                                    // are empty.
                                    cnicIssueDateTV.setText("");
                                    cnicExpiryDateTV.setText("");
                                    emailET.setText(list.getEmail());
                                    residentialAddressET.setText(list.getResidentialAddress());

                                    // The province is selected by name only if the province list
                                    // has already arrived. Otherwise the province reply selects it
                                    // later from mSelectedProvince.
                                    mSelectedProvince = list.getProvince();
                                    mSelectedCity = list.getCity();
                                    if (mSelectedProvince != null) {
                                        for (int i = 0; i < provinceNameList.size(); i++) {
                                            if (provinceNameList.get(i).equalsIgnoreCase(mSelectedProvince)) {
                                                // If the position changes, the spinner's listener
                                                // also requests cities; the call below requests them
                                                // either way.
                                                provinceSpinner.setSelection(i);
                                                provinceAdapter.notifyDataSetChanged();
                                                int provinceCode = provinceCodeList.get(i);
                                                getCityRequest(provinceCode);
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                // This exact error message logs the user out by writing is_login
                                // as false and finishing the activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<EditProfileResponsePOJO> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }

    private void loadComponents(View root) {
        // Every widget is looked up before any listener or request is set up, because the
        // callbacks write into these fields.
        prefixSpinner = root.findViewById(R.id.prefixSpinner);
        customerName = root.findViewById(R.id.nameEt);
        // The name is filled from the profile and cannot be edited.
        customerName.setEnabled(false);
        dobTV = root.findViewById(R.id.dob);
        mobileNoET = root.findViewById(R.id.mobile_no);
        cnicNoET = root.findViewById(R.id.cnicNo);
        cnicIssueDateTV = root.findViewById(R.id.cnic_issue_date);
        cnicExpiryDateTV = root.findViewById(R.id.cnic_expiry_date);
        emailET = root.findViewById(R.id.email);
        residentialAddressET = root.findViewById(R.id.residential_address);
        provinceSpinner = root.findViewById(R.id.province_spinner);
        citySpinner = root.findViewById(R.id.city_spinner);
        nameOfBeneficiaryET = root.findViewById(R.id.name_of_beneficiary);
        beneficiaryCnicNoET = root.findViewById(R.id.beneficiary_cnicNo);
        relationshipBeneficiarySpinner = root.findViewById(R.id.relationship_beneficiary_spinner);
        relationshipBeneficiaryLayout = root.findViewById(R.id.relationshipBeneficiaryLayout);
        relationshipBeneficiaryET = root.findViewById(R.id.relationshipBeneficiaryET);
        submitBtnProfile = root.findViewById(R.id.saveRequestBtn);

        // The lists are created before the adapters below, which wrap them. Putting a new list
        // object into one of these fields later would detach it from its adapter.
        provinceNameList = new ArrayList<String>();
        provinceLevelList = new ArrayList<>();
        provinceCodeList = new ArrayList<>();
        cityNameList = new ArrayList<String>();
        cityCodeList = new ArrayList<>();
        cityLevelList = new ArrayList<>();

        try {
            // This only warns; the province request below is still sent.
            if (!ConnectionUtil.isInternetConnected(context)) {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
            provinceAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item_style1, provinceNameList);
            provinceSpinner.setAdapter(provinceAdapter);
            // position is used as an index into provinceCodeList, which relies on names and codes
            // being added in step.
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedProvince = provinceSpinner.getItemAtPosition(position).toString();
                    getCityRequest(provinceCodeList.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Retrofit delivers callbacks on the main thread, so no province reply can run before
            // initializedCitySpinner finishes in this same call.
            getProvinceRequest();
            initializedCitySpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                // user_activated_data is a comma-separated string; only its first field is used.
                // For example, "A,B" gives "A".
                String cardNo = sessionManager.getString("user_activated_data").split(",")[0];
                // The value is encrypted with AESEncryption and then passed through
                // StringUtils.EncodeString before it is stored in cardNoStr.
                cardNoStr = StringUtils.EncodeString(AESEncryption.Encrypt(cardNo, "AES_KEY_16_CHARS"));
                getProfileRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CustomToast.showToastMessage(context, "missing", "No Internet Connection");
        }
    }

    private void initializedCitySpinner() {
        try {
            // The adapter wraps cityNameList, so getCityRequest can refill that list and then
            // notify the adapter.
            cityAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item_style1, cityNameList);
            citySpinner.setAdapter(cityAdapter);
            // Preselection finds a match only if cityNameList already holds names and
            // mSelectedCity is set. When called from loadComponents, the list is still empty.
            if (mSelectedCity != null && !mSelectedCity.equalsIgnoreCase("")) {
                for (int i = 0; i < cityNameList.size(); i++) {
                    if (cityNameList.get(i).equalsIgnoreCase(mSelectedCity)) {
                        citySpinner.setSelection(i);
                        cityAdapter.notifyDataSetChanged();
                        mSelectedCityCode = cityCodeList.get(i);
                    }
                }
            }
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Positions line up with cityCodeList because getCityRequest fills names
                        // and codes in the same loop. The catch covers a position that has no
                        // code.
                        mSelectedCityCode = cityCodeList.get(position);
                        mSelectedCity = parent.getSelectedItem().toString();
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

    // show date picker dialog fragment
    public void showDatePickerDialog(View v) {
        // Shows a CNICDatePickerFragment through getFragmentManager under the tag "datePicker";
        // the view parameter is not used.
        CNICDatePickerFragment newFragment = new CNICDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    // show date picker dialog fragment
    public void showCNICDatePickerDialog(View v) {
        CNICDatePickerFragment newFragment = new CNICDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    // show date picker dialog fragment
    public void showIssueCNICDatePickerDialog(View v) {
        IssueCNICDatePickerFragment newFragment = new IssueCNICDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    private boolean validations() {
        // Checks run in a fixed order and stop at the first failure, which focuses that widget and
        // shows its message. mValid becomes true only when every check passes.
        boolean mValid = false;
        if (prefixTitle.equals("Please Select")) {
            stringUtils.getSpinnerFocus(prefixSpinner, Objects.requireNonNull(getActivity()), "Please Select Prefix");
        } else if (customerName.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getEditTextFocus(customerName, Objects.requireNonNull(getActivity()), getString(R.string.user_name_missing));
        } else if (dobTV.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getTextViewFocus(dobTV, Objects.requireNonNull(getActivity()), getString(R.string.dateofbirth_missing));
        } else if (!checkDateValidation(dobTV.getText().toString())) {
            stringUtils.getTextViewFocus(dobTV, Objects.requireNonNull(getActivity()), getString(R.string.minimum_age));
        } else if (mobileNoET.getText().toString().trim().equalsIgnoreCase("")) {
            // an empty mobile number fails validation without a message
        } else if (cnicNoET.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getEditTextFocus(cnicNoET, Objects.requireNonNull(getActivity()), getString(R.string.cnic_missing));
        } else if (cnicIssueDateTV.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getTextViewFocus(cnicIssueDateTV, Objects.requireNonNull(getActivity()), getString(R.string.cnic_issue_date_missing));
        } else if (cnicExpiryDateTV.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getTextViewFocus(cnicExpiryDateTV, Objects.requireNonNull(getActivity()), getString(R.string.cnic_expiry_missing));
        } else if (!checkCNICDate(cnicIssueDateTV.getText().toString(), cnicExpiryDateTV.getText().toString())) {
            // checkCNICDate shows its own message
        } else if (nameOfBeneficiaryET.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getEditTextFocus(nameOfBeneficiaryET, Objects.requireNonNull(getActivity()), getString(R.string.beneficiary_name_missing));
        } else if (beneficiaryCnicNoET.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getEditTextFocus(beneficiaryCnicNoET, Objects.requireNonNull(getActivity()), getString(R.string.beneficiary_cnic_missing));
        } else if (beneficiaryCnicNoET.getText().toString().trim().length() != 15) {
            stringUtils.getEditTextFocus(beneficiaryCnicNoET, Objects.requireNonNull(getActivity()), getString(R.string.enter_valid_cnic));
        } else if (relationshipBeneficiaryET.getText().toString().trim().equalsIgnoreCase("")) {
            stringUtils.getSpinnerFocus(relationshipBeneficiarySpinner, Objects.requireNonNull(getActivity()), getString(R.string.beneficiary_relationship_missing));
        } else if (!emailET.getText().toString().isEmpty() && !stringUtils.checkEmailPattern(emailET.getText().toString())) {
            stringUtils.getEditTextFocus(emailET, Objects.requireNonNull(getActivity()), getString(R.string.enter_valid_email));
        } else {
            mValid = true;
        }
        return mValid;
    }

    private void visibleView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    // Make the view non-clickable and non-focusable
    private void keyListener(View editText) {
        // Together these block taps and keyboard focus, so text filled in from the profile cannot
        // be edited while the widget stays enabled and readable.
        editText.setClickable(false);
        editText.setSelected(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }


    private boolean checkDateValidation(String date) {
        boolean check = false;
        // Splits a yyyy-MM-dd string; "1990-05-14" gives year 1990, month 5 and day 14, which are
        // passed to StringUtils.getAgeCalculation, and its result is returned. Text that is not
        // numeric, or has fewer than three parts, throws here without being caught.
        int getYear = Integer.valueOf(date.split("-")[0]);
        int getMonth = Integer.valueOf(date.split("-")[1]);
        int getDay = Integer.valueOf(date.split("-")[2]);
        check = StringUtils.getAgeCalculation(getYear, getMonth, getDay);
        return check;
    }

    private boolean checkCNICDate(String date1, String date2) {
        boolean check = true;
        Log.i("dates", date1 + " >> " + date2);
        try {
            // Both dates are parsed as yyyy-MM-dd, the format that the issue and expiry date
            // fields are checked in.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date IssuanceDate = dateFormat.parse(date1);
            Date ExpiryDate = dateFormat.parse(date2);
            // Date.compareTo returns 1 when the issue date is later than the expiry date, which
            // fails the check.
            if (IssuanceDate.compareTo(ExpiryDate) == 1) {
                stringUtils.getTextViewFocus(cnicIssueDateTV, Objects.requireNonNull(getActivity()), "Issuance date cannot be greater than expiry date.");
                check = false;
            } else if (IssuanceDate.equals(ExpiryDate)) {
                stringUtils.getTextViewFocus(cnicIssueDateTV, Objects.requireNonNull(getActivity()), "Issuance date and Expiry data cannot be same.");
                check = false;
            }
        } catch (Exception e) {
            // If either text fails to parse, the exception is printed and check stays true, so the
            // pair passes this check.
            e.printStackTrace();
        }
        return check;
    }
}
