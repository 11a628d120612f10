/*
 * Runs a two-step form that registers a customer's vehicle with the backend. Step one chains
 * network lookups: manufacturers load first, categories load after the manufacturer load succeeds,
 * and brands load once both a manufacturer and a category code are chosen. Each lookup is held in
 * parallel name and code lists, with a "Please select" placeholder at index 0 carrying code 0.
 * Spinner callbacks turn chosen entries into selected codes held in fields, and the step checks
 * read those fields to decide whether the user may move on. Step two collects readings and service
 * dates, then sends everything in one add-vehicle request and resets the form on success.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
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
 * Acts as its own listener for all six spinners and every clickable view, so onItemSelected and
 * onClick dispatch on the view ID; those IDs must stay distinct in the layout for the switches to
 * route correctly.
 */
public class AddVehicleFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    String TAG = "AddVehicleFragment";
    /**
     * Set from getActivity() in onCreateView; every toast, dialog and adapter uses it, so none of
     * the helpers may run before the view is created.
     */
    Context context;
    /**
     * Created from the client returned by getClientWithAuthorization, so every request in this
     * class goes through that client.
     */
    APIService mAPIService;
    /**
     * Overwritten by each parsed error body, so it only ever holds the most recent failure's
     * message.
     */
    ErrorMessage mError;
    SessionManager sessionManager;
    Gson gson;
    ApiUtils apiUtils;

    Spinner manufacturerSpinner, vehicleCategorySpinner, vehicleBrandSpinner, vehicleModelSpinner, transmissionTypeSpinner, engineTypeSpinner;
    /**
     * Names and codes are parallel: after a successful load, the code at index i belongs to the
     * name at index i, with the placeholder and code 0 at index 0.
     */
    List<String> manufacturerNameList, vehicleCategoryNameList, vehicleBrandNameList, vehicleModelNameList, tranmissionTypeNameList, engineTypeNameList;
    List<Integer> manufacturerCodeList, vehicleCategoryCodeList, vehicleBrandCodeList;
    /**
     * Each adapter wraps the list of the same name directly, so adapter.clear() also empties that
     * list, and items added straight to the list only show after notifyDataSetChanged.
     */
    ArrayAdapter<String> manufacturerAdapter = null, vehicleCategoryAdapter = null, vehicleBrandAdapter = null, vehicleModelAdapter = null, transmissionTypeAdapter = null, engineTypeAdapter = null;
    /**
     * Zero means nothing chosen, and checkStep1LayoutFields rejects any of these still at zero.
     * selectedTransmissionTypeId is the spinner position, not a server code.
     */
    int selectedCodeManufacturer = 0, selectedCodeVehicleCategory = 0, selectedCodeVehicleBrand = 0, selectedVehicleYearModel = 0, selectedTransmissionTypeId = 0;
    /**
     * Holds the engine spinner's display text, placeholder included; step one rejects it by
     * comparing against "Please select".
     */
    String selectedEngineType = "";
    /**
     * These stay null until the matching request succeeds, and onItemSelected ignores events for a
     * spinner whose response is still null, so selection events fired before data arrives change
     * nothing.
     */
    VehicleCodeNameResponsePOJO manufacturerResponse, vehicleCategoryResponse, vehicleBrandNameResponse;

    LinearLayout step1Layout, step2Layout;
    TextView step1TV, step2TV;
    /**
     * nextBtn runs the step one check; saveBtn runs the step two check and submits.
     */
    TextView nextBtn, saveBtn;
    EditText vehicleNo, vehicleName, odometerReading, avgMonthlyRunning, estOilChangeMillage;
    /**
     * Date views are TextViews that open the date picker on tap; their text is sent unparsed as
     * the date values.
     */
    TextView lastDateEngineOilChange, lastDateOilFilterChange, lastDateAirFilterChange, lastDateBreakOilChange, lastDateCarWash;
    TextView engineOilMileage, oilFilterMileage, airFilterMileage, breakOilMileage, carWashMileage;

    /**
     * Created on first use and then shared by all five date fields.
     */
    DialogFragment newDialogFragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_vehicle, container, false);
        context = getActivity();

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

        // Registering this fragment on each spinner and clickable view routes every event through
        // the two switch statements below.
        manufacturerSpinner.setOnItemSelectedListener(this);
        vehicleCategorySpinner.setOnItemSelectedListener(this);
        vehicleBrandSpinner.setOnItemSelectedListener(this);
        vehicleModelSpinner.setOnItemSelectedListener(this);
        transmissionTypeSpinner.setOnItemSelectedListener(this);
        engineTypeSpinner.setOnItemSelectedListener(this);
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

        // ApiUtils must exist before the service, since its authorized client is the Retrofit
        // instance the APIService proxy is created from.
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        gson = new Gson();

        // The lists must exist before the adapters below wrap them and before any callback appends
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

        // The request is only enqueued here. Retrofit delivers its callback on the main thread
        // after onCreateView returns, and by then the next line has attached manufacturerAdapter,
        // which the callback clears and notifies.
        callManufacturerDropdownRequest();
        manufacturerSpinnerAdapter();
        vehicleCategorySpinnerAdapter();
        vehicleBrandSpinnerAdapter();
        // The year, transmission and engine lists are fixed, so they are filled synchronously as
        // their adapters are built.
        vehicleModelSpinnerAdapter();
        transmissionTypeAdapter();
        engineTypeAdapter();
        return view;
    }

    /**
     * Attaches an adapter over the still-empty manufacturer list; the network callback fills it
     * later.
     */
    private void manufacturerSpinnerAdapter() {
        manufacturerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, manufacturerNameList);
        manufacturerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        manufacturerSpinner.setAdapter(manufacturerAdapter);
    }

    private void vehicleCategorySpinnerAdapter() {
        vehicleCategoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, vehicleCategoryNameList);
        vehicleCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleCategorySpinner.setAdapter(vehicleCategoryAdapter);
    }

    private void vehicleBrandSpinnerAdapter() {
        vehicleBrandAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, vehicleBrandNameList);
        vehicleBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleBrandSpinner.setAdapter(vehicleBrandAdapter);
    }

    /**
     * Builds the year list: the placeholder, then 2000 through the current calendar year
     * inclusive. Its size is currentYear - 2000 + 2, and position 1 is 2000.
     */
    private void vehicleModelSpinnerAdapter() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        vehicleModelNameList.add("Please select");
        for (int i = 2000; i <= currentYear; i++) {
            vehicleModelNameList.add(String.valueOf(i));
        }
        vehicleModelAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, vehicleModelNameList);
        vehicleModelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleModelSpinner.setAdapter(vehicleModelAdapter);
    }

    /**
     * The position doubles as the transmission value: 0 is the placeholder, 1 Manual, 2 Automatic.
     * setAddCustomerVehicle subtracts one, so the server receives 0 for Manual and 1 for
     * Automatic.
     */
    private void transmissionTypeAdapter() {
        tranmissionTypeNameList.add("Please select");
        tranmissionTypeNameList.add("Manual");
        tranmissionTypeNameList.add("Automatic");

        transmissionTypeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, tranmissionTypeNameList);
        transmissionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transmissionTypeSpinner.setAdapter(transmissionTypeAdapter);

    }

    /**
     * Engine type is sent as its display text, so these strings are exactly what the server
     * receives.
     */
    private void engineTypeAdapter() {
        engineTypeNameList.add("Please select");
        engineTypeNameList.add("CNG");
        engineTypeNameList.add("Petrol");
        engineTypeNameList.add("Diesel");

        engineTypeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, engineTypeNameList);
        engineTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        engineTypeSpinner.setAdapter(engineTypeAdapter);
    }

    /**
     * Loads manufacturers. Only a "Success" message chains callVehicleCategoryRequest, so the two
     * loads run one after the other with a single progress dialog at a time; any other outcome
     * leaves categories unrequested.
     */
    private void callManufacturerDropdownRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // The dialog is local and captured by the callback, which dismisses it on every
                // response path and in onFailure.
                SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                // enqueue returns at once. The response arrives later on the main thread, so the
                // adapters and lists are touched only from that thread.
                mAPIService.manufacturerDropDownRequest().enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                        try {
                            // Both tests must pass. A non-2xx status, or a 2xx with an empty body,
                            // goes to the error-body branch.
                            if (response.body() != null && response.isSuccessful()) {
                                // The server signals success through the message text, compared
                                // case-sensitively against "Success".
                                if (response.body().getMessage().equals("Success")) {
                                    ArrayList<VehicleCodeNameResponsePOJO.Data> responseData = response.body().getData();
                                    if (responseData != null) {
                                        // Storing the response marks manufacturers as loaded,
                                        // which lets onItemSelected start matching names.
                                        manufacturerResponse = response.body();
                                        // Clearing through the adapter empties
                                        // manufacturerNameList because the adapter wraps it. The
                                        // placeholder then goes back in at index 0 with code 0.
                                        manufacturerAdapter.clear();
                                        manufacturerNameList.add("Please select");
                                        manufacturerCodeList.add(0);
                                        for (int i = 0; i < responseData.size(); i++) {
                                            manufacturerNameList.add(responseData.get(i).getName());
                                            manufacturerCodeList.add(responseData.get(i).getCode());
                                        }
                                        // Needed because items were added to the list directly
                                        // rather than through the adapter, so the spinner has not
                                        // yet been told about them.
                                        manufacturerAdapter.notifyDataSetChanged();
                                    }
                                    sd.dismiss();
                                    callVehicleCategoryRequest();
                                } else {
                                    // A non-"Success" message is shown as-is and ends the chain,
                                    // so categories are not loaded.
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }

                            } else {
                                // Non-success responses carry a JSON error body, which Gson parses
                                // into ErrorMessage. If reading or parsing throws, the catch below
                                // shows the raw HTTP status instead.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                                // A blocked-app message logs the user out by clearing the is_login
                                // flag and finishing the host activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Fallback toast built from the raw status code and reason phrase, for
                            // example "500 - Internal Server Error".
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                        // A transport failure only hides the dialog: no message is shown and
                        // nothing is loaded.
                        sd.dismiss();
                    }
                });
            } else {
                // With no connection nothing is enqueued and no dialog appears, so the spinners
                // keep whatever they already hold.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads vehicle categories the same way as manufacturers but chains nothing further; brand
     * loading waits for both selections in onItemSelected.
     */
    private void callVehicleCategoryRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                mAPIService.vehicleCatInfoRequest().enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    ArrayList<VehicleCodeNameResponsePOJO.Data> responseData = response.body().getData();
                                    if (responseData != null) {
                                        // A non-null response here lets onItemSelected start
                                        // matching category names.
                                        vehicleCategoryResponse = response.body();
                                        vehicleCategoryAdapter.clear();
                                        vehicleCategoryNameList.add("Please select");
                                        vehicleCategoryCodeList.add(0);
                                        for (int i = 0; i < responseData.size(); i++) {
                                            vehicleCategoryNameList.add(responseData.get(i).getName());
                                            vehicleCategoryCodeList.add(responseData.get(i).getCode());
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

    /**
     * Fetches the brands for a manufacturer and category pair. Both spinner handlers call it, so
     * whichever of the two is chosen second sends the request that passes the code check.
     */
    private void callVehicleBrandRequest(int mCode, int vCode) {
        // The reset runs before the code check, so changing either parent selection always drops
        // the earlier brand, even when no request is sent. Step one then blocks until a brand is
        // chosen again.
        selectedCodeVehicleBrand = 0;
        vehicleBrandSpinner.setSelection(0);
        // Both codes must be real choices. If either is still 0, the placeholder, nothing is sent;
        // for example, manufacturer 5 with category 0 only resets the brand.
        if (mCode > 0 && vCode > 0) {
            try {
                if (ConnectionUtil.isInternetConnected(context)) {
                    SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    // The request body carries the manufacturer code as the make ID and the
                    // category code as the category ID.
                    VehicleBrandRequestPOJO input = new VehicleBrandRequestPOJO();
                    input.setMakeId(mCode);
                    input.setVCategoryID(vCode);
                    mAPIService.vehicleBrandRequest(input).enqueue(new Callback<VehicleCodeNameResponsePOJO>() {
                        @Override
                        public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                            try {
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {
                                        ArrayList<VehicleCodeNameResponsePOJO.Data> responseData = response.body().getData();
                                        if (responseData != null) {
                                            vehicleBrandNameResponse = response.body();
                                            // Unlike the other two loads, the code list is
                                            // replaced with a new list here, while clear() empties
                                            // the name list through the adapter. Both therefore
                                            // start empty before the placeholder and the new
                                            // brands are appended in step.
                                            vehicleBrandAdapter.clear();
                                            vehicleBrandCodeList = new ArrayList<>();
                                            vehicleBrandNameList.add("Please select");
                                            vehicleBrandCodeList.add(0);
                                            for (int j = 0; j < responseData.size(); j++) {
                                                vehicleBrandNameList.add(responseData.get(j).getName());
                                                vehicleBrandCodeList.add(responseData.get(j).getCode());
                                            }
                                            vehicleBrandAdapter.notifyDataSetChanged();
                                        }
                                        sd.dismiss();
                                    } else {
                                        // On a non-success message, and likewise in the error
                                        // branch, the brand spinner is emptied, so brands from an
                                        // earlier pair cannot be picked.
                                        vehicleBrandAdapter.clear();
                                        vehicleBrandAdapter.notifyDataSetChanged();
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        sd.dismiss();
                                    }
                                } else {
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.manufacturer_spinner:
                // Runs only once manufacturers have loaded. Matching is a substring test, not
                // equality: each name containing the selected text sets the code and sends a brand
                // request, and the last match's code is kept. Picking the placeholder matches
                // index 0 and sets code 0, which callVehicleBrandRequest treats as no selection.
                for (int i = 0; manufacturerResponse != null && !manufacturerNameList.isEmpty() && i < manufacturerNameList.size(); i++) {
                    if (manufacturerNameList.get(i).contains(parent.getSelectedItem().toString())) {
                        selectedCodeManufacturer = manufacturerCodeList.get(i);
                        callVehicleBrandRequest(selectedCodeManufacturer, selectedCodeVehicleCategory);
                    }
                }
                break;
            case R.id.vehicle_cat_spinner:
                // Same matching for categories; the new category code is paired with the current
                // manufacturer code for the brand request.
                for (int i = 0; vehicleCategoryResponse != null && !vehicleCategoryNameList.isEmpty() && i < vehicleCategoryNameList.size(); i++) {
                    if (vehicleCategoryNameList.get(i).contains(parent.getSelectedItem().toString())) {
                        selectedCodeVehicleCategory = vehicleCategoryCodeList.get(i);
                        callVehicleBrandRequest(selectedCodeManufacturer, selectedCodeVehicleCategory);
                    }
                }
                break;
            case R.id.vehicle_brand_spinner:
                // A brand choice only records its code and sends no further request.
                for (int i = 0; vehicleBrandNameResponse != null && !vehicleBrandNameList.isEmpty() && i < vehicleBrandNameList.size(); i++) {
                    if (vehicleBrandNameList.get(i).contains(parent.getSelectedItem().toString())) {
                        selectedCodeVehicleBrand = vehicleBrandCodeList.get(i);
                    }
                }
                break;
            case R.id.vehicle_model_spinner:
                // The placeholder is skipped because Integer.valueOf would throw on it. Every
                // other entry is a year string such as "2000" that parses straight to the model
                // year.
                if (!parent.getSelectedItem().toString().equalsIgnoreCase("Please select")) {
                    selectedVehicleYearModel = Integer.valueOf(String.valueOf(parent.getSelectedItem()));
                }
                break;
            case R.id.transmission_type_spinner:
                // Stores the position itself; see transmissionTypeAdapter for how it maps to the
                // value sent.
                selectedTransmissionTypeId = parent.getSelectedItemPosition();
                break;
            case R.id.engine_type_spinner:
                // Stores the display text, for example "Diesel", or "Please select" at position 0.
                selectedEngineType = String.valueOf(parent.getSelectedItem());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn: // next button
                checkStep1LayoutFields();
                break;
            case R.id.save_btn: //save button
                checkStep2LayoutFields();
                break;
            case R.id.step1TV:
                // Going back to step one needs no check, since its fields keep their values.
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step2TV.setBackgroundResource(R.drawable.tab_unselect);
                step1TV.setBackgroundResource(R.drawable.tab_select);
                break;
            case R.id.step2TV:
                // The step two tab runs the same check as Next, so step two is reachable only with
                // valid step one data.
                checkStep1LayoutFields();
                break;
            case R.id.last_date_engine_oil_change:
                // The tapped date view's ID and the ID of its paired mileage view go into static
                // ApiUtils fields before the shared picker is shown, so any code reading them
                // while the dialog is open sees this pair. The four cases below follow the same
                // pattern.
                ApiUtils.DYNAMIC_ID = v.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.engine_oil_mileage;
                showDatePickerDialog();
                break;
            case R.id.last_date_oil_filter_change:
                ApiUtils.DYNAMIC_ID = v.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.oil_filter_mileage;
                showDatePickerDialog();
                break;
            case R.id.last_date_air_filter_change:
                ApiUtils.DYNAMIC_ID = v.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.air_filter_mileage;
                showDatePickerDialog();
                break;
            case R.id.last_date_break_oil_change:
                ApiUtils.DYNAMIC_ID = v.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.break_oil_mileage;
                showDatePickerDialog();
                break;
            case R.id.last_date_car_wash:
                ApiUtils.DYNAMIC_ID = v.getId();
                ApiUtils.DYNAMIC_ID_VALUE = R.id.car_wash_mileage;
                showDatePickerDialog();
                break;
        }
    }

    /**
     * Checks step one in a fixed order and stops at the first gap, so each attempt shows one
     * message. Only when all checks pass are the layouts swapped and the tab backgrounds flipped.
     * For example, with manufacturer and category chosen but brand still 0, only the missing-brand
     * message appears.
     */
    private void checkStep1LayoutFields() {
        try {
            if (selectedCodeManufacturer != 0) {
                if (selectedCodeVehicleCategory != 0) {
                    if (selectedCodeVehicleBrand != 0) {
                        if (selectedVehicleYearModel != 0) {
                            if (selectedTransmissionTypeId != 0) {
                                if (!selectedEngineType.equalsIgnoreCase("Please select")) {
                                    // The vehicle number must be non-empty; the vehicle name is
                                    // not checked and may be sent empty.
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

    /**
     * Checks step two and, if it passes, sends the vehicle. The internet check comes first, so no
     * field message shows while offline. Each numeric field must be non-empty and at least 1 as a
     * double, so "0.5" fails and "1" passes. Text that is not a number makes Double.valueOf throw,
     * and the outer catch swallows it without a message.
     */
    private void checkStep2LayoutFields() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                if (!String.valueOf(odometerReading.getText()).equals("") && Double.valueOf(String.valueOf(odometerReading.getText())) >= 1) {
                    if (!String.valueOf(avgMonthlyRunning.getText()).equals("") && Double.valueOf(String.valueOf(avgMonthlyRunning.getText())) >= 1) {
                        if (!String.valueOf(estOilChangeMillage.getText()).equals("") && Double.valueOf(String.valueOf(estOilChangeMillage.getText())) >= 1) {
                            // Only three of the five dates are required. The brake oil and car
                            // wash dates are sent as whatever text they hold, possibly empty.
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

    /**
     * Reuses one DatePickerSelectedDateFragment, with the same tag, for all five date fields; the
     * static IDs set in onClick are the only per-field data passed along.
     */
    private void showDatePickerDialog() {
        try {
            if (newDialogFragment == null) {
                newDialogFragment = new DatePickerSelectedDateFragment();
            }
            newDialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-vehicle request from the selected codes and the text fields, then sends it.
     * The progress dialog is shown first, and the callback dismisses it on every response path and
     * on failure.
     */
    private void setAddCustomerVehicle() {
        try {
            SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();
            AddVehicleRequestPojo input = new AddVehicleRequestPojo();
            input.setVehicleNo(String.valueOf(vehicleNo.getText()));
            input.setVehicleName(String.valueOf(vehicleName.getText()));
            // The card number is the first comma-separated field of the session's
            // user_activated_data string, AES-encrypted and then encoded through StringUtils
            // before sending.
            input.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "YOUR_AES_KEY_16B")));
            // The selected brand code is what goes out as the model ID.
            input.setModelId(selectedCodeVehicleBrand);
            // Position minus one: Manual (1) becomes 0 and Automatic (2) becomes 1.
            input.setTransmissionType(selectedTransmissionTypeId - 1);
            input.setModelYear(selectedVehicleYearModel);
            input.setEoDate(String.valueOf(lastDateEngineOilChange.getText()));
            input.setOfDate(String.valueOf((lastDateOilFilterChange.getText())));
            input.setAfDate(String.valueOf(lastDateAirFilterChange.getText()));
            input.setBoDate(String.valueOf(lastDateBreakOilChange.getText()));
            input.setCwDate(String.valueOf(lastDateCarWash.getText()));
            // The odometer is sent as a double, while the next two readings are parsed as whole
            // numbers.
            input.setOdometer(Double.valueOf(String.valueOf(odometerReading.getText())));
            input.setEstAvgRun(Integer.valueOf(String.valueOf(avgMonthlyRunning.getText())));
            input.setEstChangeMilage(Integer.valueOf(String.valueOf(estOilChangeMillage.getText())));
            input.setEngineType(selectedEngineType);

            mAPIService.addCustomerVehicleRequest(input).enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Add vehicle successfully");
                                // On success the form is cleared and returned to step one, so
                                // another vehicle can be added straight away.
                                initializeAllFields();
                                sd.dismiss();
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
                            }

                        } else {
                            // Error handling matches the lookup requests: the parsed error message
                            // is shown, and the blocked-app message logs the user out.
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
                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every spinner to its placeholder, empties all text fields and shows step one again.
     * The loaded lookup lists are kept, so the next vehicle needs no reload.
     */
    private void initializeAllFields() {
        // Setting a spinner to position 0 can fire onItemSelected. For manufacturer and category
        // that sets code 0 and resets the brand through callVehicleBrandRequest, and for
        // transmission it sets the position back to 0.
        manufacturerSpinner.setSelection(0);
        vehicleCategorySpinner.setSelection(0);
        vehicleBrandSpinner.setSelection(0);
        vehicleModelSpinner.setSelection(0);
        transmissionTypeSpinner.setSelection(0);
        engineTypeSpinner.setSelection(0);
        // These calls refresh each spinner's display after its selection has been reset.
        manufacturerAdapter.notifyDataSetChanged();
        vehicleCategoryAdapter.notifyDataSetChanged();
        vehicleBrandAdapter.notifyDataSetChanged();
        vehicleModelAdapter.notifyDataSetChanged();
        transmissionTypeAdapter.notifyDataSetChanged();
        engineTypeAdapter.notifyDataSetChanged();
        vehicleNo.setText("");
        vehicleName.setText("");
        odometerReading.setText("");
        avgMonthlyRunning.setText("");
        estOilChangeMillage.setText("");
        lastDateEngineOilChange.setText("");
        lastDateOilFilterChange.setText("");
        lastDateAirFilterChange.setText("");
        lastDateBreakOilChange.setText("");
        lastDateCarWash.setText("");

        step1Layout.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.GONE);
        step2TV.setBackgroundResource(R.drawable.tab_unselect);
        step1TV.setBackgroundResource(R.drawable.tab_select);
    }
}
