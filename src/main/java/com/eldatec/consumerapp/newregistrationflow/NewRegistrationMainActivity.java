/*
 * Keeps the header of the registration screens in step with navigation: the static goTo methods
 * set the text, and a back stack listener stores each title at its depth so that going back shows
 * the earlier one again. The stored titles and the header survive recreation through the saved
 * instance state.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eldatec.consumerapp.R;

import java.util.ArrayList;

/**
 * Host of the DIGICASH registration steps (registration_frame_layout), starting on the terms and conditions.
 * The fragments call the static goTo... methods just before they open the next step; these set the step
 * header of the live instance. Going back restores the header of the step shown again.
 */
public class NewRegistrationMainActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy; setStepTitle does nothing while it is null.
     */
    private static NewRegistrationMainActivity instance;

    private TextView stepTitleTv;
    // step titles by back stack depth
    private final ArrayList<String> stepTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_registration_main_activity);
        instance = this;
        stepTitleTv = findViewById(R.id.registration_step_title);
        // Default header, kept on a fresh start and replaced below when saved titles exist.
        stepTitleTv.setText("Terms & Conditions");

        ArrayList<String> savedTitles = null;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.registration_frame_layout, firstFragment())
                    .commit();
        } else {
            savedTitles = savedInstanceState.getStringArrayList("stepTitles");
        }
        // savedTitles is non-null only when savedInstanceState was, so reading "stepTitle" here
        // cannot hit a null bundle.
        if (savedTitles != null && !savedTitles.isEmpty()) {
            stepTitles.addAll(savedTitles);
            String savedTitle = savedInstanceState.getString("stepTitle");
            stepTitleTv.setText(savedTitle != null ? savedTitle : savedTitles.get(savedTitles.size() - 1));
        } else {
            // Index 0 holds the first step's title.
            stepTitles.add(stepTitleTv.getText().toString());
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int depth = getSupportFragmentManager().getBackStackEntryCount();
                // Going back: with titles T0, T1, T2 and depth 1, the list is cut to T0, T1 and T1
                // is shown. When depth is the current last index nothing is cut and the stored
                // title is set again.
                if (depth < stepTitles.size()) {
                    while (stepTitles.size() > depth + 1) {
                        stepTitles.remove(stepTitles.size() - 1);
                    }
                    stepTitleTv.setText(stepTitles.get(depth));
                } else {
                    // Going forward: the goTo call has already set the new header, so each new
                    // depth records the current text; a jump of two entries records it twice.
                    while (stepTitles.size() <= depth) {
                        stepTitles.add(stepTitleTv.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * The first step shown.
     */
    protected Fragment firstFragment() {
        // Used only on a fresh start; the initial header is set in onCreate and does not follow
        // this return value.
        return new RegistrationTermConditionFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("stepTitles", new ArrayList<>(stepTitles));
        outState.putString("stepTitle", stepTitleTv.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    // Called from the UI thread and from the WebView's JavaScript thread: always set the header on the UI thread.
    private static void setStepTitle(final String title) {
        // Copied to a local so the posted runnable keeps this activity even if the field is
        // cleared before it runs; on the UI thread runOnUiThread runs it at once.
        final NewRegistrationMainActivity activity = instance;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.stepTitleTv.setText(title);
            }
        });
    }

    public static void goToRegistrationRequest() {
        setStepTitle("Registration Form");
    }

    public static void goToRegistrationAddVisaMasterCardFragment() {
        setStepTitle("Add Visa / Master Card");
    }

    public static void goToRegistrationAddMobileAccountFragment() {
        setStepTitle("Add Mobile Account");
    }

    public static void goToRegistrationTopUpMobileAccountFragment() {
        setStepTitle("Top up from Mobile Account");
    }

    public static void goToRegistrationAddCardWebViewFragment() {
        setStepTitle("Card Verification");
    }

    public static void goToRegistrationTopupWebViewFragment() {
        setStepTitle("Top up Verification");
    }

    public static void goToRegistrationTopupVisaMasterCardFragment() {
        setStepTitle("Top up from Visa / Master Card");
    }

    public static void goToPerformAddCardFinalization() {
        setStepTitle("Adding Card");
    }

    public static void goToPerformTopupFinalization() {
        setStepTitle("Processing Top up");
    }
}
