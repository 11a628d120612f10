// Stand-in for the MonthPicker library's MonthPickerDialog (com.whiteelephant.monthpicker, not served by
// any registry here): a month/year picker used for card expiry dates (fragment/AddVisaMasterCardFragment,
// newregistrationflow/RegistrationAddVisaMasterCardFragment). A plain android AlertDialog with a month
// and a year NumberPicker; OK hands the picked month (0-11, as Calendar.MONTH) and year to the listener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    private MonthPickerDialog(Context context, final OnDateSetListener listener, int year, int month,
                              int minYear, int maxYear, String title) {
        super(context);
        // This stub picks the date with two NumberPicker wheels, labelled with the default
        // locale's short month names, unlike the library, whose dialog shows the months as a grid
        // and the years as a separate list.
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(month);

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);

        if (title != null) {
            setTitle(title);
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                monthPicker.clearFocus();
                yearPicker.clearFocus();
                listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int year;
        private final int month;
        private int minYear;
        private int maxYear;
        private String title;

        /** month is 0-11 (Calendar.MONTH); the year range defaults to just the given year. */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
            this.minYear = year;
            this.maxYear = year;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(context, listener, year, month, minYear, maxYear, title);
        }
    }
}
