/*
 * Dialog fragment that opens a date picker set to today, themed with CalendarDialogTheme. It
 * writes the chosen date as year-month-day into whichever TextView in the host activity has the id
 * ApiUtils.DYNAMIC_ID. It also holds a private isExpire check and a static getToday formatter;
 * isExpire formats and parses the current time with one shared pattern.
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

public class CNICDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the date picker
        final Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, and DatePickerDialog expects that same zero-based month.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog=new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme,this, year, month, day);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.YEAR,year);
        datePickerDialog.getDatePicker();
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The host activity must contain a view with ApiUtils.DYNAMIC_ID at this point, otherwise
        // setText is called on null.
        TextView textView=getActivity().findViewById(ApiUtils.DYNAMIC_ID);
        // The picker's month is zero-based, so 1 is added, and no zero padding is applied; month
        // index 2 with day 5 is written as "-3-5".
        textView.setText(view.getYear()+"-"+(view.getMonth()+1)+"-"+view.getDayOfMonth());
    }

    /**
     * This method checks the given date against the current time.
     * Returns false if the given date is after the current time, otherwise true.
     */
    private boolean isExpire(String date_time){
        // Empty or whitespace-only input returns false. A null argument throws
        // NullPointerException from isEmpty.
        if ((date_time.isEmpty())||date_time.trim().equals("")){
            return false;
        }
        SimpleDateFormat sdf=new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss a");
        // The current time is formatted with the same pattern and then parsed back, so both sides
        // are compared at one-second precision with milliseconds dropped.
        String currDate=getToday("MMM-dd-yyyy hh:mm:ss a");

        Date strDate = null;
        try {
            strDate = sdf.parse(date_time);
            Date currentDate = sdf.parse(currDate);
            // A time one minute in the future makes currentDate earlier and returns false. A time
            // equal to now to the second, or any past time, returns true.
            if (currentDate.compareTo(strDate) < 0) {
                return false;
            }else if (strDate.compareTo(currentDate) == 0) {
                if (strDate.getTime() < currentDate.getTime())
                    return false;
                else if (strDate.getTime() == currentDate.getTime())
                    return true;
                else return true;
            }else return true;

        } catch (ParseException e) {
            // Text that does not match the month-abbreviation, 12-hour, AM/PM pattern is treated
            // as not expired and returns false.
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Formats the current moment with the given pattern using the default locale and time zone.
     */
    public static String getToday(String format){
        Date date= new Date();
        return new SimpleDateFormat(format).format(date);
    }
}
