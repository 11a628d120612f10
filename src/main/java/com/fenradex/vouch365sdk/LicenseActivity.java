/*
 * Shows a text page whose heading and body come from the launching intent's "Heading" and
 * "Content" extras, and slides it out to the right when the user goes back.
 */
package com.fenradex.vouch365sdk;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vouch365.R;

public class LicenseActivity extends AppCompatActivity {
    private TextView textView, heading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        textView = (TextView)findViewById(R.id.text);
        heading = (TextView)findViewById(R.id.heading);

        textView.setText(getIntent().getStringExtra("Content"));
        heading.setText(getIntent().getStringExtra("Heading"));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }
}
