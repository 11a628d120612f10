/*
 * Shows the account statement for the signed-in user's primary account in a list. It first loads
 * with no date range, then reloads for a from/to range the user picks. Two text views hold the
 * chosen dates as yyyy-MM-dd strings, and two Calendar fields mirror them, so each date picker
 * opens on its own date and is bounded by the other end of the range. Each picker callback writes
 * its date back and, once both texts are filled, calls getAccountStatement with them. inits must
 * run before any request, because it creates the session, Gson, key source and API service that
 * the request path reads.
 */
package com.eldatec.consumerapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.AccountStatementAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.UserAccountInfoRequest;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.accountstatement.AccountStatementResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAccountStatementFragment extends Fragment {

    LinearLayout tableLayout;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    APIService apiService;
    ApiUtils apiUtils;
    Gson gson;
    ErrorMessage mError;
    AccountStatementAdapter adapter;
    TextView fromDateET, toDateET;

    /**
     * Holds the chosen end date. The to-date picker opens on it, and the from-date picker uses it
     * as its upper bound once an end date exists.
     */
    Calendar myCalendar;
    /**
     * Holds the chosen start date, which is the lower bound of the to-date picker.
     */
    Calendar myCalendarFrom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_account_statement_fragment, container, false);

        // inits must come first, because getAccountStatement below uses the sessionManager, gson,
        // apiUtils and apiService that it creates.
        inits(rootView);
        // Initial load, sent with empty start and end strings before the user has picked any
        // range.
        getAccountStatement("", "");

        // Both calendars start at the current moment, so the pickers open on today until a date
        // has been chosen.
        myCalendar = Calendar.getInstance();
        myCalendarFrom = Calendar.getInstance();

        toDateET.setOnClickListener(v -> {

            // With no end date shown yet, the picker opens on myCalendar as it stands.
            if (toDateET.getText().toString().equalsIgnoreCase("")) {
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListener(),
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The lower bound is the start calendar plus one second. The upper bound is now
                // plus one second, so today can still be picked.
                dateDialog.getDatePicker().setMinDate(myCalendarFrom.getTimeInMillis() + 1000);
                dateDialog.getDatePicker().setMaxDate(new Date().getTime() + 1000);
                dateDialog.show();
            } else {

                // Reloads the shown end date into myCalendar so the picker opens on it. Splitting
                // on '-' gives year, month and day. The month is reduced by one because Calendar
                // months are zero-based, so text month 03 becomes MONTH 2.
                myCalendar.set(Calendar.YEAR, Integer.parseInt(toDateET.getText().toString().split("-")[0]));
                myCalendar.set(Calendar.MONTH, (Integer.parseInt(toDateET.getText().toString().split("-")[1]) - 1));
                myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(toDateET.getText().toString().split("-")[2]));

                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListener(),
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                dateDialog.getDatePicker().setMinDate(myCalendarFrom.getTimeInMillis() + 1000);
                dateDialog.getDatePicker().setMaxDate(new Date().getTime() + 1000);

                dateDialog.show();
            }
        });

        fromDateET.setOnClickListener(v -> {

            if (fromDateET.getText().toString().equalsIgnoreCase("")) {
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListenerFrom(),
                        myCalendarFrom.get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH), myCalendarFrom.get(Calendar.DAY_OF_MONTH));

                // The start date is capped at the chosen end date when there is one, otherwise at
                // the current time.
                if (toDateET.getText().toString().equalsIgnoreCase("")) {
                    dateDialog.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    dateDialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis() + 1000);
                }

                dateDialog.show();
            } else {

                // Same yyyy-MM-dd parse as for the end date, loading the shown start date into
                // myCalendarFrom before the picker opens.
                myCalendarFrom.set(Calendar.YEAR, Integer.parseInt(fromDateET.getText().toString().split("-")[0]));
                myCalendarFrom.set(Calendar.MONTH, (Integer.parseInt(fromDateET.getText().toString().split("-")[1]) - 1));
                myCalendarFrom.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fromDateET.getText().toString().split("-")[2]));

                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.CalendarDialogTheme, new mDateSetListenerFrom(),
                        myCalendarFrom.get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH), myCalendarFrom.get(Calendar.DAY_OF_MONTH));

                if (toDateET.getText().toString().equalsIgnoreCase("")) {
                    dateDialog.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    dateDialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis() + 1000);
                }

                dateDialog.show();
            }
        });

        return rootView;
    }

    /**
     * Binds the views and builds the helpers shared by the request path. apiService is created
     * from the client returned by getClientWithAuthorization.
     */
    public void inits(View rootView) {
        tableLayout = rootView.findViewById(R.id.tableLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        fromDateET = rootView.findViewById(R.id.from_date_et);
        toDateET = rootView.findViewById(R.id.to_date_et);

        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

    }

    /**
     * Reads the stored login JSON under user_information and takes the primary account number. It
     * AES-encrypts the number with the key from apiUtils, then passes it through
     * StringUtils.EncodeString; that is the form placed in the request's card number.
     */
    public String getAccountNumber() {
        String userInfo = sessionManager.getString("user_information");
        LoginResponsePOJO userData = gson.fromJson(userInfo, LoginResponsePOJO.class);

        String cardNo = userData.getPrimary().getAccNo();

        try {
            cardNo = StringUtils.EncodeString(AESEncryption.Encrypt(cardNo, apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardNo;
    }

    /**
     * Posts the encrypted account number with the given range and fills the list when the message
     * is Success. A progress dialog stays up until the response or failure callback dismisses it.
     */
    public void getAccountStatement(String startDate, String endDate) {

        SpotsDialog spotsDailog = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        spotsDailog.show();

        UserAccountInfoRequest userAccountInfoRequest = new UserAccountInfoRequest();
        userAccountInfoRequest.setCardNo(getAccountNumber());
        userAccountInfoRequest.setStartDate(startDate);
        userAccountInfoRequest.setEndDate(endDate);

        apiService.getAccountStatement(userAccountInfoRequest).enqueue(new Callback<AccountStatementResponse>() {
            @Override
            public void onResponse(Call<AccountStatementResponse> call, Response<AccountStatementResponse> response) {
                spotsDailog.dismiss();

                if (response.body() != null && (response.isSuccessful())) {

                    // A successful HTTP reply can still carry a message other than Success. That
                    // message is shown as a decline toast and the list is left as it was.
                    if (response.body().getMessage().equals("Success")) {

                        tableLayout.setVisibility(View.VISIBLE);

                        // A new layout manager and adapter are built on each successful reply, so
                        // a range change replaces the whole list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        adapter = new AccountStatementAdapter(getActivity(), response.body());
                        recyclerView.setAdapter(adapter);
                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else {
                    try {
                        tableLayout.setVisibility(View.GONE);
                        // The error body is parsed as ErrorMessage. If reading or parsing throws,
                        // mError keeps the object it already held. Gson returns null for an empty
                        // body, which the check below handles.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (mError == null || mError.getMessage() == null) {
                        return;
                    }
                    CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());

                    // This message ends the session: is_login is cleared and the host activity is
                    // closed.
                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                        sessionManager.writeBoolean("is_login", false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountStatementResponse> call, Throwable t) {
                // A transport failure only removes the dialog; no message is shown.
                spotsDailog.dismiss();
            }
        });
    }


    /**
     * Callback for the end-date picker.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stores the pick so that later openings and the start picker's bound use it. The date
            // is then written back as yyyy-MM-dd, the format the click handlers split.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            toDateET.setText(sdf.format(myCalendar.getTime()));

            // A request is sent only once both ends are filled; picking just one side changes only
            // its text.
            if (!fromDateET.getText().toString().isEmpty() && !toDateET.getText().toString().isEmpty()) {
                String startDate = fromDateET.getText().toString();
                String endDate = toDateET.getText().toString();
                getAccountStatement(startDate, endDate);
            }
        }
    }

    /**
     * Mirror of mDateSetListener for the start date, writing myCalendarFrom and fromDateET
     * instead.
     */
    class mDateSetListenerFrom implements DatePickerDialog.OnDateSetListener {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            fromDateET.setText(sdf.format(myCalendarFrom.getTime()));

            if (!fromDateET.getText().toString().isEmpty() && !toDateET.getText().toString().isEmpty()) {
                String startDate = fromDateET.getText().toString();
                String endDate = toDateET.getText().toString();

                getAccountStatement(startDate, endDate);
            }
        }
    }

}
