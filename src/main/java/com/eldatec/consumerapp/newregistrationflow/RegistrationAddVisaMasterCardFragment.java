/*
 * Collects card details during registration, checks them on the device and sends them to the
 * add-card endpoint. When the service replies that an OTP step is needed, it opens a web view
 * screen with the returned redirect URL. onCreateView inflates the layout, calls inits to bind the
 * widgets and build the API client, reads the account number from the arguments and wires the
 * listeners. The Done button runs validate and calls AddCardRequest only when validate passes. The
 * expiry field is filled by the month picker, whose listener writes "yyyy/MM" text that
 * AddCardRequest later splits into year and month.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.fragment.AddVisaMasterCardFragment;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AddCardNewRequest;
import com.eldatec.consumerapp.responsepojo.AddCardNewResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationAddVisaMasterCardFragment extends Fragment {

    Button btnDone;
    EditText etNameOnCard, etCardNumber, etCVV, etExpiryDate;
    /**
     * digiCashAccountNo stays "" only when there is no arguments bundle; a bundle without the key
     * sets it to null, and that value is sent as the customer id.
     */
    String digiCashAccountNo = "", residentialAddress;

    RadioButton btnVisaCard, btnMasterCard;
    StringUtils stringUtils;
    APIService apiService;
    ApiUtils apiUtils;
    Context context;
    /**
     * Taken once in inits, it bounds the range of years the expiry picker offers.
     */
    int currentYear;
    /**
     * Holds the last picked expiry, so reopening the picker starts at the previous choice rather
     * than today.
     */
    Calendar myCalendar;
    ErrorMessage mError;
    SessionManager sessionManager;
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_add_visa_master_card_fragment, container, false);

        // Must run before the listeners are attached, because it assigns the widget fields they
        // reference.
        inits(view);

        stringUtils = new StringUtils();
        context = getActivity();
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                digiCashAccountNo = bundle.getString("digi_cash_account_no");
                residentialAddress = bundle.getString("residential_address");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mastercard is preselected, so validate applies the Mastercard number check unless the
        // user switches to Visa.
        btnMasterCard.setChecked(true);

        btnMasterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFocusFromAllField();
            }
        });

        btnVisaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFocusFromAllField();
            }
        });

        etExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                        new mDateSetListener(),
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH));

                // With a current year Y, only the years Y to Y+20 can be picked, so an expiry in a
                // past year cannot be chosen.
                builder.setMaxYear(currentYear + 20);
                builder.setMinYear(currentYear);

                builder.setTitle("Select Card Expiry Date");

                builder.build().show();
                stringUtils.removeFocus(etExpiryDate, getActivity());
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check in validate runs before this decision, so all failing fields are
                // reported in one tap.
                if (validate()) {
                    AddCardRequest();
                }
            }
        });

        return view;
    }

    /**
     * Binds the views and creates the helpers and the merchant-authorized API client; it relies on
     * getActivity being non-null, which holds while it is called from onCreateView.
     */
    void inits(View view) {
        etCVV = (EditText) view.findViewById(R.id.etCVV);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        etNameOnCard = (EditText) view.findViewById(R.id.etNameOnCard);
        etCardNumber = (EditText) view.findViewById(R.id.etCardNumber);
        etExpiryDate = (EditText) view.findViewById(R.id.etExpiryDate);
        btnMasterCard = (RadioButton) view.findViewById(R.id.btnMasterCard);
        btnVisaCard = (RadioButton) view.findViewById(R.id.btnVisaCard);
        myCalendar = Calendar.getInstance();
        currentYear = myCalendar.get(Calendar.YEAR);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
    }

    void AddCardRequest() {
        // When offline, only the no-connection toast is shown; no dialog opens and no request is
        // sent.
        if (ConnectionUtil.isInternetConnected(context)) {

            try {
                StringUtils.EncodeString(AESEncryption.Encrypt(etCardNumber.getText().toString(), apiUtils.getAESKEY()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The progress dialog opens before the call is queued, and each callback path
            // dismisses it.
            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
            sd.show();

            AddCardNewRequest mRequest = new AddCardNewRequest();
            mRequest.setVerifyCode(etCVV.getText().toString());
            mRequest.setCardNumber(etCardNumber.getText().toString());
            // The picker writes "yyyy/MM", so index 0 is the year and index 1 the month; for
            // example, Calendar month 6 of year Y becomes "Y/07" and splits into "Y" and "07".
            mRequest.setExpiryYear(etExpiryDate.getText().toString().split("/")[0]);
            mRequest.setExpiryMonth(etExpiryDate.getText().toString().split("/")[1]);
            mRequest.setCustomerId(digiCashAccountNo);
            // Sent as the device id; it is "" when no IMEI has been stored.
            mRequest.setDeviceId(getImeiUpdated());

            Call<AddCardNewResponse> call = apiService.addCard(mRequest);

            call.enqueue(new Callback<AddCardNewResponse>() {
                @Override
                public void onResponse(Call<AddCardNewResponse> call, Response<AddCardNewResponse> response) {
                    try {
                        sd.dismiss();
                        // Success needs a non-null body and a 2xx status, and the message must
                        // equal "Success" exactly, with case counting.
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getMessage().equals("Success")) {
                                // Only the OTP-required branch moves to another screen.
                                if (response.body().getOTPRequired()) {

                                    Log.e("response", response.body().getRedirectionURL());
                                    NewRegistrationMainActivity.goToRegistrationAddCardWebViewFragment();

                                    // The web view fragment receives the redirect URL, the
                                    // transaction id and the account number, replaces the
                                    // registration frame and is put on the back stack, so Back
                                    // returns to this form.
                                    RegistrationTopupWebViewFragment fragment = new RegistrationTopupWebViewFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", response.body().getRedirectionURL());
                                    bundle.putString("transactionId", response.body().getTransactionId());
                                    bundle.putString("digi_cash_account_no", digiCashAccountNo);
                                    fragment.setArguments(bundle);
                                    ((NewRegistrationMainActivity) context).getSupportFragmentManager().beginTransaction()
                                            .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                            .replace(R.id.registration_frame_layout, fragment)
                                            .addToBackStack(null)
                                            .commit();

                                } else {
                                    // A successful reply with no OTP step shows only this toast
                                    // and stays on the form.
                                    Toast.makeText(context, "No OTP Required", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }
                        } else {
                            try {
                                // A failed response's error body is parsed as ErrorMessage JSON;
                                // if reading or parsing fails, the stack trace is printed and no
                                // toast appears.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a null message, ends
                        // here; the dialog is dismissed again and the user sees nothing.
                        sd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AddCardNewResponse> call, Throwable t) {
                    // On a network or conversion failure the dialog closes without any message to
                    // the user.
                    sd.dismiss();
                }
            });
        } else {
            CustomToast.showToastMessage(context, "decline", context.getString(R.string.no_internet_connection));
        }
    }

    //validation
    public boolean validate() {
        // The checks never return early, so each failing one calls getEditTextFocus in turn, from
        // CVV up to the name field; an empty CVV, for example, triggers both the length message
        // and the "Enter CVV Number" message.
        boolean valid = true;
        StringUtils mValidation = new StringUtils();

        if (etCVV.getText().toString().length() != 3) {
            mValidation.getEditTextFocus(etCVV, getActivity(), "Enter Valid CVV Number");
            valid = false;
        }

        if (etCVV.getText().toString().equalsIgnoreCase("")) {
            mValidation.getEditTextFocus(etCVV, getActivity(), "Enter CVV Number");
            valid = false;
        }
        if (etExpiryDate.getText().toString().equalsIgnoreCase("")) {
            mValidation.getEditTextFocus(etExpiryDate, getActivity(), "Enter Expiry Date");
            valid = false;
        }

        // For Visa only the leading 4 is checked here; a number like "4111" passes this test but
        // fails the 16-digit length check below.
        if (btnVisaCard.isChecked() && !etCardNumber.getText().toString().startsWith("4")) {
            mValidation.getEditTextFocus(etCardNumber, getActivity(), "Enter Valid Visa Card Number");
            valid = false;
        }

        if (btnMasterCard.isChecked() && !AddVisaMasterCardFragment.isMasterCardNumber(etCardNumber.getText().toString())) {
            mValidation.getEditTextFocus(etCardNumber, getActivity(), "Enter Valid Master Card Number");
            valid = false;
        }

        if (etCardNumber.getText().toString().length() != 16) {
            mValidation.getEditTextFocus(etCardNumber, getActivity(), "Enter Valid Card Number");
            valid = false;
        }

        if (etCardNumber.getText().toString().equalsIgnoreCase("")) {
            mValidation.getEditTextFocus(etCardNumber, getActivity(), "Enter Card Number");
            valid = false;
        }

        if (etNameOnCard.getText().toString().equalsIgnoreCase("")) {
            mValidation.getEditTextFocus(etNameOnCard, getActivity(), "Enter Name On Card");
            valid = false;
        }
        return valid;
    }

    /**
     * Reads the stored IMEI and decrypts it; if decryption throws, the raw stored string is logged
     * and returned.
     */
    public String getImei() {
        String imei = sessionManager.getString("IMEI");
        try {
            imei = AESEncryption.Decrypt(imei, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("add card imei", imei);
        return imei;
    }

    /**
     * Returns the stored IMEI as it is, without decrypting it, or "" when the value is null or
     * empty or reading it throws.
     */
    public String getImeiUpdated() {
        String imei = "";
        try {
            if (sessionManager.getString("IMEI") != null && !sessionManager.getString("IMEI").equalsIgnoreCase("")) {
                imei = sessionManager.getString("IMEI");
                Log.v("imei", "Login if >>  " + imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * The first argument is used as the Calendar month and the second as the year.
     */
    class mDateSetListener implements MonthPickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(int i, int i1) {
            // Setting the day to 1 first stops a month change from rolling over; on day 31, moving
            // to Calendar month 1 would otherwise land in March.
            myCalendar.set(Calendar.DAY_OF_MONTH, 1);
            myCalendar.set(Calendar.YEAR, i1);
            myCalendar.set(Calendar.MONTH, i);
            String myFormat = "yyyy/MM";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            etExpiryDate.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Called by both card-type radio buttons, so switching the type clears focus from all four
     * inputs.
     */
    private void removeFocusFromAllField() {
        stringUtils.removeFocus(etNameOnCard, getActivity());
        stringUtils.removeFocus(etCardNumber, getActivity());
        stringUtils.removeFocus(etExpiryDate, getActivity());
        stringUtils.removeFocus(etCVV, getActivity());
    }
}
