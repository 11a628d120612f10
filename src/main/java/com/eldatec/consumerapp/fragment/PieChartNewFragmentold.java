/*
 * Shows a payment card's balance, consumption charts and limit tables. onCreateView parses the
 * stored login JSON into loginResponse and binds the views. For the "Digi Cash" login type it
 * calls isConsumptionLimit, which asks for the current balance. A customized card then triggers
 * getConsumptionSummary and getConsumptionDetail as two concurrent requests. The summary draws
 * either a stacked bar chart (MultiLimit) or a pie chart (SingleLimit); the detail fills the
 * single-limit and multi-limit tables for the primary and supplementary cards. Each request owns
 * one SpotsDialog field (sd3, sd, sd1), which its callback closes on every outcome it handles.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.MultiLimitVolumePopupView;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.ConsumptionDetailRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ConsumptionSummaryRequestPOJO;
import com.eldatec.consumerapp.responsepojo.CardCustomizationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionDetailResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionSummaryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.MyAxisValueFormatter;
import com.eldatec.consumerapp.utils.MyValueFormatter;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose state lives in view references and response lists held in fields, written by
 * Retrofit callbacks and read later by click handlers.
 */
public class PieChartNewFragmentold extends Fragment {

    /**
     * Pie entries built by AddValuesToPIEENTRY and setPicChartObject. Created in onCreateView and
     * never cleared, so each call appends to what earlier calls left.
     */
    ArrayList<PieEntry> entries;
    PieChart pieChart;
    PieDataSet pieDataSet;
    PieData pieData;
    /**
     * Slice labels filled alongside entries by AddValuesToPieEntryLabels and setPicChartObject; it
     * also only grows.
     */
    ArrayList<String> PieEntryLabels;
    View rootView;
    ApiUtils apiUtils;
    Context context;
    ErrorMessage mError;
    List<String> elementName;
    List<Integer> consumedVal;
    Gson gson;
    SessionManager sessionManager;
    /**
     * Two service instances built the same way; getConsumptionDetail uses mAPIService1, and the
     * balance and summary calls use mAPIService.
     */
    APIService mAPIService;
    APIService mAPIService1;
    /**
     * userObject holds the raw session JSON; volume holds the JSON of the last tapped multi-limit
     * row, sent to the popup activity.
     */
    String userObject, volume;
    /**
     * Parsed once in onCreateView; every request takes its card number (and, for the detail call,
     * the paid flag) from it.
     */
    LoginResponsePOJO loginResponse;

    TextView singleLimitPrimary, nonFuelTv, dailyTv, weeklyTv, nonFuelTvUnit, weeklyTvUnit, dailyTvUnit, monthlyTvUnit, annuallyTvUnit, perTransLimitTvUnit, annuallyTv, monthlyTv, perTransLimitTv, singleLimitSupplementary;
    TextView nonFuelTvSupplementary, dailyTvSupplementary, weeklyTvSupplementary, monthlyTvSupplementary, perTransLimitTvSupplementary, annuallyTvSupplementary, multipleLimitPrimary, multipleLimitSupplementary, cardTypePrimarySingleLimitTv,cardTypeSingleLimitSupplementaryTv, productPrimarySingleLimitTv, productSingleLimitSupplementaryTv;
    TextView balanceCustomize;
    LinearLayout singleLimitLayout, singleLimitSupplementaryLayout, multiLimitLinearLayout, multiLimitSupplementaryLinearLayout, balanceLayoutWithoutCustomize;
    TableLayout singleLimitTableLayout, singleLimitSupplementaryTableLayout, multiLimitFrequencyTableLayout, multiLimitSupplementaryFrequencyTableLayout;
    /**
     * sd belongs to the summary request, sd1 to the detail request, sd3 to the balance request.
     * The callbacks dismiss them through these fields, so a second call of the same method
     * replaces the reference before the first one closes.
     */
    SpotsDialog sd, sd1, sd3;
    SwipeRefreshLayout swipeRefreshLayout;

    BarChart barChart;
 LinearLayout multiLimitSupplementaryProductFrequencyView, multiLimitProductFrequencyView;
    ScrollView balanceLayoutCustomize;
    /**
     * Kept as fields, not locals, because the row click handlers look up the tapped row's volume
     * in them long after the response was handled.
     */
    ArrayList<ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency> primaryMultiFrequencyArrayList;
    ArrayList<ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency> supplementaryMultiFrequencyArrayList;
    /**
     * Saved so the callbacks can inflate table rows after onCreateView has returned.
     */
    LayoutInflater inflater;
    /**
     * Overwritten for every inflated multi-limit row, so it ends up pointing at the last row
     * built.
     */
    TextView productNameTv;


