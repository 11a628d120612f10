/*
 * Shared helpers. Static methods handle URL and Base64 encoding, bitmaps, the age check, zero
 * padding, distance and title case. Instance methods mark invalid form fields and read the
 * logged-in user's card data. The user getters parse the JSON stored under
 * SessionManager.USER_INFORMATION anew on every call.
 */
package com.eldatec.consumerapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class StringUtils {

    private static final int MINIMUM_AGE = 18;
    private static final double EARTH_RADIUS_KM = 6371.0;

    // URL-encodes (UTF-8) a value before it is sent; on Base64 text this turns + / = into %2B %2F %3D
    public static String EncodeString(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback is not
            // expected to run; spaces in the value become '+'.
            return value;
        }
    }

    // Inverse of EncodeString on Base64 text: turns %2B %2F %3D back into + / =
    public static String ReplaceSpecialCharacters(String value) {
        // Only these three upper-case escapes are undone; lower-case %2b and other escapes such as
        // %20 stay as they are.
        return value.replace("%2B", "+").replace("%2F", "/").replace("%3D", "=");
    }

    // Bitmap -> PNG -> Base64 text (as stored in the session)
    public static String encodeToBase64(Bitmap image) {
        if (image == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // DEFAULT inserts a line break every 76 characters, which decodeBase64's flag 0 (DEFAULT)
        // accepts; the quality 100 has no effect on lossless PNG.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, 0);
        // Returns null when the bytes are not a decodable image; malformed Base64 makes decode
        // throw IllegalArgumentException.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    // true when someone born on year-month-day (month 1-12) is at least 18 years old today
    public static boolean getAgeCalculation(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, hence the +1 so it can be compared with the 1-12 month
        // argument.
        int thisMonth = today.get(Calendar.MONTH) + 1;
        // A birthday not yet reached this year takes one year off. Someone born eighteen years
        // back on day 15 of month 6 counts as 17 (false) on day 14 of month 6 and as 18 (true) on
        // day 15.
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age >= MINIMUM_AGE;
    }

    // KSN counter part: left-padded with zeros to 10 characters
    public static String leftPad(String value) {
        return leftPad(value, 10);
    }

    // hex key: left-padded with zeros to 32 characters
    public static String leftPad32(String value) {
        return leftPad(value, 32);
    }

    private static String leftPad(String value, int length) {
        StringBuilder padded = new StringBuilder();
        // Adds zeros only up to the target, so "123" becomes "0000000123" at length 10, and a
        // value already that long or longer comes back unchanged.
        for (int i = value.length(); i < length; i++) {
            padded.append('0');
        }
        return padded.append(value).toString();
    }

    // great-circle (haversine) distance in km between two points
    public static double routeDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLng = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // a lies between 0 and 1, and atan2 of its roots gives the central angle; one degree of
        // latitude at equal longitude comes out at about 111.19 km.
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : input.toCharArray()) {
            // isSpaceChar covers Unicode space separators but not tabs or line breaks, so "a\tb"
            // becomes "A\tb".
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
                titleCase.append(c);
            } else if (nextTitleCase) {
                titleCase.append(Character.toTitleCase(c));
                nextTitleCase = false;
            } else {
                // Letters after a word's first letter are lowered, so "hELLO wORLD" becomes "Hello
                // World".
                titleCase.append(Character.toLowerCase(c));
            }
        }
        return titleCase.toString();
    }

    public boolean checkEmailPattern(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // focus a field that failed validation and show the message on it
    public void getEditTextFocus(EditText editText, Activity activity, String message) {
        editText.requestFocus();
        editText.setError(message);
    }

    public void getTextViewFocus(TextView textView, Activity activity, String message) {
        // Lets the TextView take focus, so requestFocus can move to it and the error is shown on a
        // focused view.
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setError(message);
    }

    public void getSpinnerFocus(Spinner spinner, Activity activity, String message) {
        spinner.setFocusableInTouchMode(true);
        spinner.requestFocus();
        View selected = spinner.getSelectedView();
        // The error goes on the view of the current selection, and only when that view is a
        // TextView; otherwise the spinner is only focused.
        if (selected instanceof TextView) {
            ((TextView) selected).setError(message);
        }
    }

    // clear a field's error and focus and hide the keyboard (before a picker dialog opens for it)
    public void removeFocus(TextView textView, Activity activity) {
        textView.setError(null);
        textView.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    // card number, paid flag, account and mobile number of the logged-in user (primary card, else first supplementary)
    public String getCardNo(Context context) {
        LoginResponsePOJO user = getUser(context);
        // Throws if nothing is stored under USER_INFORMATION, or if there is neither a primary
        // entry nor any supplementary entry.
        return user.getPrimary() != null ? user.getPrimary().getCardNo() : user.getSupplementary().get(0).getCardNo();
    }

    public int getPaid(Context context) {
        LoginResponsePOJO user = getUser(context);
        return user.getPrimary() != null ? user.getPrimary().getPaid() : user.getSupplementary().get(0).getPaid();
    }

    public String getAccountNumber(Context context) {
        LoginResponsePOJO user = getUser(context);
        return user.getPrimary() != null ? user.getPrimary().getAccNo() : user.getSupplementary().get(0).getAccNo();
    }

    public String getMobileNumber(Context context) {
        LoginResponsePOJO user = getUser(context);
        return user.getPrimary() != null ? user.getPrimary().getMobileNo() : user.getSupplementary().get(0).getMobileNo();
    }

    private LoginResponsePOJO getUser(Context context) {
        SessionManager sessionManager = new SessionManager(context);
        // Uses a new SessionManager and Gson on each call, so anything saved to the session shows
        // up on the next read.
        return new Gson().fromJson(sessionManager.getString(SessionManager.USER_INFORMATION), LoginResponsePOJO.class);
    }
}
