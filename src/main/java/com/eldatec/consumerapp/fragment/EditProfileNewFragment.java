/*
 * Lets the signed-in customer view and edit their profile and profile photo. When the view is
 * created, the province list and the stored profile are requested in parallel, and the form is
 * filled from the profile. Selecting a province, either by the user or from the profile, chains a
 * city request. Both spinners are backed by name lists whose first entry is a placeholder, so
 * spinner position p maps to index p-1 in the matching response list. The shared fields
 * mSelectedProvince, mSelectedCity, selectedProvinceCode and selectedCityCode let whichever
 * response arrives last preselect the saved location. Saving validates the form in a fixed order
 * and posts an update, while a photo taken or picked after a permission check is compressed, shown
 * as a circle and kept as Base64 in the session.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.EditProfileRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.responsepojo.CityListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.EditProfileResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProvinceListResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.FileCompressor;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is itself the click listener only for the add-photo button; every other view gets an
 * anonymous listener inside onCreateView.
 */
public class EditProfileNewFragment extends Fragment implements View.OnClickListener {

    Context context;
    /**
     * Province name from the loaded profile, empty until that response arrives and null if the
     * profile has none; the province-list callback uses it to preselect the saved province if
     * provinces load after the profile.
     */
    String mSelectedProvince = "";
    String TAG = "EditProfile1Fragment";
    /**
     * City name from the loaded profile, compared exactly (case-sensitive) against each city list
     * that loads, so the saved city is selected once its province's cities arrive.
     */
    String mSelectedCity = "";

    Gson gson;
    ErrorMessage mError;
    /**
     * Provinces from the level-2 lookup; entry i here is spinner position i+1, because position 0
     * holds the placeholder.
     */
    List<ProvinceListResponsePOJO.Data> provinceList;
    /**
     * Backing list of provinceAdapter: the adapter shares this list, so clearing the adapter
     * empties it, and adding to it followed by notifyDataSetChanged refreshes the spinner.
     */
    List<String> provinceNameList;
    ArrayAdapter<String> provinceAdapter = null;
    /**
     * Cities of the province most recently requested, replaced by each successful city response.
     */
    List<CityListResponsePOJO.Data> cityList;
    List<String> cityNameList;
    ArrayAdapter<String> cityAdapter = null;

    SessionManager sessionManager;
    SpotsDialog sd1, sd;
    /**
     * Last chosen city spinner position; the placeholder at 0 is skipped, so once set it is 1 or
     * more.
     */
    int selectedCityPosition = 0;

    EditText cardNoET, accountNumberEt, nameET, nameOnCardET, cnicNoET, emailET, residentialAddET;
    EditText motherNameEt, mobileNoET;
    TextView customerNameET;
    TextView dobET;
    Spinner provinceSpinner, citySpinner;

    /**
     * Card number sent to the server: built from session data in onCreateView, not read from the
     * on-screen card field.
     */
    String cardNoStr = "";
    String selectedNameProvince = "", selectedNameCity = "";
    String nameStr = "", nameOnCard = "", cnicNo = "", emailAddress = "", mobileNo = "", motherName = "", residentialAddress = "";
    /**
     * Codes sent on save. selectedProvinceCode is set as soon as a city lookup starts, while
     * selectedCityCode is cleared on every province pick and set only when a city is chosen or
     * matched, so saving right after a province change sends an empty city id.
     */
    String selectedProvinceCode = "", selectedCityCode = "";
    ApiUtils apiUtils;
    APIService mAPIService;
    String userImage;
    LinearLayout cardRequestLayout;

