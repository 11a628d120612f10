/*
 * A date picker dialog that reads and writes the host activity's TextView whose id is held in
 * ApiUtils.DYNAMIC_ID. It opens on the date already in that field when it parses, and on today
 * otherwise. It writes the chosen date back as year-month-day without zero padding.
 */
package com.eldatec.consumerapp.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.utils.ApiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerSelectedDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Start from the date already in the selected TextView, or from today
        final Calendar c = Calendar.getInstance();
        TextView textView = getActivity().findViewById(ApiUtils.DYNAMIC_ID);
        // A missing field or blank text leaves the calendar at today.
        if (textView != null && !String.valueOf(textView.getText()).trim().equals("")) {
            try {
                // The pattern "y-M-d" accepts unpadded parts, matching what onDateSet writes, so
                // month 3 day 7 reads back from "-3-7". A parse failure leaves today.
                c.setTime(new SimpleDateFormat("y-M-d").parse(String.valueOf(textView.getText()).trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, which is also what DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        TextView textView = getActivity().findViewById(ApiUtils.DYNAMIC_ID);
        // month + 1 converts back to 1-based. Unlike onCreateDialog, this line needs the field to
        // exist.
        textView.setText(year + "-" + (month + 1) + "-" + day);
    }
}
