/*
 * Shows the signed-in customer's profile in a form, fills two linked province and city spinners,
 * saves edits, and lets the user replace the profile picture from the camera or the gallery.
 * onCreateView enables or disables the form's views by the session's login type, then sends the
 * province request and the profile request one after the other without waiting. Both callbacks try
 * to select the profile's province, so whichever returns second applies it, and each match calls
 * getCityRequest, which loads that province's cities and preselects the profile's city. The
 * spinner name lists carry a prompt at index 0, so spinner position p maps to data index p - 1.
 * Saving checks the form fields in a fixed order before getRegister sends the update, and picture
 * results come back through onActivityResult, which compresses the image, shows it as a circle and
 * stores it base64-encoded in the session.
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
import android.os.Build;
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
 * Implements View.OnClickListener only for the add-picture button; every other view gets its own
 * anonymous listener inside onCreateView.
 */
public class EditProfileCorporateFragment extends Fragment implements View.OnClickListener {

    String TAG = "EditProfile1Fragment";

    TextView dobET, customerNameET, userNameTv;
    EditText emailET, mobileNoET, motherNameEt, residentialAddET, nameET, cardNoET, nameOnCardET, cnicNoET, accountNumberEt;
    Spinner provinceSpinner, citySpinner;
    ArrayAdapter<String> provinceAdapter = null;
    ArrayAdapter<String> cityAdapter = null;
    TextView saveRequestBtn;
    ApiUtils apiUtils;
    com.eldatec.consumerapp.interfaces.APIService mAPIService;
    ErrorMessage mError;
    Gson gson;
    /**
     * Province records from the server. provinceNameList holds the same names shifted one slot
     * behind a prompt entry, so name index i matches provinceList index i - 1; for example, name 3
     * is provinceList.get(2).
     */
    List<ProvinceListResponsePOJO.Data> provinceList;
    List<String> provinceNameList;
    /**
     * City records for the province requested last, replaced on each successful city response;
     * cityNameList mirrors them in the same prompt-plus-one layout.
     */
    List<CityListResponsePOJO.Data> cityList;
    List<String> cityNameList;
    /**
     * Spinner position of the chosen city, counting the prompt slot, so position 1 is the first
     * real city.
     */
    int selectedCityPosition = 0;
    /**
     * Encrypted and encoded card number built in onCreateView from the session. This value, not
     * the card field's text, is sent as the card number in both the profile fetch and the update.
     */
    String cardNoStr = "";
    String selectedNameProvince = "";
    String selectedNameCity = "";
    String nameStr = "";
    String nameOnCard = "";
    String cnicNo = "";
    String emailAddress = "";
    String mobileNo = "";
    String motherName = "";
    String residentialAddress = "";
    /**
     * Server code of the province whose cities were requested last, set by getCityRequest.
     * selectedCityCode is set by the city spinner or by the profile's preselected city.
     */
    String selectedProvinceCode = "";
    String selectedCityCode = "";
    Context context;
    SessionManager sessionManager;
    SpotsDialog sd, sd1;
    FileCompressor mCompressor;

    /**
     * Province and city names from the fetched profile, used to preselect the spinners. They stay
     * empty strings until the profile response arrives, and the response may set either to null.
     */
    String mSelectedProvince = "", mSelectedCity = "";
    String dateOfBirth = "";

