/*
 * Shows a month/year picker limited to the three months before the current one, and on OK turns
 * the chosen picker value into a year and a zero-based month for the listener given to
 * setListener, with day 0. onCreateDialog reads today's date, setLast3Month fills the month
 * picker, and the year picker is pinned to the year those months fall in. For February and March
 * the OK handler maps raw picker values back to calendar months itself and takes the year from
 * today's date. setListener must be called before OK is tapped, because the handler calls the
 * listener directly.
 */
package com.eldatec.consumerapp.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.eldatec.consumerapp.R;

import java.util.Calendar;
import java.util.Objects;

public class MonthYearPickerDialog extends DialogFragment {
    private static final int MAX_YEAR = 2099;
    /**
     * Current month as 1..12 once converted below; the OK handler reads it to choose how to decode
     * the month picker value.
     */
    public int monthCal;
    public int currentYear;
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.v("ConsumerApp", " ========== MonthYearPickerDialog ========== ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        Calendar cal = Calendar.getInstance();

        View dialog = inflater.inflate(R.layout.month_year_dialog, null);

        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
        // Keeps the picker's text field from taking focus, so a month is chosen by scrolling
        // rather than typed; in February and March the text shown is only a label for the stored
        // value.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        monthCal = cal.get(Calendar.MONTH);
        currentYear = cal.get(Calendar.YEAR);


        // Calendar months are zero-based; convert to 1..12
        monthCal = monthCal + 1;
        setLast3Month(monthCal, monthPicker);


        Log.v("ConsumerApp", "monthCal " + monthCal);


        // In January the months offered (October to December) fall in the previous year, so the
        // year picker holds only currentYear - 1. From April on they fall in the current year,
        // passed as offset 0 below. February and March straddle the year boundary, so both years
        // are allowed, though the OK handler ignores this picker in those months.
        if (monthCal == 1) {
            set_yearPicker_values(yearPicker, currentYear, 1);
        } else if (monthCal == 2 || monthCal == 3) {
            yearPicker.setMinValue(currentYear - 1);
            yearPicker.setMaxValue(currentYear);
            yearPicker.setValue(currentYear);
        } else {
            set_yearPicker_values(yearPicker, currentYear, 0);
        }

        builder.setView(dialog)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int monthValue = monthPicker.getValue();
                        Log.v("ConsumerApp", "monthPicker >> builder >> monthValue ==> " + monthValue);
                        int yearValue = yearPicker.getValue();

                        // In February the picker values 1, 2 and 3 display January, December and
                        // November; for example, value 2 becomes last year with month 11.
                        if (monthCal == 2) {
                            if (monthValue == 1) {
                                listener.onDateSet(null, cal.get(Calendar.YEAR), 0, 0);
                            } else if (monthValue == 2) {
                                listener.onDateSet(null, cal.get(Calendar.YEAR) - 1, 11, 0);
                            } else if (monthValue == 3) {
                                listener.onDateSet(null, cal.get(Calendar.YEAR) - 1, 10, 0);
                            }

                        } else if (monthCal == 3) {
                            // In March the values 2, 3 and 4 display February, January and
                            // December; value 3 gives month 0 of this year and value 4 gives month
                            // 11 of last year.
                            if (monthValue == 3) {
                                listener.onDateSet(null, cal.get(Calendar.YEAR), 0, 0);
                            } else if (monthValue == 2) {
                                listener.onDateSet(null, cal.get(Calendar.YEAR), 1, 0);
                            } else if (monthValue == 4) {
                                listener.onDateSet(null, cal.get(Calendar.YEAR) - 1, 11, 0);
                            }
                        } else {
                            // The other months show real month numbers, so value - 1 is the
                            // zero-based month; for example, in May picking 3 sends (currentYear,
                            // 2, 0).
                            listener.onDateSet(null, yearPicker.getValue(), monthValue - 1, 0);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MonthYearPickerDialog.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }


    /**
     * Pins the year picker to the single year currentYear - value by giving it equal minimum and
     * maximum.
     */
    private void set_yearPicker_values(NumberPicker yearPicker, int currentYear, int value) {

        yearPicker.setMinValue(currentYear - value);
        yearPicker.setMaxValue(currentYear - value);
        yearPicker.setValue(currentYear);

    }

    /**
     * Sets the month picker to the three months before monthCal. From April on the values are the
     * month numbers themselves (June gives 3..5), January uses 10..12, and February and March use
     * labelled values that the OK handler decodes.
     */
    private void setLast3Month(int monthCal, @NonNull NumberPicker picker) {
        switch (monthCal) {
            case 1:
                picker.setMinValue(10);
                picker.setMaxValue(12);
                break;
            case 2:
                String[] nums2 = {"1", "12", "11"};
                int maxRange2 = nums2.length;
                picker.setDisplayedValues(null);
                picker.setMinValue(Integer.valueOf(nums2[0]));
                picker.setMaxValue(maxRange2);
                picker.setDisplayedValues(nums2);
                break;
            case 3:
                String[] nums3 = {"2", "1", "12"};
                picker.setMinValue(Integer.valueOf(nums3[0]));
                // Range 2..4 gives three values, one for each label.
                picker.setMaxValue(nums3.length + 1);
                picker.setDisplayedValues(nums3);
                break;
            case 4:
                picker.setMinValue(1);
                picker.setMaxValue(3);
                break;
            case 5:
                picker.setMinValue(2);
                picker.setMaxValue(4);
                break;
            case 6:
                picker.setMinValue(3);
                picker.setMaxValue(5);
                break;
            case 7:
                picker.setMinValue(4);
                picker.setMaxValue(6);
                break;
            case 8:
                picker.setMinValue(5);
                picker.setMaxValue(7);
                break;
            case 9:
                picker.setMinValue(6);
                picker.setMaxValue(8);
                break;
            case 10:
                picker.setMinValue(7);
                picker.setMaxValue(9);
                break;
            case 11:
                picker.setMinValue(8);
                picker.setMaxValue(10);
                break;
            case 12:
                picker.setMinValue(9);
                picker.setMaxValue(11);
                break;
        }
    }

}
