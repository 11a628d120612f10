/*
 * Builds a screen where a signed-in user lodges a complaint against one of their cards. The card
 * list comes from stored login data; the other choice lists come from the server. onCreateView
 * starts two requests at once, one for complaint types and one for provinces. Picking a province
 * fetches its cities, and picking a city fetches its merchants, so each spinner fills only after
 * the one above it. Each server list keeps a name list for its adapter and a matching code list,
 * and the spinner listeners turn a position into the code that the submit request sends.
 * Submitting encrypts the card number and posts it with the complaint type, city and merchant
 * codes and the description; the view button swaps in ComplainViewFragment.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountTypeRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.requestpojo.LogComplaintRequestPOJO;
import com.eldatec.consumerapp.requestpojo.MerchantGeoHierarchyRequestPOJO;
import com.eldatec.consumerapp.responsepojo.ComplainTypeNewResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ComplainTypeResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeographicalHierarchyProvinceCityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LogComplaintResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantGeoHierarchyResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in fields set up once in onCreateView and then changed by the spinner listeners
 * and network callbacks on the main thread. The submit handler reads the selected* fields at click
 * time, so whatever the listeners last stored is what gets sent.
 */
public class ComplainFragment extends Fragment {

    Spinner instrumentTypeSpinner, complainTypeSpinner, complainSubTypeSpinner, provinceSpinner, citySpinner, merchantSpinner;
    EditText descriptionET, cnicNoET, mobileNoET;
    TextView submitBtn, viewBtn;
    ComplainTypeNewResponsePOJO complaintTypeResponse;
    ArrayAdapter<String> instrumentTypeAdapter, complainTypeAdapter, complainSubTypeAdapter;
    /**
     * selectedInstrumentNumber is the gate for submitting: the instrument listener sets it to the
     * chosen spinner label, or to an empty string when the placeholder is chosen.
     */
    String selectedInstrument = "", selectedInstrumentNumber = "", selectedComplainType = "";
    /**
     * Never assigned in this class, so it stays at its default of 0.
     */
    int selectedComplainSubType;
    LinearLayout complainBaseLayout;
    List<String> instrumentTypeList;
    List<String> complaintTypeNameList;
    List<Integer> complaintTypeCodeList;
    List<ComplainTypeResponsePOJO.Data> subComplaintType;
    ErrorMessage mError;
    APIService mAPIService;
    ApiUtils apiUtils;
    Gson gson;
    /**
     * Each request uses its own dialog field (complaint types, provinces, cities, merchants,
     * submit). The complaint type and province requests run at the same time, so each callback
     * must dismiss its own dialog and not another request's.
     */
    SpotsDialog sd, sd1, sd2, sd3, sd4;
    Context context;
    SessionManager sessionManager;
    String TAG = "ComplainFragment1";

    GeographicalHierarchyProvinceCityResponsePOJO provinceResponse;
    GeographicalHierarchyProvinceCityResponsePOJO cityResponse;
    MerchantGeoHierarchyResponsePOJO merchantResponse;
    /**
     * Adapters start as null and are created in onCreateView. The province listener uses
     * cityAdapter even though cityAdapter is created after that listener is attached; this only
     * works because the listener runs after onCreateView has finished.
     */
    ArrayAdapter<String> provinceAdapter = null;
    ArrayAdapter<String> cityAdapter = null;
    ArrayAdapter<String> merchantAdapter = null;
    /**
     * For provinces and merchants, index 0 of the code list holds a 0 that matches the placeholder
     * name, so a spinner position can index the code list directly. Cities get no such entry,
     * which is why the city listener subtracts one.
     */
    List<String> provinceNameList;
    List<Integer> provinceLevelList;
    List<Integer> provinceCodeList;
    String selectedNameProvince = "";

    List<String> cityNameList;
    List<Integer> cityCodeList;
    List<Integer> cityLevelList;
    String selectedNameCity = "";
    int selectedCityCode;

