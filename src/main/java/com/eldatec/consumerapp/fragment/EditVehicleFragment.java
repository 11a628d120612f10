/*
 * Loads an existing vehicle into a two-step form and lets the user submit it to the server again.
 * onCreateView reads the vehicle id, routes every spinner and clickable label to this fragment,
 * and fills the fixed year, transmission and engine lists. It then starts two asynchronous paths:
 * a manufacturer request that chains into a category request, and a fetch that copies the stored
 * vehicle into the text fields and date labels. Each dropdown keeps a name list and a code list
 * matched by index, and the chosen codes are held in fields. Picking both a manufacturer and a
 * category loads the brands; step 1 checks the selections, step 2 checks mileage and dates, then
 * the form is posted and cleared on success.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AddVehicleRequestPojo;
import com.eldatec.consumerapp.requestpojo.FetchVehicleRequestPojo;
import com.eldatec.consumerapp.requestpojo.FetchVehicleResponsePojo;
import com.eldatec.consumerapp.requestpojo.VehicleBrandRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles both spinner selections and clicks itself, so all UI events for this form arrive in
 * onItemSelected and onClick and are told apart there by view id.
 */
public class EditVehicleFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    String TAG = "AddVehicleFragment";
    /*  Interface of APIs */
    APIService mAPIService;
    /*  Initialize Session Manager Class */
    SessionManager sessionManager;
    /*  Initialize Common APIs Utils  */
    ApiUtils apiUtils;
    /*  Error Message Model Class  */
    ErrorMessage mError;
    /*  Use to convert api object using json object */
    Gson gson;
    /**
     * Set from getActivity() in onCreateView and used for adapters, loaders, toasts and string
     * lookups, so none of the helpers below may run before it is assigned.
     */
    Context context;

    /* To display Vehicle Tab Layout */
    LinearLayout step1Layout, step2Layout;

    /**
     * Each adapter is built once and backed by the name list of its own kind. Adding to that list
     * and calling notifyDataSetChanged refreshes the spinner, and adapter.clear() empties that
     * same list.
     */
    ArrayAdapter<String> manufacturerAdapter = null, vehicleCategoryAdapter = null, vehicleBrandAdapter = null;
    ArrayAdapter<String> vehicleModelAdapter = null, transmissionTypeAdapter = null, engineTypeAdapter = null;

    /**
     * The manufacturer, category and brand name lists are filled from responses; the year,
     * transmission and engine lists are filled locally. Each list starts with a "Please select"
     * entry.
     */
    List<String> manufacturerNameList, vehicleCategoryNameList, vehicleBrandNameList, vehicleModelNameList, tranmissionTypeNameList, engineTypeNameList;
    /**
     * Each code list is matched by index to the name list of its kind: the code at index n belongs
     * to the name at index n. Index 0 is the "Please select" placeholder with code 0.
     */
    List<Integer> manufacturerCodeList, vehicleCategoryCodeList, vehicleBrandCodeList;

    /**
     * A value of 0 means nothing is chosen, and the step 1 check rejects it.
     * selectedVehicleYearModel holds the year itself, such as 2000, not a spinner position.
     */
    int selectedCodeManufacturer = 0, selectedCodeVehicleCategory = 0, selectedCodeVehicleBrand = 0, selectedVehicleYearModel = 0;
    /**
     * selectedTransmissionTypeId is the spinner position (0 placeholder, 1 Manual, 2 Automatic).
     * selectedEngineType holds the shown text and stays empty until the engine spinner reports a
     * selection.
     */
    int selectedTransmissionTypeId = 0; String selectedEngineType = "";

    /* Display Loader Popup (Progress) */
    SpotsDialog spotsDialogVehicle;

    /* To Select Date for Vehicle Service */
    DialogFragment newDialogFragment = null;

    Spinner manufacturerSpinner, vehicleCategorySpinner, vehicleBrandSpinner, vehicleModelSpinner, transmissionTypeSpinner, engineTypeSpinner;

    TextView step1TV, step2TV, lastDateEngineOilChange, lastDateOilFilterChange, lastDateAirFilterChange, lastDateBreakOilChange;
    TextView engineOilMileage, oilFilterMileage, airFilterMileage, breakOilMileage, carWashMileage, nextBtn, saveBtn, lastDateCarWash;

    EditText vehicleNo, vehicleName, odometerReading, avgMonthlyRunning, estOilChangeMillage;

    /**
     * Each field is set only when a "Success" response carries a non-null data list.
     * onItemSelected treats a non-null value as proof that the matching lists are loaded, so
     * selections reported before then are ignored.
     */
    VehicleCodeNameResponsePOJO manufacturerResponse, vehicleCategoryResponse, vehicleBrandNameResponse;

    /**
     * Id of the vehicle to load. It is read from the "vehicleId" argument and stays 0 when there
     * are no arguments; the fetch request is sent with it either way.
     */
    int vehicleID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_vehicle, container, false);
        // Assigned before anything else because the adapters, loaders and toasts created further
        // down all take this context.
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicleID = bundle.getInt("vehicleId");
        }

        manufacturerSpinner = view.findViewById(R.id.manufacturer_spinner);
        vehicleCategorySpinner = view.findViewById(R.id.vehicle_cat_spinner);
        vehicleBrandSpinner = view.findViewById(R.id.vehicle_brand_spinner);
        vehicleModelSpinner = view.findViewById(R.id.vehicle_model_spinner);
        transmissionTypeSpinner = view.findViewById(R.id.transmission_type_spinner);
        engineTypeSpinner = view.findViewById(R.id.engine_type_spinner);
        vehicleNo = view.findViewById(R.id.vehicle_no);
        vehicleName = view.findViewById(R.id.vehicle_name);

        nextBtn = view.findViewById(R.id.next_btn);
        step1TV = view.findViewById(R.id.step1TV);
        step1Layout = view.findViewById(R.id.step1_layout);
        step2TV = view.findViewById(R.id.step2TV);
        step2Layout = view.findViewById(R.id.step2_layout);
        lastDateEngineOilChange = view.findViewById(R.id.last_date_engine_oil_change);
        engineOilMileage = view.findViewById(R.id.engine_oil_mileage);
        lastDateOilFilterChange = view.findViewById(R.id.last_date_oil_filter_change);
        oilFilterMileage = view.findViewById(R.id.oil_filter_mileage);
        lastDateAirFilterChange = view.findViewById(R.id.last_date_air_filter_change);
        airFilterMileage = view.findViewById(R.id.air_filter_mileage);
        lastDateBreakOilChange = view.findViewById(R.id.last_date_break_oil_change);
        breakOilMileage = view.findViewById(R.id.break_oil_mileage);
        lastDateCarWash = view.findViewById(R.id.last_date_car_wash);
        carWashMileage = view.findViewById(R.id.car_wash_mileage);
        odometerReading = view.findViewById(R.id.odometer_reading);
        avgMonthlyRunning = view.findViewById(R.id.avg_monthly_running);
        estOilChangeMillage = view.findViewById(R.id.est_oil_change_millage);
        saveBtn = view.findViewById(R.id.save_btn);

        // All six spinners share this fragment as their listener, and onItemSelected switches on
        // the spinner's view id.
        manufacturerSpinner.setOnItemSelectedListener(this);
        vehicleCategorySpinner.setOnItemSelectedListener(this);
        vehicleBrandSpinner.setOnItemSelectedListener(this);
        vehicleModelSpinner.setOnItemSelectedListener(this);
        transmissionTypeSpinner.setOnItemSelectedListener(this);
        engineTypeSpinner.setOnItemSelectedListener(this);

        // The save and next buttons, both step tabs, the five date labels and four mileage labels
        // all route to onClick.
        saveBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        step1TV.setOnClickListener(this);
        step2TV.setOnClickListener(this);
        lastDateEngineOilChange.setOnClickListener(this);
        lastDateOilFilterChange.setOnClickListener(this);
        lastDateAirFilterChange.setOnClickListener(this);
        lastDateBreakOilChange.setOnClickListener(this);
        lastDateCarWash.setOnClickListener(this);
        oilFilterMileage.setOnClickListener(this);
        airFilterMileage.setOnClickListener(this);
        breakOilMileage.setOnClickListener(this);
        carWashMileage.setOnClickListener(this);

        apiUtils = new ApiUtils(getActivity());
        // Every request in this fragment goes through this service, built from the client with
        // authorization that ApiUtils prepares. It must exist before the first request method is
        // called below.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        gson = new Gson();

        // The lists must exist before the adapters wrap them and before any response callback adds
        // to them.
        manufacturerNameList = new ArrayList<>();
        manufacturerCodeList = new ArrayList<>();
        vehicleCategoryNameList = new ArrayList<>();
        vehicleCategoryCodeList = new ArrayList<>();
        vehicleBrandNameList = new ArrayList<>();
        vehicleBrandCodeList = new ArrayList<>();
        vehicleModelNameList = new ArrayList<>();
        tranmissionTypeNameList = new ArrayList<>();
        engineTypeNameList = new ArrayList<>();

        // The manufacturer request is enqueued before its adapter is built. This works because
        // Retrofit delivers the callback later on the main thread, after onCreateView has created
        // every adapter. The category request is started from the manufacturer success path, not
        // here.
        callManufacturerDropdownRequest();
        manufacturerSpinnerAdapter();
        vehicleCategorySpinnerAdapter();
        vehicleBrandSpinnerAdapter();
        vehicleModelSpinnerAdapter();
        transmissionTypeAdapter();
        engineTypeAdapter();
        // Runs alongside the dropdown chain, so two loaders can be on screen at once.
        fetchVehicleData(vehicleID);

        return view;
    }

    /* To Set Vehicle Manufacturer Category in Spinner */
    private void manufacturerSpinnerAdapter() {
        manufacturerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, manufacturerNameList);
        manufacturerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        manufacturerSpinner.setAdapter(manufacturerAdapter);
    }

    /* To Set Vehicle Category in Spinner */
    private void vehicleCategorySpinnerAdapter() {
        vehicleCategoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, vehicleCategoryNameList);
        vehicleCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleCategorySpinner.setAdapter(vehicleCategoryAdapter);
    }

    /* To Set Vehicle Brand in Spinner */
    private void vehicleBrandSpinnerAdapter() {
        vehicleBrandAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, vehicleBrandNameList);
        vehicleBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleBrandSpinner.setAdapter(vehicleBrandAdapter);
    }

    /* To Set Vehicle Model (year) in Spinner */
    private void vehicleModelSpinnerAdapter() {
        // Builds the year list from 2000 up to the current calendar year inclusive. With the
        // placeholder at index 0, position n (n ≥ 1) shows year 1999 + n, so position 1 is "2000".
        int vehicleYearIndx = 0;
        int vehicleYearStart = 2000;
        int vehicleYearEnd = Calendar.getInstance().get(Calendar.YEAR);
        // Appends without clearing. This relies on onCreateView creating a fresh list before each
        // call.
        vehicleModelNameList.add("Please select");

        for (vehicleYearIndx = vehicleYearStart; vehicleYearIndx <= vehicleYearEnd; vehicleYearIndx++) {
            vehicleModelNameList.add(String.valueOf(vehicleYearIndx));
        }

        vehicleModelAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, vehicleModelNameList);
        vehicleModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleModelSpinner.setAdapter(vehicleModelAdapter);
    }

    /* To Set Vehicle Transmission Type in Spinner */
    private void transmissionTypeAdapter() {
        // Order matters: the position is stored as selectedTransmissionTypeId and sent minus one,
        // so Manual goes out as 0 and Automatic as 1.
        tranmissionTypeNameList.add("Please select");
        tranmissionTypeNameList.add("Manual");
        tranmissionTypeNameList.add("Automatic");
        transmissionTypeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, tranmissionTypeNameList);
        transmissionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transmissionTypeSpinner.setAdapter(transmissionTypeAdapter);
    }

    /* To Set Engine Type in Spinner */
    private void engineTypeAdapter() {
        // The engine type is sent as this exact text, for example "Petrol". The text "Please
        // select" is what step 1 rejects.
        engineTypeNameList.add("Please select");
        engineTypeNameList.add("CNG");
        engineTypeNameList.add("Petrol");
        engineTypeNameList.add("Diesel");

        engineTypeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, engineTypeNameList);
        engineTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        engineTypeSpinner.setAdapter(engineTypeAdapter);
    }

    /* Method for Call Vehicle Manufacturer Category Request Method */
    private void callManufacturerDropdownRequest() {
        // Fills the manufacturer spinner and starts the category request only after a "Success"
        // message, so categories never load when manufacturers fail. Without a connection it shows
        // a toast and opens no loader.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // A new loader per call, captured as final so this call's callbacks dismiss this
                // loader. They do so on success, on every error branch and on failure.
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                mAPIService.manufacturerDropDownRequest().enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                        try {
                            // A body and a 2xx status are both required. Otherwise the error body
                            // is read as ErrorMessage JSON.
                            if (response.body() != null && response.isSuccessful()) {
                                // The message is compared exactly and is case-sensitive; any other
                                // text is shown to the user as a decline toast.
                                if (response.body().getMessage().equals("Success")) {
                                    ArrayList<VehicleCodeNameResponsePOJO.Data> vmDropdownList = response.body().getData();
                                    if (vmDropdownList != null) {
                                        manufacturerResponse = response.body();
                                        // Empties manufacturerNameList, because the adapter is
                                        // backed by it. The code list is not cleared here; it is
                                        // still empty because this request runs once per created
                                        // view.
                                        manufacturerAdapter.clear();
                                        /* fetch data from response through for loop and save id and name in respective array list */
                                        int i = 0;
                                        // Adding the placeholder to both lists first keeps them
                                        // aligned. For two returned entries, each list ends with
                                        // three items, and index 0 holds "Please select" with code
                                        // 0.
                                        manufacturerNameList.add("Please select");
                                        manufacturerCodeList.add(0);
                                        for (i = 0; i < vmDropdownList.size(); i++) {
                                            manufacturerNameList.add(vmDropdownList.get(i).getName());
                                            manufacturerCodeList.add(vmDropdownList.get(i).getCode());
                                        }
                                        manufacturerAdapter.notifyDataSetChanged();
                                    }
                                    sd.dismiss();

                                    // Starts the category request only after the manufacturer list
                                    // is in place.
                                    callVehicleCategoryRequest();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                // Errors arrive in the error body as JSON and are parsed into
                                // ErrorMessage with Gson so the server's message can be shown.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();

                                // A "Your App is Block" message (any case) sets the stored
                                // is_login flag to false and finishes the activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response, such as a null message or
                            // a malformed error body, ends here. The toast then shows the HTTP
                            // status and reason, for example "500 - Internal Server Error".
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                        // A transport failure only dismisses the loader; no message is shown.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Method for Call Vehicle Category Request Method */
    private void callVehicleCategoryRequest() {
        // Same flow as the manufacturer request, but the chain ends here. Brands wait until both a
        // manufacturer and a category are picked in the spinners.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                mAPIService.vehicleCatInfoRequest().enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    ArrayList<VehicleCodeNameResponsePOJO.Data> vehicleCategoryDropdownList = response.body().getData();
                                    if (vehicleCategoryDropdownList != null) {
                                        vehicleCategoryResponse = response.body();
                                        // Empties vehicleCategoryNameList through its backing
                                        // adapter. The code list is still empty because this
                                        // request runs once per manufacturer load.
                                        vehicleCategoryAdapter.clear();
                                        /* fetch data from response through for loop and save id and name in respective array list */
                                        int i = 0;
                                        vehicleCategoryNameList.add("Please select");
                                        vehicleCategoryCodeList.add(0);
                                        for (i = 0; i < vehicleCategoryDropdownList.size(); i++) {
                                            vehicleCategoryNameList.add(vehicleCategoryDropdownList.get(i).getName());
                                            vehicleCategoryCodeList.add(vehicleCategoryDropdownList.get(i).getCode());
                                        }
                                        vehicleCategoryAdapter.notifyDataSetChanged();
                                    }
                                    sd.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();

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
                    public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Method for Call Vehicle Brand Request Method */
    private void callVehicleBrandRequest(final int selectedVehicleManufacturerId, final int selectedVehicleCategoryId) {
        // Runs only when both codes are positive. If either is still 0 (placeholder or not loaded
        // yet), no request is made and the brand list keeps its current contents.
        if ((selectedVehicleManufacturerId > 0) && (selectedVehicleCategoryId > 0)) {
            try {
                if (ConnectionUtil.isInternetConnected(context)) {
                    final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();

                    // The request carries the manufacturer code as the make id and the category
                    // code as the category id.
                    VehicleBrandRequestPOJO mVehicleBrandRequestPOJO = new VehicleBrandRequestPOJO();

                    mVehicleBrandRequestPOJO.setMakeId(selectedVehicleManufacturerId);
                    mVehicleBrandRequestPOJO.setVCategoryID(selectedVehicleCategoryId);

                    mAPIService.vehicleBrandRequest(mVehicleBrandRequestPOJO).enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                        @Override
                        public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                            try {
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {
                                        ArrayList<VehicleCodeNameResponsePOJO.Data> vehicleBrandDropdownList = response.body().getData();
                                        if (vehicleBrandDropdownList != null) {
                                            vehicleBrandNameResponse = response.body();
                                            // Empties vehicleBrandNameList through its backing
                                            // adapter. The next lines replace the code list, so
                                            // names and codes restart aligned for each new
                                            // manufacturer and category pair.
                                            vehicleBrandAdapter.clear();
                                            /* fetch data from response through for loop and save id and name in respective array list */
                                            int i = 0;
                                            vehicleBrandCodeList = new ArrayList<>();
                                            vehicleBrandNameList.add("Please select");
                                            vehicleBrandCodeList.add(0);
                                            for (i = 0; i < vehicleBrandDropdownList.size(); i++) {
                                                vehicleBrandNameList.add(vehicleBrandDropdownList.get(i).getName());
                                                vehicleBrandCodeList.add(vehicleBrandDropdownList.get(i).getCode());
                                            }
                                            vehicleBrandAdapter.notifyDataSetChanged();
                                        }

                                        sd.dismiss();
                                    } else {
                                        // A non-success message empties the brand names, so brands
                                        // from an earlier pair cannot be chosen.
                                        vehicleBrandAdapter.clear();
                                        vehicleBrandAdapter.notifyDataSetChanged();
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        sd.dismiss();
                                    }
                                } else {
                                    // An HTTP error also empties the brand names before the error
                                    // message is read.
                                    vehicleBrandAdapter.clear();
                                    vehicleBrandAdapter.notifyDataSetChanged();

                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    sd.dismiss();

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
                        public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                            sd.dismiss();
                        }
                    });
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Spinners also report their first selection when laid out. The three dropdown cases therefore
     * check that their response has arrived before looking anything up.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.manufacturer_spinner:
                if ((manufacturerResponse != null) && (!manufacturerNameList.isEmpty())) {
                    int i1 = 0;
                    for (i1 = 0; i1 < manufacturerNameList.size(); i1++) {
                        // The position is recovered by matching the selected text against the name
                        // list and taking the code at the same index; with duplicate names, the
                        // first match wins. For example, choosing the entry at index 2 sets
                        // selectedCodeManufacturer to manufacturerCodeList.get(2).
                        if (manufacturerNameList.get(i1).equals(adapterView.getSelectedItem().toString())) {
                            selectedCodeManufacturer = manufacturerCodeList.get(i1);
                            // A new manufacturer invalidates the brand, so the brand code is reset
                            // and the brand spinner moved to its first item before new brands are
                            // requested.
                            selectedCodeVehicleBrand = 0;
                            vehicleBrandSpinner.setSelection(0);

                            // No request is made while the category code is still 0. The brands
                            // then load once the category is picked.
                            callVehicleBrandRequest(selectedCodeManufacturer, selectedCodeVehicleCategory);
                            break;
                        }
                    }
                }
                break;

            case R.id.vehicle_cat_spinner:
                if ((vehicleCategoryResponse != null) && (!vehicleCategoryNameList.isEmpty())) {
                    int i1 = 0;
                    for (i1 = 0; i1 < vehicleCategoryNameList.size(); i1++) {
                        if (vehicleCategoryNameList.get(i1).equals(adapterView.getSelectedItem().toString())) {
                            // Same as the manufacturer case, with the roles reversed: a new
                            // category clears the brand and requests brands only if a manufacturer
                            // is already set.
                            selectedCodeVehicleCategory = vehicleCategoryCodeList.get(i1);
                            selectedCodeVehicleBrand = 0;
                            vehicleBrandSpinner.setSelection(0);

                            callVehicleBrandRequest(selectedCodeManufacturer, selectedCodeVehicleCategory);
                            break;
                        }
                    }
                }
                break;

            case R.id.vehicle_brand_spinner:
                if ((vehicleBrandNameResponse != null) && (!vehicleBrandNameList.isEmpty())) {
                    int i1 = 0;
                    for (i1 = 0; i1 < vehicleBrandNameList.size(); i1++) {
                        // Only the brand code is looked up; a brand choice starts no further
                        // request.
                        if (vehicleBrandNameList.get(i1).equals(adapterView.getSelectedItem().toString())) {
                            selectedCodeVehicleBrand = vehicleBrandCodeList.get(i1);
                            break;
                        }
                    }
                }
                break;
            case R.id.vehicle_model_spinner:
                // Choosing the placeholder leaves selectedVehicleYearModel as it was. Any other
                // entry is a year string, and "2010" becomes 2010.
                if (!adapterView.getSelectedItem().toString().equalsIgnoreCase("Please select")) {
                    selectedVehicleYearModel = Integer.valueOf(String.valueOf(adapterView.getSelectedItem()));
                }
                break;
            case R.id.transmission_type_spinner:
                // Only the position is stored, not the text; it is mapped to the sent value when
                // saving.
                selectedTransmissionTypeId = adapterView.getSelectedItemPosition();
                break;
            case R.id.engine_type_spinner:
                // The raw text is kept, including "Please select", which the step 1 check looks
                // for.
                selectedEngineType = String.valueOf(adapterView.getSelectedItem());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        // Switches on the clicked view's id; ids without a case do nothing.
        switch (view.getId()) {
            // Going back to step 1 needs no checks; it only swaps layout visibility and tab
            // backgrounds.
            case R.id.step1TV:
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step2TV.setBackgroundResource(R.drawable.tab_unselect);
                step1TV.setBackgroundResource(R.drawable.tab_select);
                break;

            // The step 2 tab and the next button both go through the step 1 checks, so step 2
            // cannot be opened with a selection or the vehicle number missing.
            case R.id.step2TV:
                checkStep1LayoutFields();
                break;

            // Saving goes through the step 2 checks, which start the request only when every field
            // passes.
            case R.id.save_btn:
                checkStep2LayoutFields();
                break;

            case R.id.next_btn:
                checkStep1LayoutFields();
                break;

            // Each date label stores its own id and the id of its paired mileage view in static
            // ApiUtils fields before the shared date picker opens. The picker is shown without
            // arguments, so these fields must be set before show().
            case R.id.last_date_engine_oil_change:
                ApiUtils.DYNAMIC_ID = view.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.engine_oil_mileage;
                showDatePickerDialog();
                break;

            case R.id.last_date_oil_filter_change:
                ApiUtils.DYNAMIC_ID = view.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.oil_filter_mileage;
                showDatePickerDialog();
                break;

            case R.id.last_date_air_filter_change:
                ApiUtils.DYNAMIC_ID = view.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.air_filter_mileage;
                showDatePickerDialog();
                break;

            case R.id.last_date_break_oil_change:
                ApiUtils.DYNAMIC_ID = view.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.break_oil_mileage;
                showDatePickerDialog();
                break;

            case R.id.last_date_car_wash:
                ApiUtils.DYNAMIC_ID = view.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.car_wash_mileage;
                showDatePickerDialog();
                break;

            default:
                break;
        }
    }

    /* To Check validation for Vehicle Basic Info */
    private void checkStep1LayoutFields() {
        // Checks the fields in a fixed order and reports only the first one missing. For example,
        // with a manufacturer and category chosen but no brand, the toast is the missing-brand
        // message. Vehicle name is not checked. When every check passes, it hides step 1, shows
        // step 2 and swaps the tab backgrounds.
        try {
            if (selectedCodeManufacturer != 0) {
                if (selectedCodeVehicleCategory != 0) {
                    if (selectedCodeVehicleBrand != 0) {
                        if (selectedVehicleYearModel != 0) {
                            if (selectedTransmissionTypeId != 0) {
                                if (!selectedEngineType.equalsIgnoreCase("Please select")) {
                                    // The text is tested against "" only, so text made only of
                                    // spaces passes.
                                    if (!String.valueOf(vehicleNo.getText()).equals("")) {
                                        step1Layout.setVisibility(View.GONE);
                                        step2Layout.setVisibility(View.VISIBLE);
                                        step2TV.setBackgroundResource(R.drawable.tab_select);
                                        step1TV.setBackgroundResource(R.drawable.tab_unselect);
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_vehicle_no));
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_vehicle_engine_type));
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Transmission Type is missing");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_vehicle_brand_year));
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_vehicle_brand));
                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", "Please select vehicle category");
                }
            } else {
                CustomToast.showToastMessage(context, "decline", "Please select manufacturer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* To Check validation for Vehicle Extra Field Info */
    private void checkStep2LayoutFields() {
        // Needs a connection first, because passing leads straight to the save request. Each
        // numeric field must be non-empty and parse to at least 1 as a double, so "0.5" fails and
        // "1" passes. The brake oil and car wash dates are not required.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // Text that is not a number makes Double.valueOf throw. The catch at the end
                // prints the trace and shows no toast.
                if ((!String.valueOf(odometerReading.getText()).equals("")) && (Double.valueOf(odometerReading.getText().toString()) >= 1)) {
                    if ((!String.valueOf(avgMonthlyRunning.getText()).equals("")) && (Double.valueOf(avgMonthlyRunning.getText().toString()) >= 1)) {
                        if ((!String.valueOf(estOilChangeMillage.getText()).equals("")) && (Double.valueOf(estOilChangeMillage.getText().toString()) >= 1)) {
                            if (!String.valueOf(lastDateEngineOilChange.getText()).equals("")) {
                                if (!String.valueOf(lastDateOilFilterChange.getText()).equals("")) {
                                    if (!String.valueOf(lastDateAirFilterChange.getText()).equals("")) {
                                        setAddCustomerVehicle();
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_af_change));
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_of_change));
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_eo_change));
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", context.getString(R.string.est_oil_change_millage_missing));
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", context.getString(R.string.average_monthly_running_missing));
                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_odo_meter_reading));
                }
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* To Show Dialog Box for Select Date */
    private void showDatePickerDialog() {
        // A single DatePickerSelectedDateFragment is created on first use and reused for every
        // date label. It is shown in the activity's fragment manager under the tag "datePicker".
        try {
            if (newDialogFragment == null) {
                newDialogFragment = new DatePickerSelectedDateFragment();
            }

            newDialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Method for Add Customer Vehicle Request Method */
    private void setAddCustomerVehicle() {
        // Builds the request from the current text fields and the selected values, then posts it
        // with the add-vehicle call. There is no connection check here because
        // checkStep2LayoutFields already did it.
        try {
            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            AddVehicleRequestPojo vehicleRequestPojo = new AddVehicleRequestPojo();

            vehicleRequestPojo.setVehicleNo(String.valueOf(vehicleNo.getText()));
            vehicleRequestPojo.setVehicleName(String.valueOf(vehicleName.getText()));
            // The card number is the first comma-separated field of the stored
            // "user_activated_data" session string. It is encrypted with AESEncryption using the
            // given key and then passed through StringUtils.EncodeString.
            vehicleRequestPojo.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "YOUR_16_BYTE_KEY")));
            // The brand code is what goes out as the model id.
            vehicleRequestPojo.setModelId(selectedCodeVehicleBrand);
            // Turns the spinner position into the sent value: Manual at position 1 goes as 0,
            // Automatic at position 2 goes as 1.
            vehicleRequestPojo.setTransmissionType(selectedTransmissionTypeId - 1);
            vehicleRequestPojo.setModelYear(selectedVehicleYearModel);
            vehicleRequestPojo.setEoDate(String.valueOf(lastDateEngineOilChange.getText()));
            vehicleRequestPojo.setOfDate(String.valueOf(lastDateOilFilterChange.getText()));
            vehicleRequestPojo.setAfDate(String.valueOf(lastDateAirFilterChange.getText()));
            vehicleRequestPojo.setBoDate(String.valueOf(lastDateBreakOilChange.getText()));
            vehicleRequestPojo.setCwDate(String.valueOf(lastDateCarWash.getText()));
            // The odometer is parsed as a double; the next two fields are parsed as integers.
            vehicleRequestPojo.setOdometer(Double.valueOf(String.valueOf(odometerReading.getText())));
            vehicleRequestPojo.setEstAvgRun(Integer.valueOf(String.valueOf(avgMonthlyRunning.getText())));
            vehicleRequestPojo.setEstChangeMilage(Integer.valueOf(String.valueOf(estOilChangeMillage.getText())));
            vehicleRequestPojo.setEngineType(selectedEngineType);

            mAPIService.addCustomerVehicleRequest(vehicleRequestPojo).enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            // Only an exact "Success" message counts. It shows a success toast and
                            // resets the form through initializeAllFields.
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Add vehicle successfully");

                                initializeAllFields();
                                sd.dismiss();
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
                            }
                        } else {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            sd.dismiss();

                            // As in the dropdown requests, a block message clears the login flag
                            // and finishes the activity.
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

    /* To Clear all Vehicle Field after Successfully add New Customer Vehicle */
    private void initializeAllFields() {
        // Moves every spinner to its placeholder. A spinner whose position changes reports it to
        // onItemSelected, which sets manufacturer and category back to code 0 and so skips the
        // brand request. Transmission becomes 0 and engine type "Please select"; the year
        // placeholder leaves the stored year as it was.
        manufacturerSpinner.setSelection(0);
        vehicleCategorySpinner.setSelection(0);
        vehicleBrandSpinner.setSelection(0);
        vehicleModelSpinner.setSelection(0);
        transmissionTypeSpinner.setSelection(0);
        engineTypeSpinner.setSelection(0);

        // Redraws each spinner; the lists themselves are not changed here.
        manufacturerAdapter.notifyDataSetChanged();
        vehicleCategoryAdapter.notifyDataSetChanged();
        vehicleBrandAdapter.notifyDataSetChanged();
        vehicleModelAdapter.notifyDataSetChanged();
        transmissionTypeAdapter.notifyDataSetChanged();
        engineTypeAdapter.notifyDataSetChanged();

        // Empties every text field so step 2 shows blanks again.
        vehicleNo.setText("");
        vehicleName.setText("");
        odometerReading.setText("");
        avgMonthlyRunning.setText("");
        estOilChangeMillage.setText("");

        // Clears the date labels so the two required ones must be chosen again before the next
        // save.
        lastDateEngineOilChange.setText("");
        lastDateOilFilterChange.setText("");
        lastDateAirFilterChange.setText("");
        lastDateBreakOilChange.setText("");
        lastDateCarWash.setText("");

        // Returns the form to step 1 with its tab marked as selected.
        step1Layout.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.GONE);
        step2TV.setBackgroundResource(R.drawable.tab_unselect);
        step1TV.setBackgroundResource(R.drawable.tab_select);
    }

    /* Method for Call Fetch Vehicle Data Method */
    private void fetchVehicleData(int vehicleId) {
        // Asks for the stored vehicle by id and copies its values into the text fields and date
        // labels; no spinner selection is set from the response. The loader is kept in the
        // spotsDialogVehicle field, not a local, so the outer catch can also dismiss it.
        try {
            if (ConnectionUtil.isInternetConnected(context)) {

                spotsDialogVehicle = new SpotsDialog(context, R.style.spot_custom_dialog);
                spotsDialogVehicle.show();

                FetchVehicleRequestPojo mFetchVehicleRequestPojo = new FetchVehicleRequestPojo();
                mFetchVehicleRequestPojo.setVehicleId(vehicleId);

                mAPIService.fetchCustomerVehicleRequest(mFetchVehicleRequestPojo).enqueue(new Callback<FetchVehicleResponsePojo>() {
                    @Override
                    public void onResponse(Call<FetchVehicleResponsePojo> call, Response<FetchVehicleResponsePojo> response) {
                        try {
                            /* If request is Successful */
                            if (response.body() != null && response.isSuccessful()) {
                                vehicleNo.setText(response.body().getVehicleNo());
                                vehicleName.setText(response.body().getVehicleName());
                                // Joining with "" turns each value into text whatever its type,
                                // and a null value becomes "null".
                                odometerReading.setText("" + response.body().getOdometer());
                                avgMonthlyRunning.setText("" + response.body().getEstAvgRun());
                                estOilChangeMillage.setText("" + response.body().getEstChangeMilage());

                                lastDateEngineOilChange.setText(response.body().getEoDate());
                                lastDateOilFilterChange.setText(response.body().getOfDate());
                                lastDateAirFilterChange.setText(response.body().getAfDate());
                                lastDateBreakOilChange.setText(response.body().getBoDate());
                                lastDateCarWash.setText(response.body().getCwDate());

                                // Logs the whole body through its toString.
                                Log.i("response : ", "" + response.body().toString());
                                response.body().getVehicleNo();
                                response.body().getEstAvgRun();
                                response.body().getEstChangeMilage();
                                response.body().getOdometer();

                                spotsDialogVehicle.dismiss();
                            }
                            /* If Error Occur */
                            else {
                                // The error body is parsed as ErrorMessage JSON and its message
                                // shown. No block check is made on this request.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                spotsDialogVehicle.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any exception while filling the form, the toast shows the body's
                            // text in parentheses.
                            CustomToast.showToastMessage(context, "decline", "(" + String.valueOf(response.body()) + ")");
                            spotsDialogVehicle.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<FetchVehicleResponsePojo> call, Throwable t) {
                        // A transport failure only removes the loader; the form keeps whatever it
                        // held.
                        spotsDialogVehicle.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
            spotsDialogVehicle.dismiss();
        }
    }
}
