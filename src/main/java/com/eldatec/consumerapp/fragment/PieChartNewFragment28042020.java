/*
 * Loads and shows a card holder's fuel consumption as a chart plus limit tables. When the view is
 * created it reads the stored login JSON and picks a card: the primary card first, otherwise the
 * first supplementary card. It then sends two independent asynchronous requests. The summary
 * response chooses a stacked bar chart for "MultiLimit" or a pie chart for "SingleLimit". The
 * detail response fills collapsible primary and supplementary limit sections, one inflated row per
 * entry. Each request has its own progress dialog (sd, sd1), which its callbacks dismiss. The
 * click listeners of multi-limit rows read the frequency lists kept in fields.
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
import com.github.mikephil.charting.components.Description;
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

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each piece of UI state sits in a field because the Retrofit callbacks and click listeners
 * created in onCreateView fill or read the views after that method has returned.
 */
public class PieChartNewFragment28042020 extends Fragment {
    /**
     * Pie entries appended by AddValuesToPIEENTRY and setPicChartObject; setSingleLimitData builds
     * its own local entry list instead of using this one.
     */
    ArrayList<PieEntry> entries;
    PieDataSet pieDataSet;
    /**
     * Slice labels kept in step with entries: setPicChartObject adds one label for each entry it
     * adds.
     */
    ArrayList<String> PieEntryLabels;
    PieData pieData;
    PieChart pieChart;
    BarChart barChart;
    Context context;
    ApiUtils apiUtils;
    TextView singleLimitPrimary, singleLimitSupplementary, multipleLimitPrimary, multipleLimitSupplementary;
    LinearLayout multiLimitSupplementaryLinearLayout, singleLimitLayout,singleLimitSupplementaryLayout,  multiLimitLinearLayout, multiLimitSupplementaryProductFrequencyView,
    multiLimitProductFrequencyView;
    TextView dailyTvUnit,weeklyTvUnit,monthlyTvUnit,annuallyTvUnit,perTransLimitTvUnit;
    TextView nonFuelTv, dailyTv, weeklyTv, monthlyTv, annuallyTv, perTransLimitTv;
    TextView nonFuelTvSupplementary, dailyTvSupplementary, weeklyTvSupplementary, monthlyTvSupplementary, annuallyTvSupplementary, perTransLimitTvSupplementary;

    TextView nonFuelTvUnit;
    TextView  productNameTv;
    TableLayout singleLimitTableLayout, multiLimitFrequencyTableLayout, singleLimitSupplementaryTableLayout, multiLimitSupplementaryFrequencyTableLayout;
    /**
     * Kept as a field, not a local, so each primary row's click listener can look up its own entry
     * by the view id assigned when the row was built.
     */
    ArrayList<ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency> primaryMultiFrequencyArrayList;
    /**
     * Same role as the primary list, for the supplementary card's multi-limit rows.
     */
    ArrayList<ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency> supplementaryMultiFrequencyArrayList;


    List<String> elementName;
    List<Integer> consumedVal;
    Gson gson;
    /**
     * Each request has its own dialog, so either callback can dismiss its dialog whatever order
     * the two responses arrive in.
     */
    SpotsDialog sd, sd1;
    SessionManager sessionManager;
    /**
     * One service instance per request; both come from the same authorised client factory.
     */
    APIService mAPIService, mAPIService1;
    ErrorMessage mError;
    /**
     * Gson JSON of the tapped row's volume, overwritten on every tap and passed to the popup
     * activity as a string extra.
     */
    String volume;

    /**
     * Empty public no-argument constructor, which the Android framework needs to re-create the
     * fragment.
     */
    public PieChartNewFragment28042020() {
    }
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater layoutInflator, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view itself.
        View view = layoutInflator.inflate(R.layout.pie_chart_view, container, false);
        context = getContext();
        pieChart = view.findViewById(R.id.pieChart);
        barChart = view.findViewById(R.id.barChart);

        // Each limit section has a header and a body. Both start hidden and are shown only when
        // the matching data arrives.
        singleLimitPrimary = view.findViewById(R.id.singleLimitPrimary);
        singleLimitLayout = view.findViewById(R.id.singleLimitLayout);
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


