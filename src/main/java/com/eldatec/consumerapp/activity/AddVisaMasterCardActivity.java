package com.eldatec.consumerapp.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eldatec.consumerapp.newregistrationflow.NewRegistrationMainActivity;
import com.eldatec.consumerapp.newregistrationflow.RegistrationAddVisaMasterCardFragment;

/**
 * The registration flow opened directly on adding a Visa / Master card for the account in the extra
 * "digi_cash_account_no".
 */
public class AddVisaMasterCardActivity extends NewRegistrationMainActivity {

    @Override
    protected Fragment firstFragment() {
        goToRegistrationAddVisaMasterCardFragment();
        Fragment fragment = new RegistrationAddVisaMasterCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("digi_cash_account_no", getIntent().getStringExtra("digi_cash_account_no"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