    /**
     * Inflates pie_chart_view, restores the logged-in user from the session and binds every view
     * the callbacks later fill. The balance request is enqueued midway, but all the views its
     * callbacks touch are bound before this method returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.pie_chart_view, container, false);
        context = getContext();
        this.inflater = inflater;
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils();
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        userObject = sessionManager.getString("user_information");
        Log.i("userObject >> >> ", "user information loaded");
        gson = new Gson();
        // Gson turns the stored "user_information" JSON back into the login response used to build
        // every request body.
        loginResponse = gson.fromJson(userObject, LoginResponsePOJO.class);


        pieChart = rootView.findViewById(R.id.pieChart);
        barChart = rootView.findViewById(R.id.barChart);
        balanceLayoutWithoutCustomize = rootView.findViewById(R.id.balance_layout_without_customize);
        balanceLayoutCustomize = rootView.findViewById(R.id.balance_layout_customize);
        balanceCustomize = rootView.findViewById(R.id.balance_customize);
        // Only the "Digi Cash" login type starts the balance request; for any other type no
        // request is made here and no chart or table is filled.
        if ((sessionManager.getString("user_login_type")).equalsIgnoreCase("Digi Cash")) {
            // The response is handled later through a callback, which uses fields assigned further
            // down this method, such as singleLimitPrimary and the table layouts.
            isConsumptionLimit();
        }
        singleLimitPrimary = rootView.findViewById(R.id.singleLimitPrimary);
        singleLimitLayout = rootView.findViewById(R.id.singleLimitLayout);
        // All limit headers and their bodies start hidden; getConsumptionDetail shows a header
        // only when its data is present, and setSingleLimitData shows the primary single-limit
        // section.
        singleLimitPrimary.setVisibility(View.GONE);
        singleLimitLayout.setVisibility(View.GONE);
        cardTypePrimarySingleLimitTv = rootView.findViewById(R.id.card_type_primary);
        productPrimarySingleLimitTv = rootView.findViewById(R.id.product_primary);
        nonFuelTv = rootView.findViewById(R.id.nonFuelTv);
        dailyTv = rootView.findViewById(R.id.dailyTv);
        weeklyTv = rootView.findViewById(R.id.weeklyTv);
        monthlyTv = rootView.findViewById(R.id.monthlyTv);
        annuallyTv = rootView.findViewById(R.id.annuallyTv);
        perTransLimitTv = rootView.findViewById(R.id.perTransLimitTv);
        nonFuelTvUnit = rootView.findViewById(R.id.nonFuelTvUnit);
        dailyTvUnit = rootView.findViewById(R.id.dailyTvUnit);
        weeklyTvUnit = rootView.findViewById(R.id.weeklyTvUnit);
        monthlyTvUnit = rootView.findViewById(R.id.monthlyTvUnit);
        annuallyTvUnit = rootView.findViewById(R.id.annuallyTvUnit);
        perTransLimitTvUnit = rootView.findViewById(R.id.perTransLimitTvUnit);
        singleLimitTableLayout = rootView.findViewById(R.id.singleLimitTableLayout);
        singleLimitSupplementary = rootView.findViewById(R.id.singleLimitSupplementary);
        singleLimitSupplementaryLayout = rootView.findViewById(R.id.singleLimitSupplementaryLayout);
        singleLimitSupplementary.setVisibility(View.GONE);
        singleLimitSupplementaryLayout.setVisibility(View.GONE);
        multipleLimitPrimary = rootView.findViewById(R.id.multipleLimitPrimary);
        multiLimitLinearLayout = rootView.findViewById(R.id.multiLimitLinearLayout);
        multipleLimitPrimary.setVisibility(View.GONE);
        multiLimitLinearLayout.setVisibility(View.GONE);
        multiLimitFrequencyTableLayout = rootView.findViewById(R.id.multiLimitFrequencyTableLayout);
        cardTypeSingleLimitSupplementaryTv = rootView.findViewById(R.id.card_type_single_limit_supplementary);
        productSingleLimitSupplementaryTv = rootView.findViewById(R.id.product_type_single_limit_supplementary);
        nonFuelTvSupplementary = rootView.findViewById(R.id.nonFuelTvSupplementary);
        dailyTvSupplementary = rootView.findViewById(R.id.dailyTvSupplementary);
        weeklyTvSupplementary = rootView.findViewById(R.id.weeklyTvSupplementary);
        monthlyTvSupplementary = rootView.findViewById(R.id.monthlyTvSupplementary);
        annuallyTvSupplementary = rootView.findViewById(R.id.annuallyTvSupplementary);
        perTransLimitTvSupplementary = rootView.findViewById(R.id.perTransLimitTvSupplementary);
        singleLimitSupplementaryTableLayout = rootView.findViewById(R.id.singleLimitSupplementaryTableLayout);
        multipleLimitSupplementary = rootView.findViewById(R.id.multipleLimitSupplementary);
        multiLimitSupplementaryLinearLayout = rootView.findViewById(R.id.multiLimitSupplementaryLinearLayout);
        multipleLimitSupplementary.setVisibility(View.GONE);
        multiLimitSupplementaryLinearLayout.setVisibility(View.GONE);
        multiLimitSupplementaryFrequencyTableLayout = rootView.findViewById(R.id.multiLimitSupplementaryFrequencyTableLayout);
        // These lists must be non-null before any helper that appends to entries or PieEntryLabels
        // runs.
        entries = new ArrayList<>();
        PieEntryLabels = new ArrayList<String>();
        elementName = new ArrayList<String>();
        consumedVal = new ArrayList<Integer>();

        return rootView;
    }

    /**
     * Asks the server whether the card is customized and shows the plain balance or the full
     * consumption view. It returns at once; the outcome arrives in the callback.
     */
    public void isConsumptionLimit() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // Progress dialog shown while the balance call is in flight; every callback branch
                // below dismisses it.
                sd3 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd3.show();
                ConsumptionSummaryRequestPOJO consumptionSummaryRequestPOJO = new ConsumptionSummaryRequestPOJO();

