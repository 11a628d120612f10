/*
 * Collects a card holder name, card number, expiry month and CVV, checks them locally against the
 * selected card brand, and sends them together with the user's account number and stored device
 * id. The expiry field opens a month picker whose listener writes the date as "yyyy/MM", and
 * AddCardRequest later splits that text into year and month. When the server answers "Success" and
 * asks for an OTP, control passes to AddCardWebViewFragment with the redirection URL and
 * transaction id. Errors show a decline toast, and the message "Your App is Block" clears the
 * login flag and closes the host activity.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AddCardNewRequest;
import com.eldatec.consumerapp.responsepojo.AddCardNewResponse;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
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

public class AddVisaMasterCardFragment extends Fragment {
    Button btnDone;
    ApiUtils apiUtils;
    APIService apiService;
    SessionManager sessionManager;
    RadioButton btnMasterCard, btnVisaCard;
    /**
     * Holds the last chosen expiry month, so the picker reopens on it; inits sets it to the
     * current moment.
     */
    Calendar myCalendar;
    Gson gson;
    /**
     * Fixed when the view is created; with current year Y, the picker offers years Y through Y+20.
     */
    int currentYear;
    ErrorMessage mError;
    EditText etNameOnCard, etCardNumber, etCVV, etExpiryDate;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_visa_master_card_fragment, container, false);
        inits(view);
        // Preselects Mastercard; the checked radio button decides which prefix rule validate
        // applies.
        btnMasterCard.setChecked(true);
        etExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                        new mDateSetListener(),
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH));
                builder.setMaxYear(currentYear + 20);
                builder.setMinYear(currentYear);
                builder.setTitle("Select Card Expiry Date");
                MonthPickerDialog mp = builder.build();
                mp.show();

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    AddCardRequest();

                }
            }
        });
        return view;
    }

    void inits(View view) {
        etCVV = view.findViewById(R.id.etCVV);
        btnDone = view.findViewById(R.id.btnDone);
        etNameOnCard = view.findViewById(R.id.etNameOnCard);
        etCardNumber = view.findViewById(R.id.etCardNumber);
        etExpiryDate = view.findViewById(R.id.etExpiryDate);
        btnMasterCard = view.findViewById(R.id.btnMasterCard);
        btnVisaCard = view.findViewById(R.id.btnVisaCard);
        myCalendar = Calendar.getInstance();
        currentYear = myCalendar.get(Calendar.YEAR);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);

    }

    /**
     * Stores the picked month in myCalendar and shows it in the field as four-digit year, slash,
     * two-digit month.
     */
    class mDateSetListener implements MonthPickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(int selectedMonth, int selectedYear) {
            // The day is set to 1 before the month, so a current day such as the 31st cannot roll
            // over into the next month when a shorter month is chosen.
            myCalendar.set(Calendar.DAY_OF_MONTH, 1);
            myCalendar.set(Calendar.YEAR, selectedYear);
            myCalendar.set(Calendar.MONTH, selectedMonth);
            String myFormat = "yyyy/MM";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            etExpiryDate.setText(sdf.format(myCalendar.getTime()));


        }
    }

    /**
     * Builds the add-card request from the form fields and sends it; the progress dialog is
     * dismissed in both callbacks.
     */
    void AddCardRequest() {

        try {
            StringUtils.EncodeString(AESEncryption.Encrypt(etCardNumber.getText().toString(), apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        AddCardNewRequest addCardNewRequest = new AddCardNewRequest();
        addCardNewRequest.setVerifyCode(etCVV.getText().toString());
        addCardNewRequest.setCardNumber(etCardNumber.getText().toString());
        // expiry date text is "yyyy/MM"
        addCardNewRequest.setExpiryYear(etExpiryDate.getText().toString().split("/")[0]);
        // Index 1 is the zero-padded month and exists only when the text contains a slash, as the
        // picker's format does.
        addCardNewRequest.setExpiryMonth(etExpiryDate.getText().toString().split("/")[1]);
        // Uses the primary account number, otherwise the first supplementary one, otherwise null.
        addCardNewRequest.setCustomerId(getAccountNo());
        addCardNewRequest.setDeviceId(getImei());
        apiService.addCard(addCardNewRequest).enqueue(new Callback<AddCardNewResponse>() {
            @Override
            public void onResponse(Call<AddCardNewResponse> call, Response<AddCardNewResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful() ) {
                    // Only the exact message "Success" counts; any other message is shown as a
                    // decline toast.
                    if (response.body().getMessage().equals("Success")) {
                        // When an OTP is required, the form is replaced in content_frame by the
                        // web view fragment and the transaction is added to the back stack, so
                        // Back returns to this form.
                        if (response.body().getOTPRequired()) {
                            Log.e("response",response.body().getRedirectionURL());
                            Bundle bundle = new Bundle();
                            AddCardWebViewFragment fragment2 = new AddCardWebViewFragment();
                            bundle.putString("url", response.body().getRedirectionURL());
                            bundle.putString("transactionId", response.body().getTransactionId());
                            fragment2.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, fragment2).addToBackStack(fragment2.getClass().getName()).commit();
                        } else {
                            // When no OTP is needed, a toast is the only feedback and the form
                            // stays on screen.
                            Toast.makeText(getActivity(), "No OTP Required", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else
                {
                    try
                    {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Stops with no toast when the error body gave a null object or a null
                    // message.
                    if (mError == null || mError.getMessage() == null) {
                        return;
                    }
                    CustomToast.showToastMessage(getActivity(),"decline",mError.getMessage());
                    // A case-insensitive "Your App is Block" logs the user out and closes the host
                    // activity.
                    if(mError.getMessage().equalsIgnoreCase("Your App is Block"))
                    {
                        sessionManager.writeBoolean("is_login",false);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCardNewResponse> call, Throwable t) {
                // A network failure only dismisses the progress dialog.
                sd.dismiss();
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure, so only one field is flagged at a
     * time; an empty name together with a bad CVV flags only the name.
     */
    public boolean validate() {
        boolean result =true;
        if (etNameOnCard.getText().toString().equalsIgnoreCase(""))
        {
            etNameOnCard.setError("Enter Name On Card");
            result = false;
        } else if (etCardNumber.getText().toString().equalsIgnoreCase("")) {
            etCardNumber.setError("Enter Card Number");
            result = false;
        } else if (etCardNumber.getText().toString().length() != 16) {
            etCardNumber.setError("Enter Valid Card Number");
            result = false;
        } else if (btnMasterCard.isChecked() && !isMasterCardNumber(etCardNumber.getText().toString())) {
            etCardNumber.setError("Enter Valid Master Card Number");
            result = false;
        } else if (btnVisaCard.isChecked() && !etCardNumber.getText().toString().startsWith("4")) {
            etCardNumber.setError("Enter Valid Visa Card Number");
            result = false;
        } else if (etExpiryDate.getText().toString().equalsIgnoreCase("")) {
            etExpiryDate.setError("Enter Expiry Date");
            result = false;
        } else if (etCVV.getText().toString().equalsIgnoreCase("")) {
            etCVV.setError("Enter CVV Number");
            result = false;
        } else if (etCVV.getText().toString().length() != 3) {
            // The CVV must be exactly three characters.
            etCVV.setError("Enter Valid CVV Number");
            result = false;
        }
        return result;

    }

    /**
     * Returns true for numbers that start with 5, or whose first four digits fall between 2221 and
     * 2720: "2300…" gives 2300, which is true, and "2100…" gives false. A non-numeric prefix
     * returns false. validate calls it only after the length check passes, so substring(0, 4)
     * stays in range.
     */
    public static boolean isMasterCardNumber(String number) {
        if (number.startsWith("5")) {
            return true;
        }
        try {
            int prefix = Integer.parseInt(number.substring(0, 4));
            return prefix >= 2221 && prefix <= 2720;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getAccountNo()
    {
        String userInformationJsonString = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(userInformationJsonString, LoginResponsePOJO.class);
        if (loginResponsePOJO.getPrimary() != null) {
            return loginResponsePOJO.getPrimary().getAccNo();
        } else if (loginResponsePOJO.getSupplementary() != null)
        {

            return loginResponsePOJO.getSupplementary().get(0).getAccNo();
        }
        return null;

    }
    /**
     * Returns the stored IMEI value after AESEncryption.Decrypt; if decryption throws, the stored
     * value is returned unchanged.
     */
    public String getImei()
    {
        String imei= sessionManager.getString("IMEI");
        try {
            imei= AESEncryption.Decrypt(imei,"REPLACE_WITH_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;


    }
}
