/*
 * Shows a card's consumption in two parts, each fetched by its own Retrofit call started from
 * onCreateView. The summary call picks a chart from the reply's limit type. A multi limit gets one
 * stacked consumed/remaining bar per product. A single limit gets a pie with one slice per
 * consumed product plus a remaining slice. The detail call fills the primary and supplementary
 * limit tables with one inflated row per entry, and each multi-limit product row opens a popup
 * activity with that product's volume data. The two calls run independently with separate loading
 * dialogs, and the collapsible section headers toggle their panels.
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
import com.eldatec.consumerapp.responsepojo.ConsumptionDetailResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionSummaryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.MyAxisValueFormatter;
import com.eldatec.consumerapp.utils.MyValueFormatter;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are kept in fields so the asynchronous callbacks and chart helpers can fill them after
 * onCreateView has returned. The chart fields and lists are shared between the summary callback
 * and the helper methods below.
 */
public class PieChartNewFragment extends Fragment {
    TextView productNameTv;
    /**
     * Primary single-limit value labels and their unit labels. The daily, weekly, monthly and
     * yearly unit labels take the unit of the matching detail row, while the non-fuel unit is
     * fixed to Rs.
     */
    TextView nonFuelTv, dailyTv, weeklyTv, monthlyTv, annuallyTv, perTransLimitTv, nonFuelTvUnit, dailyTvUnit, weeklyTvUnit, monthlyTvUnit, annuallyTvUnit, perTransLimitTvUnit;
    /**
     * Supplementary counterparts of the primary single-limit value labels, filled from the
     * supplementary part of the detail response.
     */
    TextView nonFuelTvSupplementary, dailyTvSupplementary, weeklyTvSupplementary, monthlyTvSupplementary, annuallyTvSupplementary, perTransLimitTvSupplementary;
    /**
     * Section headers. Each starts GONE and is shown once its data arrives, and clicking one
     * toggles its panel and swaps a plus/minus icon.
     */
    TextView singleLimitPrimary, singleLimitSupplementary, multipleLimitPrimary, multipleLimitSupplementary;
    /**
     * Containers that are cleared and refilled with one inflated row per detail entry on each
     * successful detail response.
     */
    TableLayout singleLimitTableLayout, multiLimitFrequencyTableLayout, singleLimitSupplementaryTableLayout, multiLimitSupplementaryFrequencyTableLayout;
    /**
     * The two product-frequency view fields are reassigned on every loop pass, so after a response
     * they refer to the last inflated row. The row click handlers use the view passed to onClick
     * instead.
     */
    LinearLayout multiLimitProductFrequencyView, multiLimitSupplementaryProductFrequencyView, singleLimitLayout,
            multiLimitLinearLayout, multiLimitSupplementaryLinearLayout, singleLimitSupplementaryLayout;
    PieChart pieChart;
    PieData pieData;
    PieDataSet pieDataSet;
    /**
     * Pie entries and labels appended to by AddValuesToPIEENTRY, AddValuesToPieEntryLabels and
     * setPicChartObject. setSingleLimitData builds its own local lists and leaves these untouched.
     */
    ArrayList<PieEntry> entries;
    ArrayList<String> PieEntryLabels;
    SessionManager sessionManager;
    StringUtils stringUtils;
    Context context;
    Gson gson;
    ErrorMessage mError;
    ApiUtils apiUtils;
    /**
     * Two service instances built by the same ApiUtils call, one used for the summary request and
     * one for the detail request.
     */
    APIService mAPIService, mAPIService1;
    /**
     * Loading dialogs for the summary and detail requests respectively. Each callback dismisses
     * only its own dialog.
     */
    SpotsDialog sd,sd1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Held as fields so the row click handlers can look up the tapped product by index long after
     * the response handler has returned. A later detail response replaces them.
     */
    ArrayList<ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency> primaryMultiFrequencyArrayList;
    ArrayList<ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency> supplementaryMultiFrequencyArrayList;
    BarChart barChart;
    /**
     * Initialised in onCreateView. The charting methods declare local lists with the same names,
     * which shadow these fields inside those methods.
     */
    List<String> elementName;
    List<Integer> consumedVal;
    /**
     * JSON text of the tapped product's volume data, passed to the popup activity as the volume
     * extra.
     */
    String volume;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pie_chart_view,container,false);
        context = getContext();
        pieChart = view.findViewById(R.id.pieChart);
        barChart = view.findViewById(R.id.barChart);
        singleLimitPrimary = view.findViewById(R.id.singleLimitPrimary);
        singleLimitLayout = view.findViewById(R.id.singleLimitLayout);
        // Hidden until data confirms a primary single limit. The detail callback shows the header,
        // and setSingleLimitData shows both the header and the panel when the summary reports a
        // single limit.
        singleLimitPrimary.setVisibility(View.GONE);
        singleLimitLayout.setVisibility(View.GONE);
        nonFuelTv = view.findViewById(R.id.nonFuelTv);
        dailyTv = view.findViewById(R.id.dailyTv);
        weeklyTv = view.findViewById(R.id.weeklyTv);
        monthlyTv = view.findViewById(R.id.monthlyTv);
        annuallyTv = view.findViewById(R.id.annuallyTv);
        perTransLimitTv = view.findViewById(R.id.perTransLimitTv);
        nonFuelTvUnit = view.findViewById(R.id.nonFuelTvUnit);
        dailyTvUnit = view.findViewById(R.id.dailyTvUnit);
        weeklyTvUnit = view.findViewById(R.id.weeklyTvUnit);
        monthlyTvUnit = view.findViewById(R.id.monthlyTvUnit);
        annuallyTvUnit = view.findViewById(R.id.annuallyTvUnit);
        perTransLimitTvUnit = view.findViewById(R.id.perTransLimitTvUnit);
        singleLimitTableLayout = view.findViewById(R.id.singleLimitTableLayout);

        singleLimitSupplementary = view.findViewById(R.id.singleLimitSupplementary);
        singleLimitSupplementaryLayout = view.findViewById(R.id.singleLimitSupplementaryLayout);
        singleLimitSupplementary.setVisibility(View.GONE);
        singleLimitSupplementaryLayout.setVisibility(View.GONE);
        multipleLimitPrimary = view.findViewById(R.id.multipleLimitPrimary);
        multiLimitLinearLayout = view.findViewById(R.id.multiLimitLinearLayout);
        multipleLimitPrimary.setVisibility(View.GONE);
        multiLimitLinearLayout.setVisibility(View.GONE);
        multiLimitFrequencyTableLayout = view.findViewById(R.id.multiLimitFrequencyTableLayout);
        nonFuelTvSupplementary = view.findViewById(R.id.nonFuelTvSupplementary);
        dailyTvSupplementary = view.findViewById(R.id.dailyTvSupplementary);
        weeklyTvSupplementary = view.findViewById(R.id.weeklyTvSupplementary);
        monthlyTvSupplementary = view.findViewById(R.id.monthlyTvSupplementary);
        annuallyTvSupplementary = view.findViewById(R.id.annuallyTvSupplementary);
        perTransLimitTvSupplementary = view.findViewById(R.id.perTransLimitTvSupplementary);
        singleLimitSupplementaryTableLayout = view.findViewById(R.id.singleLimitSupplementaryTableLayout);
        multipleLimitSupplementary = view.findViewById(R.id.multipleLimitSupplementary);
        multiLimitSupplementaryLinearLayout = view.findViewById(R.id.multiLimitSupplementaryLinearLayout);
        multipleLimitSupplementary.setVisibility(View.GONE);
        multiLimitSupplementaryLinearLayout.setVisibility(View.GONE);
        multiLimitSupplementaryFrequencyTableLayout = view.findViewById(R.id.multiLimitSupplementaryFrequencyTableLayout);
        sessionManager = new SessionManager(context);
        // Reads the login JSON stored in the session and parses it with Gson into a
        // LoginResponsePOJO.
        String loginResult = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(loginResult, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        stringUtils = new StringUtils();
        // The lists start empty each time the view is created, so the pie helpers that append to
        // them begin from nothing.
        entries = new ArrayList<>();
        PieEntryLabels = new ArrayList<>();
        elementName = new ArrayList<>();
        consumedVal = new ArrayList<>();
        try {
            // Without a connection, neither the dialog nor the request starts. Only a toast
            // appears, and both charts keep their layout state.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                ConsumptionSummaryRequestPOJO consumptionSummaryRequestPOJO = new ConsumptionSummaryRequestPOJO();

                // The summary request carries only the card number supplied by StringUtils.
                consumptionSummaryRequestPOJO.setCardNo(stringUtils.getCardNo(context));

                // enqueue returns at once and runs the call in the background. On Android,
                // Retrofit delivers onResponse or onFailure later on the main thread, so the
                // callbacks may touch views directly.
                mAPIService.consumptionSummary(consumptionSummaryRequestPOJO).enqueue(new Callback<ConsumptionSummaryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionSummaryResponsePOJO> call, Response<ConsumptionSummaryResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            // A body is parsed only for successful HTTP codes. Any other reply is
                            // handled below by reading the error body as an ErrorMessage.
                            if (response.body() != null && response.isSuccessful()) {
                                // The server reports logical success through the message text,
                                // compared without regard to case. Any other message is shown to
                                // the user as a decline toast.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    Log.i("response", response.body().toString());
                                    ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumption = response.body().getProductConsumption();
                                    // A null or empty product list draws neither chart and only
                                    // dismisses the dialog.
                                    if (productConsumption != null) {
                                        if (!productConsumption.isEmpty()) {
                                            // The limit type chooses the chart: MultiLimit shows
                                            // the bar chart and SingleLimit shows the pie. Any
                                            // other value draws neither chart. The chart style is
                                            // set before the data, so animation and legend
                                            // settings are in place when the data arrives.
                                            if (response.body().getLimitType().equalsIgnoreCase("MultiLimit")) {
                                                barChart.setVisibility(View.VISIBLE);
                                                pieChart.setVisibility(View.GONE);
                                                // setBarChartView receives the same list that
                                                // setMultiLimitData plots, so its x-axis formatter
                                                // can map each bar index to that product's name.
                                                setBarChartView(productConsumption);
                                                setMultiLimitData(productConsumption);
                                            } else if (response.body().getLimitType().equalsIgnoreCase("SingleLimit")) {
                                                pieChart.setVisibility(View.VISIBLE);
                                                barChart.setVisibility(View.GONE);
                                                // setPieChartView only styles the chart.
                                                // setSingleLimitData then builds and sets the slices
                                                // and reveals the primary single-limit section.
                                                setPieChartView();
                                                setSingleLimitData(productConsumption);
                                            }
                                        }
                                    }
                                    // The summary dialog is dismissed on every path through this
                                    // handler, including the error branches and the catch.
                                    sd.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                // The error body is read once as a string. If it is absent or not
                                // ErrorMessage JSON, the exception falls to the catch below, which
                                // shows the HTTP code and reason instead.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // For example, a 500 reply with reason Internal Server Error shows the
                            // toast 500 - Internal Server Error.
                            CustomToast.showToastMessage(context, "decline", "" + response.raw().code() + " - " + response.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsumptionSummaryResponsePOJO> call, Throwable t) {
                        // Transport failures such as a timeout or no route only close the dialog.
                        // No toast is shown.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //GetConsumtionDetail
        try {
            // The detail request starts right after the summary request without waiting for it.
            // Both are in flight together, and their callbacks may arrive in either order.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                ConsumptionDetailRequestPOJO consumptionDetailRequestPOJO = new ConsumptionDetailRequestPOJO();

                consumptionDetailRequestPOJO.setCardNo(stringUtils.getCardNo(context));
                // The detail request carries the card number and the value returned by getPaid,
                // both supplied by StringUtils.
                consumptionDetailRequestPOJO.setPaid(stringUtils.getPaid(context));

                mAPIService1.consumptionDetail(consumptionDetailRequestPOJO).enqueue(new Callback<ConsumptionDetailResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionDetailResponsePOJO> call, Response<ConsumptionDetailResponsePOJO> response) {
                        try {
                            // The dialog is closed before any rows are built. The error paths
                            // below call dismiss again on the same dialog.
                            sd1.dismiss();
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    // Primary and supplementary are each optional. Each side that
                                    // is present fills its own single-limit and multi-limit
                                    // sections, and the two sides do not depend on each other.
                                    ConsumptionDetailResponsePOJO.Primary primary = response.body().getPrimary();
                                    ConsumptionDetailResponsePOJO.Supplementary supplementary = response.body().getSupplementary();
                                    if (primary != null) {
                                        ConsumptionDetailResponsePOJO.Primary.SingleLimit singleLimit = response.body().getPrimary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Primary.MultiLimit multiLimit = response.body().getPrimary().getMultiLimit();
                                        if (singleLimit != null) {
                                            // Only the header is made visible here. The panel
                                            // keeps its current visibility until the header is
                                            // clicked or setSingleLimitData reveals it.
                                            singleLimitPrimary.setVisibility(View.VISIBLE);
                                            // Concatenating with an empty string turns each getter
                                            // result into text. A null object value would display
                                            // as the word null.
                                            nonFuelTv.setText("" + singleLimit.getNonFuel());
                                            dailyTv.setText("" + singleLimit.getDaily());
                                            weeklyTv.setText("" + singleLimit.getWeekly());
                                            monthlyTv.setText("" + singleLimit.getMonthly());
                                            annuallyTv.setText("" + singleLimit.getAnnualy());
                                            perTransLimitTv.setText("" + singleLimit.getPerLimitTrans());
                                            ArrayList<ConsumptionDetailResponsePOJO.Primary.SingleLimit.ConsumptionDetail> consumptionDetailArrayList = singleLimit.getConsumptionDetail();
                                            if (consumptionDetailArrayList != null) {
                                                // The table is cleared first, so a repeated response
                                                // replaces the rows instead of appending to them.
                                                singleLimitTableLayout.removeAllViews();
                                                // The non-fuel unit is fixed here. The other unit
                                                // labels are filled from the matching rows in the
                                                // loop below.
                                                nonFuelTvUnit.setText("Rs.");
                                                for (int i = 0; i < consumptionDetailArrayList.size(); i++) {

                                                    // Inflated without a parent, so the root's XML
                                                    // layout parameters are not applied. The row is then
                                                    // added to the table at the end of the pass.
                                                    LinearLayout singleLimitView = (LinearLayout) inflater.inflate(R.layout.single_limit_view_layout, null);
                                                    LinearLayout singleLimitLinearLayout = singleLimitView.findViewById(R.id.singleLimit_linear_layout);
                                                    TextView frequencyTv = singleLimitView.findViewById(R.id.frequencyTv);
                                                    TextView unitTv = singleLimitView.findViewById(R.id.unit);
                                                    TextView consumedLimitTv = singleLimitView.findViewById(R.id.consumedLimitTv);
                                                    TextView remainingLimitTv = singleLimitView.findViewById(R.id.remainingLimitTv);

                                                    frequencyTv.setText(consumptionDetailArrayList.get(i).getFrequency());

                                                    // The frequency text, matched without regard to
                                                    // case, sends the row's unit to the matching summary
                                                    // unit label, with Yearly filling the annual label.
                                                    // Any other frequency sets no summary unit. A null
                                                    // frequency throws here and lands in the catch,
                                                    // which shows the HTTP code toast.
                                                    if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                        dailyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    } else if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                        weeklyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    } else if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        monthlyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    } else if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                                                        annuallyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    }

                                                    // Each row shows its own unit beside its consumed
                                                    // and remaining amounts. The amounts are converted
                                                    // to text by concatenation.
                                                    unitTv.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    consumedLimitTv.setText(consumptionDetailArrayList.get(i).getConsumedLimit() + "");
                                                    remainingLimitTv.setText(consumptionDetailArrayList.get(i).getRemainingLimit() + "");
                                                    singleLimitTableLayout.addView(singleLimitView);
                                                }
                                            }
                                        }

                                        // The multi-limit section is checked independently of the
                                        // single limit, so both sections may be shown for the same
                                        // card.
                                        if (multiLimit != null) {
                                            multipleLimitPrimary.setVisibility(View.VISIBLE);
                                            primaryMultiFrequencyArrayList = multiLimit.getFrequency();
                                            if (primaryMultiFrequencyArrayList != null) {
                                                // An empty list skips the clear as well as the loop,
                                                // so rows from an earlier response stay in place.
                                                if (!primaryMultiFrequencyArrayList.isEmpty()) {
                                                    multiLimitFrequencyTableLayout.removeAllViews();
                                                    for (int i = 0; i < primaryMultiFrequencyArrayList.size(); i++) {

                                                        multiLimitProductFrequencyView = (LinearLayout) inflater.inflate(R.layout.multi_limit_frequency_view_layout, null);
                                                        productNameTv = multiLimitProductFrequencyView.findViewById(R.id.productTv);
                                                        TextView dailyFrequecyTv = multiLimitProductFrequencyView.findViewById(R.id.dailyTv);
                                                        TextView weeklyFrequecyTv = multiLimitProductFrequencyView.findViewById(R.id.weeklyTv);
                                                        TextView monthlyFrequecyTv = multiLimitProductFrequencyView.findViewById(R.id.monthlyTv);
                                                        TextView annuallyFrequecyTv = multiLimitProductFrequencyView.findViewById(R.id.annuallyTv);

                                                        productNameTv.setText(primaryMultiFrequencyArrayList.get(i).getElementName());
                                                        dailyFrequecyTv.setText(primaryMultiFrequencyArrayList.get(i).getDaily() + "");
                                                        weeklyFrequecyTv.setText(primaryMultiFrequencyArrayList.get(i).getWeekly() + "");
                                                        monthlyFrequecyTv.setText(primaryMultiFrequencyArrayList.get(i).getMonthly() + "");
                                                        annuallyFrequecyTv.setText(primaryMultiFrequencyArrayList.get(i).getAnnually() + "");

                                                        // The loop index becomes the row's view id so the
                                                        // click handler can map the tapped row back to its
                                                        // list position. For example, the third row gets id
                                                        // 2 and opens the data at
                                                        // primaryMultiFrequencyArrayList.get(2).
                                                        multiLimitProductFrequencyView.setId(i);
                                                        multiLimitProductFrequencyView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The field is read at click time, so the lookup
                                                                // uses the list from the latest detail response. The
                                                                // volume object is serialised to JSON because the
                                                                // intent carries it as a string.
                                                                volume = gson.toJson(primaryMultiFrequencyArrayList.get(v.getId()).getVolume());
                                                                // The extras are the row index, the volume JSON, and
                                                                // KeyObj set to Primary to mark which side of the
                                                                // response the row belongs to.
                                                                startActivity(new Intent(context, MultiLimitVolumePopupView.class).putExtra("IndexPosition", v.getId()).putExtra("volume", volume).putExtra("KeyObj", "Primary"));

                                                            }
                                                        });

                                                        multiLimitFrequencyTableLayout.addView(multiLimitProductFrequencyView);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Mirrors the primary handling for the supplementary side,
                                    // using its own header, value labels and tables.
                                    if (supplementary != null) {
                                        ConsumptionDetailResponsePOJO.Supplementary.SingleLimit singleLimit = response.body().getSupplementary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Supplementary.MultiLimit multiLimit = response.body().getSupplementary().getMultiLimit();
                                        if (singleLimit != null) {
                                            // As with the primary side, only the header becomes
                                            // visible. The panel opens when the header is clicked.
                                            singleLimitSupplementary.setVisibility(View.VISIBLE);
                                            nonFuelTvSupplementary.setText("" + singleLimit.getNonFuel());
                                            dailyTvSupplementary.setText("" + singleLimit.getDaily());
                                            weeklyTvSupplementary.setText("" + singleLimit.getWeekly());
                                            monthlyTvSupplementary.setText("" + singleLimit.getMonthly());
                                            annuallyTvSupplementary.setText("" + singleLimit.getAnnualy());
                                            perTransLimitTvSupplementary.setText("" + singleLimit.getPerLimitTrans());
                                            ArrayList<ConsumptionDetailResponsePOJO.Supplementary.SingleLimit.ConsumptionDetail> consumptionDetailArrayList = singleLimit.getConsumptionDetail();
                                            if (consumptionDetailArrayList != null) {
                                                // Cleared before refilling, so each response
                                                // replaces the supplementary single-limit rows.
                                                singleLimitSupplementaryTableLayout.removeAllViews();
                                                for (int i = 0; i < consumptionDetailArrayList.size(); i++) {

                                                    LinearLayout singleLimitView = (LinearLayout) inflater.inflate(R.layout.single_limit_view_layout, null);
                                                    LinearLayout singleLimitLinearLayout = singleLimitView.findViewById(R.id.singleLimit_linear_layout);
                                                    TextView frequencyTv = singleLimitView.findViewById(R.id.frequencyTv);
                                                    TextView unitTv = singleLimitView.findViewById(R.id.unit);
                                                    TextView consumedLimitTv = singleLimitView.findViewById(R.id.consumedLimitTv);
                                                    TextView remainingLimitTv = singleLimitView.findViewById(R.id.remainingLimitTv);

                                                    // Each row shows its frequency text, unit and
                                                    // consumed and remaining amounts. A null frequency
                                                    // throws in the comparison below and ends in the
                                                    // catch.
                                                    frequencyTv.setText(consumptionDetailArrayList.get(i).getFrequency());

                                                    if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                        dailyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    } else if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                        weeklyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    } else if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        monthlyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    } else if (consumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                                                        annuallyTvUnit.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    }

                                                    unitTv.setText(consumptionDetailArrayList.get(i).getUnit());
                                                    consumedLimitTv.setText(consumptionDetailArrayList.get(i).getConsumedLimit() + "");
                                                    remainingLimitTv.setText(consumptionDetailArrayList.get(i).getRemainingLimit() + "");
                                                    singleLimitSupplementaryTableLayout.addView(singleLimitView);

                                                }
                                            }
                                        }

                                        if (multiLimit != null) {
                                            multipleLimitSupplementary.setVisibility(View.VISIBLE);
                                            // Stored in the field so the supplementary row click
                                            // handler can find the tapped product by index later.
                                            supplementaryMultiFrequencyArrayList = multiLimit.getFrequency();
                                            if (supplementaryMultiFrequencyArrayList != null) {
                                                if (!supplementaryMultiFrequencyArrayList.isEmpty()) {
                                                    // An empty list leaves earlier supplementary rows
                                                    // untouched, because the clear happens only inside
                                                    // the non-empty check.
                                                    multiLimitSupplementaryFrequencyTableLayout.removeAllViews();
                                                    for (int i = 0; i < supplementaryMultiFrequencyArrayList.size(); i++) {

                                                        multiLimitSupplementaryProductFrequencyView = (LinearLayout) inflater.inflate(R.layout.multi_limit_frequency_view_layout, null);
                                                        productNameTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.productTv);
                                                        TextView dailyFrequecyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.dailyTv);
                                                        TextView weeklyFrequecyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.weeklyTv);
                                                        TextView monthlyFrequecyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.monthlyTv);
                                                        TextView annuallyFrequecyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.annuallyTv);

                                                        productNameTv.setText(supplementaryMultiFrequencyArrayList.get(i).getElementName());
                                                        dailyFrequecyTv.setText(supplementaryMultiFrequencyArrayList.get(i).getDaily() + "");
                                                        weeklyFrequecyTv.setText(supplementaryMultiFrequencyArrayList.get(i).getWeekly() + "");
                                                        monthlyFrequecyTv.setText(supplementaryMultiFrequencyArrayList.get(i).getMonthly() + "");
                                                        annuallyFrequecyTv.setText(supplementaryMultiFrequencyArrayList.get(i).getAnnually() + "");

                                                        // The row index doubles as the view id, so onClick
                                                        // can recover it. The ids 0, 1, 2 and so on repeat
                                                        // those used in the primary table.
                                                        multiLimitSupplementaryProductFrequencyView.setId(i);
                                                        multiLimitSupplementaryProductFrequencyView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                volume = gson.toJson(supplementaryMultiFrequencyArrayList.get(v.getId()).getVolume());
                                                                // Sends the same three extras as the primary rows,
                                                                // with KeyObj set to Supplementary.
                                                                startActivity(new Intent(context, MultiLimitVolumePopupView.class).putExtra("IndexPosition", v.getId()).putExtra("volume", volume).putExtra("KeyObj", "Supplementary"));
                                                            }
                                                        });
                                                        multiLimitSupplementaryFrequencyTableLayout.addView(multiLimitSupplementaryProductFrequencyView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A reply with any message other than Success shows that
                                    // message as a decline toast.
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // Non-success HTTP replies show the server's error message. If
                                // that parse fails, the catch shows the code and reason instead.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd1.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", "" + response.raw().code() + " - " + response.raw().message());
                            sd1.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsumptionDetailResponsePOJO> call, Throwable t) {
                        // Transport failures only close the detail dialog, with no toast.
                        sd1.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each header toggles its panel between VISIBLE and GONE and shows minus when the panel is
        // open and plus when it is closed. A panel already shown by setSingleLimitData closes on
        // the first click.
        singleLimitPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleLimitLayout.getVisibility() == View.VISIBLE) {
                    singleLimitLayout.setVisibility(View.GONE);
                    singleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                } else {
                    singleLimitLayout.setVisibility(View.VISIBLE);
                    singleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                }
            }
        });

        // Toggles the primary multi-limit panel, which starts GONE, so the first click opens it
        // and shows the minus icon.
        multipleLimitPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiLimitLinearLayout.getVisibility() == View.VISIBLE) {
                    multiLimitLinearLayout.setVisibility(View.GONE);
                    multipleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                } else {
                    multiLimitLinearLayout.setVisibility(View.VISIBLE);
                    multipleLimitPrimary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                }
            }
        });

        // Toggles the supplementary single-limit panel. It starts GONE and nothing else opens it,
        // so the first click shows it.
        singleLimitSupplementary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleLimitSupplementaryLayout.getVisibility() == View.VISIBLE) {
                    singleLimitSupplementaryLayout.setVisibility(View.GONE);
                    singleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                } else {
                    singleLimitSupplementaryLayout.setVisibility(View.VISIBLE);
                    singleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                }
            }
        });

        // Toggles the supplementary multi-limit panel in the same way, swapping the plus and minus
        // icons.
        multipleLimitSupplementary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiLimitSupplementaryLinearLayout.getVisibility() == View.VISIBLE) {
                    multiLimitSupplementaryLinearLayout.setVisibility(View.GONE);
                    multipleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                } else {
                    multiLimitSupplementaryLinearLayout.setVisibility(View.VISIBLE);
                    multipleLimitSupplementary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                }
            }
        });
        // Returned before either request has answered. The panels fill in when their callbacks
        // run.
        return view;
    }

    /**
     * Appends one pie entry for each of the first total values, with the index stored as the
     * entry's data object. total must not exceed consumedValue.size(), or get throws
     * IndexOutOfBoundsException. Each Integer is converted through its text form, so 3 becomes
     * 3.0f.
     */
    public void AddValuesToPIEENTRY(int total, List<Integer> consumedValue) {
        for (int i = 0; i < total; i++) {
            entries.add(new PieEntry(Float.valueOf(consumedValue.get(i).toString()), (i)));
        }
    }

    /**
     * Copies every element name and then appends Remaining, so the labels run one longer than the
     * names, matching an extra remaining slice.
     */
    public void AddValuesToPieEntryLabels(List<String> elementName) {
        for (int i = 0; i < elementName.size(); i++)
            PieEntryLabels.add(elementName.get(i).toString());
        PieEntryLabels.add("Remaining");
    }

    /**
     * Adds a slice and a label only for products whose consumption is above zero, then one
     * Remaining slice using the first product's remaining amount. An empty list throws on get(0).
     * For example, consumed 5, 0 and 3 with a first remaining of 12 give slices 5, 3 and 12,
     * labelled with the first name, the third name and Remaining.
     */
    public void setPicChartObject(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumptionArrayList) {
        for (int i = 0; i < productConsumptionArrayList.size(); i++) {
            if (Float.compare(productConsumptionArrayList.get(i).getConsumed(), 0) > 0) {
                // The data object keeps the original list index, so in the example above the
                // second slice carries index 2.
                entries.add(new PieEntry(productConsumptionArrayList.get(i).getConsumed(), (i)));
                PieEntryLabels.add(productConsumptionArrayList.get(i).getElementName());
            }
        }
        entries.add(new PieEntry(productConsumptionArrayList.get(0).getRemaining(), (0)));
        PieEntryLabels.add("Remaining");
    }

    /**
     * Sets only the pie's appearance, legend and entry-label style. The slices are set separately
     * by setSingleLimitData.
     */
    private void setPieChartView() {
        // setSingleLimitData turns percent mode off again after setting the data, so slice values
        // are not converted to percentages.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // The hole and translucent ring radii are percentages of the pie radius. The ring extends
        // seven points beyond the hole.
        pieChart.setHoleRadius(54f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // The rotation angle is fixed at 0 and user rotation is disabled, so slice positions stay
        // where they are drawn.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // Animates the slices over 1400 ms with ease-in-out easing when the chart next draws.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Styles the bar chart and installs an x-axis formatter that reads names from barData. Because
     * the caller passes the same list to setMultiLimitData, bar i is labelled with product i's
     * name.
     */
    private void setBarChartView(final ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> barData) {
        barChart.getDescription().setEnabled(false);
        // Value labels are drawn only while at most 40 entries are visible. Above that count, the
        // chart hides them.
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        // With full-bar highlighting off, a tap on a stacked bar highlights only the tapped
        // segment, either consumed or remaining.
        barChart.setHighlightFullBarEnabled(false);
        barChart.animateY(2500);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        // Left-axis labels go through MyAxisValueFormatter. The right axis is disabled so only one
        // value scale is drawn.
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        barChart.getAxisRight().setEnabled(false);

        // labels each bar with its product name
        final IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis position to a list index. With three products, 2.0 gives the
                // third name, while 3.0 or -1.0 fall outside the range and get an empty label.
                int index = (int) value;
                if ((index < barData.size()) && (index >= 0)) {
                    return barData.get(index).getElementName();
                } else {
                    return "";
                }
            }
        };
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);

        xAxis.setDrawLabels(true);
        // Granularity 1 keeps labels on whole positions, where the truncated index matches a bar.
        // The label count of 3 sets about three labels along the axis.
        xAxis.setLabelCount(3);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);

        // Places the legend, which lists the Consumed and Remaining stack labels, below the chart
        // as a centred horizontal row.
        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(5f);
        l.setXEntrySpace(16f);
    }

    /**
     * Reveals the primary single-limit section and builds two parallel lists, one of names and one
     * of values, covering products consumed above zero plus a final Remaining item. It then sets
     * these lists as the pie's data. Each loop runs size plus one times so the extra pass adds the
     * Remaining item. Both loops apply the same filter, so names and values stay aligned by index.
     */
    private void setSingleLimitData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumptionArrayList) {
        singleLimitPrimary.setVisibility(View.VISIBLE);
        singleLimitLayout.setVisibility(View.VISIBLE);
        final List<String> elementName = new ArrayList<>();
        // For example, products A, B and C consumed 10, 0 and 4, with a first remaining of 86,
        // give the names A, C, Remaining.
        for (int i = 0; i < productConsumptionArrayList.size() + 1; i++) {
            if (productConsumptionArrayList.size() > i) {
                if (productConsumptionArrayList.get(i).getConsumed() > 0) {
                    elementName.add(productConsumptionArrayList.get(i).getElementName());
                }
            } else {
                elementName.add("Remaining");
            }
        }

        // The same filter as the name loop gives the values 10, 4 and 86 for that example, aligned
        // with the names by index.
        List<Float> consumedVal = new ArrayList<>();
        for (int i = 0; i < productConsumptionArrayList.size() + 1; i++) {
            if (productConsumptionArrayList.size() > i) {
                if (productConsumptionArrayList.get(i).getConsumed() > 0) {
                    consumedVal.add(productConsumptionArrayList.get(i).getConsumed());
                }
            } else {
                // The remaining slice uses the first product's remaining amount only. The list is
                // non-empty here because the summary callback checks that before calling.
                consumedVal.add(productConsumptionArrayList.get(0).getRemaining());
            }
        }

        // A fixed array of 26 labels. The loop below overwrites slot i with the element name and
        // uses the assigned value as the slice label.
        String[] partiesName = new String[]{"Party A", "Party B", "Party C", "Party D", "Party E", "Party F", "Party G", "Party H",
                "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P", "Party Q",
                "Party R", "Party S", "Party T", "Party U", "Party V", "Party W", "Party X", "Party Y", "Party Z"};

        // A local list that shadows the entries field, so each call builds the slices from
        // scratch.
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < elementName.size(); i++) {
            entries.add(new PieEntry(consumedVal.get(i), partiesName[i] = elementName.get(i)));
        }

        // The data set label is a single space. The slice labels come from the entries themselves.
        PieDataSet dataSet = new PieDataSet(entries, " ");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        // A selected slice moves outward by 5 units from the centre.
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colours from five ColorTemplate palettes plus holo blue are concatenated. PieDataSet
        // cycles through them by index, so slice i takes colors.get(i % colors.size()).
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
        PieData pieData = new PieData(dataSet);
        // Slice values are formatted by MyValueFormatter and drawn in white 12-point text.
        pieData.setValueFormatter(new MyValueFormatter());
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.WHITE);
        // The data is set before invalidate, so the next draw shows the new slices.
        pieChart.setData(pieData);

        // Turns off the percent mode enabled in setPieChartView, so the formatter receives the
        // slice values themselves.
        pieChart.setUsePercentValues(false);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Builds one stacked bar per product at x equal to its index, with consumed at the bottom and
     * remaining stacked on top. If the chart already holds a data set, the first set takes the new
     * values and the chart recomputes. Otherwise a new set is created with the two colours from
     * getColors. For example, consumed 40 and remaining 60 at index 1 give a bar at x = 1 reaching
     * 100.
     */
    private void setMultiLimitData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> barData) {
        final ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < barData.size(); i++) {
            final float x = i;
            final float barWidth = barData.get(i).getConsumed();
            final float spaceForBar = barData.get(i).getRemaining();
            // Label 1 is stored as each entry's data object. The stack values stay in
            // consumed-then-remaining order to match the stack labels and colours.
            values.add(new BarEntry(x, new float[]{barWidth, spaceForBar}, "Label 1"));
        }
        BarDataSet set1;
        // Reuses the existing set when there is one, casting the first data set to BarDataSet.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // notifyDataChanged recomputes the data's bounds and notifyDataSetChanged recomputes
            // the chart's axes. Both are needed after values are replaced in place.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, "  .");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            // The stack labels name the two segments in the legend in value order: Consumed for
            // index 0 and Remaining for index 1.
            set1.setStackLabels(new String[]{"Consumed", "Remaining"});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.BLACK);

            barChart.setData(data);
        }
        // setFitBars pads the x-axis by half a bar width on each side, so the first and last bars
        // are drawn whole.
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    /**
     * Builds the same stacked consumed/remaining bars as setMultiLimitData, reusing the first data
     * set when the chart has one. The only difference is the data set label text.
     */
    private void setMultiLimitCombineData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productConsumptionArrayList) {
        final ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < productConsumptionArrayList.size(); i++) {
            final float x = i;
            final float barWidth = productConsumptionArrayList.get(i).getConsumed();
            final float spaceForBar = productConsumptionArrayList.get(i).getRemaining();
            values.add(new BarEntry(x, new float[]{barWidth, spaceForBar}, "Label 1"));
        }
        BarDataSet set1;
        // As in setMultiLimitData, an existing first data set takes the new values and both data
        // and chart are notified so bounds and axes are recomputed.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, " .");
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
     * Returns the first two MATERIAL_COLORS, one per stack segment. Index 0 colours consumed and
     * index 1 colours remaining, matching the value order in each BarEntry.
     */
    private int[] getColors() {

        int[] stacked = new int[2];

        for (int i = 0; i < stacked.length; i++) {
            stacked[i] = ColorTemplate.MATERIAL_COLORS[i];
        }
        return stacked;
    }
}