                // The primary card wins; otherwise the first supplementary card is used. If both
                // are null the request goes out without a card number.
                if (loginResponse.getPrimary() != null) {
                    consumptionSummaryRequestPOJO.setCardNo(loginResponse.getPrimary().getCardNo());
                } else if (loginResponse.getSupplementary() != null) {
                    consumptionSummaryRequestPOJO.setCardNo(loginResponse.getSupplementary().get(0).getCardNo());
                }

                mAPIService.currentBalance(consumptionSummaryRequestPOJO).enqueue(new Callback<CardCustomizationResponsePOJO>() {
                    @Override
                    public void onResponse(Call<CardCustomizationResponsePOJO> call, Response<CardCustomizationResponsePOJO> response) {
                        try {

                            Log.i("url : ", "" + call.request().url());
                            // A body is only read when it is present and the HTTP status is 2xx;
                            // anything else falls through to the error-body branch.
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    Log.i("response", response.body().toString());

                                    // isCustomize 0 shows only the balance layout with the current
                                    // balance as text; any other value shows the customized layout
                                    // and loads the charts and tables.
                                    if (response.body().getData().getIsCustomize() == 0) {
                                        balanceLayoutCustomize.setVisibility(View.GONE);
                                        balanceLayoutWithoutCustomize.setVisibility(View.VISIBLE);
                                        balanceCustomize.setText(response.body().getData().getCurrentBalance() + "");
                                    } else {
                                        balanceLayoutCustomize.setVisibility(View.VISIBLE);
                                        balanceLayoutWithoutCustomize.setVisibility(View.GONE);
                                        // Summary and detail are enqueued back to back and run
                                        // concurrently, each with its own dialog. sd3 is dismissed
                                        // right after enqueuing, not when they finish.
                                        getConsumptionSummary();
                                        getConsumptionDetail();
                                    }
                                    sd3.dismiss();

                                } else {
                                    // A body whose message is not "Success" just closes the
                                    // dialog; unlike the other two requests, no toast is shown.
                                    sd3.dismiss();

                                }
                            } else {
                                // For non-2xx replies, the error body is parsed as ErrorMessage
                                // and its message is shown as a "decline" toast.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd3.dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply, for example a null message
                            // or data field, is reported as the raw HTTP code and status text,
                            // such as "500 - Internal Server Error".
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd3.dismiss();

                        }
                    }

                    @Override
                    public void onFailure(Call<CardCustomizationResponsePOJO> call, Throwable t) {
                        sd3.dismiss();
                    }
                });
            } else {
                // With no connection nothing is enqueued and no dialog is shown.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the dialog if setting up the request throws after the dialog was created.
            sd3.dismiss();
        }
    }

    /**
     * Fetches per-product consumption and draws it as a bar chart or a pie chart, depending on the
     * limit type the server reports.
     */
    public void getConsumptionSummary() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                ConsumptionSummaryRequestPOJO consumptionSummaryRequestPOJO = new ConsumptionSummaryRequestPOJO();

                // Same card choice as isConsumptionLimit: primary card first, else the first
                // supplementary card.
                if (loginResponse.getPrimary() != null) {
                    consumptionSummaryRequestPOJO.setCardNo(loginResponse.getPrimary().getCardNo());
                } else if (loginResponse.getSupplementary() != null) {
                    consumptionSummaryRequestPOJO.setCardNo(loginResponse.getSupplementary().get(0).getCardNo());
                }

                mAPIService.consumptionSummary(consumptionSummaryRequestPOJO).enqueue(new Callback<ConsumptionSummaryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionSummaryResponsePOJO> call, Response<ConsumptionSummaryResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    Log.i("response", response.body().toString());

                                        // One ProductConsumption per product, each with an element
                                        // name and consumed and remaining amounts.
                                        ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> responseArrayList = response.body().getProductConsumption();
                                        // A null or empty list draws nothing, but the dialog still
                                        // closes. This check is also what lets setSingleLimitData
                                        // and setMultiLimitData assume at least one product.
                                        if(responseArrayList!= null && !responseArrayList.isEmpty()) {
                                            // The limit type is compared ignoring case.
                                            // "MultiLimit" selects the stacked bar chart and
                                            // "SingleLimit" the pie chart; any other value leaves
                                            // both charts as they were.
                                            if (response.body().getLimitType().equalsIgnoreCase("MultiLimit")) {
                                                barChart.setVisibility(View.VISIBLE);
                                                pieChart.setVisibility(View.GONE);
                                                // Axis and legend setup runs before the data is
                                                // attached, so the x-axis formatter can already map
                                                // bar indexes to names.
                                                setBarChartView(responseArrayList);
                                                setMultiLimitData(responseArrayList);
                                            } else if (response.body().getLimitType().equalsIgnoreCase("SingleLimit")) {
                                                pieChart.setVisibility(View.VISIBLE);
                                                barChart.setVisibility(View.GONE);
                                                // setPieChartView turns percent values on, and
                                                // setSingleLimitData, which runs next, turns them
                                                // off again; this order means slices show raw
                                                // amounts.
                                                setPieChartView();
                                                setSingleLimitData(responseArrayList);
                                                // The same card type string is written to both the
                                                // primary and the supplementary single-limit
                                                // sections.
                                                cardTypePrimarySingleLimitTv.setText(response.body().getCardType());
                                                cardTypeSingleLimitSupplementaryTv.setText(response.body().getCardType());
                                            }
                                        }
                                        sd.dismiss();
                                }else{
                                    // A non-"Success" message is shown to the user as a decline
                                    // toast.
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
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsumptionSummaryResponsePOJO> call, Throwable t) {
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
     * Fetches the limit configuration and consumption per frequency, then rebuilds the primary and
     * supplementary tables. The primary and supplementary parts are handled on their own, so
     * either, both or neither may appear.
     */
    public void getConsumptionDetail() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                ConsumptionDetailRequestPOJO consumptionDetailRequestPOJO = new ConsumptionDetailRequestPOJO();
                if (loginResponse.getPrimary() != null) {
                    consumptionDetailRequestPOJO.setCardNo(loginResponse.getPrimary().getCardNo());
                    // Besides the card number, the detail request carries the paid flag of the
                    // same card.
                    consumptionDetailRequestPOJO.setPaid(loginResponse.getPrimary().getPaid());
                } else if (loginResponse.getSupplementary() != null) {
                    consumptionDetailRequestPOJO.setCardNo(loginResponse.getSupplementary().get(0).getCardNo());
                    consumptionDetailRequestPOJO.setPaid(loginResponse.getSupplementary().get(0).getPaid());
                }

                mAPIService1.consumptionDetail(consumptionDetailRequestPOJO).enqueue(new Callback<ConsumptionDetailResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionDetailResponsePOJO> call, Response<ConsumptionDetailResponsePOJO> response) {
                        try {
                            // The dialog is closed first, so every later path, including
                            // exceptions, already has it closed; the later dismiss calls repeat
                            // this.
                            sd1.dismiss();
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    ConsumptionDetailResponsePOJO.Primary primary = response.body().getPrimary();
                                    ConsumptionDetailResponsePOJO.Supplementary supplementary = response.body().getSupplementary();

                                    // Within each card, single-limit and multi-limit data are each
                                    // optional and are rendered independently.
                                    if (primary != null) {
                                        ConsumptionDetailResponsePOJO.Primary.SingleLimit singleLimit = response.body().getPrimary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Primary.MultiLimit multiLimit = response.body().getPrimary().getMultiLimit();
                                        if (singleLimit != null) {
                                            singleLimitPrimary.setVisibility(View.VISIBLE);
                                            // Appending "" turns numeric limits into text; a null
                                            // boxed value would show as "null".
                                            nonFuelTv.setText(singleLimit.getNonFuel() + "");
                                            nonFuelTv.setText(singleLimit.getNonFuel() + "");
                                            dailyTv.setText(singleLimit.getDaily() + "");
                                            weeklyTv.setText(singleLimit.getWeekly() + "");
                                            monthlyTv.setText(singleLimit.getMonthly() + "");
                                            annuallyTv.setText(singleLimit.getAnnualy() + "");
                                            perTransLimitTv.setText(singleLimit.getPerLimitTrans() + "");
                                            ArrayList<ConsumptionDetailResponsePOJO.Primary.SingleLimit.ConsumptionDetail> consumptionDetails = singleLimit.getConsumptionDetail();
                                            if (consumptionDetails != null) {
                                                // Old rows are removed first so a repeated response
                                                // replaces the table instead of appending a second
                                                // copy.
                                                singleLimitTableLayout.removeAllViews();
                                                // The non-fuel unit is fixed to "Rs."; the other
                                                // unit labels come from the per-frequency details
                                                // below.
                                                nonFuelTvUnit.setText("Rs.");
                                                for (int i = 0; i < consumptionDetails.size(); i++) {
                                                    LinearLayout linearLayout;
                                                    LayoutInflater layoutInflater = inflater;
                                                    // With a null parent, the row root's XML layout
                                                    // parameters are not applied; the row is then added
                                                    // to the table.
                                                    linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.single_limit_view_layout, null);
                                                    LinearLayout linearLayout2 = linearLayout.findViewById(R.id.singleLimit_linear_layout);
                                                    TextView frequency = linearLayout.findViewById(R.id.frequencyTv);
                                                    TextView unit = linearLayout.findViewById(R.id.unit);
                                                    TextView consumedLimitTv = linearLayout.findViewById(R.id.consumedLimitTv);
                                                    TextView remaining = linearLayout.findViewById(R.id.remainingLimitTv);
                                                    frequency.setText(consumptionDetails.get(i).getFrequency());
                                                    // Matching ignores case. A "Yearly" frequency feeds
                                                    // the annually unit label, and any other frequency
                                                    // text changes no header unit but still gets its own
                                                    // row.
                                                    if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                        dailyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    } else if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                        weeklyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    } else if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        monthlyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    } else if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                                                        annuallyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    }
                                                    unit.setText(consumptionDetails.get(i).getUnit());
                                                    consumedLimitTv.setText(consumptionDetails.get(i).getConsumedLimit() + "");
                                                    remaining.setText(consumptionDetails.get(i).getRemainingLimit() + "");
                                                    singleLimitTableLayout.addView(linearLayout);

                                                    // Reinstalled on every pass with the same behaviour,
                                                    // so only one listener remains. It toggles the
                                                    // section body and swaps the header icon: plus when
                                                    // collapsed, minus when expanded.
                                                    singleLimitPrimary.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (singleLimitLayout.getVisibility() == View.VISIBLE) {
                                                                singleLimitLayout.setVisibility(View.GONE);
                                                                singleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                                                            } else {
                                                                singleLimitLayout.setVisibility(View.VISIBLE);
                                                                singleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        // The header shows whenever multi-limit data exists, but
                                        // the rows are rebuilt only for a non-empty frequency
                                        // list.
                                        if (multiLimit != null) {
                                            multipleLimitPrimary.setVisibility(View.VISIBLE);
                                            // Stored in the field so the row click handler can
                                            // read volumes later.
                                            primaryMultiFrequencyArrayList = multiLimit.getFrequency();
                                            if (primaryMultiFrequencyArrayList != null && !primaryMultiFrequencyArrayList.isEmpty()) {
                                                multiLimitFrequencyTableLayout.removeAllViews();
                                                for (int p = 0; p < primaryMultiFrequencyArrayList.size(); p++) {
                                                    LayoutInflater multiLimitFrequencyInflater = inflater;
                                                    multiLimitProductFrequencyView = (LinearLayout) multiLimitFrequencyInflater.inflate(R.layout.multi_limit_frequency_view_layout, null);
                                                    productNameTv = multiLimitProductFrequencyView.findViewById(R.id.productTv);
                                                    TextView daily = multiLimitProductFrequencyView.findViewById(R.id.dailyTv);
                                                    TextView weekly = multiLimitProductFrequencyView.findViewById(R.id.weeklyTv);
                                                    TextView monthly = multiLimitProductFrequencyView.findViewById(R.id.monthlyTv);
                                                    TextView annually = multiLimitProductFrequencyView.findViewById(R.id.annuallyTv);

                                                    productNameTv.setText((primaryMultiFrequencyArrayList.get(p).getElementName()));
                                                    daily.setText((primaryMultiFrequencyArrayList.get(p).getDaily()) + "");
                                                    weekly.setText(primaryMultiFrequencyArrayList.get(p).getWeekly() + "");
                                                    monthly.setText((primaryMultiFrequencyArrayList.get(p).getMonthly()) + "");
                                                    annually.setText((primaryMultiFrequencyArrayList.get(p).getAnnually()) + "");

                                                    // The row's view id is set to its list index, so the
                                                    // shared click handler can recover which row was
                                                    // tapped; for example, the third row gets id 2.
                                                    multiLimitProductFrequencyView.setId(p);
                                                    multiLimitProductFrequencyView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // For a row with id 2, this serializes
                                                            // primaryMultiFrequencyArrayList.get(2).getVolume()
                                                            // to JSON. The list is read at tap time, so a later
                                                            // response changes which data a tap sees.
                                                            volume = gson.toJson(primaryMultiFrequencyArrayList.get(v.getId()).getVolume());
                                                            // The popup receives the row index, the volume JSON
                                                            // and "Primary" to say which card's list the index
                                                            // refers to.
                                                            startActivity(new Intent(context, MultiLimitVolumePopupView.class).putExtra("IndexPosition",v.getId()).putExtra("volume", volume).putExtra("KeyObj", "Primary"));
                                                        }
                                                    });
                                                    multiLimitFrequencyTableLayout.addView(multiLimitProductFrequencyView);

                                                    // Header toggle, reinstalled for each row; it
                                                    // expands or collapses multiLimitLinearLayout and
                                                    // flips the plus or minus icon.
                                                    multipleLimitPrimary.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (multiLimitLinearLayout.getVisibility() == View.VISIBLE) {
                                                                multiLimitLinearLayout.setVisibility(View.GONE);
                                                                multipleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                                                            } else {
                                                                multiLimitLinearLayout.setVisibility(View.VISIBLE);
                                                                multipleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }

                                    // The supplementary block mirrors the primary one but writes
                                    // into the supplementary views and lists.
                                    if (supplementary != null) {
                                        ConsumptionDetailResponsePOJO.Supplementary.SingleLimit singleLimitSuplementary = response.body().getSupplementary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Supplementary.MultiLimit multiLimit = response.body().getSupplementary().getMultiLimit();
                                        if (singleLimitSuplementary != null) {
                                            singleLimitSupplementary.setVisibility(View.VISIBLE);
                                            nonFuelTvSupplementary.setText(singleLimitSuplementary.getNonFuel() + "");
                                            dailyTvSupplementary.setText(singleLimitSuplementary.getDaily() + "");
                                            weeklyTvSupplementary.setText(singleLimitSuplementary.getWeekly() + "");
                                            monthlyTvSupplementary.setText(singleLimitSuplementary.getMonthly() + "");
                                            annuallyTvSupplementary.setText(singleLimitSuplementary.getAnnualy() + "");
                                            perTransLimitTvSupplementary.setText(singleLimitSuplementary.getPerLimitTrans() + "");
                                            // Rows are built only when the detail list is
                                            // non-null; an empty list still clears the table.
                                            ArrayList<ConsumptionDetailResponsePOJO.Supplementary.SingleLimit.ConsumptionDetail> consumptionDetails = singleLimitSuplementary.getConsumptionDetail();
                                            if (consumptionDetails != null) {
                                                singleLimitSupplementaryTableLayout.removeAllViews();
                                                for (int i = 0; i < consumptionDetails.size(); i++) {
                                                    LinearLayout linearLayout;
                                                    LayoutInflater layoutInflater = inflater;
                                                    linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.single_limit_view_layout, null);
                                                    LinearLayout linearLayout2 = linearLayout.findViewById(R.id.singleLimit_linear_layout);
                                                    TextView frequency = linearLayout.findViewById(R.id.frequencyTv);
                                                    TextView unit = linearLayout.findViewById(R.id.unit);
                                                    TextView consumedLimitTv = linearLayout.findViewById(R.id.consumedLimitTv);
                                                    TextView remaining = linearLayout.findViewById(R.id.remainingLimitTv);
                                                    frequency.setText(consumptionDetails.get(i).getFrequency());

                                                    // The unit labels set in this block are the same
                                                    // header unit views the primary block uses, so
                                                    // whichever block runs last decides their text.
                                                    if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                        dailyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    } else if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                        weeklyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    } else if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        monthlyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    } else if (consumptionDetails.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                                                        annuallyTvUnit.setText(consumptionDetails.get(i).getUnit());
                                                    }
                                                    unit.setText(consumptionDetails.get(i).getUnit());
                                                    consumedLimitTv.setText(consumptionDetails.get(i).getConsumedLimit() + "");
                                                    remaining.setText(consumptionDetails.get(i).getRemainingLimit() + "");
                                                    singleLimitSupplementaryTableLayout.addView(linearLayout);

                                                    // Same toggle as the primary header, acting on
                                                    // singleLimitSupplementaryLayout.
                                                    singleLimitSupplementary.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (singleLimitSupplementaryLayout.getVisibility() == View.VISIBLE) {
                                                                singleLimitSupplementaryLayout.setVisibility(View.GONE);
                                                                singleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                                                            } else {
                                                                singleLimitSupplementaryLayout.setVisibility(View.VISIBLE);
                                                                singleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        // The header shows whenever supplementary multi-limit data
                                        // exists, even if its frequency list is empty.
                                        if (multiLimit != null) {
                                            multipleLimitSupplementary.setVisibility(View.VISIBLE);
                                            supplementaryMultiFrequencyArrayList = multiLimit.getFrequency();

                                            if (supplementaryMultiFrequencyArrayList != null && !supplementaryMultiFrequencyArrayList.isEmpty()) {
                                                multiLimitSupplementaryFrequencyTableLayout.removeAllViews();
                                                for (int l = 0; l < supplementaryMultiFrequencyArrayList.size(); l++) {
                                                    LayoutInflater multiLimitFrequencyInflater = inflater;
                                                    multiLimitSupplementaryProductFrequencyView = (LinearLayout) multiLimitFrequencyInflater.inflate(R.layout.multi_limit_frequency_view_layout, null);
                                                    productNameTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.productTv);
                                                    TextView daily = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.dailyTv);
                                                    TextView weekly = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.weeklyTv);
                                                    TextView monthly = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.monthlyTv);
                                                    TextView annually = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.annuallyTv);

                                                    productNameTv.setText((supplementaryMultiFrequencyArrayList.get(l).getElementName()));
                                                    daily.setText((supplementaryMultiFrequencyArrayList.get(l).getDaily()) + "");
                                                    weekly.setText(supplementaryMultiFrequencyArrayList.get(l).getWeekly() + "");
                                                    monthly.setText((supplementaryMultiFrequencyArrayList.get(l).getMonthly()) + "");
                                                    annually.setText((supplementaryMultiFrequencyArrayList.get(l).getAnnually()) + "");
                                                    // The index is stored as the view id, the same way
                                                    // the primary rows do it, so the click handler can
                                                    // look the row up again.
                                                    multiLimitSupplementaryProductFrequencyView.setId(l);
                                                    multiLimitSupplementaryProductFrequencyView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The volume is looked up in
                                                            // supplementaryMultiFrequencyArrayList at tap time,
                                                            // and "Supplementary" tells the popup which card the
                                                            // index belongs to.
                                                            volume = gson.toJson(supplementaryMultiFrequencyArrayList.get(v.getId()).getVolume());
                                                            startActivity(new Intent(context, MultiLimitVolumePopupView.class).putExtra("IndexPosition", v.getId()).putExtra("volume", volume).putExtra("KeyObj", "Supplementary"));

                                                        }
                                                    });
                                                    multiLimitSupplementaryFrequencyTableLayout.addView(multiLimitSupplementaryProductFrequencyView);

                                                    // Toggle for the supplementary multi-limit body,
                                                    // reinstalled per row with identical behaviour.
                                                    multipleLimitSupplementary.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (multiLimitSupplementaryLinearLayout.getVisibility() == View.VISIBLE) {
                                                                multiLimitSupplementaryLinearLayout.setVisibility(View.GONE);
                                                                multipleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                                                            } else {
                                                                multiLimitSupplementaryLinearLayout.setVisibility(View.VISIBLE);
                                                                multipleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // A 2xx reply whose message is not "Success" shows that
                                    // message; the dialog was already closed at the top of
                                    // onResponse.
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // Non-2xx reply: the error body is parsed and its message is
                                // shown, as in the other two requests.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd1.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions while filling the tables show the HTTP code and status
                            // text. Rows added before the exception stay on screen.
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            sd1.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsumptionDetailResponsePOJO> call, Throwable t) {
                        sd1.dismiss();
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
     * Appends the first size values of consumed to entries as pie values, each parsed from its
     * toString form; for example, "12.5" becomes 12.5f. size must not exceed consumed.size(). The
     * loop index becomes the entry's data object, not its label.
     */
    public void AddValuesToPIEENTRY(int size, List consumed) {

        for (int i = 0; i < size; i++) {
            entries.add(new PieEntry(Float.valueOf(consumed.get(i).toString()), i));
        }

    }

    /**
     * Copies each name's text into PieEntryLabels and then adds "Remaining", so the labels end one
     * longer than the names; for example, [Petrol, Diesel] yields [Petrol, Diesel, Remaining].
     */
    public void AddValuesToPieEntryLabels(List elementName) {
        for (int i = 0; i < elementName.size(); i++)
            PieEntryLabels.add(elementName.get(i).toString());
        PieEntryLabels.add("Remaining");

    }

    /**
     * Adds one pie entry and one label per product with positive consumption, then a final
     * "Remaining" slice. The list must not be empty because the remaining amount is read from item
     * 0.
     */
    public void setPicChartObject(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> jsonArrayConsumedLimit) {
        for (int i = 0; i < jsonArrayConsumedLimit.size(); i++) {
            // Float.compare(..., 0) > 0 skips zero and negative amounts. With consumed values
            // [300, 0, 50], only items 0 and 2 get slices, keeping their list index as entry data.
            if (Float.compare(jsonArrayConsumedLimit.get(i).getConsumed(), 0) > 0) {
                entries.add(new PieEntry(jsonArrayConsumedLimit.get(i).getConsumed(), i));
                PieEntryLabels.add(jsonArrayConsumedLimit.get(i).getElementName());
            }
        }
        // The remaining amount comes only from the first product and is added once, with data 0.
        entries.add(new PieEntry(jsonArrayConsumedLimit.get(0).getRemaining(), 0));
        PieEntryLabels.add("Remaining");
    }

    /**
     * Sets the pie chart's look (donut hole, legend, labels, entry animation) without attaching
     * data; setSingleLimitData supplies the data afterwards.
     */
    private void setPieChartView() {
        // Turned on here but reset to false in setSingleLimitData, so the final display shows raw
        // amounts.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);

        //coloring hole circle
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // Hole and translucent ring radii are percentages of the chart radius; the ring (61) sits
        // just outside the hole (54).
        pieChart.setHoleRadius(54f);
        pieChart.setTransparentCircleRadius(61f);

        //centertext in chart
        pieChart.setDrawCenterText(true);

        // The starting angle is fixed at 0 and touch rotation is off, while tapping still
        // highlights a slice.
        pieChart.setRotationAngle(0);
        // disable rotation of the pieChart by touch
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        // animation
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        // The legend sits centred in a horizontal row below the chart, outside the drawing area.
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // Slice labels are drawn in white at 12 size on top of the coloured slices.
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12);
    }

    /**
     * Sets up the bar chart's axes and legend. The x-axis labels come from barData, so bar index i
     * must match list position i, as setMultiLimitData builds it.
     */
    private void setBarChartView(final ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> barData) {
        barChart.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than 40 entries are visible.
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        // Values are drawn inside the bars, and highlighting picks a single stack segment rather
        // than the whole bar.
        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.animateY(2500);

        // Only the left y-axis is shown, formatted by MyAxisValueFormatter; the right axis is
        // disabled.
        YAxis left = barChart.getAxisLeft();
        left.setDrawZeroLine(false);
        left.setValueFormatter(new MyAxisValueFormatter());
        YAxis yAxis = barChart.getAxisRight();
        yAxis.setEnabled(false);

        // Turns an x position into a product name by truncating it to an int index. For example,
        // 1.0 gives barData.get(1).getElementName(), and -1 or any value at or past the list size
        // gives an empty label.
        final IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                if ((index >= barData.size()) || (index < 0)) {
                    return "";
                } else {
                    return barData.get(index).getElementName();
                }
            }
        };
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawLabels(true);
        // Granularity 1 keeps labels on whole x values, so each one falls on a bar index; at most
        // about three labels are drawn.
        xAxis.setLabelCount(3);
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(formatter);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);

        // The legend shows the two stack labels, "Consumed" and "Remaining", with small markers in
        // a centred row below the chart.
        Legend legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(5f);
        legend.setXEntrySpace(16f);
    }

    /**
     * Builds the single-limit pie: one slice per product with positive consumption plus one
     * "Remaining" slice. It also writes the comma-joined list of all product names into both
     * single-limit product labels. The caller passes a non-empty list.
     */
    private void setSingleLimitData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumption) {
        singleLimitPrimary.setVisibility(View.VISIBLE);
        singleLimitLayout.setVisibility(View.VISIBLE);
        ArrayList xVals = new ArrayList();
        // The loop runs size + 1 times; the extra pass adds the "Remaining" label. For example,
        // Petrol consumed 300 and Diesel consumed 0 give [Petrol, Remaining].
        for (int xCardLimitIndex = 0; xCardLimitIndex < (productConsumption.size() + 1); xCardLimitIndex++) {
            if (productConsumption.size() > xCardLimitIndex) {
                if (productConsumption.get(xCardLimitIndex).getConsumed() > 0) {
                    xVals.add(productConsumption.get(xCardLimitIndex).getElementName());
                }
            } else {
                xVals.add("Remaining");
            }
        }

        // Unlike the slices, the product text lists every product, including those with zero
        // consumption.
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> elementNameArray = new ArrayList<>();
        for (int elementNameIndex=0; elementNameIndex<productConsumption.size(); elementNameIndex++){
            elementNameArray.add(productConsumption.get(elementNameIndex).getElementName());
        }
        for( String element : elementNameArray){
            stringBuilder.append(element).append(",");
        }
        // Removes the trailing comma: "Petrol,Diesel," becomes "Petrol,Diesel". This needs at
        // least one product, which the caller's non-empty check ensures.
        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));


        // Multi-line mode lets a long product list wrap instead of being cut to one line.
        productPrimarySingleLimitTv.setSingleLine(false);
        productPrimarySingleLimitTv.setText(stringBuilder.toString());

        productSingleLimitSupplementaryTv.setSingleLine(false);
        productSingleLimitSupplementaryTv.setText(stringBuilder.toString());

        Log.v("chartFragment","productPrimarySingleLimitTv "+stringBuilder.toString());



        ArrayList yVals = new ArrayList();
        // Mirrors the label loop with the same filter, so yVals[i] pairs with xVals[i]. The
        // example above gives [300, remaining of item 0].
        for (int yCardLimitIndex = 0; yCardLimitIndex < (productConsumption.size() + 1); yCardLimitIndex++) {
            if (productConsumption.size() > yCardLimitIndex) {
                if (productConsumption.get(yCardLimitIndex).getConsumed() > 0) {
                    yVals.add(productConsumption.get(yCardLimitIndex).getConsumed());
                }
            } else {
                // As in setPicChartObject, the remaining slice uses only the first product's
                // remaining amount.
                yVals.add(productConsumption.get(0).getRemaining());
            }
        }

        // Each label is copied into this array's slot before use, so the placeholder names are
        // never shown. The number of slices has to stay within its 26 slots.
        String[] partiesName = new String[]{
                "Party A", "Party B", "Party C", "Party D", "Party E", "Party F", "Party G", "Party H",
                "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P",
                "Party Q", "Party R", "Party S", "Party T", "Party U", "Party V", "Party W", "Party X",
                "Party Y", "Party Z"
        };

        // A local list, separate from the entries field, so every call builds a fresh dataset and
        // never appends to earlier ones.
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < xVals.size(); i++) {
            partiesName[i] = (String) xVals.get(i);
            // The label string becomes the slice's entry label, drawn in white on the slice.
            entries.add(new PieEntry((float) (yVals.get(i)), partiesName[i]));
        }

        // A blank dataset label keeps legend text to the slice labels.
        PieDataSet dataSet = new PieDataSet(entries, " ");

        dataSet.setDrawIcons(false);

        // A 3-unit gap between slices, and a 5-unit outward shift for a highlighted slice.
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();

        // Five ColorTemplate palettes plus holo blue are joined into one list, which the dataset
        // applies to slices in order.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        // Slice values are formatted by MyValueFormatter and drawn as white 12-size text.
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Overrides the true set in setPieChartView, so MyValueFormatter receives raw amounts
        // rather than percentages.
        pieChart.setUsePercentValues(false);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Draws one stacked bar per product, with consumed on the bottom and remaining on top, at x =
     * list index, matching the axis formatter in setBarChartView.
     */
    private void setMultiLimitData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumption) {
        ArrayList<BarEntry> mValues = new ArrayList<>();
        for (int j = 0; j < productConsumption.size(); j++) {
            float val1 = productConsumption.get(j).getConsumed();
            float val2 = productConsumption.get(j).getRemaining();
            // Consumed 300 and remaining 700 at index 0 give a bar at x 0 with stack [300, 700],
            // 1000 tall in total.
            mValues.add(new BarEntry(j, new float[]{val1, val2}, "Label 1"));
        }

        // If the chart already holds a dataset, its values are replaced and both data and chart
        // are told of the change, so a later summary redraws the same dataset with its colours and
        // stack labels.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1;
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(mValues);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(mValues, "  .");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            // Stack labels follow the order of the float array: index 0 is "Consumed" and index 1
            // is "Remaining".
            set1.setStackLabels(new String[]{"Consumed", "Remaining"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.BLACK);
            barChart.setData(data);
        }
        // Fit-bars pads the x range so the first and last bars are not clipped at the edges.
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    /**
     * Follows the same steps as setMultiLimitData, a stacked consumed/remaining bar per product
     * that reuses an existing dataset when present; only the new dataset's label text differs.
     */
    private void setMultiLimitCombineData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumption) {
        ArrayList<BarEntry> mValues = new ArrayList<>();
        for (int j = 0; j < productConsumption.size(); j++) {
            float val1 = productConsumption.get(j).getConsumed();
            float val2 = productConsumption.get(j).getRemaining();
            mValues.add(new BarEntry(j, new float[]{val1, val2}, "Label 1"));

        }
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1;
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(mValues);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(mValues, " .");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            set1.setStackLabels(new String[]{"Consumed", "Remaining"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.BLACK);
            barChart.setData(data);
        }
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    /**
     * Returns the first two MATERIAL_COLORS, one per stack segment; stacksize 2 matches the
     * two-value arrays built for each BarEntry.
     */
    private int[] getColors() {
        int stacksize = 2;
        int[] colors = new int[stacksize];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorTemplate.MATERIAL_COLORS[i];
        }
        return colors;
    }
}