    LinearLayout cardRequestLayout, mainLayout;
    ImageView customerProfileLogo, addCustomerProfileBtn;
    /**
     * Base64 text of the profile picture held in the session; onActivityResult rewrites the
     * session value after each new picture.
     */
    String userImage;
    LayoutInflater inflater;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_profile_corporate, container, false);

        mainLayout = view.findViewById(R.id.mainLayout);

        customerProfileLogo = view.findViewById(R.id.customer_profile_logo);
        addCustomerProfileBtn = view.findViewById(R.id.add_customer_profile_btn);

        cardRequestLayout = view.findViewById(R.id.card_request_layout);

        cardNoET = (EditText) view.findViewById(R.id.cardNo);
        // A null key listener stops keyboard editing, so the card number stays as loaded from the
        // server.
        cardNoET.setKeyListener(null);

        customerNameET = view.findViewById(R.id.customer_name);
        userNameTv = view.findViewById(R.id.userNameTv);

        accountNumberEt = view.findViewById(R.id.account_number);
        accountNumberEt.setKeyListener(null);
        accountNumberEt.setEnabled(false);

        nameET = (EditText) view.findViewById(R.id.nameEt);

        nameOnCardET = (EditText) view.findViewById(R.id.nameOnCard);
        nameOnCardET.setKeyListener(null);

        cnicNoET = (EditText) view.findViewById(R.id.cnicNo);

        cnicNoET.setKeyListener(null);

        dobET = view.findViewById(R.id.dob);
        motherNameEt = view.findViewById(R.id.motherName);

        mobileNoET = (EditText) view.findViewById(R.id.mobile_no);
        mobileNoET.setEnabled(false);

        emailET = (EditText) view.findViewById(R.id.email);
        residentialAddET = view.findViewById(R.id.residential_address);

        provinceSpinner = view.findViewById(R.id.province_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);

        saveRequestBtn = view.findViewById(R.id.saveRequestBtn);

        context = getActivity();
        mCompressor = new FileCompressor(getActivity());
        sessionManager = new SessionManager(context);

        userImage = sessionManager.getString("user_image_digicash");

        // This branch runs after the setup above, so its setEnabled calls decide the final state
        // and override the earlier setEnabled(false) on the account and mobile fields. For the
        // matching login type every listed view ends up enabled. For any other type every listed
        // view is disabled, the save button is hidden and the name label reads as the card name.
        if (sessionManager.getString("user_login_type").equalsIgnoreCase("Digi Cash")) {
            clickEvents(mainLayout, true);
            clickEvents(customerProfileLogo, true);
            clickEvents(addCustomerProfileBtn, true);
            clickEvents(cardRequestLayout, true);
            clickEvents(cardNoET, true);
            clickEvents(customerNameET, true);
            clickEvents(accountNumberEt, true);
            clickEvents(nameET, true);
            clickEvents(nameOnCardET, true);
            clickEvents(cnicNoET, true);
            clickEvents(dobET, true);
            clickEvents(motherNameEt, true);
            clickEvents(mobileNoET, true);
            clickEvents(emailET, true);
            clickEvents(residentialAddET, true);
            clickEvents(provinceSpinner, true);
            clickEvents(citySpinner, true);
            clickEvents(saveRequestBtn, true);
        } else {
            clickEvents(mainLayout, false);
            clickEvents(customerProfileLogo, false);
            clickEvents(addCustomerProfileBtn, false);
            clickEvents(cardRequestLayout, false);
            clickEvents(cardNoET, false);
            clickEvents(customerNameET, false);
            clickEvents(accountNumberEt, false);
            clickEvents(nameET, false);
            clickEvents(nameOnCardET, false);
            clickEvents(cnicNoET, false);
            clickEvents(dobET, false);
            clickEvents(motherNameEt, false);
            clickEvents(mobileNoET, false);
            clickEvents(emailET, false);
            clickEvents(residentialAddET, false);
            clickEvents(provinceSpinner, false);
            clickEvents(citySpinner, false);
            clickEvents(saveRequestBtn, false);
            // Disabling alone would leave the button on screen, so it is also removed from the
            // layout.
            saveRequestBtn.setVisibility(View.GONE);

            userNameTv.setText("Name On Card");
        }

        // Only a non-null, non-empty stored string is decoded, and the bitmap is wrapped so it
        // draws as a circle.
        if (userImage != null && !userImage.isEmpty()) {
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), StringUtils.decodeBase64(userImage));
            roundedBitmapDrawable.setCircular(true);
            customerProfileLogo.setImageDrawable(roundedBitmapDrawable);
        }

        try {
            sessionManager.getString("user_information");

            gson = new Gson();
            apiUtils = new ApiUtils(getActivity());
            // Every request in this fragment (province, city, profile and update) goes through
            // this one service instance built from apiUtils.getClientWithAuthorization().
            mAPIService = apiUtils.getClientWithAuthorization().create(com.eldatec.consumerapp.interfaces.APIService.class);
            mError = new ErrorMessage();

            // Takes the first comma-separated field of the stored activation data, encrypts it
            // with AESEncryption under the fixed key and encodes the result with StringUtils. A
            // stored value with no comma is used whole.
            cardNoStr = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], "9999999999999999"));
            addCustomerProfileBtn.setOnClickListener(this);

            dobET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the tapped view's id in apiUtils.DYNAMIC_ID before the picker opens,
                    // so the shared value names the date field.
                    apiUtils.DYNAMIC_ID = view.getId();
                    showDatePickerDialog(view);
                    // DialogFragment.show() returns before the user picks a date, so this reads
                    // the text shown before the dialog; the save handler reads the field again, so
                    // it sends the picked date.
                    dateOfBirth = dobET.getText().toString();
                }
            });

            // The name lists exist before any request is sent and are handed to the adapters
            // below, which wrap them by reference. Callbacks that add to these lists therefore
            // change what the spinners show once notifyDataSetChanged is called.
            provinceNameList = new ArrayList<>();
            cityNameList = new ArrayList<>();

            try {
                if (ConnectionUtil.isInternetConnected(context)) {
                    // Each request shows its own local progress dialog and dismisses it in both
                    // onResponse and onFailure.
                    final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
                    // Level 2 with parent 0 asks the geographical hierarchy for the province list;
                    // getCityRequest uses level 3 with a province code as parent.
                    geographicalHierarchyRequestPOJO.setLevel(2);
                    geographicalHierarchyRequestPOJO.setParentID(0);

                    // Retrofit delivers this callback on the main thread after onCreateView has
                    // returned, so provinceAdapter, created further down, exists by the time it is
                    // cleared and notified here.
                    mAPIService.getProvinceList(geographicalHierarchyRequestPOJO).enqueue(new Callback<ProvinceListResponsePOJO>() {
                        @Override
                        public void onResponse(Call<ProvinceListResponsePOJO> call, Response<ProvinceListResponsePOJO> response) {
                            try {
                                sd.dismiss();
                                // An HTTP success with a body still needs the message "Success";
                                // any other message is shown as a decline toast and the spinner is
                                // left unchanged.
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {
                                        provinceList = response.body().getData();
                                        if (provinceList.size() > 0) {
                                            // ArrayAdapter.clear() empties provinceNameList itself
                                            // because the adapter wraps that list. The prompt is
                                            // then re-added at index 0 so the names line up with
                                            // provinceList one slot later.
                                            provinceAdapter.clear();
                                            provinceNameList.add(getString(R.string.please_select_province));

                                            for (int i = 0; i < provinceList.size(); i++) {
                                                provinceNameList.add(provinceList.get(i).getName());
                                            }
                                            provinceAdapter.notifyDataSetChanged();
                                            // Reapplies the profile's province when the province
                                            // list arrives after the profile. Before the profile
                                            // arrives, mSelectedProvince is still its initial
                                            // empty string.
                                            if (mSelectedProvince != null) {
                                                for (int i = 0; i < provinceNameList.size(); i++) {
                                                    if (provinceNameList.get(i).equalsIgnoreCase(mSelectedProvince)) {
                                                        provinceSpinner.setSelection(i);
                                                        selectedNameProvince = mSelectedProvince;
                                                        // Matching ignores case, and name index i maps to
                                                        // provinceList index i - 1; for example, a match at
                                                        // 4 requests the cities of provinceList.get(3).
                                                        getCityRequest(i - 1);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    }
                                } else {
                                    // Non-success HTTP responses carry an ErrorMessage JSON body
                                    // that Gson parses. The blocked-app message also clears
                                    // is_login in the session and finishes the hosting activity.
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                        sessionManager.writeBoolean("is_login", false);
                                        getActivity().finish();
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while handling the response, such as a missing
                                // error body or message, ends in a toast with the raw HTTP code
                                // and status text.
                                e.printStackTrace();
                                CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            }
                        }

                        // A network failure only closes the dialog: no message is shown and the
                        // spinner keeps whatever it held.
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

            // simple_list_item_1 draws the closed spinner and simple_spinner_dropdown_item draws
            // the open list.
            provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, provinceNameList);
            provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            provinceSpinner.setAdapter(provinceAdapter);

            // Fires for user picks and also when setSelection changes the position in code, so
            // preselecting the profile's province also passes through here.
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (ConnectionUtil.isInternetConnected(context)) {

                        // Offline, the handler only toasts. Choosing the prompt does nothing and
                        // keeps the previous cities; otherwise position p loads the cities of
                        // provinceList.get(p - 1).
                        if (!adapterView.getSelectedItem().equals(getString(R.string.please_select_province))) {
                            selectedNameProvince = adapterView.getSelectedItem().toString();
                            getCityRequest(position - 1);
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNameList);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Skipping the prompt at position 0 keeps position - 1 from going negative;
                    // for example, position 2 takes the code of cityList.get(1).
                    if (!adapterView.getSelectedItem().equals(getString(R.string.please_select_city))) {
                        selectedCityPosition = position;
                        selectedCityCode = String.valueOf(cityList.get(selectedCityPosition - 1).getCode());
                        selectedNameCity = adapterView.getSelectedItem().toString();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Sent right after the province request with nothing ordering the two callbacks, which
            // is why both of them try to select the profile's province.
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // The profile is looked up by the encrypted card number built above.
                cardNoRequestPOJO.setCardNo(cardNoStr);
                mAPIService.getProfileRequest(cardNoRequestPOJO).enqueue(new Callback<EditProfileResponsePOJO>() {
                    @Override
                    public void onResponse(Call<EditProfileResponsePOJO> call, Response<EditProfileResponsePOJO> response) {
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    EditProfileResponsePOJO.Data data = response.body().getData();
                                    cardNoET.setText(data.getCardNo());
                                    accountNumberEt.setText(data.getAccountNo());
                                    // For the matching login type the editable name field shows
                                    // the account holder's name, and for other types it shows the
                                    // card name. The check here uses case-sensitive equals, while
                                    // the branch in onCreateView ignores case.
                                    if (sessionManager.getString("user_login_type").equals("Digi Cash"))
                                        nameET.setText(data.getName());
                                    else
                                        nameET.setText(data.getNameOnCard());
                                    // The card name is also cached in the session under
                                    // customer_name; a successful update later overwrites it with
                                    // the title-cased edited name.
                                    customerNameET.setText(data.getNameOnCard());
                                    sessionManager.writeString("customer_name", data.getNameOnCard());
                                    cnicNoET.setText(data.getCnicNo());
                                    emailET.setText(data.getEmail());
                                    motherNameEt.setText(data.getMotherName());
                                    mobileNoET.setText(data.getMobileNo());
                                    residentialAddET.setText(data.getResidentialAddress());
                                    dobET.setText(data.getDob());

                                    // Kept in fields so that a province list or city list arriving
                                    // later can still select these names.
                                    mSelectedProvince = data.getProvince();
                                    mSelectedCity = data.getCity();

                                    // Covers the case where the province list came back first: the
                                    // matching name is selected, the adapter is notified and that
                                    // province's cities are requested at once.
                                    if (mSelectedProvince != null) {
                                        for (int i = 0; i < provinceNameList.size(); i++) {
                                            if (provinceNameList.get(i).equalsIgnoreCase(mSelectedProvince)) {
                                                provinceSpinner.setSelection(i);
                                                selectedNameProvince = mSelectedProvince;
                                                // the name list starts with a prompt entry, so the data index is one lower
                                                provinceList.get(i - 1).getCode();
                                                provinceAdapter.notifyDataSetChanged();
                                                getCityRequest(i - 1);
                                            }
                                        }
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
                    public void onFailure(Call<EditProfileResponsePOJO> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }

            // Checks run in a fixed order (card number, CNIC, age, mobile number, then email) and
            // stop at the first failure with one message. Only when every check passes is the
            // update sent.
            saveRequestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (ConnectionUtil.isInternetConnected(context)) {
                            // The trimmed card field must hold exactly 16 characters, so an empty
                            // field fails too.
                            if (cardNoET.getText().toString().trim().length() != 16 || cardNoET.getText().toString().trim().equalsIgnoreCase("")) {
                                CustomToast.showToastMessage(context, "missing", "Card No is Missing");
                            } else {
                                nameOnCard = nameOnCardET.getText().toString();
                                nameStr = nameET.getText().toString();
                                // The trimmed CNIC must be 13 characters long; the untrimmed text
                                // is what gets stored and sent.
                                if (cnicNoET.getText().toString().trim().length() != 13) {
                                    CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing");
                                } else {
                                    cnicNo = cnicNoET.getText().toString();
                                    // An empty date of birth passes; a filled one must pass
                                    // checkDateValidation.
                                    if (!checkDateValidation(dobET.getText().toString())) {
                                        CustomToast.showToastMessage(context, "missing", "Minimum age must be 18 years.");
                                    } else {

                                        dateOfBirth = dobET.getText().toString();
                                        motherName = motherNameEt.getText().toString();

                                        // The trimmed mobile number must be exactly 10 characters
                                        // long; getRegister adds the prefix.
                                        if (mobileNoET.getText().toString().trim().equals("") || mobileNoET.getText().toString().trim().length() != 10) {
                                            CustomToast.showToastMessage(context, "missing", "Mobile No. Missing");
                                        } else {

                                            mobileNo = mobileNoET.getText().toString();

                                            // An invalid email makes validEmail focus the field
                                            // with its own message, so nothing else is shown here.
                                            // An empty email passes.
                                            if (validEmail(emailET.getText().toString())) {
                                                emailAddress = emailET.getText().toString();
                                                residentialAddress = residentialAddET.getText().toString();

                                                // Sends the encrypted cardNoStr rather than the card
                                                // field's text, together with the collected values
                                                // and the codes chosen through the spinners.
                                                getRegister(cardNoStr, nameStr, nameOnCard, cnicNo, dateOfBirth, motherName, mobileNo, emailAddress, residentialAddress, selectedProvinceCode, selectedCityCode);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            CustomToast.showToastMessage(context, "decline", "No internet Connection");
                        }
                    } catch (Exception e) {
                        // Any exception, for example from a date that does not split into three
                        // numbers, is printed and the save does nothing further.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failure anywhere in setup skips everything after it, leaving later listeners and
            // requests unregistered, but the view is still returned.
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Only sets the view's enabled state; no listener is attached.
     */
    private void clickEvents(View view, Boolean isClickable) {
        view.setEnabled(isClickable);
    }

    private void fillDataForTesting() {
    }

    /**
     * Returns true for an empty date. Otherwise the date field's current text is split on '-' into
     * three integers passed in order to StringUtils.getAgeCalculation; text a-b-c becomes
     * getAgeCalculation(a, b, c). The save handler passes that same text, and a part that isn't a
     * number throws NumberFormatException to the caller.
     */
    public boolean checkDateValidation(String dateOfBirth) {

        if (dateOfBirth.equalsIgnoreCase(""))
            return true;
        else if (StringUtils.getAgeCalculation(Integer.valueOf(dobET.getText().toString().split("-")[0]), Integer.valueOf(dobET.getText().toString().split("-")[1]), Integer.valueOf(dobET.getText().toString().split("-")[2])))
            return true;
        else
            return false;

    }

    /**
     * Takes a provinceList index, not a spinner position, so callers pass position - 1.
     * selectedProvinceCode is set before the request goes out, so it names the province asked for
     * even when the request fails.
     */
    private void getCityRequest(int position) {
        try {
            SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();
            GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO = new GeographicalHierarchyRequestPOJO();
            // Level 3 under the province's code asks for that province's cities.
            geographicalHierarchyRequestPOJO.setLevel(3);
            geographicalHierarchyRequestPOJO.setParentID(provinceList.get(position).getCode());
            selectedProvinceCode = "" + provinceList.get(position).getCode();

            mAPIService.getCityList(geographicalHierarchyRequestPOJO).enqueue(new Callback<CityListResponsePOJO>() {
                @Override
                public void onResponse(Call<CityListResponsePOJO> call, Response<CityListResponsePOJO> response) {
                    sd.dismiss();
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                cityList = response.body().getData();
                                if (cityList != null) {
                                    // clear() empties cityNameList through the adapter, so cities
                                    // of an earlier province don't remain. A null data list leaves
                                    // the old cities in place.
                                    cityAdapter.clear();
                                    cityNameList.add(getString(R.string.please_select_city));

                                    for (int i = 0; i < cityList.size(); i++) {
                                        cityNameList.add(cityList.get(i).getName());
                                    }
                                    cityAdapter.notifyDataSetChanged();
                                }

                                // Preselects the profile's city by an exact, case-sensitive name
                                // match, unlike the case-insensitive province match. City name
                                // index j maps to cityList index j - 1, so a match at 1 takes the
                                // code of cityList.get(0).
                                if (mSelectedCity != null) {
                                    for (int j = 0; j < cityNameList.size(); j++) {
                                        if (cityNameList.get(j).equals(mSelectedCity)) {
                                            citySpinner.setSelection(j);
                                            selectedNameCity = mSelectedCity;
                                            selectedCityCode = String.valueOf(cityList.get(j - 1).getCode());
                                            // Whenever the profile's city is found in the new
                                            // list, the province name is set back to the profile's
                                            // province.
                                            selectedNameProvince = mSelectedProvince;
                                            cityAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                sd.dismiss();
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
                        sd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CityListResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sd.dismiss();
        }
    }

    /**
     * Builds the update only from its arguments and reads no form fields itself. On "Success" it
     * shows a success toast and pushes the title-cased name into the session and the customer name
     * view.
     */
    private void getRegister(String cardNoStr, String nameStr, String nameOnCard, String cnicNo, String dateOfBirth, String motherName, String mobileNo, String emailAddress, String residentialAddress, String selectedProvinceCode, String selectedCityCode) {
        try {

            SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();
            EditProfileRequestPOJO editProfileRequestPOJO = new EditProfileRequestPOJO();
            editProfileRequestPOJO.setCardNo(cardNoStr);
            editProfileRequestPOJO.setNameOnCard(nameOnCard);

            editProfileRequestPOJO.setName(nameStr);
            editProfileRequestPOJO.setdOB(dateOfBirth);
            editProfileRequestPOJO.setMotherName(motherName);
            // The 10-character number checked on save is sent with 92 in front; for example,
            // 3001234567 becomes 923001234567.
            editProfileRequestPOJO.setMobileNo("92" + mobileNo);
            editProfileRequestPOJO.setEmail(emailAddress);
            editProfileRequestPOJO.setMailingAddress(residentialAddress);
            editProfileRequestPOJO.setCityId(selectedCityCode);
            editProfileRequestPOJO.setCNIC(cnicNo);
            mAPIService.updateProfileRequest(editProfileRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                @Override
                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                    sd.dismiss();
                    try {
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                CustomToast.showToastMessage(context, "success", "Profile successfully updated");
                                // Only the name is written back, because the other fields already
                                // show what was sent.
                                sessionManager.writeString("customer_name", StringUtils.toTitleCase(nameStr));
                                customerNameET.setText(StringUtils.toTitleCase(nameStr));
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
     * Opens CNICDatePickerFragment under the tag "datePicker". The view argument isn't read here
     * because the caller records its id beforehand.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new CNICDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }


    /**
     * Request code for the gallery intent
     */
    static final int REQUEST_GALLERY_PHOTO = 2;

    /**
     * Request code for the camera intent
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Location where the camera will save the photo
     */
    File mPhotoFile;

    /**
     * Only the add-picture button is handled here; it opens the picture-source chooser.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_customer_profile_btn) {
            selectImage();
        }
    }


    /**
     * Ask for permission if it wasn't granted earlier and try to open camera
     */
    private void requestStoragePermission(boolean isCamera) {
        // Asks for storage read, storage write and camera together, whichever source was chosen.
        // With onSameThread the listener runs on the calling thread, and any Dexter error only
        // shows a short toast.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    // The gallery or the camera opens only when every requested permission is
                    // granted.
                    if (!isCamera)
                        dispatchGalleryIntent();
                    else
                        dispatchTakePictureIntent();
                }
                // Tested separately from the grant check, so any permanent denial shows the
                // settings dialog, while a partial grant with no permanent denial does nothing.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                // No rationale is shown; the request simply continues.
                token.continuePermissionRequest();
            }
        }).withErrorListener(error -> Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // The positive button closes the dialog and opens this app's system settings page; Cancel
        // only closes it.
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
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 matches neither picture code, so onActivityResult ignores the return
        // from settings and the user must choose a picture source again.
        startActivityForResult(intent, 101);
    }


    /**
     * Create file with current timestamp name
     */
    private File createImageFile() throws IOException {
        // Create an newImage file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The stamp runs to the second, and createTempFile appends its own random digits before
        // ".jpg", so two photos taken in the same second still get distinct files in the app's
        // external pictures folder.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File newImage = File.createTempFile(imageFileName, ".jpg", storageDir);
        return newImage;
    }

    /**
     * Camera Intent
     */
    private void dispatchTakePictureIntent() {
        // Continues only when some app can handle image capture and the target file was created;
        // otherwise nothing happens.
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
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(getActivity(),
                                "com.altpay.fuelink.consumerapp.provider",
                                photoFile) : Uri.fromFile(photoFile);
                // Kept in a field because with EXTRA_OUTPUT set the result Intent carries no
                // image, so onActivityResult finds the photo only through mPhotoFile.
                mPhotoFile = photoFile;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Intent to launch gallery to pick image
     */
    private void dispatchGalleryIntent() {
        // ACTION_PICK on the external images collection returns the chosen item's content URI as
        // the result data.
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(pickIntent, REQUEST_GALLERY_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and so is any request code other than the two picture
        // codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    // If compression throws, mPhotoFile keeps the full-size photo and that file is
                    // loaded instead.
                    mPhotoFile = mCompressor.compressToFile(mPhotoFile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Glide loads and center-crops the image, showing the placeholder meanwhile, then
                // calls setResource with the bitmap instead of setting it directly.
                Glide.with(getActivity()).asBitmap().load(mPhotoFile).centerCrop().placeholder(R.drawable.profile_account_no).into(new BitmapImageViewTarget(customerProfileLogo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Saved under the same session key that onCreateView reads, so the new
                        // picture also appears the next time this fragment is created.
                        sessionManager.writeString("user_image_digicash", StringUtils.encodeToBase64(resource));
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        customerProfileLogo.setImageDrawable(roundedBitmapDrawable);
                    }
                });
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri imageUri = data.getData();
                // a pick whose file path or file can't be had is read from its content address
                Object picked = imageUri;
                try {
                    // mPhotoFile and picked change only when both the path lookup and the
                    // compression succeed.
                    mPhotoFile = mCompressor.compressToFile(new File(getRealPathFromUri(imageUri)));
                    picked = mPhotoFile;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Same display and session write as the camera branch; Glide accepts either the
                // compressed File or the content Uri in picked.
                Glide.with(getActivity()).asBitmap().load(picked).centerCrop().placeholder(R.drawable.profile_account_no).into(new BitmapImageViewTarget(customerProfileLogo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        sessionManager.writeString("user_image_digicash", StringUtils.encodeToBase64(resource));
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        customerProfileLogo.setImageDrawable(roundedBitmapDrawable);
                    }
                });
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value. The cursor
     * is closed in finally even when the lookup throws; a null cursor or an empty result throws,
     * which the gallery branch catches.
     */
    public String getRealPathFromUri(final Uri uri) {

        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Dispatches on the option text, so the strings in options and in the checks must stay
     * identical. Both picture sources go through the permission request first.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                requestStoragePermission(true);
            } else if (options[item].equals("Choose from Library")) {
                requestStoragePermission(false);
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the bytes. Base64.DEFAULT output
     * includes line breaks.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    // method for base64 to bitmap
    public static Bitmap decodeBase64(String input) {
        // Flag 0 is Base64.DEFAULT, so text made by encodeTobase64, line breaks included, decodes
        // here. BitmapFactory returns null when the bytes are not a decodable image.
        byte[] decodedByte = android.util.Base64.decode(input, 0);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }


    /**
     * Empty input counts as valid because the email is optional. A non-empty address that fails
     * StringUtils.checkEmailPattern moves focus to the email field with the invalid-email message
     * and returns false.
     */
    boolean validEmail(String email) {
        if (!email.isEmpty()) {
            StringUtils stringUtils = new StringUtils();
            if (stringUtils.checkEmailPattern(email))
                return true;
            else {
                // Objects.requireNonNull throws if the fragment is no longer attached to an
                // activity.
                stringUtils.getEditTextFocus(emailET, Objects.requireNonNull(getActivity()), getString(R.string.enter_valid_email));
                return false;
            }
        } else {
            return true;
        }
    }

}
