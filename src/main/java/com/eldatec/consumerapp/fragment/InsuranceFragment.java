/*
 * Shows the insurance package picker, checks the user's card balance against the chosen package's
 * premium, and hands the choice on to the profile step. onCreateView starts two async calls: one
 * loads the package types into insurancePackageTypeList, and one loads the card balance into
 * accountCurrentBalance. Picking a radio button fills four parallel lists from one package type
 * and rebuilds the spinner. The spinner listener then sets the chosen name, id and premium fields.
 * The submit click reads those fields and the balance, and only opens
 * InsuranceCustomerProfileFragment when the balance covers the premium.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.InsurancePackageDetailAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.PackageDetailData;
import com.eldatec.consumerapp.newregistrationflow.InsuranceActivity;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.InsuranceRequestModelNew;
import com.eldatec.consumerapp.responsepojo.DigiCashSaleTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.InsuranceResponse;
import com.eldatec.consumerapp.responsepojo.walletdashboard.WalletDashBoardResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceFragment extends Fragment {
    String TAG = "InsuranceFragment";
    SpotsDialog sd;
    StringUtils stringUtils;
    Context context;
    SessionManager sessionManager;
    Gson gson;
    RadioGroup insuranceTypeRadioGroup;
    RadioButton conventionalInsuranceBtn, takafulInsuranceBtn;
    Spinner insurancePackageSpinner;
    /**
     * insurancePackageTypeList starts empty and is replaced by the server's InsurancePackageType
     * list once getInsuranceRequest succeeds; the radio listener reads it by index.
     */
    List insurancePackageTypeList, packageDetailsList;
    ArrayAdapter<String> insurancePackageAdapter;
    List<String> insurancePackageOptionList;
    TextView packageRupeesTV, submitBtnInsurance,packageRsDetailTV;
    LinearLayout insurancePackageLayout, packageDetailLayout, packageDetailHeaderLayout;
    RecyclerView packageDetailValueRV;
    InsurancePackageDetailAdapter insurancePackageDetailAdapter;
    /**
     * Parallel lists filled by setInsurancePackageDetailData: position i in each belongs to the
     * same package and matches spinner position i.
     */
    List packageNameList, annualPremiumList, packageIdList, packageInsuranceDetailsList;
    /**
     * Set by the spinner listener for the current selection and copied into the request model on
     * submit.
     */
    String packageName;
    int packageId;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    DigiCashSaleTransactionResponsePOJO transactionResponsePOJO = new DigiCashSaleTransactionResponsePOJO();
    /**
     * Both start at 0.0, so until the balance call returns any positive premium fails the
     * sufficiency check.
     */
    Double accountCurrentBalance = 0.0, annualPremiumBalance = 0.0;
    /**
     * myCard holds the encrypted, encoded card number sent to the wallet dashboard call;
     * insuranceType is set from the chosen package type.
     */
    String myCard,insuranceType;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insurance_layout, container, false);
        context = getActivity();
        hideKeyboard(getActivity());
        sessionManager = new SessionManager(context);
        gson = new Gson();

        apiUtils = new ApiUtils(getActivity());
        // Authorized client shared by getInsuranceRequest; currentCardBalance builds its own.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        stringUtils = new StringUtils();

        insuranceTypeRadioGroup = (RadioGroup) view.findViewById(R.id.insuranceTypeRadioGroup);
        conventionalInsuranceBtn = (RadioButton) view.findViewById(R.id.conventionalInsurance);
        takafulInsuranceBtn = (RadioButton) view.findViewById(R.id.takafulInsurance);
        insurancePackageSpinner = (Spinner) view.findViewById(R.id.insurancePackageSpinner);
        insuranceTypeRadioGroup.clearCheck();
        insuranceTypeRadioGroup.check(0);
        insurancePackageLayout = (LinearLayout) view.findViewById(R.id.insurancePackageLayout);
        packageRupeesTV = (TextView) view.findViewById(R.id.packageRupeesTV);
        packageRsDetailTV = (TextView) view.findViewById(R.id.packageRsDetailTV);
        packageDetailLayout = (LinearLayout) view.findViewById(R.id.packageDetailLayout);
        packageDetailHeaderLayout = (LinearLayout) view.findViewById(R.id.packageDetailHeaderLayout);
        packageDetailValueRV = (RecyclerView) view.findViewById(R.id.packageDetailValueRV);
        packageDetailValueRV.setHasFixedSize(true);
        submitBtnInsurance = (TextView) view.findViewById(R.id.submitBtn);
        // Submit stays disabled until a radio button successfully loads a package type.
        disableSubmitBtnInsurance();
        insurancePackageTypeList = new ArrayList<>();
        packageDetailsList = new ArrayList<>();
        packageNameList = new ArrayList();
        annualPremiumList = new ArrayList();
        packageIdList = new ArrayList();
        packageInsuranceDetailsList = new ArrayList();

        // Package picker and detail panel stay hidden until a type and then a package are chosen.
        hideView(insurancePackageLayout);
        hideView(packageDetailLayout);

        // Both requests run only when connected; otherwise the lists stay empty and selecting a
        // type throws inside the listener's try, so nothing is shown.
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                getInsuranceRequest();
                // myCard must be built before currentCardBalance runs, because that call sends it;
                // the card value is the first comma-separated field of the stored
                // "user_activated_data" string, AES-encrypted and then encoded.
                myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], new ApiUtils().getAESKEY()));
                currentCardBalance();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CustomToast.showToastMessage(context, "missing", "No Internet Connection");
        }

        insuranceTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Position 0 of the server list is taken as conventional and position 1 as
                // takaful, so the listener depends on the server's order. If the list has fewer
                // entries, get throws, the exception is printed, and the picker and button keep
                // their state.
                switch (checkedId) {
                    case R.id.conventionalInsurance:
                        try {
                            setInsurancePackageDetailData(((InsuranceResponse.InsurancePackageType) insurancePackageTypeList.get(0)).getInsuranceType(),
                                            ((InsuranceResponse.InsurancePackageType) insurancePackageTypeList.get(0)).getPackageDetails());
                            visibleView(insurancePackageLayout);
                            enableSubmitBtnInsurance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.takafulInsurance:
                        try {
                            setInsurancePackageDetailData(((InsuranceResponse.InsurancePackageType) insurancePackageTypeList.get(1)).getInsuranceType(),
                                            ((InsuranceResponse.InsurancePackageType) insurancePackageTypeList.get(1)).getPackageDetails());
                            visibleView(insurancePackageLayout);
                            enableSubmitBtnInsurance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        });

        submitBtnInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // Runs only when the stored balance is at least the selected premium, e.g.
                        // balance 1500.0 against premium 1200.0 passes.
                        if (calculateCurrentAmount()) {
                            InsuranceActivity.goToProfileLayout();
                            InsuranceCustomerProfileFragment customerProfileFragment = new InsuranceCustomerProfileFragment();
                            Bundle args = new Bundle();
                            // Carries type, package id, name, balance and premium to the profile
                            // fragment under the key "InsuranceRequestModel".
                            InsuranceRequestModelNew insuranceRequestModel= new InsuranceRequestModelNew();
                            insuranceRequestModel.setInsuranceType(insuranceType);
                            insuranceRequestModel.setPackageID(packageId);
                            insuranceRequestModel.setPackageName(packageName);
                            insuranceRequestModel.setCurrentBalance(accountCurrentBalance);
                            insuranceRequestModel.setAnnualPremium(annualPremiumBalance);

                            args.putSerializable("InsuranceRequestModel", insuranceRequestModel);
                            // The cast needs the host activity to be InsuranceActivity;
                            // addToBackStack lets Back return to this picker.
                            customerProfileFragment.setArguments(args);
                            ((InsuranceActivity) context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                            .replace(R.id.insurance_frame_layout, customerProfileFragment).addToBackStack(null).commit();
                        } else {
                            CustomToast.showToastMessage(context, "decline", "Insufficient Balance for Avail Insurance");
                        }

                    } else {
                        CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    //---------------------------- Function to getInsuranceRequest ----------------------------
    private void getInsuranceRequest() {
        try {
                // This local dialog is the one dismissed in the callbacks; each response path
                // dismisses it before showing any toast.
                SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                mAPIService.getInsuranceRequestData().enqueue(new Callback<InsuranceResponse>() {
                            @Override
                            public void onResponse(Call<InsuranceResponse> call, Response<InsuranceResponse> response) {
                                try {
                                    if (response.body() != null && response.isSuccessful()) {
                                        sd.dismiss();
                                        // Only an exact "Success" message counts; any other
                                        // message is shown as a toast and the list stays as it
                                        // was.
                                        if (response.body().getMessage().equals("Success")) {
                                            insurancePackageTypeList = response.body().getData().getInsurancePackageType();
                                            if (insurancePackageTypeList.size() > 0) {
                                                // The group is enabled only when at least one
                                                // package type arrived.
                                                insuranceTypeRadioGroup.setEnabled(true);
                                            } else {
                                                insuranceTypeRadioGroup.setEnabled(false);
                                            }
                                        } else {
                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        }
                                    } else {
                                        sd.dismiss();
                                        // On an HTTP error the error body is parsed into
                                        // ErrorMessage for its message.
                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                        // A blocked-app message clears the login flag and closes
                                        // the activity; a case-insensitive match is enough.
                                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")){
                                            sessionManager.writeBoolean("is_login", false);
                                            getActivity().finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    sd.dismiss();
                                    e.printStackTrace();
                                    // Any exception while reading the response shows the raw HTTP
                                    // status, e.g. "500 - Internal Server Error".
                                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                }
                            }

                            @Override
                            public void onFailure(Call<InsuranceResponse> call, Throwable t) {sd.dismiss();
                            }
                        }
                );

        } catch (Exception e) {
            sd.dismiss();
            e.printStackTrace();
        }
    }

/**
 * Fetches the wallet dashboard for myCard and stores the account balance used by the submit check.
 */
private void currentCardBalance() {
    try {
        APIService mAPIService = new ApiUtils(context).getClientWithAuthorization().create(APIService.class);
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        accountInfoRequest.setCardNo(myCard);
        Call<WalletDashBoardResponse> walletDashboard = mAPIService.getWalletDashBoard(accountInfoRequest);
        walletDashboard.enqueue(new Callback<WalletDashBoardResponse>() {
            @Override
            public void onResponse(Call<WalletDashBoardResponse> call, Response<WalletDashBoardResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) {
                        accountCurrentBalance = response.body().getData().getAccountBalance();
                        Log.v("PSOFuelink", ">>>  " + accountCurrentBalance);
                    } else {
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }
                } else {
                    // Starts from an empty ErrorMessage so a null parse result or a read exception
                    // still leaves an object to read the message from.
                    ErrorMessage mError = new ErrorMessage();
                    try {
                        Gson gson = new Gson();
                        ErrorMessage parsedError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        if (parsedError != null) {
                            mError = parsedError;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                    // Unlike getInsuranceRequest, a blocked-app reply here only clears the login
                    // flag and does not finish the activity.
                    if ("Your App is Block".equalsIgnoreCase(mError.getMessage())) {
                        sessionManager.writeBoolean("is_login", false);
                    }
                }
            }

            // A network failure leaves accountCurrentBalance unchanged, 0.0 if no earlier call
            // succeeded.
            @Override
            public void onFailure(Call<WalletDashBoardResponse> call, Throwable t) {

            }
        });

    }catch (Exception e){
        e.printStackTrace();
    }
}

    //--------------------------- Function to enableSubmitBtnInsurance ---------------------------
    private void enableSubmitBtnInsurance() {
        submitBtnInsurance.setClickable(true);
        submitBtnInsurance.setEnabled(true);
        submitBtnInsurance.setBackgroundResource(R.drawable.btn_large);
    }

    //--------------------------- Function to disableSubmitBtnInsurance --------------------------
    private void disableSubmitBtnInsurance() {
        submitBtnInsurance.setClickable(false);
        submitBtnInsurance.setEnabled(false);
        submitBtnInsurance.setBackgroundResource(R.drawable.btn_large_gray);
    }

    /**
     * Stores the type and refills the four parallel lists from one package type's details, then
     * rebuilds the spinner. Clearing first keeps a type switch from appending to the previous
     * type's packages.
     */
    private void setInsurancePackageDetailData(String insuranceType, List<InsuranceResponse.PackageDetail> allPackageDetailList) {
        this.insuranceType = insuranceType;
        packageNameList.clear();
        annualPremiumList.clear();
        packageIdList.clear();
        packageInsuranceDetailsList.clear();

        for (int i = 0; allPackageDetailList.size() > i; i++) {
            packageNameList.add(allPackageDetailList.get(i).getPackage());
            // Values are boxed as Double and Long because the spinner listener casts and parses
            // them back by position.
            annualPremiumList.add(Double.valueOf(allPackageDetailList.get(i).getAnnualPremium()));
            packageIdList.add(Long.valueOf(allPackageDetailList.get(i).getPackageID()));
            packageInsuranceDetailsList.add(allPackageDetailList.get(i).getInsuranceDetail());
        }
        updatePackageNameSpinner(packageNameList, annualPremiumList, packageIdList, packageInsuranceDetailsList);
    }

    private void updatePackageNameSpinner(final List packageNameList, final List annualPremiumList, final List packageIdList, final List packageInsuranceDetailsList) {
        try {
            // The adapter wraps the same packageNameList field object, so later clears and refills
            // change what it holds.
            insurancePackageAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, packageNameList);
            insurancePackageSpinner.setAdapter(insurancePackageAdapter);
            // Starts with the first package selected, so a type switch always resets the choice to
            // position 0.
            insurancePackageSpinner.setSelection(0);
            insurancePackageSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        // Builds one PackageDetailData per InsuranceDetail of the selected
                        // package: its cover label and its amount run through currencyFormat. Then
                        // it shows the detail panel and records the selection.
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            ArrayList<PackageDetailData> packageDetailDataList = new ArrayList<>();
                            // Each entry of packageInsuranceDetailsList is the InsuranceDetail
                            // list of one package, cast to ArrayList here.
                            for (int j = 0; ((ArrayList) packageInsuranceDetailsList.get(i)).size() > j; j++) {
                                packageDetailDataList.add(new PackageDetailData((((InsuranceResponse.InsuranceDetail) ((ArrayList) packageInsuranceDetailsList.get(i)).get(j)).getCover()), "" + currencyFormat(Double.valueOf(((InsuranceResponse.InsuranceDetail) ((ArrayList) packageInsuranceDetailsList.get(i)).get(j)).getAmount()))));
                            }
                            // A new layout manager and adapter are set on every selection,
                            // replacing the previous package's rows.
                            packageDetailValueRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            insurancePackageDetailAdapter = new InsurancePackageDetailAdapter(context, packageDetailDataList);
                            packageDetailValueRV.setAdapter(insurancePackageDetailAdapter);

                            visibleView(packageDetailLayout);
                            visibleView(packageRupeesTV);
                            visibleView(packageRsDetailTV);
                            // intValue truncates, so a premium of 1499.99 shows as "Rs. 1499".
                            packageRupeesTV.setText("Rs. " + ((Double) annualPremiumList.get(i)).intValue());
                            packageName = packageNameList.get(i).toString();
                            // For a Long the hash is the value XORed with its own upper 32 bits,
                            // so an id of 12 gives 12.
                            packageId = packageIdList.get(i).hashCode();
                            // The full premium, not the truncated display value, is what the
                            // submit check compares.
                            annualPremiumBalance = Double.parseDouble(annualPremiumList.get(i).toString());
                        }

                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the balance is at least the premium, so equal amounts pass, e.g. 1200.0
     * against 1200.0.
     */
    private boolean calculateCurrentAmount() {
        boolean isSufficient = false;
        if (accountCurrentBalance >= annualPremiumBalance) {
            isSufficient=true;
        } else {
            isSufficient =false;
        }

        return isSufficient;
    }

    private void visibleView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        // GONE also removes the view from layout, so hidden sections take no space.
        view.setVisibility(View.GONE);
    }

    /**
     * Pattern groups the integer part in threes and always shows two decimals, e.g. 1250000.0
     * becomes "1,250,000.00" and 0.5 becomes "0.50".
     */
    public static String currencyFormat(Double amount) {
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        return formatter.format(amount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing sends -1 to the checked-change listener, which matches neither case, so the
        // shown panels and the button state are left as they were.
        insuranceTypeRadioGroup.clearCheck();
    }

    //------------------- This function used for Hide the Mobile keyboard automatically ------------
    public void hideKeyboard(Activity mActivity) {
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // requireNonNull throws when no view has focus; the catch prints it and the hide call
            // is skipped.
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(mActivity.getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
