package com.eldatec.consumerapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.LoginActivity;

/**
 * Started (no result) by the main activities when the toolbar back arrow is pressed on the home screen.
 * YES logs out the way the drawer's "Logout" does: is_login false and back to LoginActivity, closing the
 * main screen. NO only closes the dialog.
 */
public class CustomDialogYesNo extends Activity {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_later_dialog_yes_no);
        sessionManager = new SessionManager(this);

        TextView txtTitle = findViewById(R.id.dialog_title);
        TextView txtMessage = findViewById(R.id.dialog_message);
        TextView txtBtnYes = findViewById(R.id.dialog_btn_yes);
        TextView txtBtnNo = findViewById(R.id.dialog_btn_no);

        txtTitle.setText("Logout");
        txtMessage.setText("Do you want to logout?");

        txtBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.writeBoolean("is_login", false);
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        txtBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
