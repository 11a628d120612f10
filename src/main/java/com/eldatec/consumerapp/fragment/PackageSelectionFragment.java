/*
 * Lets the user pick an insurance package from a spinner and an insurance type from a radio group.
 * The spinner holds a placeholder followed by three fixed packages. Choosing a package shows its
 * fixed price and fills the RecyclerView with three coverage rows through
 * InsurancePackageDetailAdapter. Choosing the placeholder hides the price views and prompts for a
 * selection. The radio group maps the two insurance types to the card type strings "VISA" and
 * "MASTER". onCreateView also parses the stored login JSON, builds two API services from ApiUtils
 * and records the current date and time as a string.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.eldatec.consumerapp.responsepojo.DigiCashSaleTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PackageSelectionFragment extends Fragment {

    String TAG = "InsuranceFragment";
    Context context;
    LinearLayout insurancePackageLayout, packageDetailLayout;
    TextView packageRupeesTV, packageRsDetailTV;
    Spinner insurancePackageSpinner;
    InsurancePackageDetailAdapter insurancePackageDetailAdapter;
    List<String> insurancePackageOptionList;
    ArrayAdapter<String> insurancePackageAdapter;
    /**
     * cardType is set to "VISA" in onCreateView, so it has a value even if the radio group never
     * changes.
     */
    String cardType = "", expiryDateString = "", lastTransactionAmount = "", currentDateAndTime = "";
    RadioGroup insuranceTypeRadioGroup;
    RadioButton conventionalInsuranceBtn, takafulInsuranceBtn;
    ApiUtils apiUtils;
    SessionManager sessionManager;
    APIService mAPIService, mAPIService1;
    SpotsDialog sd;
    ErrorMessage mError;
    Gson gson;
    RecyclerView packageDetailValueRV;
    LinearLayout packageDetailHeaderLayout;
    DigiCashSaleTransactionResponsePOJO transactionResponsePOJO = new DigiCashSaleTransactionResponsePOJO();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.insurance_layout, container, false);
        context = getActivity();
        insuranceTypeRadioGroup = v.findViewById(R.id.insuranceTypeRadioGroup);
        conventionalInsuranceBtn = v.findViewById(R.id.conventionalInsurance);
        takafulInsuranceBtn = v.findViewById(R.id.takafulInsurance);
        insurancePackageSpinner = v.findViewById(R.id.insurancePackageSpinner);
        insurancePackageLayout = v.findViewById(R.id.insurancePackageLayout);
        packageRupeesTV = v.findViewById(R.id.packageRupeesTV);
        packageRsDetailTV = v.findViewById(R.id.packageRsDetailTV);
        packageDetailLayout = v.findViewById(R.id.packageDetailLayout);
        packageDetailHeaderLayout = v.findViewById(R.id.packageDetailHeaderLayout);
        packageDetailValueRV = v.findViewById(R.id.packageDetailValueRV);
        // Tells the RecyclerView that its size does not depend on adapter contents, so it can skip
        // re-measuring when the rows are replaced.
        packageDetailValueRV.setHasFixedSize(true);
        insurancePackageOptionList = new ArrayList<>();
        // Position 0 is a placeholder. The selection listener matches items by their text, so
        // these labels must stay identical to the strings compared below.
        insurancePackageOptionList.add("Select Package");
        insurancePackageOptionList.add("Package 1");
        insurancePackageOptionList.add("Package 2");
        insurancePackageOptionList.add("Package 3");
        insurancePackageAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, insurancePackageOptionList);
        insurancePackageSpinner.setAdapter(insurancePackageAdapter);
        insurancePackageSpinner.setSelection(0);
        insurancePackageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection is matched by displayed text, not position. Each package branch sets
                // the price text and builds a new three-row coverage list.
                if (!insurancePackageSpinner.getItemAtPosition(i).toString().equals("Select Package")) {
                    visibleTV(packageRupeesTV);
                    visibleTV(packageRsDetailTV);
                    if (insurancePackageSpinner.getItemAtPosition(i).toString().equals("Package 1")) {
                        // For example, "Package 1" shows Rs 108.33 with 100,000 Rs death, 100,000
                        // Rs disability and 25,000 Rs hospitalization coverage.
                        packageRupeesTV.setText("Rs 108.33");
                        ArrayList<PackageDetailData> packageDetailDataList = new ArrayList<>();
                        packageDetailDataList.add(new PackageDetailData("Accidental Death", "100,000 Rs"));
                        packageDetailDataList.add(new PackageDetailData("Permanent Disability", "100,000 Rs"));
                        packageDetailDataList.add(new PackageDetailData("Hospitalization", "25,000 Rs"));
                        // A new layout manager and a new adapter are set on every selection,
                        // replacing the previous rows.
                        packageDetailValueRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        insurancePackageDetailAdapter = new InsurancePackageDetailAdapter(context, packageDetailDataList);
                        packageDetailValueRV.setAdapter(insurancePackageDetailAdapter);
                    }
                    if (insurancePackageSpinner.getItemAtPosition(i).toString().equals("Package 2")) {
                        packageRupeesTV.setText("Rs 228.03");
                        ArrayList<PackageDetailData> packageDetailDataList = new ArrayList<>();
                        packageDetailDataList.add(new PackageDetailData("Accidental Death", "300,000 Rs"));
                        packageDetailDataList.add(new PackageDetailData("Permanent Disability", "300,000 Rs"));
                        packageDetailDataList.add(new PackageDetailData("Hospitalization", "50,000 Rs"));
                        packageDetailValueRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        insurancePackageDetailAdapter = new InsurancePackageDetailAdapter(context, packageDetailDataList);
                        packageDetailValueRV.setAdapter(insurancePackageDetailAdapter);
                    }
                    if (insurancePackageSpinner.getItemAtPosition(i).toString().equals("Package 3")) {
                        packageRupeesTV.setText("Rs 380.03");
                        ArrayList<PackageDetailData> packageDetailDataList = new ArrayList<>();
                        packageDetailDataList.add(new PackageDetailData("Accidental Death", "500,000 Rs"));
                        packageDetailDataList.add(new PackageDetailData("Permanent Disability", "500,000 Rs"));
                        packageDetailDataList.add(new PackageDetailData("Hospitalization", "100,000 Rs"));
                        packageDetailValueRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        insurancePackageDetailAdapter = new InsurancePackageDetailAdapter(context, packageDetailDataList);
                        packageDetailValueRV.setAdapter(insurancePackageDetailAdapter);
                    }
                } else {
                    // For the placeholder, the user is prompted and the spinner's selected-item
                    // view (its child 0) is greyed. Both price views are removed from the layout,
                    // but the RecyclerView keeps the rows from the last package chosen.
                    Toast.makeText(context, "Please Select Package", Toast.LENGTH_SHORT).show();
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                    visibleGoneTV(packageRupeesTV);
                    visibleGoneTV(packageRsDetailTV);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        cardType = "VISA";
        sessionManager = new SessionManager(context);
        String user_information = sessionManager.getString("user_information");
        gson = new Gson();
        // Parses the stored user_information JSON into a LoginResponsePOJO.
        LoginResponsePOJO obj2 = gson.fromJson(user_information, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        // There are two services: mAPIService uses the merchant-authorized client and mAPIService1
        // uses the regular authorized client.
        mAPIService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        transactionResponsePOJO = new DigiCashSaleTransactionResponsePOJO();

        // The timestamp is captured once, when the view is created. "hh" is the 12-hour clock with
        // no AM/PM marker, so 14:05:09 is formatted as 02:05:09.
        currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        insuranceTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked radio button id to a card type; any other id leaves cardType
                // unchanged.
                switch (i) {
                    case R.id.conventionalInsurance:
                        cardType = "VISA";
                        break;
                    case R.id.takafulInsurance:
                        cardType = "MASTER";
                        break;
                }
            }
        });

        return v;
    }

    private void visibleTV(TextView textView) {
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the view from the layout rather than just hiding it, so the neighbouring views
     * close the gap.
     */
    private void visibleGoneTV(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    /**
     * Returns a random value between 1.00 and 2.00 rounded to two decimals. nextDouble gives [0,
     * 1), one is added, and DecimalFormat rounds the text, e.g. 0.4567 becomes 1.4567, then
     * "1.46", then 1.46. Raw values very close to 2 round up to 2.00.
     */
    public double generateRandomNo() {
        Random rand = new Random();

        double min = 1.00;

        double randomNumber = rand.nextDouble() + min;

        Log.i("AddCard", "generateRandomNo beforeFormat" + randomNumber);

        String value = new DecimalFormat("0.00").format(randomNumber);

        double rn = Double.valueOf(value);

        Log.i("AddCard", "generateRandomNo " + rn);
        return rn;
    }
}