        // Supplementary single-limit header and body start hidden, like the primary ones.
        singleLimitSupplementary = view.findViewById(R.id.singleLimitSupplementary);
        singleLimitSupplementaryLayout = view.findViewById(R.id.singleLimitSupplementaryLayout);
        singleLimitSupplementary.setVisibility(View.GONE);
        singleLimitSupplementaryLayout.setVisibility(View.GONE);

        // Primary multi-limit header and body start hidden; the header becomes visible in the
        // detail callback.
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

        // Supplementary multi-limit header and body start hidden until the detail response
        // contains a supplementary multi-limit.
        multipleLimitSupplementary = view.findViewById(R.id.multipleLimitSupplementary);
        multiLimitSupplementaryLinearLayout = view.findViewById(R.id.multiLimitSupplementaryLinearLayout);
        multipleLimitSupplementary.setVisibility(View.GONE);
        multiLimitSupplementaryLinearLayout.setVisibility(View.GONE);
        multiLimitSupplementaryFrequencyTableLayout = view.findViewById(R.id.multiLimitSupplementaryFrequencyTableLayout);


        // Login data is stored as a JSON string under "user_information" and parsed back into
        // LoginResponsePOJO. Both request blocks below take their card number from it.
        sessionManager = new SessionManager(context);
        String user_information_str = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO userObj = gson.fromJson(user_information_str, LoginResponsePOJO.class);
        // Both services use the authorised client, so each request carries the same credentials.
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        // Fresh lists on each view creation, so entries from an earlier view are not carried over.
        entries = new ArrayList<>();
        PieEntryLabels = new ArrayList<>();
        elementName = new ArrayList<>();
        consumedVal = new ArrayList<>();
        try {
            // With no connection, a toast is shown and no dialog is created, so nothing later
            // needs to dismiss one.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                ConsumptionSummaryRequestPOJO consumptionSummaryRequestPOJO = new ConsumptionSummaryRequestPOJO();
                // The primary card wins when both exist; for example, a user with a primary card
                // and two supplementary cards is queried with the primary card number. If neither
                // exists, the card number stays unset.
                if (userObj.getPrimary() != null) {
                    consumptionSummaryRequestPOJO.setCardNo(userObj.getPrimary().getCardNo());
                } else if (userObj.getSupplementary() != null) {
                    consumptionSummaryRequestPOJO.setCardNo(userObj.getSupplementary().get(0).getCardNo());
                }
                // enqueue runs the call in the background; Retrofit on Android delivers onResponse
                // and onFailure on the main thread, which makes it safe to touch views there.
                mAPIService.consumptionSummary(consumptionSummaryRequestPOJO).enqueue(new Callback<ConsumptionSummaryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionSummaryResponsePOJO> call, Response<ConsumptionSummaryResponsePOJO> consumptionSummaryResponsePOJOResponse) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            // Needs both a 2xx status and a parsed body; any other case goes to
                            // the error-body branch.
                            if (consumptionSummaryResponsePOJOResponse.body() != null && consumptionSummaryResponsePOJOResponse.isSuccessful()) {
                                // The server reports logical success in the message text, compared
                                // ignoring case, so "SUCCESS" also passes.
                                if (consumptionSummaryResponsePOJOResponse.body().getMessage().equalsIgnoreCase("Success")) {
                                    Log.i("response", consumptionSummaryResponsePOJOResponse.body().toString());
                                    ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productObj = consumptionSummaryResponsePOJOResponse.body().getProductConsumption();
                                    // A null or empty product list updates neither chart, but the
                                    // dialog below is still dismissed.
                                    if (productObj != null && !productObj.isEmpty()) {
                                        // The limit type picks exactly one chart and hides the
                                        // other. A type other than "MultiLimit" or "SingleLimit"
                                        // leaves both charts as they are.
                                        if (consumptionSummaryResponsePOJOResponse.body().getLimitType().equalsIgnoreCase("MultiLimit")) {
                                            barChart.setVisibility(View.VISIBLE);
                                            pieChart.setVisibility(View.GONE);
                                            // Axis and legend settings are applied first;
                                            // setMultiLimitData then sets the data and redraws.
                                            // The x-axis formatter reads productObj to label each
                                            // bar.
                                            setBarChartView(productObj);
                                            setMultiLimitData(productObj);
                                        } else if (consumptionSummaryResponsePOJOResponse.body().getLimitType().equalsIgnoreCase("SingleLimit")) {
                                            pieChart.setVisibility(View.VISIBLE);
                                            barChart.setVisibility(View.GONE);
                                            // setPieChartView turns percent values on, but
                                            // setSingleLimitData later turns them off, so slices
                                            // show raw consumed and remaining amounts.
                                            setPieChartView();
                                            setSingleLimitData(productObj);
                                        }
                                    }
                                    sd.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", consumptionSummaryResponsePOJOResponse.body().getMessage());
                                    sd.dismiss();
                                }
                            } else {
                                // For a non-2xx response the server's error JSON is parsed into
                                // ErrorMessage for the toast. If anything throws here, the catch
                                // below shows the HTTP code instead.
                                mError = gson.fromJson(consumptionSummaryResponsePOJOResponse.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Fallback toast built from the raw HTTP status, for example "500 -
                            // Internal Server Error".
                            CustomToast.showToastMessage(context, "decline", consumptionSummaryResponsePOJOResponse.raw().code() + " - " + consumptionSummaryResponsePOJOResponse.raw().message());
                            sd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsumptionSummaryResponsePOJO> call, Throwable t) {
                        // A network failure dismisses the dialog without a toast.
                        sd.dismiss();
                    }
                });

            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // Second dialog, shown while the first may still be visible; each is dismissed by
                // its own request's callbacks.
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                // The detail request takes the card number from the same card as the summary
                // request, and adds that card's paid flag.
                ConsumptionDetailRequestPOJO consumptionDetailRequestPOJO = new ConsumptionDetailRequestPOJO();
                if (userObj.getPrimary() != null) {
                    consumptionDetailRequestPOJO.setCardNo(userObj.getPrimary().getCardNo());
                    consumptionDetailRequestPOJO.setPaid((userObj.getPrimary().getPaid()));
                } else if (userObj.getSupplementary() != null) {
                    consumptionDetailRequestPOJO.setCardNo(userObj.getSupplementary().get(0).getCardNo());
                    consumptionDetailRequestPOJO.setPaid(userObj.getSupplementary().get(0).getPaid());
                }
                mAPIService1.consumptionDetail(consumptionDetailRequestPOJO).enqueue(new Callback<ConsumptionDetailResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionDetailResponsePOJO> call, Response<ConsumptionDetailResponsePOJO> consumptionSummaryResponsePOJOResponse) {
                        try {
                            // Dismissed at the start of onResponse, so every later path runs with
                            // the dialog already closed; the later dismiss calls repeat it.
                            sd1.dismiss();
                            Log.i("url : ", "" + call.request().url());
                            if (consumptionSummaryResponsePOJOResponse.body() != null && consumptionSummaryResponsePOJOResponse.isSuccessful()) {
                                if (consumptionSummaryResponsePOJOResponse.body().getMessage().equalsIgnoreCase("Success")) {

                                    // A response may contain a primary part, a supplementary part
                                    // or both. Each present part is rendered into its own
                                    // sections.
                                    ConsumptionDetailResponsePOJO.Primary primaryObj = consumptionSummaryResponsePOJOResponse.body().getPrimary();
                                    ConsumptionDetailResponsePOJO.Supplementary supplementaryObj = consumptionSummaryResponsePOJOResponse.body().getSupplementary();

                                    if(primaryObj!=null){
                                        ConsumptionDetailResponsePOJO.Primary.SingleLimit singleLimit=consumptionSummaryResponsePOJOResponse.body().getPrimary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Primary.MultiLimit multiLimit=consumptionSummaryResponsePOJOResponse.body().getPrimary().getMultiLimit();

                                        // Makes the header visible; the table body stays collapsed
                                        // until the header is tapped.
                                        if (singleLimit != null) {
                                            singleLimitPrimary.setVisibility(View.VISIBLE);
                                            // The empty-string prefix turns the number into text.
                                            // Passing an int to setText would be read as a string
                                            // resource id.
                                            nonFuelTv.setText(""+singleLimit.getNonFuel());
                                            dailyTv.setText(""+singleLimit.getDaily());
                                            weeklyTv.setText(""+singleLimit.getWeekly());
                                            monthlyTv.setText(""+singleLimit.getMonthly());
                                            annuallyTv.setText(""+singleLimit.getAnnualy());
                                            perTransLimitTv.setText(""+singleLimit.getPerLimitTrans());
                                            ArrayList<ConsumptionDetailResponsePOJO.Primary.SingleLimit.ConsumptionDetail> consumptionSPrimaryDetail=singleLimit.getConsumptionDetail();
                                            // Rows are rebuilt from scratch; without
                                            // removeAllViews, a repeated response would add
                                            // duplicate rows.
                                            if(consumptionSPrimaryDetail!=null) {
                                                singleLimitTableLayout.removeAllViews();
                                                // The non-fuel limit unit is fixed as "Rs." and is
                                                // not taken from the response.
                                                nonFuelTvUnit.setText("Rs.");
                                                for (int i = 0; i < consumptionSPrimaryDetail.size(); i++) {
                                                    // One inflated row per consumption detail, showing
                                                    // frequency, unit, consumed and remaining values.
                                                    LinearLayout singleLimitLayout = (LinearLayout) layoutInflator.inflate(R.layout.single_limit_view_layout, null);
                                                    LinearLayout singleLimit_linear_layout = singleLimitLayout.findViewById(R.id.singleLimit_linear_layout);
                                                    TextView frequencyTv = singleLimitLayout.findViewById(R.id.frequencyTv);
                                                    TextView unitTv = singleLimitLayout.findViewById(R.id.unit);
                                                    TextView consumedLimitTv = singleLimitLayout.findViewById(R.id.consumedLimitTv);
                                                    TextView remainingLimitTv = singleLimitLayout.findViewById(R.id.remainingLimitTv);
                                                    frequencyTv.setText(consumptionSPrimaryDetail.get(i).getFrequency());
                                                    // The frequency, compared ignoring case, picks which
                                                    // summary unit label gets this row's unit; "Yearly"
                                                    // maps to the annual label. For example, frequency
                                                    // "daily" with unit "Ltr" sets dailyTvUnit to "Ltr".
                                                    // Any other frequency changes none of the four
                                                    // labels.
                                                    if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                        dailyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }else if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                        weeklyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }else if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        monthlyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }else if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                                                        annuallyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }
                                                    unitTv.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    consumedLimitTv.setText(""+consumptionSPrimaryDetail.get(i).getConsumedLimit());
                                                    remainingLimitTv.setText(""+consumptionSPrimaryDetail.get(i).getRemainingLimit());
                                                    singleLimitTableLayout.addView(singleLimitLayout);

                                                }
                                            }
                                        }
                                        // The multi-limit header is shown even when the frequency
                                        // list is empty; in that case the old rows are not
                                        // cleared.
                                        if (multiLimit != null) {
                                            multipleLimitPrimary.setVisibility(View.VISIBLE);
                                            // Stored in the field before the rows are built,
                                            // because each row's listener indexes into this list.
                                            primaryMultiFrequencyArrayList=multiLimit.getFrequency();
                                            if(primaryMultiFrequencyArrayList!=null && !primaryMultiFrequencyArrayList.isEmpty()){
                                                multiLimitFrequencyTableLayout.removeAllViews();
                                                for(int i=0;i<primaryMultiFrequencyArrayList.size();i++){
                                                    // Each product row shows its daily, weekly, monthly
                                                    // and annual limits. The local TextViews shadow the
                                                    // single-limit fields of the same names.
                                                    multiLimitProductFrequencyView = (LinearLayout)layoutInflator.inflate(R.layout.multi_limit_frequency_view_layout, null);
                                                    productNameTv = multiLimitProductFrequencyView.findViewById(R.id.productTv);
                                                    TextView dailyTv = multiLimitProductFrequencyView.findViewById(R.id.dailyTv);
                                                    TextView weeklyTv = multiLimitProductFrequencyView.findViewById(R.id.weeklyTv);
                                                    TextView monthlyTv = multiLimitProductFrequencyView.findViewById(R.id.monthlyTv);
                                                    TextView annuallyTv = multiLimitProductFrequencyView.findViewById(R.id.annuallyTv);
                                                    productNameTv.setText(primaryMultiFrequencyArrayList.get(i).getElementName());
                                                    dailyTv.setText(""+primaryMultiFrequencyArrayList.get(i).getDaily());
                                                    weeklyTv.setText(""+primaryMultiFrequencyArrayList.get(i).getWeekly());
                                                    monthlyTv.setText(""+primaryMultiFrequencyArrayList.get(i).getMonthly());
                                                    annuallyTv.setText(""+primaryMultiFrequencyArrayList.get(i).getAnnually());
                                                    // The row index doubles as the view id, so onClick
                                                    // gets its position back with v.getId(). For
                                                    // example, the third row gets id 2 and reads
                                                    // primaryMultiFrequencyArrayList.get(2).
                                                    multiLimitProductFrequencyView.setId(i);
                                                    multiLimitProductFrequencyView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Only the tapped product's volume is serialised.
                                                            // The popup receives the index, that JSON and
                                                            // "Primary" as KeyObj to tell which card part it
                                                            // came from.
                                                            volume = gson.toJson(primaryMultiFrequencyArrayList.get(v.getId()).getVolume());
                                                            Intent i = new Intent(context, MultiLimitVolumePopupView.class).putExtra("IndexPosition", v.getId()).putExtra("volume", volume).putExtra("KeyObj", "Primary");
                                                            startActivity(i);
                                                        }
                                                    });
                                                    multiLimitFrequencyTableLayout.addView(multiLimitProductFrequencyView);
                                                }
                                            }
                                        }
                                    }

                                    // Mirrors the primary branch using the supplementary views and
                                    // list fields.
                                    if(supplementaryObj!=null) {
                                        ConsumptionDetailResponsePOJO.Supplementary.SingleLimit singleLimit = consumptionSummaryResponsePOJOResponse.body().getSupplementary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Supplementary.MultiLimit multiLimit = consumptionSummaryResponsePOJOResponse.body().getSupplementary().getMultiLimit();

                                        if (singleLimit != null) {
                                            singleLimitSupplementary.setVisibility(View.VISIBLE);
                                            nonFuelTvSupplementary.setText(""+singleLimit.getNonFuel());
                                            dailyTvSupplementary.setText(""+singleLimit.getDaily());
                                            weeklyTvSupplementary.setText(""+singleLimit.getWeekly());
                                            monthlyTvSupplementary.setText(""+singleLimit.getMonthly());
                                            annuallyTvSupplementary.setText(""+singleLimit.getAnnualy());
                                            perTransLimitTvSupplementary.setText(""+singleLimit.getPerLimitTrans());
                                            ArrayList<ConsumptionDetailResponsePOJO.Supplementary.SingleLimit.ConsumptionDetail> consumptionSPrimaryDetail=singleLimit.getConsumptionDetail();
                                            if(consumptionSPrimaryDetail!=null) {
                                                singleLimitSupplementaryTableLayout.removeAllViews();
                                                for (int i = 0; i < consumptionSPrimaryDetail.size(); i++) {
                                                    LinearLayout singleLimitLayout = (LinearLayout) layoutInflator.inflate(R.layout.single_limit_view_layout, null);
                                                    LinearLayout singleLimit_linear_layout = singleLimitLayout.findViewById(R.id.singleLimit_linear_layout);
                                                    TextView frequencyTv = singleLimitLayout.findViewById(R.id.frequencyTv);
                                                    TextView unitTv = singleLimitLayout.findViewById(R.id.unit);
                                                    TextView consumedLimitTv = singleLimitLayout.findViewById(R.id.consumedLimitTv);
                                                    TextView remainingLimitTv = singleLimitLayout.findViewById(R.id.remainingLimitTv);
                                                    frequencyTv.setText(consumptionSPrimaryDetail.get(i).getFrequency());

                                                    // These branches write into the same unit labels as
                                                    // the primary branch. When both parts have
                                                    // single-limit details, the supplementary units are
                                                    // the ones left showing, because this branch runs
                                                    // second.
                                                    if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                        dailyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }else if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                        weeklyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }else if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        monthlyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }else if (consumptionSPrimaryDetail.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                                                        annuallyTvUnit.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    }
                                                    unitTv.setText(consumptionSPrimaryDetail.get(i).getUnit());
                                                    consumedLimitTv.setText(""+consumptionSPrimaryDetail.get(i).getConsumedLimit());
                                                    remainingLimitTv.setText(""+consumptionSPrimaryDetail.get(i).getRemainingLimit());
                                                    singleLimitSupplementaryTableLayout.addView(singleLimitLayout);

                                                }
                                            }
                                        }
                                        if (multiLimit != null) {
                                            multipleLimitSupplementary.setVisibility(View.VISIBLE);
                                            // Field assignment so the supplementary row listeners
                                            // index the supplementary list rather than the primary
                                            // one.
                                            supplementaryMultiFrequencyArrayList=multiLimit.getFrequency();
                                            if(supplementaryMultiFrequencyArrayList!=null && !supplementaryMultiFrequencyArrayList.isEmpty()){
                                                multiLimitSupplementaryFrequencyTableLayout.removeAllViews();
                                                for(int i=0;i<supplementaryMultiFrequencyArrayList.size();i++){
                                                    multiLimitSupplementaryProductFrequencyView = (LinearLayout)layoutInflator.inflate(R.layout.multi_limit_frequency_view_layout, null);
                                                    productNameTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.productTv);
                                                    TextView dailyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.dailyTv);
                                                    TextView weeklyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.weeklyTv);
                                                    TextView monthlyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.monthlyTv);
                                                    TextView annuallyTv = multiLimitSupplementaryProductFrequencyView.findViewById(R.id.annuallyTv);
                                                    productNameTv.setText(supplementaryMultiFrequencyArrayList.get(i).getElementName());
                                                    dailyTv.setText(""+supplementaryMultiFrequencyArrayList.get(i).getDaily());
                                                    weeklyTv.setText(""+supplementaryMultiFrequencyArrayList.get(i).getWeekly());
                                                    monthlyTv.setText(""+supplementaryMultiFrequencyArrayList.get(i).getMonthly());
                                                    annuallyTv.setText(""+supplementaryMultiFrequencyArrayList.get(i).getAnnually());
                                                    // Row index used as view id, as in the primary rows;
                                                    // ids are per table, so both tables have ids
                                                    // starting at 0.
                                                    multiLimitSupplementaryProductFrequencyView.setId(i);
                                                    multiLimitSupplementaryProductFrequencyView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Same extras as the primary rows, with KeyObj
                                                            // "Supplementary" so the popup can tell which list
                                                            // the index refers to.
                                                            volume = gson.toJson(supplementaryMultiFrequencyArrayList.get(v.getId()).getVolume());
                                                            Intent i = new Intent(context, MultiLimitVolumePopupView.class).putExtra("IndexPosition", v.getId()).putExtra("volume", volume).putExtra("KeyObj", "Supplementary");
                                                            startActivity(i);
                                                        }
                                                    });
                                                    multiLimitSupplementaryFrequencyTableLayout.addView(multiLimitSupplementaryProductFrequencyView);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A logically failed but well-formed response shows the
                                    // server's message as a decline toast.
                                    CustomToast.showToastMessage(context, "decline", consumptionSummaryResponsePOJOResponse.body().getMessage());
                                }
                            } else {
                                mError = gson.fromJson(consumptionSummaryResponsePOJOResponse.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                              sd1.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", consumptionSummaryResponsePOJOResponse.raw().code() + " - " + consumptionSummaryResponsePOJOResponse.raw().message());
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


        // Tapping the header expands or collapses its body and swaps the end icon: minus when
        // expanded, plus when collapsed. Headers become visible only when data arrives, so these
        // toggles can be reached only after a response.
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
        // Same toggle for the primary multi-limit body.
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

        // Same toggle for the supplementary single-limit body.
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
        // Same toggle for the supplementary multi-limit body.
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
        return view;
    }

    /**
     * Appends one entry for each of the first remainingOccurrence values, with the loop index as
     * the entry's data. consumedOccurrences must hold at least that many items; each item is
     * parsed from its toString form into a float.
     */
    public void AddValuesToPIEENTRY(int remainingOccurrence, List consumedOccurrences) {
        for (int i = 0; i < remainingOccurrence; i++) {
            entries.add(new PieEntry(Float.valueOf(consumedOccurrences.get(i).toString()), i));
        }
    }

    /**
     * Copies every element name as a label and then adds a trailing "Remaining". For example,
     * ["Petrol", "Diesel"] becomes [Petrol, Diesel, Remaining], one label more than the input.
     */
    public void AddValuesToPieEntryLabels(List elementOccurrences) {
        for (int i = 0; i < elementOccurrences.size(); i++) {
            PieEntryLabels.add(elementOccurrences.get(i).toString());
        }
        PieEntryLabels.add("Remaining");
    }

    /**
     * Adds one entry and label per product with consumed above zero, then a final "Remaining"
     * entry taken from the first product. For example, consumed values 30, 0 and 10 with a first
     * remaining of 70 give entries 30, 10 and 70. The list must not be empty, since get(0) is read
     * unconditionally.
     */
    public void setPicChartObject(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productObj) {
        for (int i = 0; i < productObj.size(); i++) {
            if (Float.compare(productObj.get(i).getConsumed(), 0f) > 0) {
                entries.add(new PieEntry(productObj.get(i).getConsumed(), i));
                PieEntryLabels.add(productObj.get(i).getElementName());
            }
        }
        entries.add(new PieEntry(productObj.get(0).getRemaining(), 0));
        PieEntryLabels.add("Remaining");
    }

    /**
     * Styles the pie before data is set: donut hole, fixed start angle, tap highlighting, an
     * animated reveal and a bottom-centred horizontal legend.
     */
    private void setPieChartView() {
        pieChart.setUsePercentValues(true);
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // Radii are percentages of the chart radius. The band between 54 and 61 is drawn in white
        // at alpha 110 out of 255, so it appears translucent.
        pieChart.setHoleRadius(54f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // rotation of the chart by touch is disabled
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Styles the bar chart and labels each x position with its product's name. productObj is
     * captured by the formatter, so labels follow this list and not later data.
     */
    private void setBarChartView(final ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productObj) {
        Legend legend;
        IAxisValueFormatter xAxisFormatter;
        barChart.getDescription().setEnabled(false);
        // MPAndroidChart stops drawing value texts once more than 40 values are visible.
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.animateY(2500);
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawZeroLine(false);
        axisLeft.setValueFormatter(new MyAxisValueFormatter());
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        // x-axis labels show the product name of each bar
        xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float x value is truncated to an index, and any index outside the list gets
                // an empty label. For example, with 3 products, value 2 gives the third name and
                // value 3 gives "".
                int pos = (int) value;
                return ((pos < productObj.size()) && pos >= 0) ? productObj.get(pos).getElementName() : "";
            }
        };
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(3);
        // Granularity 1 keeps axis labels on whole x positions, so each label lines up with one
        // bar index.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(5f);
        legend.setXEntrySpace(16f);
    }

    /**
     * Builds the pie from two parallel lists that use the same consumed-above-zero filter, so
     * index x in both refers to the same slice. The extra loop pass at index size appends the
     * "Remaining" slice.
     */
    private void setSingleLimitData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productObj) {
        singleLimitPrimary.setVisibility(View.VISIBLE);
        singleLimitLayout.setVisibility(View.VISIBLE);

        // one slice per consumed product, plus a final "Remaining" slice
        ArrayList<String> singleLimitproductElementNameTemp=new ArrayList<>();
        // Example: products A (consumed 30), B (consumed 0) and C (consumed 10) give names [A, C,
        // Remaining].
        for (int i = 0; i < productObj.size()+1; i++) {
            if(productObj.size()>i){
                if (productObj.get(i).getConsumed()>0) {
                    singleLimitproductElementNameTemp.add(productObj.get(i).getElementName());
                 }
                }else {
                 singleLimitproductElementNameTemp.add("Remaining");
                }
            }

        ArrayList<Float> singleLimitproductConsumedTemp=new ArrayList<>();
        // For the same A, B and C, with A's remaining at 70, this gives values [30, 10, 70]. The
        // remaining slice always uses the first product's remaining value.
        for (int j = 0; j < productObj.size()+1; j++) {
            if(productObj.size()>j){
                if (productObj.get(j).getConsumed()>0) {
                    singleLimitproductConsumedTemp.add(productObj.get(j).getConsumed());
                }
            }else {
                singleLimitproductConsumedTemp.add(productObj.get(0).getRemaining());
            }
        }


        // Each slot is overwritten with a real name before use. The array has 26 slots, so at most
        // 26 slices (25 products plus Remaining) can be labelled.
        String[] parties = new String[]{
                "Party A", "Party B", "Party C", "Party D", "Party E", "Party F", "Party G", "Party H", "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P", "Party Q", "Party R", "Party S", "Party T", "Party U", "Party V", "Party W", "Party X", "Party Y", "Party Z"
        };



        ArrayList<PieEntry> mparty = new ArrayList<PieEntry>();
        // Each slice is a PieEntry of the value and its label, taken from the same index of both
        // lists.
        for (int x = 0; x < singleLimitproductElementNameTemp.size(); x++) {
            parties[x] = singleLimitproductElementNameTemp.get(x);
            float consumed = singleLimitproductConsumedTemp.get(x);
            String party = parties[x];
            mparty.add(new PieEntry(consumed, party));
        }

        PieDataSet pieDataSet= new PieDataSet(mparty, " ");

        pieDataSet.setDrawIcons(false);

        // 3 dp gaps between slices; a tapped slice moves out by 5 dp.
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setIconsOffset(new MPPointF(0, 40));
        pieDataSet.setSelectionShift(5f);


        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Several library palettes are joined into one long list. MPAndroidChart cycles through
        // the colours by index, so more slices than colours reuse them from the start.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new MyValueFormatter());
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.WHITE);

        pieChart.setData(pieData);
        // Turns off the percent mode set in setPieChartView, so each slice shows its raw amount
        // rather than its share.
        pieChart.setUsePercentValues(false);
        // undo all highlights
        pieChart.highlightValues(null);

        // Forces a redraw so the new data appears immediately.
        pieChart.invalidate();
    }

    /**
     * One stacked bar per product at x equal to its index, with a lower consumed segment and an
     * upper remaining segment. For example, Petrol with 40 consumed and 60 remaining is a bar of
     * height 100 at x 0.
     */
    private void setMultiLimitData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productObj) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < productObj.size(); i++) {
            float consumed = productObj.get(i).getConsumed();
            float remaining = productObj.get(i).getRemaining();
            entries.add(new BarEntry(i, new float[]{consumed, remaining}, "Label 1"));
        }

        // When the chart already holds a dataset, only its values are replaced, and its colours,
        // stack labels and formatter stay. Both notify calls are needed so the data bounds and the
        // chart are recalculated.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setValues(entries);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // First fill: creates the dataset with two colours, one per stack segment, and legend
            // labels "Consumed" and "Remaining" in the same order as the stacked values.
            BarDataSet set = new BarDataSet(entries, "  .");
            set.setDrawIcons(false);
            set.setColors(getColors());
            String[] mStringsText = new String[]{"Consumed", "Remaining"};
            set.setStackLabels(mStringsText);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.BLACK);
            barChart.setData(data);
        }
        // Pads the x range so the first and last bars are not cut in half at the chart edges.
        barChart.setFitBars(true);
        barChart.invalidate();



    }

    /**
     * Builds the same stacked consumed-and-remaining bars as setMultiLimitData; the only
     * difference is the dataset label used when the chart has no data yet.
     */
    private void setMultiLimitCombineData(ArrayList<ConsumptionSummaryResponsePOJO.ProductConsumption> productObj) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < productObj.size(); i++) {
            float consumed = productObj.get(i).getConsumed();
            float remaining = productObj.get(i).getRemaining();
            entries.add(new BarEntry(i, new float[]{consumed, remaining}, "Label 1"));




        }

        // Reuses the existing dataset when present, as in setMultiLimitData.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setValues(entries);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(entries, " .");
            set.setDrawIcons(false);
            set.setColors(getColors());
            String[] mStringsText = new String[]{"Consumed", "Remaining"};
            set.setStackLabels(mStringsText);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextColor(Color.BLACK);
            barChart.setData(data);
        }
        barChart.setFitBars(true);
        barChart.invalidate();



    }
    /**
     * Returns the first two material palette colours. The count must match the two values in each
     * stacked BarEntry; a larger stack size needs at least that many palette colours.
     */
    private int[] getColors() {
        int stacksize1= 2;

        // have as many colors as stack-values per entry
        int[] colors = new int[stacksize1 ];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorTemplate.MATERIAL_COLORS[i];
        }

        return colors;
    }
}
