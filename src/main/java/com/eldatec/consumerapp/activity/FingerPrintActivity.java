/*
 * Offers fingerprint login from a single button. Each tap asks BiometricManager whether biometric
 * authentication can run, reports the unavailable cases, and otherwise starts the prompt held in
 * biometricPrompt. Every outcome comes back through the one AuthenticationCallback, whose methods
 * run on the single-thread executor given to the prompt and report through snack.
 */
package com.eldatec.consumerapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.eldatec.consumerapp.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FingerPrintActivity extends AppCompatActivity {
    /**
     * Created once in onCreate. checkAndAuthenticate relies on it already existing when it reaches
     * the success branch.
     */
    private BiometricPrompt biometricPrompt = null;
    private Executor executor = Executors.newSingleThreadExecutor();


    private BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            // A tap on the prompt's Cancel button arrives here as ERROR_NEGATIVE_BUTTON, so this
            // branch ends the session explicitly before the error text is reported.
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                if (biometricPrompt != null) {
                    biometricPrompt.cancelAuthentication();
                }
            }
            snack((String) errString);
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            snack("Authenticated");
        }

        @Override
        public void onAuthenticationFailed() {
            snack("The FingerPrint was not recognized." +
                    "Please Try Again!");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The null check keeps to one prompt per activity instance, bound to this activity and the
        // shared executor.
        if (biometricPrompt == null) {
            biometricPrompt = new BiometricPrompt(this, executor, callback);
        }
        Button authenticate = (Button) findViewById(R.id.authenticate);
        authenticate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndAuthenticate();
            }
        });
    }

    private void checkAndAuthenticate() {
        // Only the four listed results are handled; any other value from canAuthenticate matches
        // no case and the tap has no visible effect.
        switch (BiometricManager.from(this).canAuthenticate()) {
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                snack("Biometric Authentication currently unavailable");
                break;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                snack("Your device doesn't support Biometric Authentication");
                break;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                snack("Your device doesn't have any fingerprint enrolled");
                break;

            case BiometricManager.BIOMETRIC_SUCCESS:
                BiometricPrompt.PromptInfo promptInfo = buildBiometricPrompt();
                biometricPrompt.authenticate(promptInfo);
                break;
        }
    }

    private BiometricPrompt.PromptInfo buildBiometricPrompt() {
        // The builder requires negative-button text when device credentials are not allowed; a tap
        // on that button is the ERROR_NEGATIVE_BUTTON case handled in the callback.
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Login")
                .setSubtitle("FingerPrint Authentication")
                .setDescription("Please place your finger on the sensor to unlock")
                .setNegativeButtonText("Cancel")
                .build();
    }

    private void snack(String msg) {
    }
}
