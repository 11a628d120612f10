/*
 * Lets the user view and change the spending rules of their card: whether customization is on,
 * which products it covers, the unit, daily and monthly limits, and whether spending is allowed at
 * all outlets or only in one province and city. onCreateView wires the form and starts province
 * and product fetches. When products arrive, fetchCardLimit loads the card's current settings and
 * pre-fills the form, selecting the stored province and calling getCityRequest to reselect the
 * stored city. Spinner listeners, network callbacks and the save handler all read and write the
 * same selection fields. Saving validates the inputs in a fixed order and sends one update through
 * getRegister.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.ProductAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardLimitUpdateRequestPOJO;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.responsepojo.CardLimitResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CityListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProductListResponsePOJO;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class CardCustomization1Fragment extends Fragment {

    /**
     * Holds the product, unit and limit inputs; the availability radio group shows it for "Yes"
     * and hides it for "No".
     */
    LinearLayout cardLimitLayout;
    RadioButton geographicallyRestrictRBtn, allRestrictRBtn, yesRBtn, noRBtn;
    /**
     * productSelectionSpinner is a TextView, not a Spinner: tapping it opens the product popup
     * built by initiatePopUp.
     */
    TextView dobET, saveRequestBtn, productSelectionSpinner;
    Spinner provinceSpinner, citySpinner, unitSelectionSpinner;
    /**
     * Province records in server order; record i is shown at spinner position i + 1, because
     * position 0 holds the "Please Select Province" prompt.
     */
    List<ProvinceListResponsePOJO.Data> provinceList;
    Gson gson;
    private PopupWindow pw;
    EditText monthlyLimitEt, dailyLimitEt;
    /**
     * mAPIService is built from the authorized client and serves product list, card limit and
     * update calls; mAPIService1 uses the plain client for province and city lookups.
     */
    APIService mAPIService, mAPIService1;
    /**
     * sd1 and sd2 are assigned in productListMethod and fetchCardLimit; fetchProvince,
     * getCityRequest and getRegister declare their own local dialogs with the same names as sd and
     * sd3.
     */
    SpotsDialog sd, sd1, sd2, sd3;
    Context context;
    SessionManager sessionManager;
    LayoutInflater inflater;
    ListView listView = null;
    String TAG = CardCustomization1Fragment.this.getClass().getSimpleName();
    List<String> provinceNameList, cityNameList, productNameList, unitNameList;
    ArrayAdapter<String> provinceAdapter = null, cityAdapter = null, productListAdapter = null, unitAdapter = null;
    ApiUtils apiUtils;
    /**
     * After onCreateView, cardNoStr holds the encrypted, encoded card number. The province and
     * city fields hold the current spinner choice as strings; empty or null means nothing is
     * chosen.
     */
    String cardNoStr = "", selectedNameProvince = "", selectedNameCity = "", selectedProvinceCode = "", selectedCityCode = "";
    /**
     * mSelectedNameProvince and mSelectedCity keep the names returned by fetchCardLimit;
     * locationStatus is "All" or "Geographically" and isAllOutLetStatus is "Yes" or "No", both set
     * by the restriction radio group or by fetchCardLimit.
     */
    String mSelectedCity = "", mSelectedNameProvince = "", unitStr = "", unitSelected = "", cardLimitStatus = "", locationStatus = "", isAllOutLetStatus = "";
    String selectedProduct = "", selectedProductCode = "";
    /**
     * "Yes" or "No", set by the availability radio group or by fetchCardLimit; it stays null until
     * one of them runs, and the save handler branches on it.
     */
    private String customizeCardRadioBtnFlag;
    /**
     * One flag per productNameList entry: flag i set means productIdList.get(i) is chosen. It is
     * public static, so it outlives this fragment instance.
     */
    public static boolean[] chechboxArray;
    /**
     * Static, so onCreateView sets it back to 0 for every new view.
     */
    public static int totalSelectedProductSale = 0;
    int unitSelectedPos = 0;
    RadioGroup availableLimitRGroup, restrictionRGroup;
    LinearLayout geographicallyRestrictLayout;
    ProductAdapter productAdapter = null;
    List<CityListResponsePOJO.Data> cityList;
    /**
     * Parsed limits sent by the save handler; fetchCardLimit also fills them from the stored
     * settings.
     */
    double dailyLimit = 0, monthlyLimit = 0;
    /**
     * Runs parallel to productNameList: entry 0 is 0 for "SELECT ALL", and each later entry is the
     * product code for the name at the same index.
     */
    List<Integer> productIdList;
    ErrorMessage mError;
    List<ProductListResponsePOJO.Data> productList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Finds every view first, because the fetches and listeners set up below write into these
        // widgets.
        View view = inflater.inflate(R.layout.digicash_card_customization, container, false);
        cardLimitLayout = view.findViewById(R.id.cardLimitLayout);
        availableLimitRGroup = view.findViewById(R.id.availableLimitRGroup);
        yesRBtn = view.findViewById(R.id.yesRBtn);
        noRBtn = view.findViewById(R.id.noRBtn);
        productSelectionSpinner = view.findViewById(R.id.productSelectionSpinner);
        unitSelectionSpinner = view.findViewById(R.id.unitSelectionSpinner);
        dailyLimitEt = view.findViewById(R.id.dailyLimitEt);
        monthlyLimitEt = view.findViewById(R.id.monthlyLimitEt);
        restrictionRGroup = view.findViewById(R.id.restrictionRGroup);
        allRestrictRBtn = view.findViewById(R.id.allRestrictRBtn);
        geographicallyRestrictRBtn = view.findViewById(R.id.geographicallyRestrictRBtn);
        geographicallyRestrictLayout = view.findViewById(R.id.geographicallyRestrictLayout);
        provinceSpinner = view.findViewById(R.id.province_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);
        saveRequestBtn = view.findViewById(R.id.saveRequestBtn);
        // The hosting activity serves as context for adapters, dialogs and toasts from here on.
        context = getActivity();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mAPIService1 = apiUtils.getClient().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        // Resets the static counter, because its value would otherwise carry over from an earlier
        // instance.
        totalSelectedProductSale = 0;
        try {
            // Both calls only enqueue requests. Their callbacks run later on the main thread,
            // after the lists and adapters below exist, and they fill those lists.
            fetchProvince();
            productListMethod();
            cityList = new ArrayList<>();
            provinceNameList = new ArrayList<>();
            cityNameList = new ArrayList<>();
            // The card number is the first comma-separated field of the stored
            // "user_activated_data" string. It is encrypted and encoded once here, then reused by
            // every save request.
            cardNoStr = sessionManager.getString("user_activated_data").split(",")[0];
            cardNoStr = StringUtils.EncodeString(AESEncryption.Encrypt(cardNoStr, "REPLACE_WITH_KEY"));
            productNameList = new ArrayList<>();
            productIdList = new ArrayList<>();
            availableLimitRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Showing or hiding the limit section and setting the flag happen together, so
                    // the save handler's branch always matches what the user sees.
                    switch (checkedId) {
                        case R.id.yesRBtn:
                            cardLimitLayout.setVisibility(View.VISIBLE);
                            customizeCardRadioBtnFlag = "Yes";
                            break;
                        case R.id.noRBtn:
                            cardLimitLayout.setVisibility(View.GONE);
                            customizeCardRadioBtnFlag = "No";
                            break;
                    }
                }
            });
            restrictionRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Sets both status strings together: "All" pairs with isAllOutlet "Yes" and
                    // "Geographically" with "No"; the second pair decides whether save demands a
                    // province and city.
                    switch (checkedId) {
                        case R.id.allRestrictRBtn:
                            geographicallyRestrictLayout.setVisibility(View.GONE);
                            locationStatus = "All";
                            isAllOutLetStatus = "Yes";
                            Log.i("isAllOutLetStatus", locationStatus + ">> " + isAllOutLetStatus);
                            break;
                        case R.id.geographicallyRestrictRBtn:
                            geographicallyRestrictLayout.setVisibility(View.VISIBLE);
                            locationStatus = "Geographically";
                            isAllOutLetStatus = "No";
                            Log.i("isAllOutLetStatus", locationStatus + ">> " + isAllOutLetStatus);
                            break;
                    }
                }
            });
            // The adapter wraps provinceNameList itself, so fetchProvince only has to add names
            // and call notifyDataSetChanged.
            provinceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinceNameList);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // Position 0 is the prompt, so a real choice at position p maps to
                        // provinceList.get(p - 1); for example, position 3 reads
                        // provinceList.get(2).
                        if (!parent.getSelectedItem().toString().equals("Please Select Province")) {
                            // Reselecting the current province does nothing. This also stops the
                            // selection made by fetchCardLimit, which sets selectedNameProvince
                            // first, from clearing the city list that call has requested.
                            if (parent.getSelectedItem().toString().equalsIgnoreCase(selectedNameProvince)) {
                                return;
                            }
                            selectedNameProvince = parent.getSelectedItem().toString();
                            selectedProvinceCode = provinceList.get(position - 1).getCode() + "";
                            Log.i("CCF", "ProvinceSpinner: onItemSelected " + selectedNameProvince + ">> " + selectedProvinceCode);
                            // ArrayAdapter.clear empties cityNameList, the list backing it. The
                            // city fetch then runs with no city to preselect.
                            cityAdapter.clear();
                            cityList.clear();
                            getCityRequest(position - 1, null);
                        } else {
                            // Choosing the prompt drops the province name and empties the city
                            // choices; selectedProvinceCode keeps its last value.
                            selectedNameProvince = "";
                            cityAdapter.clear();
                            cityList.clear();
                        }
                    } else {
                        // Without a connection the spinner still shows the new province, but the
                        // fields and city list keep the old one.
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cityNameList);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position p maps to cityList.get(p - 1) because of the prompt at position 0.
                    if (!parent.getSelectedItem().toString().equals("Please Select City")) {
                        mSelectedCity = selectedNameCity = parent.getSelectedItem().toString();
                        selectedCityCode = String.valueOf(cityList.get(position - 1).getCode());
                        Log.i("CCF", "CitySpinner onItemSelected:\n" +
                                " Province: " +
                                "\n" + selectedNameProvince + " >> " + selectedProvinceCode
                                + "\nCity: " +
                                "\n >> " + selectedNameCity + " >>>> " + selectedCityCode);
                    } else {
                        // Choosing the prompt sets the city fields to null, which the save
                        // handler's null checks reject.
                        selectedCityCode = selectedNameCity = mSelectedCity = null;
                        Log.i("CCF", "CitySpinner onItemSelected:\n" +
                                " Province: " +
                                "\n" + selectedNameProvince + " >> " + selectedProvinceCode
                                + "\nCity: " +
                                "\n >> " + selectedNameCity + " >>>> " + selectedCityCode);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            saveRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation runs in a fixed order and shows only the first failure as a
                    // toast. A limit that is not a number makes Double.valueOf throw, which is
                    // caught here with no message to the user.
                    try {
                        if (ConnectionUtil.isInternetConnected(context)) {
                            if (customizeCardRadioBtnFlag.equals("Yes")) {
                                // Builds a comma-separated list of the checked product codes,
                                // keeping the trailing comma. For example, codes [0, 12, 7, 9]
                                // with flags [false, true, false, true] give "12,9,". If index 0
                                // ("SELECT ALL") is checked, "0," is included too.
                                selectedProductCode = "";
                                for (int i = 0; i < chechboxArray.length; i++) {
                                    if (chechboxArray[i]) {
                                        selectedProductCode = selectedProductCode + String.valueOf(productIdList.get(i)) + ",";
                                    }
                                }
                                if (!selectedProductCode.equals("")) {
                                    if (!unitSelected.isEmpty()) {
                                        // The daily limit must be non-empty and greater than zero;
                                        // the monthly limit is checked the same way next.
                                        if (!dailyLimitEt.getText().toString().equalsIgnoreCase("") && Double.valueOf(dailyLimitEt.getText().toString()) > 0) {
                                            dailyLimit = Double.valueOf(dailyLimitEt.getText().toString());
                                            if (!monthlyLimitEt.getText().toString().equalsIgnoreCase("") && Double.valueOf(monthlyLimitEt.getText().toString()) > 0) {
                                                // Both limits are capped at 100000, inclusive.
                                                if (Double.valueOf(dailyLimitEt.getText().toString()) <= 100000 && Double.valueOf(monthlyLimitEt.getText().toString()) <= 100000) {
                                                    monthlyLimit = Double.valueOf(monthlyLimitEt.getText().toString());
                                                    // The monthly limit must be at least the daily
                                                    // limit: daily 500 with monthly 400 is rejected,
                                                    // while 500 with 500 passes.
                                                    if (monthlyLimit >= dailyLimit) {
                                                        // For a geographic restriction, both name and code
                                                        // must be set for the province and for the city
                                                        // before anything is sent.
                                                        if (locationStatus.equals("Geographically")) {
                                                            if (selectedNameProvince != null && !selectedNameProvince.equalsIgnoreCase("") && selectedProvinceCode != null && !selectedProvinceCode.equalsIgnoreCase("")) {
                                                                Log.i("CCF", "selectedNameProvince Check >>>" + selectedNameProvince + ">> selectedProvinceCode   >> " + selectedProvinceCode);
                                                                if (selectedNameCity != null && !selectedNameCity.equalsIgnoreCase("") && selectedCityCode != null && !selectedCityCode.equalsIgnoreCase("")) {
                                                                    Log.i("CCF", "selectedNameCity Check >>>" + selectedNameCity + ">> selectedCityCode   >> " + selectedCityCode);
                                                                    getRegister(cardNoStr, selectedProductCode, unitSelected, dailyLimit, monthlyLimit, selectedProvinceCode, selectedCityCode, isAllOutLetStatus, customizeCardRadioBtnFlag);
                                                                } else {
                                                                    CustomToast.showToastMessage(context, "missing", "Please Select City");
                                                                }
                                                            } else {
                                                                CustomToast.showToastMessage(context, "missing", "Please Select Province");
                                                            }
                                                        } else {
                                                            // When all outlets are allowed, or no restriction
                                                            // has been chosen, empty province and city codes are
                                                            // sent.
                                                            getRegister(cardNoStr, selectedProductCode, unitSelected, dailyLimit, monthlyLimit, "", "", isAllOutLetStatus, customizeCardRadioBtnFlag);
                                                        }
                                                    } else {
                                                        CustomToast.showToastMessage(context, "missing", "Monthly limit not less then daily limit");
                                                    }
                                                } else {
                                                    CustomToast.showToastMessage(context, "missing", "Maximum consumption limit is 100,000");
                                                }
                                            } else {
                                                CustomToast.showToastMessage(context, "missing", "Please set monthly limit");
                                            }
                                        } else {
                                            CustomToast.showToastMessage(context, "missing", "Please set daily limit");
                                        }
                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Please select unit");
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Please select at least 1 product");
                                }
                            } else {
                                // Turning customization off sends a reset: no products, unit
                                // "Rupees", zero limits, all outlets allowed and isCustomize "No".
                                // None of the form fields are checked.
                                getRegister(cardNoStr, "", "Rupees", 0, 0, "", "", "Yes", "No");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", "No internet Connection");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Sets up the unit spinner, fetches the product catalogue and makes the product label open the
     * popup. The card-limit fetch is started only from this success path.
     */
    public void productListMethod() {
        unitNameList = new ArrayList<>();
        // "Rupees" is the only unit. When the spinner first lays out, it reports position 0 as
        // selected, so unitSelected becomes "Rupees" without any user action.
        unitNameList.add("Rupees");
        unitAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, unitNameList);
        unitSelectionSpinner.setAdapter(unitAdapter);
        unitSelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                unitSelected = parent.getSelectedItem().toString();
                unitSelectedPos = position;
                Log.i("CCF", "unitSelected " + parent.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                mAPIService.getProductListRequest().enqueue(new Callback<ProductListResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ProductListResponsePOJO> call, Response<ProductListResponsePOJO> response) {
                        try {
                            sd1.dismiss();
                            // A call counts as successful only with a body, an HTTP success status
                            // and a message equal to "Success"; any other message is shown as a
                            // toast.
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    // Empties the names, IDs and flags before rebuilding them, so
                                    // a repeated response cannot append duplicates.
                                    productIdList.clear();
                                    productNameList.clear();
                                    chechboxArray = initiateCheckboxes(chechboxArray, 0);
                                    productIdList = new ArrayList<>();
                                    productList = response.body().getData();
                                    if (productList.size() > 0) {

                                        // Puts "SELECT ALL" first with ID 0, so the names, IDs and
                                        // flags all line up by index. For example, 3 products give
                                        // 4 names, 4 IDs and a flag array of length 4.
                                        productNameList.add("SELECT ALL");
                                        productIdList.add(0);

                                        for (int i = 0; i < productList.size(); i++) {
                                            productNameList.add(productList.get(i).getName());
                                            productIdList.add(productList.get(i).getCode());
                                        }
                                        chechboxArray = initiateCheckboxes(chechboxArray, productNameList.size());
                                        // The stored settings are loaded only after product names
                                        // exist, because the prefill passes productNameList to
                                        // ProductAdapter. An empty catalogue skips the prefill
                                        // entirely.
                                        fetchCardLimit();
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // Error bodies are parsed as ErrorMessage. The message "Your App
                                // is Block" clears the "is_login" flag and closes the activity.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response shows the raw HTTP code
                            // and reason phrase instead.
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductListResponsePOJO> call, Throwable t) {
                        sd1.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                sd1.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The popup is built from whatever productNameList holds when the label is tapped.
        productSelectionSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initiatePopUp(productNameList, productSelectionSpinner);
            }
        });
    }

    public void fetchProvince() {
        try {
            // Requests level 2 with parent ID 0; getCityRequest uses level 3 with a province code
            // as the parent.
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                GeographicalHierarchyRequestPOJO mGeographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
                mGeographicalHierarchyRequestPOJO.setLevel(2);
                mGeographicalHierarchyRequestPOJO.setParentID(0);
                mAPIService1.getProvinceList(mGeographicalHierarchyRequestPOJO).enqueue(new Callback<ProvinceListResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ProvinceListResponsePOJO> call, Response<ProvinceListResponsePOJO> response) {
                        try {
                            sd.dismiss();
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    provinceList = response.body().getData();
                                    if (provinceList.size() > 0) {
                                        // clear also empties provinceNameList, and the prompt goes
                                        // back at index 0, keeping the offset of one between names
                                        // and provinceList.
                                        provinceAdapter.clear();
                                        provinceNameList.add("Please Select Province");
                                        for (int i = 0; i < provinceList.size(); i++) {
                                            provinceNameList.add(provinceList.get(i).getName());
                                        }
                                        provinceAdapter.notifyDataSetChanged();

                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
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
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ProvinceListResponsePOJO> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                sd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the card's current limit settings and copies them into the form and selection fields.
     * The card number is encrypted the same way as cardNoStr.
     */
    private void fetchCardLimit() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd2 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd2.show();
                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                cardNoRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "REPLACE_WITH_KEY")));
                mAPIService.getCardLimitRequest(cardNoRequestPOJO).enqueue(new Callback<CardLimitResponsePOJO>() {
                    @Override
                    public void onResponse(Call<CardLimitResponsePOJO> call, Response<CardLimitResponsePOJO> response) {
                        try {
                            sd2.dismiss();
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    CardLimitResponsePOJO.Data data = response.body().getData();
                                    // The customization flag comes from the response body itself,
                                    // while the limits and location come from its data object.
                                    cardLimitStatus = response.body().getIsCustomize();
                                    if (cardLimitStatus.equals("Yes")) {
                                        cardLimitStatus = "Yes";
                                        customizeCardRadioBtnFlag = "Yes";
                                        // Checking the radio button also fires the group listener,
                                        // which shows the limit section.
                                        yesRBtn.setChecked(true);
                                        // Both adapters are created only for what their
                                        // constructors do, since neither instance is kept; the
                                        // first receives the stored product names.
                                        new ProductAdapter(data.getProductListName(), productNameList, productSelectionSpinner);
                                        new ProductAdapter(context, productNameList, productSelectionSpinner);
                                        dailyLimit = data.getDailyLimit();
                                        // Concatenating a double gives Java's default text, so a
                                        // stored 500 appears as "500.0", which the save handler
                                        // parses back without loss.
                                        dailyLimitEt.setText(dailyLimit + "");
                                        monthlyLimit = data.getMonthlyLimit();
                                        monthlyLimitEt.setText(monthlyLimit + "");
                                        unitStr = data.getUnit();
                                        Log.i("CCF", "unitStr>> " + unitStr);
                                        // The stored unit is matched case-insensitively against
                                        // the unit list, and unitSelected keeps the server's
                                        // spelling.
                                        for (int i = 0; i < unitNameList.size(); i++) {
                                            if (unitNameList.get(i).equalsIgnoreCase(unitStr)) {
                                                unitSelectionSpinner.setSelection(i);
                                                unitSelected = unitStr;
                                                Log.i("CCF", "unitSelected >> " + unitSelected);
                                            }
                                        }
                                        isAllOutLetStatus = data.getIsAllOutlet();
                                        // "No" means a geographic restriction. Checking that radio
                                        // button shows the province and city section and sets
                                        // locationStatus through the group listener.
                                        if (isAllOutLetStatus.equals("No")) {
                                            mSelectedNameProvince = data.getProviceName();
                                            mSelectedCity = data.getCityNames();
                                            geographicallyRestrictRBtn.setChecked(true);
                                            if (mSelectedNameProvince != null) {
                                                // A match needs the province list to have arrived
                                                // already. While provinceNameList is still empty,
                                                // the loop finds nothing and no province is
                                                // preselected.
                                                for (int i = 0; i < provinceNameList.size(); i++) {
                                                    if (provinceNameList.get(i).equalsIgnoreCase(mSelectedNameProvince)) {
                                                        provinceSpinner.setSelection(i);
                                                        selectedNameProvince = mSelectedNameProvince;
                                                        // Name index i maps to provinceList index i - 1; for
                                                        // example, a match at i = 4 reads
                                                        // provinceList.get(3). The same index goes to
                                                        // getCityRequest, along with the stored city name to
                                                        // reselect.
                                                        selectedProvinceCode = provinceList.get(0 + (i - 1)).getCode() + "";
                                                        provinceAdapter.notifyDataSetChanged();
                                                        getCityRequest(0 + (i - 1), mSelectedCity);
                                                        Log.v("CCF", "fetchCardLimit => \n" + "ProvinceName: " + selectedNameProvince
                                                                + "\nProvinceCode: " + selectedProvinceCode
                                                                + "\n mSelectedCity : " + mSelectedCity);

                                                    }
                                                }
                                            }
                                        } else {
                                            allRestrictRBtn.setChecked(true);
                                        }
                                        Log.v("CCF", "fetchCardLimit final => "
                                                + " >> " + dailyLimit + " >> " + monthlyLimit
                                                + "\n>> " + unitSelected + " >> " + isAllOutLetStatus
                                                + "\n>> " + selectedNameProvince + " >> " + selectedProvinceCode);
                                    } else {
                                        // A card without customization only gets the "No" button
                                        // checked, which hides the limit section through the group
                                        // listener.
                                        cardLimitStatus = "No";
                                        customizeCardRadioBtnFlag = "No";
                                        noRBtn.setChecked(true);
                                    }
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
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<CardLimitResponsePOJO> call, Throwable t) {
                        sd2.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                sd2.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is an index into provinceList, not a spinner position. city is a name to preselect
     * once the list arrives, or null to leave the prompt selected.
     */
    private void getCityRequest(int position, String city) {
        try {
            final SpotsDialog sd3 = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd3.show();
            Log.i("CCF", "getCityRequest 1: " + selectedNameProvince + " >> " + provinceList.get(position).getCode());
            GeographicalHierarchyRequestPOJO mGeographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
            mGeographicalHierarchyRequestPOJO.setLevel(3);
            // The province's code is sent as the parent ID, so the request returns that province's
            // cities.
            mGeographicalHierarchyRequestPOJO.setParentID(provinceList.get(position).getCode());
            mAPIService1.getCityList(mGeographicalHierarchyRequestPOJO).enqueue(new Callback<CityListResponsePOJO>() {
                @Override
                public void onResponse(Call<CityListResponsePOJO> call, Response<CityListResponsePOJO> response) {
                    sd3.dismiss();
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                cityList = response.body().getData();
                                if (cityList != null) {
                                    // Rebuilds the city names with the prompt at index 0, so name
                                    // index i corresponds to cityList.get(i - 1).
                                    cityAdapter.clear();
                                    cityNameList.clear();
                                    cityNameList.add("Please Select City");
                                    for (int i = 0; i < cityList.size(); i++) {
                                        cityNameList.add(cityList.get(i).getName());
                                    }
                                    // Unlike the province match, city names are compared
                                    // case-sensitively; a match at i = 2 takes its code from
                                    // cityList.get(1).
                                    if (city != null) {
                                        for (int i = 0; i < cityNameList.size(); i++) {
                                            if (cityNameList.get(i).equals(city)) {
                                                citySpinner.setSelection(i);
                                                selectedNameCity = city;
                                                selectedCityCode = cityList.get((0 + (i - 1))).getCode() + "";
                                                cityAdapter.notifyDataSetChanged();
                                                Log.i("CCF", "Log2 => " + selectedNameProvince + ">>" + selectedProvinceCode + "\n >> " + selectedNameCity + " >> " + selectedCityCode);
                                            }
                                        }
                                    } else {
                                        // With no city to restore, the code is cleared, so save
                                        // stays blocked until the user picks a city.
                                        cityAdapter.notifyDataSetChanged();
                                        selectedCityCode = null;
                                    }
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd3.dismiss();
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
                        e.printStackTrace();
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd3.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CityListResponsePOJO> call, Throwable t) {
                    sd3.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            sd3.dismiss();
        }
    }

    /* method for update card limit request */
    private void getRegister(String cardNo, String productCode, String unit, double dailyLimit, double monthlyLimit, String provinceCode, String cityCode, String isAllOutlet, String isCustomize) {
        // Packs the arguments into one update request and sends it. The reply only produces a
        // toast: the form is not reloaded or cleared afterward.
        try {
            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();
            CardLimitUpdateRequestPOJO mCardLimitUpdateRequestPOJO = new CardLimitUpdateRequestPOJO();
            mCardLimitUpdateRequestPOJO.setCardNo(cardNo);
            mCardLimitUpdateRequestPOJO.setProductCode(productCode);
            mCardLimitUpdateRequestPOJO.setUnit(unit);
            mCardLimitUpdateRequestPOJO.setDailyLimit(dailyLimit);
            mCardLimitUpdateRequestPOJO.setMonthlyLimit(monthlyLimit);
            mCardLimitUpdateRequestPOJO.setProvinceCode(provinceCode);
            mCardLimitUpdateRequestPOJO.setCityCode(cityCode);
            mCardLimitUpdateRequestPOJO.setIsAllOutlet(isAllOutlet);
            mCardLimitUpdateRequestPOJO.setIsCustomize(isCustomize);
            Log.i("CCF", "getRegister Final >>" + cardNo + "\n >> " + productCode + " >> " + unit + "\n >> " + dailyLimit + " >> " + monthlyLimit + "\n >>" + provinceCode + " >> " + cityCode + "\n >> " + isAllOutlet);
            mAPIService.updateCardLimitRequest(mCardLimitUpdateRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    sd.dismiss();
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            // Only the message "Success" counts as success; any other message from
                            // a successful HTTP call appears as a decline toast.
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", response.body().getMessage());
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }
                        } else {
                            // Failed HTTP calls use the same error-body handling as the fetches,
                            // including the logout when the message is "Your App is Block".
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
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
                    sd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the limit inputs and the province and city name fields, and rebinds a ProductAdapter
     * to a new empty product list. productIdList and chechboxArray keep their old contents.
     */
    private void clearData() {
        productNameList = new ArrayList<>();
        productSelectionSpinner.setText("");
        dailyLimitEt.setText("");
        monthlyLimitEt.setText("");
        selectedNameProvince = "";
        selectedNameCity = "";
        selectedProvinceCode = "";
        selectedNameCity = "";
        productAdapter = new ProductAdapter(context, productNameList, productSelectionSpinner);
    }

    private boolean[] initiateCheckboxes(boolean[] chechboxArray, int size) {
        // The passed array is never read; callers replace their reference with the returned array
        // of the requested size, with every flag false.
        boolean[] chechboxArrayqq = new boolean[size];
        for (int i = 0; i < chechboxArrayqq.length; i++) {
            chechboxArrayqq[i] = false;
        }
        return chechboxArrayqq;
    }

    private void initiatePopUp(List<String> productNameList, TextView label) {
        // Builds a dropdown the width of the label, listing the given names through a new
        // ProductAdapter each time it opens.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate the view
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window_product, (ViewGroup) getActivity().findViewById(R.id.PopUpView));
        pw = new PopupWindow(layout, label.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the PopupWindow will receive outside touches, which the
        // interceptor below needs.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it and is consumed; every other touch passes
                // through to the list.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        pw.setContentView(layout);
        // The popup opens just below the label, and its list is filled after it is shown.
        pw.showAsDropDown(label);
        listView = layout.findViewById(R.id.dropDownList);
        // The label is passed to the adapter along with the names, alongside the static
        // chechboxArray that the save handler reads.
        productAdapter = new ProductAdapter(getActivity(), productNameList, label);
        listView.setAdapter(productAdapter);
    }

}
