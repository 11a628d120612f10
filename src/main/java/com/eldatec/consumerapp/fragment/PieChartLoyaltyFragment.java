/*
 * Loads the user's loyalty balance from the server once, when the view is created, and shows the
 * awarded, redeemed and available points as text and as a pie chart. loyaltyRequest builds the
 * request from stored card data; on a Success reply it fills the three text views and hands the
 * same data to setPieChart. Error replies, including the blocked-app message, are handled inside
 * the same callback.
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoyalityInquiryResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.MyValueFormatter;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PieChartLoyaltyFragment extends Fragment {

    PieChart pieChart;
    TextView awardedPointsTv, redeemedPointsTv, availablePointsTv;
    Context context;
    SessionManager sessionManager;
    Gson gson;
    ErrorMessage mError;
    ApiUtils apiUtils;
    APIService mAPIService;
    SpotsDialog sd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the API client are set up before loyaltyRequest starts, because its callback
        // writes into the text views and the chart.
        View view = inflater.inflate(R.layout.pie_chart_loyalty_view, container, false);
        context = getActivity();

        pieChart = view.findViewById(R.id.pieChart);
        awardedPointsTv = view.findViewById(R.id.awardedPointsTv);
        redeemedPointsTv = view.findViewById(R.id.redeemedPointsTv);
        availablePointsTv = view.findViewById(R.id.availablePointsTv);

        sessionManager = new SessionManager(context);
        gson = new Gson();
        mError = new ErrorMessage();
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        loyaltyRequest();
        return view;
    }

    private void loyaltyRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // The card number is the first comma-separated part of the stored activation data;
                // it is AES-encrypted with the client's key and then encoded before sending.
                cardNoRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], apiUtils.getAESKEY())));

                mAPIService.loyaltyRequest(cardNoRequestPOJO).enqueue(new Callback<LoyalityInquiryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<LoyalityInquiryResponsePOJO> call, Response<LoyalityInquiryResponsePOJO> response) {
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // cannot be read.
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    LoyalityInquiryResponsePOJO.Data data = response.body().getData();
                                    // Concatenating with an empty string turns each numeric point
                                    // value into text for the view.
                                    awardedPointsTv.setText("" + data.getAwardPoint());
                                    redeemedPointsTv.setText("" + data.getRedeemPoint());
                                    availablePointsTv.setText("" + data.getAvailablePoint());
                                    setPieChart(data);
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // Error bodies are parsed as an ErrorMessage; if that fails, the
                                // catch below shows the HTTP status and reason instead, for
                                // example 401 - Unauthorized.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                // A blocked app clears the stored login flag and closes the
                                // hosting activity.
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
                    public void onFailure(Call<LoyalityInquiryResponsePOJO> call, Throwable t) {
                        Log.i("onFailure", "" + t.getMessage());
                        // A network failure only logs the message and closes the dialog, leaving
                        // the views empty.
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
     * The awarded points are split into the redeemed and the still available points.
     */
    private void setPieChart(LoyalityInquiryResponsePOJO.Data data) {
        // Slices show the raw point numbers, not percentages of the total.
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // The hole takes 54 percent of the radius and the translucent ring reaches 61 percent,
        // leaving a thin pale band between them.
        pieChart.setHoleRadius(54f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // The slices grow in along the Y axis over 1400 milliseconds.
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

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Only positive values get a slice: with 300 redeemed and 700 available the chart shows
        // two slices covering 30 and 70 percent of the circle, with 0 redeemed only the available
        // slice remains, and with both at 0 the chart has no slices.
        if (data.getRedeemPoint() > 0) {
            entries.add(new PieEntry(data.getRedeemPoint(), "Redeemed"));
        }
        if (data.getAvailablePoint() > 0) {
            entries.add(new PieEntry(data.getAvailablePoint(), "Available"));
        }

        // The blank label keeps the data set from showing a name.
        PieDataSet dataSet = new PieDataSet(entries, " ");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Colors are used in order, so the first slice takes the first joyful color and the second
        // slice the next one.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new MyValueFormatter());
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
        // Clears any highlighted slice, then redraws the chart with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
}