    ImageView customerProfileLogo;
    ImageView addCustomerProfileBtn;
    /**
     * Target file of a camera capture, later replaced by its compressed copy; a gallery pick also
     * stores its compressed copy here.
     */
    File mPhotoFile;
    FileCompressor mCompressor;
    /**
     * Request codes matched in onActivityResult; the settings screen uses 101, which that method
     * does not act on.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_GALLERY_PHOTO = 2;
    String dateOfBirth = "";
    TextView saveRequestBtn;
    LayoutInflater inflater;

    /**
     * Wires all views, queues the province and profile requests and sets up both spinners and the
     * save button. The callbacks of both requests run only after this method returns, so the
     * adapters created further down already exist when the callbacks use them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.edit_profile_new_digicash, container, false);

        customerProfileLogo = root.findViewById(R.id.customer_profile_logo);
        addCustomerProfileBtn = root.findViewById(R.id.add_customer_profile_btn);

        cardRequestLayout = root.findViewById(R.id.card_request_layout);
        cardNoET = root.findViewById(R.id.cardNo);
        // A null key listener blocks typing but still lets code set the text; card number, name on
        // card and CNIC are read-only this way, while account and mobile number are also disabled.
        cardNoET.setKeyListener(null);
        customerNameET = root.findViewById(R.id.customer_name);
        accountNumberEt = root.findViewById(R.id.account_number);
        accountNumberEt.setKeyListener(null);
        accountNumberEt.setEnabled(false);
        nameET = root.findViewById(R.id.nameEt);
        nameOnCardET = root.findViewById(R.id.nameOnCard);
        nameOnCardET.setKeyListener(null);
        cnicNoET = root.findViewById(R.id.cnicNo);
        cnicNoET.setKeyListener(null);
        dobET = root.findViewById(R.id.dob);
        motherNameEt = root.findViewById(R.id.motherName);
        mobileNoET = root.findViewById(R.id.mobile_no);
        mobileNoET.setEnabled(false);
        emailET = root.findViewById(R.id.email);
        residentialAddET = root.findViewById(R.id.residential_address);

        provinceSpinner = root.findViewById(R.id.province_spinner);
        citySpinner = root.findViewById(R.id.city_spinner);
        saveRequestBtn = root.findViewById(R.id.saveRequestBtn);


        context = getActivity();
        mCompressor = new FileCompressor(getActivity());
        sessionManager = new SessionManager(context);

        // A photo saved by onActivityResult as Base64 outlives the fragment; it is decoded and
        // drawn as a circle on every open.
        userImage = sessionManager.getString("user_image_digicash");
        if (userImage != null && userImage != "") {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), StringUtils.decodeBase64(userImage));
            roundedBitmapDrawable.setCircular(true);
            customerProfileLogo.setImageDrawable(roundedBitmapDrawable);
        }


        // An exception anywhere in this block is only logged; listeners and requests after the
        // failing step are then not set up, but the root view is still returned.
        try {
            sessionManager.getString("user_information");
            gson = new Gson();
            apiUtils = new ApiUtils(getActivity());
            mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
            mError = new ErrorMessage();
            // The first comma-separated field of the stored activation data is encrypted with
            // AESEncryption and encoded by StringUtils; both the profile lookup and the update
            // send this value as the card number.
            cardNoStr = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "AES_KEY_16_CHARS"));

            addCustomerProfileBtn.setOnClickListener(this);

            dobET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view's id is left in the static ApiUtils.DYNAMIC_ID before the
                    // date picker is shown.
                    ApiUtils.DYNAMIC_ID = v.getId();
                    showDatePickerDialog(v);
                    dateOfBirth = dobET.getText().toString();
                }
            });


            /****************************** get Province list ************************************/
            provinceNameList = new ArrayList<>();
            cityNameList = new ArrayList<>();
            try {
                // Offline, no province request is sent, so provinceNameList stays empty and the
                // province spinner shows nothing.
                if (ConnectionUtil.isInternetConnected(context)) {
                    final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();

                    GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
                    // Level 2 with parent 0 asks the geographic lookup for provinces; cities use
                    // level 3 with a province code as parent.
                    geographicalHierarchyRequestPOJO.setLevel(2);
                    geographicalHierarchyRequestPOJO.setParentID(0);

                    // On Android, Retrofit's enqueue delivers callbacks on the main thread, which
                    // is why these callbacks touch views directly.
                    mAPIService.getProvinceList(geographicalHierarchyRequestPOJO).enqueue(new Callback<ProvinceListResponsePOJO>() {
                        @Override
                        public void onResponse(Call<ProvinceListResponsePOJO> call, Response<ProvinceListResponsePOJO> response) {
                            try {

                                sd.dismiss();

                                // Error path repeated in every callback here: the error body is
                                // parsed as ErrorMessage and shown, and a message equal to "Your
                                // App is Block", ignoring case, clears the login flag and finishes
                                // the host activity.
                                if ((response.body() == null) || (!response.isSuccessful())) {
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                        sessionManager.writeBoolean("is_login", false);
                                        getActivity().finish();
                                    }
                                } else {
                                    // Only the exact message Success counts; any other message in
                                    // a successful body is shown as a decline toast.
                                    if (response.body().getMessage().equals("Success")) {

                                        provinceList = response.body().getData();
                                        // An empty province list leaves the spinner as it was.
                                        if (provinceList.size() > 0) {
                                            // Clearing the adapter also empties provinceNameList,
                                            // so a repeated response does not stack entries; the
                                            // placeholder is then added back at index 0.
                                            provinceAdapter.clear();
                                            provinceNameList.add(getString(R.string.please_select_province));
                                            for (int position = 0; position < provinceList.size(); position++) {
                                                provinceNameList.add(provinceList.get(position).getName());
                                            }
                                            provinceAdapter.notifyDataSetChanged();
                                            // the profile may have arrived first: its province is selected now, and its city with it
                                            if (provinceNameList.contains(mSelectedProvince)) provinceSpinner.setSelection(provinceNameList.indexOf(mSelectedProvince));
                                        }
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while handling, including an error body that can't
                                // be read or parsed, ends in a toast of the raw HTTP code and
                                // message.
                                CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());

                            }
                        }

                        @Override
                        public void onFailure(Call<ProvinceListResponsePOJO> call, Throwable t) {
                            // A network failure only closes the dialog; no message is shown.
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

            // The adapter is created after the request is queued but before its callback can run,
            // because onCreateView is still running on the main thread.
            provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, provinceNameList);
            provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Spinners fire this for the first selection and for setSelection calls as well as
                // for taps. Position 0 is the placeholder and is ignored; position p loads cities
                // for provinceList entry p-1, so position 3 uses provinceList.get(2).
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (ConnectionUtil.isInternetConnected(context)) {

                        if (!parent.getSelectedItem().equals(getString(R.string.please_select_province))) {
                            selectedNameProvince = parent.getSelectedItem().toString();
                            // A new province drops any earlier city code until a city from the new
                            // list is chosen or matched.
                            selectedCityCode = "";
                            getCityRequest(position - 1);
                        }

                    } else {
                        // Offline, the spinner keeps the new selection but no cities are loaded
                        // for it.
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }

                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            /***************************** Get city list according province *************************/

            cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNameList);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The placeholder is skipped, and position p maps to cityList index p-1. With
                    // names [placeholder, A, B] and cityList [A code 5, B code 7], choosing
                    // position 2 reads cityList.get(1) and sets selectedCityCode to "7".
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_city))) {
                        selectedCityPosition = position;
                        selectedCityCode = String.valueOf(cityList.get(selectedCityPosition - 1).getCode());
                        selectedNameCity = parent.getSelectedItem().toString();
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            /********************************** get Profile *****************************************/


            if (ConnectionUtil.isInternetConnected(context)) {
                // This local dialog shadows the sd field, so each request closes only its own
                // spinner.
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();


                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                cardNoRequestPOJO.setCardNo(cardNoStr);
                mAPIService.getProfileRequest(cardNoRequestPOJO).enqueue(new Callback<EditProfileResponsePOJO>() {
                    @Override
                    public void onResponse(Call<EditProfileResponsePOJO> call, Response<EditProfileResponsePOJO> response) {
                        // The dialog is closed before any parsing, so it goes away even if the
                        // handling below throws.
                        sd.dismiss();
                        try {

                            if ((response.body() == null) || (!response.isSuccessful())) {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            } else {
                                if (response.body().getMessage().equals("Success")) {

                                    EditProfileResponsePOJO.Data mGetProfileResponse = response.body().getData();
                                    cardNoET.setText(mGetProfileResponse.getCardNo());
                                    accountNumberEt.setText(mGetProfileResponse.getAccountNo());
                                    nameET.setText(mGetProfileResponse.getName());
                                    nameOnCardET.setText(mGetProfileResponse.getNameOnCard());
                                    customerNameET.setText(mGetProfileResponse.getNameOnCard());
                                    // The name on card is also cached in the session under
                                    // customer_name.
                                    sessionManager.writeString("customer_name", mGetProfileResponse.getNameOnCard());
                                    cnicNoET.setText(mGetProfileResponse.getCnicNo());
                                    emailET.setText(mGetProfileResponse.getEmail());

                                    motherNameEt.setText(mGetProfileResponse.getMotherName());
                                    mobileNoET.setText(mGetProfileResponse.getMobileNo());
                                    residentialAddET.setText(mGetProfileResponse.getResidentialAddress());

                                    dobET.setText(mGetProfileResponse.getDob());
                                    // Both names are kept in fields, so the province and city
                                    // callbacks can still preselect them if their lists arrive
                                    // after this response.
                                    mSelectedProvince = mGetProfileResponse.getProvince();
                                    mSelectedCity = mGetProfileResponse.getCity();

                                    // If provinces are already loaded, the matching entry is found
                                    // here, ignoring case, and its cities are requested directly;
                                    // otherwise the province callback does the same later with a
                                    // case-sensitive contains check.
                                    if (mSelectedProvince != null) {
                                        for (int i = 0; i < provinceNameList.size(); i++) {
                                            if (provinceNameList.get(i).equalsIgnoreCase(mSelectedProvince)) {
                                                provinceSpinner.setSelection(i);
                                                selectedNameProvince = mSelectedProvince;
                                                // the name list starts with the "please select" entry
                                                String provinceCode = String.valueOf(provinceList.get(i - 1).getCode());

                                                provinceAdapter.notifyDataSetChanged();
                                                // i - 1 turns the name-list position into the
                                                // provinceList index.
                                                getCityRequest(i - 1);
                                            }

                                        }
                                    }


                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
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
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }

            saveRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (ConnectionUtil.isInternetConnected(context)) {

                            /******************************* Validation ************************
                             * check card No
                             * check CNIC
                             * check minimum age
                             * check mobile no
                             * check email
                             */

                            if (!cardNoET.getText().toString().trim().equals("") && cardNoET.getText().toString().trim().length() == 16) {

                                nameOnCard = nameOnCardET.getText().toString();
                                nameStr = nameET.getText().toString();
                                // CNIC must be exactly 13 characters after trimming; the untrimmed
                                // text is what gets stored in cnicNo.
                                if (cnicNoET.getText().toString().trim().length() != 13) {
                                    CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing");
                                } else {
                                    cnicNo = cnicNoET.getText().toString();

                                    // An empty date passes; text that doesn't split on '-' into
                                    // three numbers throws, the exception is caught at the end of
                                    // this handler, and nothing is sent and no toast is shown.
                                    if (checkDateValidation(dobET.getText().toString())) {
                                        dateOfBirth = dobET.getText().toString();

                                        motherName = motherNameEt.getText().toString();
                                        // Exactly 10 characters are required; getRegister then
                                        // puts 92 in front, so 1234567890 is sent as 921234567890.
                                        if (mobileNoET.getText().toString().trim().equals("") || mobileNoET.getText().toString().trim().length() != 10) {
                                            CustomToast.showToastMessage(context, "missing", "Mobile No. Missing");
                                        } else {
                                            mobileNo = mobileNoET.getText().toString();
                                            // validEmail accepts an empty field, so email is
                                            // optional; an invalid address focuses the email field
                                            // and stops the save here.
                                            if (validEmail(emailET.getText().toString())) {
                                                emailAddress = emailET.getText().toString();
                                                residentialAddress = residentialAddET.getText().toString();
                                                // The province and city codes come from the spinner
                                                // state built up by the selection listeners and
                                                // callbacks, not from any text field.
                                                getRegister(cardNoStr, nameStr, nameOnCard, cnicNo, dateOfBirth, motherName, mobileNo, emailAddress, residentialAddress, selectedProvinceCode, selectedCityCode);
                                            }
                                        }

                                    } else {
                                        CustomToast.showToastMessage(context, "missing", "Minimum age must be 18 years.");
                                    }
                                }

                            } else {
                                CustomToast.showToastMessage(context, "missing", "Card No is Missing");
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

        return root;
    }

    /**
     * Apart from the empty check, this reads dobET directly instead of selectedDate; the three
     * '-'-separated parts are passed in order to StringUtils.getAgeCalculation, whose result
     * decides whether the save continues.
     */
    public boolean checkDateValidation(String selectedDate) {
        if (selectedDate.equalsIgnoreCase("")) {
            return true;
        } else {
            return StringUtils.getAgeCalculation(
                    Integer.valueOf(dobET.getText().toString().split("-")[0]),
                    Integer.valueOf(dobET.getText().toString().split("-")[1]),
                    Integer.valueOf(dobET.getText().toString().split("-")[2]));
        }
    }

    /**
     * Takes a provinceList index, which is the spinner position minus 1, and records that
     * province's code. It then requests the province's cities and refills cityNameList from the
     * response. If the profile's city name matches a loaded city exactly, that city is selected
     * and its code kept. A bad index throws before any request and ends in the catch.
     */
    private void getCityRequest(int position) {
        try {
            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
            geographicalHierarchyRequestPOJO.setLevel(3);
            // The province's code is the parent id for the level-3 lookup, and it is also saved
            // for the update request.
            geographicalHierarchyRequestPOJO.setParentID(provinceList.get(position).getCode());
            selectedProvinceCode = provinceList.get(position).getCode() + "";

            mAPIService.getCityList(geographicalHierarchyRequestPOJO).enqueue(new Callback<CityListResponsePOJO>() {
                @Override
                public void onResponse(Call<CityListResponsePOJO> call, Response<CityListResponsePOJO> response) {
                    // The dialog is closed first, so it goes away whatever the response holds.
                    sd.dismiss();
                    try {


                        if ((response.body() == null) || (!response.isSuccessful())) {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        } else {
                            if (response.body().getMessage().equals("Success")) {

                                cityList = response.body().getData();

                                if (cityList != null) {
                                    // Clearing the adapter empties cityNameList, so each province
                                    // replaces the city choices rather than adding to them; a null
                                    // list leaves the previous cities shown.
                                    cityAdapter.clear();
                                    cityNameList.add(getString(R.string.please_select_city));
                                    for (int i = 0; i < cityList.size(); i++) {
                                        cityNameList.add(cityList.get(i).getName());
                                    }
                                    cityAdapter.notifyDataSetChanged();
                                }

                                // mSelectedCity keeps the profile's city after every province
                                // change, so each city load is checked again for an exact,
                                // case-sensitive match.
                                if (mSelectedCity != null) {
                                    for (int i = 0; i < cityNameList.size(); i++) {

                                        if (cityNameList.get(i).equals(mSelectedCity)) {
                                            citySpinner.setSelection(i);
                                            selectedNameCity = mSelectedCity;
                                            // i - 1 skips the placeholder to reach the matched
                                            // city's code, and the profile's province name is
                                            // restored alongside it.
                                            selectedCityCode = cityList.get(i - 1).getCode() + "";
                                            selectedNameProvince = mSelectedProvince;
                                            cityAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }

                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        sd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CityListResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });

        } catch (
                Exception e) {
            e.printStackTrace();
            sd.dismiss();

        }
    }

    /**
     * Builds an EditProfileRequestPOJO from the validated values and posts it. On success it
     * confirms with a toast and writes the edited name, title-cased, to the session and to the
     * header view. Failures go through the same error handling as the lookups.
     */
    private void getRegister(final String cardNo, final String name, final String nameOnCard, final String cnic, final String dob,
                             final String motherName, final String mobileNo, final String email, final String mailingAddress,
                             final String selectedProvinceCode, final String selectedCityCode) {
        try {

            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            EditProfileRequestPOJO mEditProfileRequestPOJO = new EditProfileRequestPOJO();
            mEditProfileRequestPOJO.setCardNo(cardNo);
            mEditProfileRequestPOJO.setNameOnCard(nameOnCard);
            mEditProfileRequestPOJO.setName(name);
            mEditProfileRequestPOJO.setdOB(dob);
            mEditProfileRequestPOJO.setMotherName(motherName);
            // The mobile field holds 10 characters without a prefix, and 92 is added only in the
            // request.
            mEditProfileRequestPOJO.setMobileNo("92" + mobileNo);
            mEditProfileRequestPOJO.setEmail(email);
            mEditProfileRequestPOJO.setMailingAddress(mailingAddress);
            // The city code may be empty if no city was chosen after the last province change.
            mEditProfileRequestPOJO.setCityId(selectedCityCode);
            mEditProfileRequestPOJO.setCNIC(cnic);


            mAPIService.updateProfileRequest(mEditProfileRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    sd.dismiss();
                    try {

                        if ((response.body() == null) || (!response.isSuccessful())) {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        } else {
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Profile successfully updated");

                                // The profile load caches the name on card under this key, while a
                                // successful save caches the edited name instead.
                                sessionManager.writeString("customer_name", StringUtils.toTitleCase(name));

                                customerNameET.setText(StringUtils.toTitleCase(name));
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }

    /**
     * Shows CNICDatePickerFragment under the tag datePicker on the FragmentManager this fragment
     * belongs to.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new CNICDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onClick(View view) {

        // Only the add-photo button is registered with this listener.
        if (view.getId() == R.id.add_customer_profile_btn) {
            selectImage();
        }
    }

    // Function to check and request permission.
    private void requestStoragePermission(boolean isCamera) {
        // Both photo paths ask for storage read, storage write and camera together. The chosen
        // intent starts only when all three are granted, and any permanent denial brings up the
        // settings prompt instead. Dexter errors show a short toast, and onSameThread delivers the
        // results on the calling thread.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    // isCamera true starts the capture intent; false opens the gallery picker.
                    if (!isCamera)
                        dispatchGalleryIntent();
                    else
                        dispatchTakePictureIntent();
                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The request goes on without showing any explanation first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(error -> Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show()).onSameThread().check();
    }

    // Function to show settings dialog
    // When user denies required permission
    private void showSettingsDialog() {
        // Cancel only closes the dialog; GOTO SETTINGS closes it and then opens this app's details
        // screen, where the denied permissions can be granted.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's package name points the settings screen at this
        // app.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName /* prefix */, ".jpg" /* suffix */, storageDir /* directory */);
    }

    private void dispatchTakePictureIntent() {
        // If no app can handle the capture intent, resolveActivity returns null and nothing
        // happens.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    photoURI = FileProvider.getUriForFile(getActivity(), "com.altpay.fuelink.consumerapp.provider", photoFile);
                else
                    photoURI = Uri.fromFile(photoFile);

                // Kept in a field because onActivityResult reads the capture from this file, not
                // from the returned intent.
                mPhotoFile = photoFile;

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

            }
        }
    }

    private void dispatchGalleryIntent() {

        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Lets the picker's result Uri be read by this app.
        pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnFromGalleryIntent) {

        // Cancelled or failed results are ignored, and only request codes 1 and 2 are handled.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    // If compression fails, mPhotoFile keeps the uncompressed capture, and that is
                    // what gets loaded.
                    mPhotoFile = mCompressor.compressToFile(mPhotoFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Overriding setResource replaces Glide's default image set. The bitmap is first
                // saved to the session as Base64, which onCreateView reads back, and then shown as
                // a circle.
                Glide.with(getActivity()).asBitmap().load(mPhotoFile).centerCrop()
                        .placeholder(R.drawable.profile_account_no)
                        .into(new BitmapImageViewTarget(customerProfileLogo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // bitmap save in sharedPreference
                                sessionManager.writeString("user_image_digicash", StringUtils.encodeToBase64(resource));
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCircular(true);
                                customerProfileLogo.setImageDrawable(roundedBitmapDrawable);
                            }
                        });

            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri selectedImage = returnFromGalleryIntent.getData();
                // a pick whose file path or file can't be had is read from its content address
                Object picked = selectedImage;
                try {
                    // A null path makes new File throw, and a failed compression also ends in the
                    // catch; in both cases picked stays the content Uri.
                    mPhotoFile = mCompressor.compressToFile(new File(getRealPathFromUri(selectedImage)));
                    picked = mPhotoFile;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Glide's load accepts either the File or the Uri, which is why picked is typed as
                // Object.
                Glide.with(getActivity()).asBitmap().load(picked).centerCrop()
                        .placeholder(R.drawable.profile_account_no)
                        .into(new BitmapImageViewTarget(customerProfileLogo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The same storage and circular display as the camera path.
                                sessionManager.writeString("user_image_digicash", StringUtils.encodeToBase64(resource));
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCircular(true);
                                customerProfileLogo.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
            }

        }
    }

    /**
     * Queries the DATA column for the Uri and returns the first row's value, which can be null. A
     * null cursor or an empty result throws to the caller, and the cursor is closed in finally on
     * every path.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Profile pick dialog box
    private void selectImage() {
        // Choices are matched by their label text, so renaming a label means changing the matching
        // check too.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                requestStoragePermission(true);
            } else if (items[item].equals("Choose from Library")) {
                requestStoragePermission(false);
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; Base64.DEFAULT inserts line breaks
        // into the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    public static Bitmap decodeBase64(String input) {
        // Flag 0 equals Base64.DEFAULT, matching encodeTobase64; BitmapFactory returns null when
        // the bytes are not an image.
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Returns true for an empty key, so the email stays optional. A non-empty key must pass
     * StringUtils.checkEmailPattern.
     */
    boolean validEmail(String key) {
        if (!key.isEmpty()) {
            StringUtils stringUtils = new StringUtils();
            boolean emailPattern = stringUtils.checkEmailPattern(key);
            if (emailPattern) {

                return true;

            } else {

                // On a bad pattern, the email field and the invalid-email message are passed to
                // getEditTextFocus, and false stops the save without any further toast from the
                // click handler.
                stringUtils.getEditTextFocus(emailET, Objects.requireNonNull(getActivity()), getString(R.string.enter_valid_email));

                return false;
            }
        } else {

            return true;
        }
    }

    private void fillDataForTesting() {
    }
}