    List<String> merchantNameList;
    List<Integer> merchantCodeList;
    List<Integer> merchantLevelList;
    String selectedMerchantName = "";
    int selectedMerchantCode;
    /**
     * Holds the chosen card label split on single spaces; element 0 is the card number that submit
     * encrypts.
     */
    String[] selectedInstrumentNumberResult;
    String[] selectedComplainSubTypeResult;
    /**
     * Despite its name, this holds the complaint type code looked up from complaintTypeCodeList,
     * not a spinner position; submit sends it as the complaint hierarchy ID.
     */
    int selectedComplaintTypePosition;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The view is inflated first because every findViewById below needs it; the listeners also
        // capture it.
        View view = inflater.inflate(R.layout.complain_view, container, false);
        Log.i("ConsumerApp", "onCreateView");
        // An empty response object is set up front, so the complaint type listener's null check
        // passes before the server reply arrives.
        complaintTypeResponse = new ComplainTypeNewResponsePOJO();
        complaintTypeNameList = new ArrayList<>();
        complaintTypeCodeList = new ArrayList<>();

        provinceNameList = new ArrayList<>();
        provinceLevelList = new ArrayList<>();
        provinceCodeList = new ArrayList<>();

        cityNameList = new ArrayList<>();
        cityCodeList = new ArrayList<>();
        cityLevelList = new ArrayList<>();

        merchantNameList = new ArrayList<>();
        merchantCodeList = new ArrayList<>();
        merchantLevelList = new ArrayList<>();
        // The hosting activity is used as the context for the session, adapters, dialogs and
        // toasts. Work that uses it must run while the fragment is attached.
        context = getActivity();

        sessionManager = new SessionManager(context);


        instrumentTypeSpinner = view.findViewById(R.id.instrument_type_spinner);
        complainTypeSpinner = view.findViewById(R.id.complain_type_spinner);
        complainSubTypeSpinner = view.findViewById(R.id.complain_sub_type_spinner);
        complainBaseLayout = view.findViewById(R.id.complain_base_layout);
        // The base layout starts hidden and is shown only when the complaint type listener sees
        // the transaction-related type.
        complainBaseLayout.setVisibility(View.GONE);
        descriptionET = view.findViewById(R.id.description);
        submitBtn = view.findViewById(R.id.submit_btn);
        viewBtn = view.findViewById(R.id.view_btn);
        provinceSpinner = view.findViewById(R.id.province_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);
        merchantSpinner = view.findViewById(R.id.merchant_spinner);

