/*
 * Shows the user's consumption analytics as a pie chart of each product's share and a bar chart of
 * consumption per period, with a tab bar that switches both between monthly and yearly figures. On
 * creation it encrypts the user's card number, styles both charts and sends two independent
 * requests. Each response is stored in its own field and drawn by its own method. The tab listener
 * only flips isMonthly and redraws from the stored data, so switching tabs makes no new request.
 * Each draw method returns early until its data has arrived.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.AnalyticsResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionTrendResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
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

public class AnalyticsFragment extends Fragment {

    TabLayout periodTabLayout;
    TextView totalConsumptionTv;
    PieChart pieChart;
    BarChart barChart;
    Context context;
    SessionManager sessionManager;
    Gson gson;
    ErrorMessage mError;
    ApiUtils apiUtils;
    /**
     * Each request has its own service instance, and both come from the same authorized client.
     */
    APIService mAPIService, mAPIService1;
    /**
     * sd covers the analytics request and sd1 the trend request. Each callback dismisses only its
     * own dialog.
     */
    SpotsDialog sd, sd1;
    /**
     * Holds the encrypted, encoded card number. If encryption throws, it stays empty and both
     * requests send an empty card number.
     */
    String myCard = "";
    AnalyticsResponsePOJO.Data analyticsData;
    ConsumptionTrendResponsePOJO.Data trendData;
    /**
     * Bar labels in drawing order: index i is the label of the bar at x value i. The x-axis
     * formatter reads it on every draw.
     */
    final List<String> periodLabels = new ArrayList<>();
    /**
     * true selects monthly figures and false yearly ones. It starts true to match the MONTHLY tab,
     * which is selected when added.
     */
    boolean isMonthly = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.analytics_view, container, false);
        context = getActivity();

        periodTabLayout = view.findViewById(R.id.periodTabLayout);
        totalConsumptionTv = view.findViewById(R.id.totalConsumptionTv);
        pieChart = view.findViewById(R.id.pieChart);
        barChart = view.findViewById(R.id.barChart);

        sessionManager = new SessionManager(context);
        gson = new Gson();
        mError = new ErrorMessage();
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);

        try {
            // The first comma-separated field of the session value "user_activated_data" is taken
            // as the card number. Any exception, such as a missing value, is caught and leaves
            // myCard empty.
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MONTHLY is selected while it is added, before the listener is registered, so this first
        // selection does not trigger a redraw.
        periodTabLayout.addTab(periodTabLayout.newTab().setText("MONTHLY"), true);
        periodTabLayout.addTab(periodTabLayout.newTab().setText("YEARLY"));
        periodTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is MONTHLY; any other position means yearly.
                isMonthly = tab.getPosition() == 0;
                // Both charts are redrawn from cached responses. A chart whose data has not yet
                // arrived is left unchanged.
                setProductPieChart();
                setTrendBarChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Styling is applied before any data arrives, so the draw methods only supply values
        // later.
        setPieChartView();
        setBarChartView();
        // The two requests run concurrently and can finish in either order, because each one fills
        // and draws only its own chart.
        analyticsRequest();
        consumptionTrendRequest();
        return view;
    }

    /**
     * Posts the encrypted card number. On a "Success" message (case-insensitive) it stores the
     * data and draws the pie; on any other message it shows that message in a toast.
     */
    private void analyticsRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                // This runs only from onCreateView, so with no connection the pie stays empty
                // until the fragment's view is created again.
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                cardNoRequestPOJO.setCardNo(myCard);

                mAPIService.analyticsRequest(cardNoRequestPOJO).enqueue(new Callback<AnalyticsResponsePOJO>() {
                    @Override
                    public void onResponse(Call<AnalyticsResponsePOJO> call, Response<AnalyticsResponsePOJO> response) {
                        // The dialog is dismissed before any branch runs, so it closes on every
                        // response.
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    analyticsData = response.body().getData();
                                    setProductPieChart();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // A failed HTTP response's body is read as an ErrorMessage. The
                                // message "Your App is Block" clears the login flag and finishes
                                // the host activity.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response, such as a null message or
                            // an error body that can't be parsed, falls back to a toast with the
                            // HTTP code and reason.
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AnalyticsResponsePOJO> call, Throwable t) {
                        // A network failure only logs and closes the dialog, with no toast.
                        Log.i("onFailure", "" + t.getMessage());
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
     * Follows the same flow as analyticsRequest, but its data feeds the bar chart.
     */
    private void consumptionTrendRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();

                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                cardNoRequestPOJO.setCardNo(myCard);

                mAPIService1.consumptionTrendRequest(cardNoRequestPOJO).enqueue(new Callback<ConsumptionTrendResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionTrendResponsePOJO> call, Response<ConsumptionTrendResponsePOJO> response) {
                        sd1.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    trendData = response.body().getData();
                                    setTrendBarChart();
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
                    public void onFailure(Call<ConsumptionTrendResponsePOJO> call, Throwable t) {
                        Log.i("onFailure", "" + t.getMessage());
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
     * Share of each product in the monthly or yearly consumption.
     */
    private void setProductPieChart() {
        // Returns until the analytics response has been stored, so a tab switch before then leaves
        // the pie unchanged.
        if (analyticsData == null) {
            return;
        }
        Double total = isMonthly ? analyticsData.getMonthlyTotal() : analyticsData.getYearlyTotal();
        // A null total shows as 0. A monthly total of 1500.5 reads "Monthly Consumption : 1500.5".
        totalConsumptionTv.setText((isMonthly ? "Monthly Consumption : " : "Yearly Consumption : ") + (total != null ? total : 0));

        ArrayList<PieEntry> entries = new ArrayList<>();
        if (analyticsData.getDetail() != null) {
            for (AnalyticsResponsePOJO.Data.Detail detail : analyticsData.getDetail()) {
                Double consumption = isMonthly ? detail.getMonthlyConsumption() : detail.getYearlyConsumption();
                // Only positive consumption becomes a slice, so null or zero products get no slice
                // or legend entry. With A = 300, B = 0 and C = 100 there are two slices, shown as
                // 75% and 25% because the chart uses percent values.
                if (consumption != null && consumption > 0) {
                    entries.add(new PieEntry(consumption.floatValue(), detail.getProduct()));
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, " ");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Slices take colors in list order. The list is a concatenation of library palettes, so
        // many products still get distinct colors before any repeat.
        ArrayList<Integer> colors = new ArrayList<>();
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
        pieData.setValueFormatter(new MyValueFormatter());
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
        // Clears any highlight left from the previous data, whose slice indexes may not match the
        // new entries.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Consumption per month or per year.
     */
    private void setTrendBarChart() {
        if (trendData == null) {
            return;
        }
        // Labels are rebuilt in step with the entries, so a label's index always equals its bar's
        // x value.
        periodLabels.clear();
        ArrayList<BarEntry> values = new ArrayList<>();
        if (isMonthly) {
            if (trendData.getMonthly() != null) {
                for (ConsumptionTrendResponsePOJO.Data.Monthly monthly : trendData.getMonthly()) {
                    // The x value is the label count before the add, giving 0, 1, 2 and so on. A
                    // null consumption is drawn as a zero bar. For periods P1 = 200 and P2 = null,
                    // bars sit at x = 0 (200) and x = 1 (0), labeled P1 and P2.
                    values.add(new BarEntry(periodLabels.size(), new float[]{monthly.getConsumption() != null ? monthly.getConsumption().floatValue() : 0f}, monthly.getPeriod()));
                    periodLabels.add(monthly.getPeriod());
                }
            }
        } else {
            if (trendData.getYearly() != null) {
                for (ConsumptionTrendResponsePOJO.Data.Yearly yearly : trendData.getYearly()) {
                    values.add(new BarEntry(periodLabels.size(), new float[]{yearly.getConsumption() != null ? yearly.getConsumption().floatValue() : 0f}, yearly.getPeriod()));
                    periodLabels.add(yearly.getPeriod());
                }
            }
        }

        BarDataSet set1 = new BarDataSet(values, "Consumption");
        set1.setDrawIcons(false);
        // Every bar gets the same single color.
        set1.setColors(ColorTemplate.MATERIAL_COLORS[0]);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextColor(Color.BLACK);

        barChart.setData(data);
        // Fit bars pads the x range by half a bar at each end, so the first and last bars are not
        // cut off.
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    private void setPieChartView() {
        // Percent values make each slice show its share of the total rather than the raw amount.
        // The other settings are appearance only.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(54f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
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
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    private void setBarChartView() {
        barChart.getDescription().setEnabled(false);
        // Value labels above the bars are drawn only while fewer than 40 entries are visible.
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.animateY(2500);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        // Only the left axis is shown, and it uses the custom value formatter.
        barChart.getAxisRight().setEnabled(false);

        // labels each bar with its period
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float x value is truncated to an index. Ticks outside the bars, such as -1
                // or one past the last bar, get an empty label.
                int index = (int) value;
                if (index >= 0 && index < periodLabels.size()) {
                    return periodLabels.get(index);
                } else {
                    return "";
                }
            }
        };
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        // A granularity of 1 keeps ticks on whole numbers, so every tick matches one bar index and
        // no label repeats.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(5f);
        l.setXEntrySpace(16f);
    }
}
