/*
 * Shows a transaction statement for one of the logged-in user's cards over a chosen date range, as
 * a table of rows. On creation it reads the stored login JSON, decrypts the primary and
 * supplementary card numbers into a spinner, and wires two date fields to date pickers. Changing
 * either date resets the spinner to its placeholder and clears the table, so the user picks dates
 * first and then a card. Picking a card encrypts its number and sends it with both date texts to
 * the statement service, then fills the table or shows the service's error. The two Calendar
 * fields carry the chosen dates between the pickers, their listeners and the next dialog's limits.
 */
package com.eldatec.consumerapp.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.MiniStatementRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MiniStatementResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment state is held in fields so that the anonymous listeners and both inner date listeners
 * can reach the views, calendars, API service and the current progress dialog.
 */
public class CustomStatementFragment extends Fragment {
    Context context;
    String TAG = "CustomStatementFragment";
    Spinner instrumentTypeSpinner;
    /**
     * myCalendar holds the "to" date and myCalendarFrom the "from" date; each picker reads the
     * other's calendar to set its limits.
     */
    Calendar myCalendar, myCalendarFrom;
    ArrayAdapter<String> instrumentTypeAdapter;
    TableLayout customStatementRowTableLayout;
    LinearLayout customStatementLinearLayout, customStatementRowHeader;
    APIService mAPIService;
    SessionManager sessionManager;
    ApiUtils apiUtils;
    /**
     * Progress dialog for the request in flight; a new one is created per request and dismissed by
     * the callbacks.
     */
    SpotsDialog sd;
    Gson gson;
    ErrorMessage mError;
    TextView fromDateET, toDateET;
    List<String> instrumentTypeList = null;
    /**
     * selectedInstrumentNumberResult holds the space-split tokens of the chosen spinner entry,
     * whose first token is the card number.
     */
    String selectedInstrument, selectedInstrumentNumber, selectedInstrumentNumberResult[];
    int paid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_statement_fragment_view, container, false);
        instrumentTypeSpinner = view.findViewById(R.id.instrument_type_spinner);
        customStatementRowTableLayout = view.findViewById(R.id.custom_statement_row_table_layout);
        customStatementRowHeader = view.findViewById(R.id.custom_statement_row_header);
        fromDateET = view.findViewById(R.id.from_date_et);
        toDateET = view.findViewById(R.id.to_date_et);
        context = getActivity();
        sessionManager = new SessionManager(context);

        // The session stores the login response as JSON text; it is parsed back into
        // LoginResponsePOJO to get the card list.
        String userStr = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO userObj = gson.fromJson(userStr, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        // The statement call goes through the authorized client, so the request carries whatever
        // authorization ApiUtils adds.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();
        instrumentTypeList = new ArrayList<String>();

        // Index 0 is the placeholder; onItemSelected compares the selected text with this string
        // to tell it apart from a real card.
        instrumentTypeList.add(getString(R.string.please_select_card_no));
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        customStatementRowTableLayout.removeAllViews();
        customStatementRowHeader.setVisibility(View.GONE);

        if (userObj.getPrimary() != null) {
            try {
                // Each entry is built as the decrypted card number, then " ( Pri. " and the
                // instrument type, then " ) ". The number must come first and contain no spaces,
                // because only the first space-separated token is sent later. If decryption
                // throws, the primary entry is left out.
                instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(userObj.getPrimary().getCardNo()), "9999999999999999") + " ( Pri. " + userObj.getPrimary().getInstrumentType() + " ) ");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (userObj.getSupplementary() != null) {
            try {
                // The try wraps the whole loop, so an exception on one supplementary card also
                // drops every card after it; entries carry the " ( Sup. " label.
                for (int i = 0; i < userObj.getSupplementary().size(); i++) {
                    instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(userObj.getSupplementary().get(i).getCardNo()), "9999999999999999") + " ( Sup. " + userObj.getSupplementary().get(i).getInstrumentType() + " ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is built only after the list is complete, so the spinner sees every card
        // entry.
        instrumentTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
        instrumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        // Selects the first card rather than the placeholder.
        instrumentTypeSpinner.setSelection(1);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A real card was chosen; the placeholder path is the else branch, which greys
                    // the text and clears the table.
                    if (!adapterView.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        // the first token of the entry is the card number
                        selectedInstrumentNumberResult = instrumentTypeSpinner.getSelectedItem().toString().split(" ");

                        if (fromDateET.getText().toString() != "" && toDateET.getText().toString() != "") {
                            String startDate = fromDateET.getText().toString();
                            String endDate = toDateET.getText().toString();
                            if (ConnectionUtil.isInternetConnected(context)) {
                                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                sd.show();
                                MiniStatementRequestPOJO requestPOJO = new MiniStatementRequestPOJO();
                                // Only token 0 of the entry is sent, e.g. "1234 ( Pri. X ) " gives
                                // "1234". It is encrypted with the ApiUtils key and then encoded.
                                requestPOJO.setInstrumentNo(StringUtils.EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY())));
                                // Both dates go as the yyyy-MM-dd text written by the date
                                // listeners.
                                requestPOJO.setStartDate(fromDateET.getText().toString());
                                requestPOJO.setEndDate(toDateET.getText().toString());
                                mAPIService.miniStatementRequest(requestPOJO).enqueue(new Callback<MiniStatementResponsePOJO>() {
                                    @Override
                                    public void onResponse(Call<MiniStatementResponsePOJO> call, Response<MiniStatementResponsePOJO> response) {
                                        try {
                                            // Rows are drawn only when the body, the success flag
                                            // and the data list are all present; otherwise the
                                            // error body is read instead.
                                            if (response.body() != null && response.isSuccessful() && response.body().getData() != null) {
                                                // Old rows are removed first, so selecting the same
                                                // card again replaces the table rather than
                                                // appending to it.
                                                customStatementRowTableLayout.removeAllViews();
                                                customStatementRowHeader.setVisibility(View.VISIBLE);
                                                for (int i = 0; i < response.body().getData().size(); i++) {
                                                    // A fresh row view is inflated for each record, with
                                                    // no parent, and added to the table at the end of
                                                    // the loop.
                                                    customStatementLinearLayout = (LinearLayout) inflater.inflate(R.layout.custom_statement_table_layout, null);

                                                    // Id and tag are set to the row's index in the
                                                    // response list.
                                                    customStatementLinearLayout.setId(i);
                                                    customStatementLinearLayout.setTag(i);
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.date_tv)).setText(response.body().getData().get(i).getTrDateTime().replace("T", "\n").substring(0, 19));
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.product_tv)).setText(response.body().getData().get(i).getElementName());
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.quantity_tv)).setText(response.body().getData().get(i).getNoOfProduct());
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.trn_status)).setText(response.body().getData().get(i).getTransactionStatus());
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.amount_tv)).setText("" + response.body().getData().get(i).getGrossAmount());
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.discount_amount_tv)).setText("" + response.body().getData().get(i).getDiscount());
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.net_amount_tv)).setText("" + response.body().getData().get(i).getTransactionValue());
                                                    ((TextView) customStatementLinearLayout.findViewById(R.id.merchant_name)).setText("RRN #. " + response.body().getData().get(i).getRRN() + "   -- " + response.body().getData().get(i).getMerchantName() + "    ( " + response.body().getData().get(i).getTransMode() + " ) ");

                                                    // Rows alternate shades by index: rows 0, 1, 2, 3
                                                    // get color2, color1, color2, color1.
                                                    if (i % 2 == 0) {
                                                        customStatementLinearLayout.setBackgroundResource(R.color.table_row_color2);
                                                    } else {
                                                        customStatementLinearLayout.setBackgroundResource(R.color.table_row_color1);
                                                    }

                                                    customStatementRowTableLayout.addView(customStatementLinearLayout);
                                                }

                                                // The dialog is closed only after every row has been
                                                // added.
                                                sd.dismiss();
                                            } else {
                                                customStatementRowHeader.setVisibility(View.GONE);
                                                customStatementRowTableLayout.removeAllViews();
                                                // If the error body is missing or cannot be parsed,
                                                // the exception goes to the catch below, which shows
                                                // the raw HTTP status message instead.
                                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                sd.dismiss();
                                                // When the service reports this exact message,
                                                // ignoring case, the login flag is cleared and the
                                                // host activity is closed.
                                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                    sessionManager.writeBoolean("is_login", false);
                                                    getActivity().finish();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Any exception while drawing rows or reading the
                                            // error ends here; the user sees the raw HTTP status
                                            // message in parentheses.
                                            CustomToast.showToastMessage(context, "decline", "(" + response.raw().message() + ")");
                                            sd.dismiss();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<MiniStatementResponsePOJO> call, Throwable t) {
                                        // A transport failure only closes the progress dialog; no
                                        // message is shown and the table keeps its current state.
                                        sd.dismiss();
                                    }
                                });
                            } else {
                                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                                // Setting the adapter again puts the spinner back on its first
                                // entry, the placeholder, so the user must pick the card again
                                // once online.
                                instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
                                customStatementRowTableLayout.removeAllViews();
                                customStatementRowHeader.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                        // Placeholder chosen: hide the header and drop any rows from an earlier
                        // result.
                        customStatementRowHeader.setVisibility(View.GONE);
                        customStatementRowTableLayout.removeAllViews();
                    }
                } catch (Exception e) {
                    // Any exception in the handler, for example from encryption, leaves an empty
                    // table with the header hidden.
                    customStatementRowTableLayout.removeAllViews();
                    customStatementRowHeader.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Both calendars start at the current moment, so the first picker opens on today.
        myCalendar = Calendar.getInstance();
        myCalendarFrom = Calendar.getInstance();

        toDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing a date invalidates the shown statement: the spinner goes back to the
                // placeholder and the table is cleared, and a new card selection is needed to
                // fetch again.
                instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
                customStatementRowTableLayout.removeAllViews();
                customStatementRowHeader.setVisibility(View.GONE);

                if (toDateET.getText().toString().equalsIgnoreCase("")) {
                    DatePickerDialog myCalendarDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListener(), myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                    // The earliest "to" date is the "from" calendar plus one second, and the
                    // latest is now plus one second. Before any "from" date is picked, that
                    // calendar still holds the moment it was created.
                    myCalendarDialog.getDatePicker().setMinDate(myCalendarFrom.getTimeInMillis() + (1000 * 1));
                    myCalendarDialog.getDatePicker().setMaxDate(new Date().getTime() + (1000 * 1));
                    myCalendarDialog.show();
                } else {
                    // The field's yyyy-MM-dd text is parsed back into myCalendar, so the dialog
                    // opens on the shown date. Calendar months are zero-based, so a month text of
                    // 03 sets MONTH to 2.
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(toDateET.getText().toString().split("-")[0]));
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(toDateET.getText().toString().split("-")[1]) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(toDateET.getText().toString().split("-")[2]));

                    DatePickerDialog myCalendarDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListener(), myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                    myCalendarDialog.getDatePicker().setMinDate(myCalendarFrom.getTimeInMillis() + (1000 * 1));
                    myCalendarDialog.getDatePicker().setMaxDate(new Date().getTime() + (1000 * 1));
                    myCalendarDialog.show();
                }
            }
        });

        fromDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
                customStatementRowTableLayout.removeAllViews();
                customStatementRowHeader.setVisibility(View.GONE);

                if (fromDateET.getText().toString().equalsIgnoreCase("")) {
                    DatePickerDialog myCalendarDialogFrom = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListenerFrom(), myCalendarFrom.get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH), myCalendarFrom.get(Calendar.DAY_OF_MONTH));
                    if (toDateET.getText().toString().equalsIgnoreCase("")) {
                        // With no "to" date yet, the "from" date can be at most now; otherwise it
                        // can be at most the "to" date plus one second.
                        myCalendarDialogFrom.getDatePicker().setMaxDate(new Date().getTime());
                    } else {
                        myCalendarDialogFrom.getDatePicker().setMaxDate(myCalendar.getTimeInMillis() + (1000 * 1));
                    }
                    myCalendarDialogFrom.show();
                } else {
                    // The shown "from" text is parsed back the same way, with the month shifted
                    // down by one.
                    myCalendarFrom.set(Calendar.YEAR, Integer.parseInt(fromDateET.getText().toString().split("-")[0]));
                    myCalendarFrom.set(Calendar.MONTH, Integer.parseInt(fromDateET.getText().toString().split("-")[1]) - 1);
                    myCalendarFrom.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fromDateET.getText().toString().split("-")[2]));

                    DatePickerDialog myCalendarDialogFrom = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListenerFrom(), myCalendarFrom.get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH), myCalendarFrom.get(Calendar.DAY_OF_MONTH));
                    if (toDateET.getText().toString().equalsIgnoreCase("")) {
                        myCalendarDialogFrom.getDatePicker().setMaxDate(new Date().getTime());
                    } else {
                        myCalendarDialogFrom.getDatePicker().setMaxDate(myCalendar.getTimeInMillis() + (1000 * 1));
                    }

                    myCalendarDialogFrom.show();

                }
            }
        });

        return view;
    }

    /**
     * Saves the picked "to" date into myCalendar, which later bounds the "from" picker, and shows
     * it as yyyy-MM-dd. DatePicker months are zero-based like Calendar's, so monthOfYear is stored
     * unchanged.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormatToDate = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormatToDate);
            toDateET.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Saves the picked "from" date into myCalendarFrom, which later sets the "to" picker's
     * minimum, and writes it to fromDateET in the yyyy-MM-dd form the request sends.
     */
    class mDateSetListenerFrom implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormatToDateFrom = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormatToDateFrom);
            fromDateET.setText(sdf.format(myCalendarFrom.getTime()));
        }
    }

    /**
     * Shows a new CNICDatePickerFragment dialog through the fragment manager under the tag
     * "datePicker".
     */
    public void showDatePickerDialog(View v) {
        CNICDatePickerFragment newFragment = new CNICDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

}
