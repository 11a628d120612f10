/*
 * Fills the popup from two extras. The JSON is parsed into the Primary or the Supplementary Volume
 * class, depending on KeyObj. setLimits writes its limit fields into fixed text views, and
 * addConsumptionDetail adds one inflated row for each consumption detail entry. Any KeyObj other
 * than "Supplementary", including a missing one, is treated as Primary. The close button only
 * finishes the activity.
 */
package com.eldatec.consumerapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.responsepojo.ConsumptionDetailResponsePOJO;

/**
 * Pop-up with the volume limits of one product of a multi limit card: extra "volume" is the JSON of the
 * product's Volume, extra "KeyObj" says whether it belongs to the "Primary" or the "Supplementary" card.
 */
public class MultiLimitVolumePopupView extends Activity {

    TextView productTv, limitTypeTv, dailyTv, weeklyTv, monthlyTv, annuallyTv, perTransLimitTv, closeBtn;
    LinearLayout consumptionDetailLayout;
    LayoutInflater inflater;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_limit_volume_popup_view);
        productTv = findViewById(R.id.volume_product_tv);
        limitTypeTv = findViewById(R.id.volume_limit_type_tv);
        dailyTv = findViewById(R.id.volume_daily_tv);
        weeklyTv = findViewById(R.id.volume_weekly_tv);
        monthlyTv = findViewById(R.id.volume_monthly_tv);
        annuallyTv = findViewById(R.id.volume_annually_tv);
        perTransLimitTv = findViewById(R.id.volume_per_trans_limit_tv);
        consumptionDetailLayout = findViewById(R.id.volume_consumption_detail_layout);
        closeBtn = findViewById(R.id.volume_close_btn);
        inflater = getLayoutInflater();
        gson = new Gson();

        String volume = getIntent().getStringExtra("volume");
        String keyObj = getIntent().getStringExtra("KeyObj");

        // The literal comes first, so a null KeyObj falls through to the Primary branch instead of
        // throwing.
        if ("Supplementary".equals(keyObj)) {
            // If the "volume" extra is null, Gson returns null and the getter calls that follow
            // throw.
            ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency.Volume supplementaryVolume =
                    gson.fromJson(volume, ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency.Volume.class);
            setLimits(supplementaryVolume.getElementName(), supplementaryVolume.getLimitType(), supplementaryVolume.getDaily(),
                    supplementaryVolume.getWeekly(), supplementaryVolume.getMonthly(), supplementaryVolume.getAnnually(),
                    supplementaryVolume.getPerTransLimit());
            // A null detail list leaves the detail layout empty instead of failing.
            if (supplementaryVolume.getConsumptionDetail() != null) {
                for (ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency.Volume.ConsumptionDetail detail : supplementaryVolume.getConsumptionDetail()) {
                    // Supplementary rows get an empty unit text; only primary rows pass
                    // detail.getUnit().
                    addConsumptionDetail(detail.getFrequency(), "", detail.getConsumedLimit(), detail.getRemainingLimit());
                }
            }
        } else {
            ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency.Volume primaryVolume =
                    gson.fromJson(volume, ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency.Volume.class);
            setLimits(primaryVolume.getElementName(), primaryVolume.getLimitType(), primaryVolume.getDaily(),
                    primaryVolume.getWeekly(), primaryVolume.getMonthly(), primaryVolume.getAnnually(),
                    primaryVolume.getPerTransLimit());
            if (primaryVolume.getConsumptionDetail() != null) {
                for (ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency.Volume.ConsumptionDetail detail : primaryVolume.getConsumptionDetail()) {
                    addConsumptionDetail(detail.getFrequency(), detail.getUnit(), detail.getConsumedLimit(), detail.getRemainingLimit());
                }
            }
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Integer limits are turned into text with + "" because setText(int) would treat the number as
     * a string resource id.
     */
    private void setLimits(String product, String limitType, int daily, int weekly, int monthly, int annually, String perTransLimit) {
        productTv.setText(product);
        limitTypeTv.setText(limitType);
        dailyTv.setText(daily + "");
        weeklyTv.setText(weekly + "");
        monthlyTv.setText(monthly + "");
        annuallyTv.setText(annually + "");
        perTransLimitTv.setText(perTransLimit);
    }

    /**
     * The row is inflated with a null parent, so the layout parameters on its root are not
     * applied. Rows are appended in list order. Float formatting shows 12.5 as "12.5" and 3 as
     * "3.0".
     */
    private void addConsumptionDetail(String frequency, String unit, float consumedLimit, float remainingLimit) {
        LinearLayout singleLimitView = (LinearLayout) inflater.inflate(R.layout.single_limit_view_layout, null);
        TextView frequencyTv = singleLimitView.findViewById(R.id.frequencyTv);
        TextView unitTv = singleLimitView.findViewById(R.id.unit);
        TextView consumedLimitTv = singleLimitView.findViewById(R.id.consumedLimitTv);
        TextView remainingLimitTv = singleLimitView.findViewById(R.id.remainingLimitTv);
        frequencyTv.setText(frequency);
        unitTv.setText(unit);
        consumedLimitTv.setText(consumedLimit + "");
        remainingLimitTv.setText(remainingLimit + "");
        consumptionDetailLayout.addView(singleLimitView);
    }
}
