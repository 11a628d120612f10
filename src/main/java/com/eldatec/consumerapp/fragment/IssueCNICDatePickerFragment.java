/*
 * A date-picker dialog that opens on today's date and writes the chosen date into a TextView of
 * the host activity. The target is whichever view has the id ApiUtils.DYNAMIC_ID at the moment a
 * date is set. getToday formats the current time with any given pattern.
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
import java.util.Date;

public class  IssueCNICDatePickerFragment extends DialogFragment  implements DatePickerDialog.OnDateSetListener{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // This fragment is passed as the listener, so onDateSet runs when the user confirms. The
        // month argument is zero-based, matching Calendar.MONTH.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, this, year, month, day);

        Calendar c = Calendar.getInstance();

        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);

        datePickerDialog.getDatePicker();

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The view is looked up in the host activity's layout at selection time, so it must exist
        // there when the date is set.
        TextView editText1 = getActivity().findViewById(ApiUtils.DYNAMIC_ID);
        // The month is shifted from zero-based by adding one, and no parts are zero-padded, so
        // month index 0 with day 7 of year Y is written as "Y-1-7".
        editText1.setText(view.getYear()+"-"+(view.getMonth()+1)+"-"+view.getDayOfMonth());
    }



    private boolean isExpire(String mCNICIssuanceDate) {
        if (!mCNICIssuanceDate.isEmpty() && !mCNICIssuanceDate.trim().equals("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss a");
            String current = getToday("MMM-dd-yyyy hh:mm:ss a");
            try {
                Date date1 = dateFormat.parse(mCNICIssuanceDate);
                Date date2 = dateFormat.parse(current);
                if (date2.compareTo(date1) < 0) return false;

                if (date1.compareTo(date2) == 0) {
                    if (date1.getTime() < date2.getTime()) {
                        return false;
                    } else if (date1.getTime() == date2.getTime()) {
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Formats the current moment with the given SimpleDateFormat pattern, using the device's
     * default locale and time zone.
     */
    public static String getToday(String format) {
        Date curDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(curDate);
    }
}
