package com.eldatec.consumerapp.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.newregistrationflow.NewRegistrationMainActivity;
import com.eldatec.consumerapp.newregistrationflow.RegistrationTopupVisaMasterCardFragment;

/**
 * The registration flow opened directly on the top-up from a Visa / Master card for the account in the extra
 * "digi_cash_account_no".
 */
public class TopupVisaMasterCardActivity extends NewRegistrationMainActivity {

    @Override
    protected Fragment firstFragment() {
        goToRegistrationTopupVisaMasterCardFragment();
        Fragment fragment = new RegistrationTopupVisaMasterCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("digi_cash_account_no", getIntent().getStringExtra("digi_cash_account_no"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
