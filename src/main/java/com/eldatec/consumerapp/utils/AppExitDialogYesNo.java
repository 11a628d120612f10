package com.eldatec.consumerapp.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatec.consumerapp.R;

/**
 * Started for result (request code 1) by the main activities when back is pressed on the home screen.
 * YES returns RESULT_OK, on which the caller finishes; NO returns RESULT_CANCELED.
 */
public class AppExitDialogYesNo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_later_dialog_yes_no);

        TextView txtTitle = findViewById(R.id.dialog_title);
        TextView txtMessage = findViewById(R.id.dialog_message);
        TextView txtBtnYes = findViewById(R.id.dialog_btn_yes);
        TextView txtBtnNo = findViewById(R.id.dialog_btn_no);

        txtTitle.setText("Exit");
        txtMessage.setText("Do you want to exit the app?");

        txtBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        txtBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
