/*
 * Colours a four-step progress header and shows or hides a payment icon while the step fragments
 * change. The current step comes from the back stack depth, capped at the payment step, or from
 * the static calls, and highlightStep turns every step up to it green.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.fragment.InsuranceFragment;

/**
 * Host of the insurance request steps (insurance_frame_layout): package, profile, terms and payment,
 * starting on the package selection. The fragments call the static methods just before they open the next
 * step; these highlight that step of the live instance. Going back highlights the step shown again.
 */
public class InsuranceActivity extends FragmentActivity {

    private static final int STEP_PACKAGE = 0;
    private static final int STEP_PROFILE = 1;
    private static final int STEP_TERMS = 2;
    private static final int STEP_PAYMENT = 3;

    /**
     * Set in onCreate and cleared in onDestroy; while it is null the static methods do nothing.
     */
    private static InsuranceActivity instance;

    private TextView[] stepViews;
    private ImageView paymentIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_main_activity);
        instance = this;
        stepViews = new TextView[]{
                findViewById(R.id.insurance_step_package),
                findViewById(R.id.insurance_step_profile),
                findViewById(R.id.insurance_step_terms),
                findViewById(R.id.insurance_step_payment)};
        paymentIcon = findViewById(R.id.insurance_payment_icon);
        // After recreation the restored back stack picks the step; a depth of 5 gives min(5, 3) =
        // 3, so all four steps are green.
        highlightStep(Math.min(getSupportFragmentManager().getBackStackEntryCount(), STEP_PAYMENT));

        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would show a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.insurance_frame_layout, new InsuranceFragment())
                    .commit();
        }

        // The first fragment has no back stack entry, so depth 0 is the package step and each
        // later step has to add exactly one entry.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                highlightStep(Math.min(getSupportFragmentManager().getBackStackEntryCount(), STEP_PAYMENT));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity can set instance before the old one is destroyed; this check keeps
        // the new one.
        if (instance == this) {
            instance = null;
        }
    }

    private void highlightStep(int step) {
        for (int i = 0; i < stepViews.length; i++) {
            stepViews[i].setTextColor(ContextCompat.getColor(this, i <= step ? R.color.green : R.color.grey));
        }
        // At the payment step the icon keeps its visibility, which only showPaymentIcon and
        // hidePaymentIcon change.
        if (step < STEP_PAYMENT) {
            paymentIcon.setVisibility(View.GONE);
        }
    }

    public static void goToProfileLayout() {
        if (instance != null) {
            instance.highlightStep(STEP_PROFILE);
        }
    }

    public static void goToTermConditionLayout() {
        if (instance != null) {
            instance.highlightStep(STEP_TERMS);
        }
    }

    public static void goToPaymentLayout() {
        if (instance != null) {
            instance.highlightStep(STEP_PAYMENT);
        }
    }

    public static void showPaymentIcon() {
        if (instance != null) {
            instance.paymentIcon.setVisibility(View.VISIBLE);
        }
    }

    public static void hidePaymentIcon() {
        if (instance != null) {
            instance.paymentIcon.setVisibility(View.GONE);
        }
    }
}