        // The stored login response is kept as a JSON string under "user_information" and decoded
        // with Gson. The code then reads userInfoModel without a null check, so that session entry
        // must be present.
        sessionManager = new SessionManager(context);
        String userInfoStringData = sessionManager.getString("user_information");
        gson = new Gson();
        final LoginResponsePOJO userInfoModel = gson.fromJson(userInfoStringData, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(context);
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        instrumentTypeList = new ArrayList<>();
        // The placeholder goes first, so index 0 of the card spinner always means "nothing
        // chosen"; resetAllFields relies on this.
        instrumentTypeList.add(getString(R.string.please_select_card_no));

        if (userInfoModel.getPrimary() != null) {
            try {
                // Each stored card number is passed through StringUtils.ReplaceSpecialCharacters,
                // then decrypted with the fixed literal key. The label is built as "<card> ( Pri.
                // <type> ) " so that the card number comes before the first space.
                instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(userInfoModel.getPrimary().getCardNo()), "9999999999999999") + " ( Pri. " + userInfoModel.getPrimary().getInstrumentType() + " ) ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userInfoModel.getSupplementary() != null) {
            try {

                // One try block wraps the whole loop, so if one supplementary card fails to
                // decrypt, it and every card after it are left out, while the cards added before
                // it stay.
                for (int i = 0; i < userInfoModel.getSupplementary().size(); i++) {

                    instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(userInfoModel.getSupplementary().get(i).getCardNo()), "9999999999999999") +
                            " ( Sup. " + userInfoModel.getSupplementary().get(i).getInstrumentType() + " ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter wraps instrumentTypeList and shows the decrypted labels in the spinner.
        instrumentTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
        instrumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        // Index 1 is the first real card (the primary card when one exists), so a card is
        // pre-selected and the listener fills selectedInstrumentNumber without any tap.
        instrumentTypeSpinner.setSelection(1);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {


                try {
                    // A chosen card label is split on spaces so that submit can take element 0.
                    // For example, "1234 ( Pri. X ) " splits into ["1234", "(", "Pri.", "X", ")"],
                    // and element 0 is "1234".
                    if (!arg0.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        selectedInstrument = instrumentTypeSpinner.getSelectedItem().toString();
                        Log.i("ConsumerApp", "instrumentTypeSpinner " + position);
                        selectedInstrumentNumber = selectedInstrument;
                        selectedInstrumentNumberResult = selectedInstrumentNumber.split(" ");
                        Log.i("ConsumerApp", "selectedInstrumentNum " + position);
                    } else {
                        ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                        selectedInstrumentNumber = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // complaintTypeNameList is empty at this point, so this spinner shows nothing until the
        // complaint type request adds the placeholder and the names.
        complainTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, complaintTypeNameList);
        complainTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        complainTypeSpinner.setAdapter(complainTypeAdapter);
        complainTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                if (!arg0.getSelectedItem().equals(getString(R.string.please_select_complain_type))) {
                    selectedComplainType = complainTypeSpinner.getSelectedItem().toString();
                    // The code list and the name list both start with the placeholder entry (code
                    // 0), so the same position indexes both. For example, position 2 gives the
                    // code of the second type returned by the server.
                    selectedComplaintTypePosition = complaintTypeCodeList.get(position);
                    view.refreshDrawableState();
                    Log.i("ConsumerApp", "selectedIComplainType " + selectedComplainType + "- selectedComplaintTypePosition: " + selectedComplaintTypePosition);
                    if (complaintTypeResponse != null) {
                        // The match is case-insensitive against the exact text with its trailing
                        // space; only that type shows the province, city and merchant section, and
                        // any other type hides it.
                        if (selectedComplainType.equalsIgnoreCase("Transactions Related ")) {
                            complainBaseLayout.setVisibility(View.VISIBLE);
                        } else {
                            complainBaseLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    selectedComplainType = "";
                    // On the placeholder this reads index 0 of the code list, so the stored
                    // complaint type code goes back to 0.
                    selectedComplaintTypePosition = complaintTypeCodeList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Filled only by the city listener's merchant request; until then the merchant spinner is
        // empty.
        merchantAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, merchantNameList);
        merchantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        merchantSpinner.setAdapter(merchantAdapter);

        merchantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                // Merchant names and codes both start with a placeholder, so the position maps
                // straight to the merchant code. For example, position 1 gives the first
                // merchant's code.
                if (!arg0.getSelectedItem().equals(getString(R.string.please_select_merchant))) {
                    selectedMerchantName = arg0.getItemAtPosition(position).toString();
                    selectedMerchantCode = merchantCodeList.get(position);
                    Log.v("ConsumerApp", "selectedMerchantName " + selectedMerchantName + " selectedMerchantCode " + selectedMerchantCode);
                } else {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    selectedMerchantName = "";
                    // The placeholder sits at position 0, so this stores 0 as the merchant code.
                    // Submit then sends merchant ID 0 when no merchant is chosen.
                    selectedMerchantCode = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Starts empty; the province request started at the end of onCreateView fills it.
        provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, provinceNameList);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       final int position, long id) {

                // Choosing a real province clears and refills the city list from the server. The
                // request is sent only after the province response has arrived, because the
                // province code list is filled by that response.
                if (!arg0.getSelectedItem().equals(getString(R.string.please_select_province))) {
                    selectedNameProvince = provinceSpinner.getItemAtPosition(position).toString();
                    Log.v("ConsumerApp", "selectedNameProvince " + selectedNameProvince);
                    if (provinceResponse != null) {
                        if (ConnectionUtil.isInternetConnected(context)) {

                            try {
                                sd2 = new SpotsDialog(context, R.style.spot_custom_dialog);
                                sd2.show();

                                GeographicalHierarchyRequestPOJO loginRequest = new GeographicalHierarchyRequestPOJO();
                                // Cities are requested with level 3, with the chosen province's
                                // code as the parent. The province code list has its 0 placeholder
                                // at index 0, so the position maps directly to the code.
                                loginRequest.setLevel(3);
                                loginRequest.setParentID(provinceCodeList.get(position));
                                mAPIService.geographicalHierarchyRequest(loginRequest).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                                    @Override
                                    public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                                        try {
                                            if (response.body() != null && response.isSuccessful()) {

                                                if (response.body().getMessage().equals("Success")) {
                                                    ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> list;
                                                    list = response.body().getData();

                                                    if (list != null) {
                                                        // Clearing the adapter empties cityNameList, which
                                                        // it wraps, and the level and code lists are cleared
                                                        // next to it. Then the placeholder name is added
                                                        // with no matching code, so city codes sit one index
                                                        // behind city names.
                                                        cityResponse = response.body();
                                                        cityAdapter.clear();
                                                        cityLevelList.clear();
                                                        cityCodeList.clear();
                                                        cityNameList.add(getString(R.string.please_select_city));

                                                        for (int i = 0; i < list.size(); i++) {
                                                            cityNameList.add(list.get(i).getName());
                                                            cityLevelList.add(list.get(i).getLevel());
                                                            cityCodeList.add(list.get(i).getCode());
                                                        }
                                                        // The adapter is told the list has changed because
                                                        // its backing list was changed directly rather than
                                                        // through adapter add calls.
                                                        cityAdapter.notifyDataSetChanged();
                                                    }
                                                    sd2.dismiss();

                                                } else {
                                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                    sd2.dismiss();

                                                }
                                            } else {
                                                // For an unsuccessful HTTP reply, the error body is
                                                // decoded as an ErrorMessage and its message is
                                                // shown. An exception thrown here goes to the catch
                                                // below, which shows the raw HTTP code and status
                                                // text.
                                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                sd2.dismiss();

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                            sd2.dismiss();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Throwable t) {
                                        // A network failure only closes the dialog; the city list
                                        // keeps whatever it held before.
                                        sd2.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                sd2.dismiss();
                            }
                        } else {
                            // With no connection no request is sent, so the city list keeps its
                            // previous contents.
                            CustomToast.showToastMessage(context, "decline", "No internet Connection");
                        }
                    }
                } else {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    selectedNameProvince = "";
                    // Going back to the province placeholder empties the city list, so a city from
                    // an earlier province can't be chosen again.
                    cityAdapter.clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Created after the province listener was attached. It is in place before any selection
        // event can reach that listener, which uses it.
        cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNameList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {


                // City names start with a placeholder but city codes don't (see the existing
                // note), so position 3 reads cityCodeList index 2. Each real city choice then
                // requests that city's merchants.
                if (!arg0.getSelectedItem().equals(getString(R.string.please_select_city))) {
                    selectedNameCity = arg0.getItemAtPosition(position).toString();
                    // city codes have no entry for the "please select" item
                    selectedCityCode = cityCodeList.get(position - 1);

                    Log.v("ConsumerApp", "selectedNameCity " + selectedNameCity + " selectedCityCode " + selectedCityCode);

                    try {
                        if (ConnectionUtil.isInternetConnected(getActivity())) {

                            sd3 = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                            sd3.show();

                            MerchantGeoHierarchyRequestPOJO loginRequest = new MerchantGeoHierarchyRequestPOJO();
                            // Merchants are requested with level 0, with the city code as the
                            // parent and the merchant flag set to 1.
                            loginRequest.setLevel(0);
                            loginRequest.setParentId(selectedCityCode);
                            loginRequest.setForMerchant(1);

                            mAPIService.merchantListCityBasedRequest(loginRequest).enqueue(new Callback<MerchantGeoHierarchyResponsePOJO>() {
                                @Override
                                public void onResponse(Call<MerchantGeoHierarchyResponsePOJO> call, Response<MerchantGeoHierarchyResponsePOJO> response) {

                                    try {
                                        if (response.body() != null && response.isSuccessful()) {

                                            if (response.body().getMessage().equalsIgnoreCase("Success")) {

                                                ArrayList<MerchantGeoHierarchyResponsePOJO.MerchantGeoData> list;
                                                list = response.body().getData();

                                                if (list != null) {
                                                    merchantResponse = response.body();
                                                    // Clearing the adapter empties merchantNameList;
                                                    // merchantCodeList is cleared here too, and both get
                                                    // a leading placeholder (name plus code 0) so that
                                                    // positions line up.
                                                    merchantAdapter.clear();
                                                    merchantCodeList.clear();
                                                    merchantNameList.add(getString(R.string.please_select_merchant));
                                                    merchantCodeList.add(0);
                                                    for (int i = 0; i < list.size(); i++) {
                                                        merchantNameList.add(list.get(i).getMerchantName());
                                                        merchantCodeList.add(list.get(i).getMerchantCode());

                                                    }
                                                    Log.v("ConsumerApp", "merchantNameList >> " + merchantNameList.size());
                                                    merchantAdapter.notifyDataSetChanged();
                                                }
                                                sd3.dismiss();
                                            } else {
                                                CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                                                sd3.dismiss();
                                            }
                                        } else {
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                            sd3.dismiss();

                                            // When the server's error message matches this text
                                            // (ignoring case), the stored login flag is set to
                                            // false and the hosting activity is closed.
                                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {

                                                sessionManager.writeBoolean("is_login", false);
                                                getActivity().finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        sd3.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<MerchantGeoHierarchyResponsePOJO> call, Throwable t) {
                                    Log.i("ConsumerApp", "onFailure " + t.getMessage());
                                    sd3.dismiss();
                                }
                            });
                        } else {
                            CustomToast.showToastMessage(getActivity(), "decline", "No internet Connection");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // This catch also covers the connection check. If that check throws before
                        // sd3 has ever been set, sd3 is still null here.
                        sd3.dismiss();
                    }
                } else {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.GRAY);
                    selectedNameCity = "";
                    // The placeholder is at position 0, so the city code goes back to 0 and submit
                    // sends city ID 0.
                    selectedCityCode = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Complaint types are loaded once, when the view is created; nothing in this class
        // requests them again.
        if (ConnectionUtil.isInternetConnected(context)) {

            try {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                AccountTypeRequestPOJO requestPOJO = new AccountTypeRequestPOJO();

                // The stored login type has every space removed before it is sent as the account
                // type. For example, "Abc Def" becomes "AbcDef".
                String newStr = sessionManager.getString("user_login_type").replaceAll(" ", "");  // replaces all spaces with nothing
                requestPOJO.setAccountType(newStr);
                mAPIService.complaintTypeRequest(requestPOJO).enqueue(new Callback<ComplainTypeNewResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ComplainTypeNewResponsePOJO> call, Response<ComplainTypeNewResponsePOJO> response) {


                        try {
                            if (response.body() != null && response.isSuccessful()) {

                                if (response.body().getMessage().equals("Success")) {
                                    if (response.body().getData() != null) {
                                        Log.i("ConsumerApp", "response " + response.body().toString());
                                        complaintTypeResponse = response.body();

                                        // Clearing the adapter empties complaintTypeNameList. The
                                        // placeholder then goes in with code 0, followed by each
                                        // type's name and code in server order, which keeps both
                                        // lists the same length.
                                        complainTypeAdapter.clear();
                                        complaintTypeNameList.add(getString(R.string.please_select_complain_type));
                                        complaintTypeCodeList.add(0);
                                        for (int i = 0; i < response.body().getData().size(); i++) {
                                            complaintTypeNameList.add(response.body().getData().get(i).getName());
                                            complaintTypeCodeList.add(response.body().getData().get(i).getCode());
                                        }
                                        complainTypeAdapter.notifyDataSetChanged();

                                        sd.dismiss();
                                    } else {
                                        // A successful reply with no data leaves the spinner empty
                                        // and shows a message instead.
                                        CustomToast.showToastMessage(context, "decline", "Sorry! There is no Data");
                                        sd.dismiss();
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();

                                }
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();

                                // Same check as in the merchant request: when this error text is
                                // returned, the login flag is cleared and the activity is
                                // finished.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {

                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This runs when reading the body or the error body throws; the toast
                            // then shows the HTTP status code and message taken from the raw
                            // response.
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ComplainTypeNewResponsePOJO> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CustomToast.showToastMessage(context, "decline", "No internet Connection");
        }


        // The province request runs straight after the complaint type request, without waiting for
        // it; the two use separate dialogs.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();

                GeographicalHierarchyRequestPOJO loginRequest = new GeographicalHierarchyRequestPOJO();
                // Provinces are requested with level 2 and parent 0, meaning no parent filter
                // comes from this screen.
                loginRequest.setLevel(2);
                loginRequest.setParentID(0);

                mAPIService.geographicalHierarchyRequest(loginRequest).enqueue(new Callback<GeographicalHierarchyProvinceCityResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeographicalHierarchyProvinceCityResponsePOJO> call, Response<GeographicalHierarchyProvinceCityResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {

                                if (response.body().getMessage().equals("Success")) {
                                    ArrayList<GeographicalHierarchyProvinceCityResponsePOJO.Data> list;
                                    list = response.body().getData();

                                    if (list != null) {
                                        // Clearing the adapter empties provinceNameList. The
                                        // placeholder gets code 0, and each real province appends
                                        // its name, level and code, so names and codes line up by
                                        // position.
                                        provinceAdapter.clear();
                                        provinceResponse = response.body();
                                        provinceNameList.add(getString(R.string.please_select_province));
                                        provinceCodeList.add(0);

                                        for (int i = 0; i < list.size(); i++) {
                                            provinceNameList.add(list.get(i).getName());
                                            provinceLevelList.add(list.get(i).getLevel());
                                            provinceCodeList.add(list.get(i).getCode());

                                        }
                                        provinceAdapter.notifyDataSetChanged();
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
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");

            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the connection check throws before sd1 is set, sd1 is still null at this point.
            sd1.dismiss();
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {


                        // Only a chosen card is checked before sending; the complaint type, city
                        // and merchant codes are sent as they stand, which is 0 for anything left
                        // on its placeholder.
                        if (!selectedInstrumentNumber.equals("") && !selectedInstrumentNumber.equals(getString(R.string.please_select_card_no))) {
                            sd4 = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd4.show();
                            LogComplaintRequestPOJO loginRequest = new LogComplaintRequestPOJO();
                            loginRequest.setComDesc(descriptionET.getText().toString());
                            // Element 0 of the split label is the decrypted card number. It is
                            // encrypted again with the key from apiUtils and then passed through
                            // StringUtils.EncodeString before it is sent.
                            loginRequest.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY())));
                            // The complaint type code is sent, not a spinner position, even though
                            // the field's name says position.
                            loginRequest.setComHierID(selectedComplaintTypePosition);
                            loginRequest.setCityID(selectedCityCode);
                            loginRequest.setMerchantID(selectedMerchantCode);
                            // The description is sent as typed, and may be empty.
                            mAPIService.logComplaintRequest(loginRequest).enqueue(new Callback<LogComplaintResponsePOJO>() {
                                @Override
                                public void onResponse(Call<LogComplaintResponsePOJO> call, Response<LogComplaintResponsePOJO> response) {

                                    try {
                                        Log.i("ConsumerApp", "url : " + call.request().url());
                                        if (response.body() != null && response.isSuccessful()) {

                                            if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                                Log.i("ConsumerApp", "response " + response.body().toString());
                                                CustomToast.showToastMessage(context, "success", "Complaint Successfully Lodge.");

                                                sd4.dismiss();
                                                // After a complaint is logged, every input goes back
                                                // to its placeholder, so the next complaint starts
                                                // from a blank form.
                                                resetAllFields();

                                            } else {
                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                sd4.dismiss();

                                            }
                                        } else {

                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                            sd4.dismiss();

                                            // A blocked-app error signs the user out here as well:
                                            // the login flag is cleared and the activity is
                                            // finished.
                                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {

                                                sessionManager.writeBoolean("is_login", false);
                                                getActivity().finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                        sd4.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<LogComplaintResponsePOJO> call, Throwable t) {
                                    // A network failure only closes the dialog; the form keeps its
                                    // values so the user can send again.
                                    sd4.dismiss();
                                }
                            });
                        } else {
                            CustomToast.showToastMessage(context, "decline", "Please Select Card No");
                        }

                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list fragment is built on each tap; the helper below decides whether to
                // reuse a back stack entry or to show this one.
                Fragment fragment = new ComplainViewFragment();
                switchFragmentwithBackStack(fragment, null);
            }
        });
        return view;
    }

    /**
     * Shows the given fragment in content_frame. It first tries to pop back to a back stack entry
     * named after the fragment's class, using flag 1, which is
     * FragmentManager.POP_BACK_STACK_INCLUSIVE, so that entry is removed too. Only when nothing
     * was popped does it attach the bundle, replace the content and add the transaction to the
     * back stack, so Back returns to this screen.
     */
    public void switchFragmentwithBackStack(Fragment fragment, Bundle bundle) {
        // update the main content by replacing fragments
        String backStateName = fragment.getClass().getName();
        Log.e("ConsumerApp", "backStateName 11" + backStateName);


        FragmentManager manager = getActivity().getSupportFragmentManager();
        // popBackStackImmediate runs the pop at once and returns whether anything was popped, so
        // the check below can decide right away.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 1);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            fragment.setArguments(bundle);
            ft.replace(R.id.content_frame, fragment);
            // The back stack entry is added with a null name, while the pop above looks for one
            // named after the class.
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    /**
     * Resets the form after a successful submit. Each setSelection(0) that changes a spinner fires
     * its listener's placeholder branch, which greys the text and clears the stored choice. The
     * province reset also empties the city list.
     */
    private void resetAllFields() {
        // Only the description is cleared directly; every other input is reset through its
        // spinner.
        descriptionET.setText("");

        provinceSpinner.setSelection(0);
        citySpinner.setSelection(0);
        merchantSpinner.setSelection(0);
        // Position 0 is the card placeholder, so selectedInstrumentNumber becomes empty and submit
        // is blocked until a card is chosen again.
        instrumentTypeSpinner.setSelection(0);
        complainTypeSpinner.setSelection(0);
    }
}
