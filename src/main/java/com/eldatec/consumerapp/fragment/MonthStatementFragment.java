/*
 * Shows one month's billing statement for the current card. Tapping the month field clears every
 * shown value and opens a month-year picker. The picked month, formatted as yyyy-MM, is split into
 * month and year for a request whose reply fills the account, card, month, quantity and amount
 * fields. inits must run before any tap because it binds the views and creates the Gson, session,
 * API service and StringUtils that the request and its callback use. A reply whose message is not
 * "Success" is shown as a toast, an HTTP error body is parsed into ErrorMessage, and "Your App is
 * Block" logs the session out and closes the activity.
 */
package com.eldatec.consumerapp.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.MonthlyStatementRequest;
import com.eldatec.consumerapp.responsepojo.MonthStatementResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.MonthYearPickerDialog;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthStatementFragment extends Fragment {

    /**
     * Holds the picked year and month; its day and time stay at the values from when the view was
     * created.
     */
    Calendar myCalendarFrom;
    TextView fromDateET, accountNumber, accountTitle, cardNo, nameOnCard, billingMonth, quantityConsumed, billingAmount;
    Context context;

    SessionManager sessionManager;
    ApiUtils apiUtils;
    APIService apiService;
    StringUtils stringUtils;
    Gson gson;
    ErrorMessage mError;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monthly_statement_fragment, container, false);
        inits(view);
        myCalendarFrom = Calendar.getInstance();
        fromDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before the picker opens means that a cancelled pick or a failed request
                // leaves blank fields instead of the previous month's values.
                clearData();
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(new mDateSetListenerFrom());
                // requireNonNull throws if the fragment has no fragment manager, for example when
                // it is not attached.
                pd.show(Objects.requireNonNull(MonthStatementFragment.this.getFragmentManager()), "MonthYearPickerDialog");

            }
        });
        return view;
    }

    private void clearData() {
        fromDateET.setText("");
        accountNumber.setText("");
        accountTitle.setText("");
        cardNo.setText("");
        nameOnCard.setText("");
        billingMonth.setText("");
        quantityConsumed.setText("");
        billingAmount.setText("");
    }

    public void inits(View v) {
        fromDateET = (TextView) v.findViewById(R.id.from_date_et);
        accountNumber = v.findViewById(R.id.accountNumber);
        accountTitle = v.findViewById(R.id.accountTitle);
        cardNo = v.findViewById(R.id.cardNo);
        nameOnCard = v.findViewById(R.id.nameOnCard);
        billingMonth = v.findViewById(R.id.billingMonth);
        quantityConsumed = v.findViewById(R.id.quantityConsumed);
        billingAmount = v.findViewById(R.id.billingAmount);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
        stringUtils = new StringUtils();
        context = getActivity();
    }

    /**
     * Only year and month are applied to the calendar; the picked day is ignored.
     */
    class mDateSetListenerFrom implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            // monthOfYear is zero-based as Calendar.MONTH expects, and "MM" prints it one-based
            // with two digits, so a pick of 4 shows as 05.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            fromDateET.setText(sdf.format(myCalendarFrom.getTime()));
            if (ConnectionUtil.isInternetConnected(context)) {
                if (!fromDateET.getText().toString().equals("")) {
                    getMonthlyStatement(fromDateET.getText().toString());
                }
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        }

    }

    public void getMonthlyStatement(String date) {
        final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        MonthlyStatementRequest request = new MonthlyStatementRequest();
        request.setCardNo(stringUtils.getCardNo(context));
        // date is in "yyyy-MM" form
        request.setMonth(date.split("-")[1]);
        request.setYear(date.split("-")[0]);
        apiService.getMonthStatement(request).enqueue(new Callback<MonthStatementResponse>() {
            @Override
            public void onResponse(Call<MonthStatementResponse> call, Response<MonthStatementResponse> response) {
                // Dismissing first closes the dialog on every reply path; onFailure dismisses it
                // separately.
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    // Even an HTTP success fills the fields only when the message is exactly
                    // "Success", case included; any other message is shown as a toast.
                    if (response.body().getMessage().equals("Success")) {
                        accountNumber.setText(response.body().getData().getAccountNumber());
                        accountTitle.setText(response.body().getData().getAccountTitle());
                        cardNo.setText(response.body().getData().getCardNumber());
                        nameOnCard.setText(response.body().getData().getNameonCard());
                        billingMonth.setText(response.body().getData().getBillingMonth());
                        // The numeric quantity and amount go through String.valueOf before
                        // setText.
                        quantityConsumed.setText(String.valueOf(response.body().getData().getQuantityConsumed()));
                        billingAmount.setText(String.valueOf(response.body().getData().getBillingAmount()));
                    } else {
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }

                } else {
                    try {
                        // If reading the error body throws IOException, mError keeps the
                        // ErrorMessage made in inits or the one from an earlier error.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Gson returns null for an empty body, which is why mError is null-checked
                    // before its message is used.
                    if (mError != null) CustomToast.showToastMessage(context, "decline", mError.getMessage());

                    // Calling equalsIgnoreCase on the constant means a null message simply fails
                    // the match.
                    if (mError != null && "Your App is Block".equalsIgnoreCase(mError.getMessage())) {
                        sessionManager.writeBoolean("is_login", false);
                        Objects.requireNonNull(getActivity()).finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<MonthStatementResponse> call, Throwable t) {
                // On a network failure only the dialog closes: no toast is shown, and the fields
                // stay blank from the click.
                sd.dismiss();
            }
        });
    }
}
