/*
 * Builds a screen where the signed-in user picks one of their payment instruments and submits a
 * new four-digit PIN for it. onCreateView reads the stored login JSON, decrypts each instrument
 * number for display in a spinner, and keeps the raw stored value in a parallel list. The spinner
 * listener copies the chosen raw value into track2, which the button handler later sends. The
 * button handler checks connectivity and input, posts an encrypted request through Retrofit, and
 * handles the result on the callback. A successful change also stores the new PIN in the session
 * and resets the form.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.PinChangeRequestPojo;
import com.eldatec.consumerapp.responsepojo.LoginResponsePojo1;
import com.eldatec.consumerapp.responsepojo.PinChangeResponsePojo;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstrumentPinChangeFragment extends Fragment {
    
    EditText mobileNoET, cnicNoET, cardOrNfcET;
    Spinner instrumentTypeSpinner;
    TextView pinChangeBtn;
    String[] selectedInstrumentNumberResult;
    /**
     * instrumentTypeString holds the chosen spinner label, or an empty string while the prompt row
     * is selected. track2 holds the raw instrument value sent as the request's track field.
     */
    String instrumentTypeString, track2;
    Context context;
    /**
     * Progress dialog created anew on each valid submit and dismissed on every callback path.
     */
    SpotsDialog sd;
    SessionManager sessionManager;
    Gson gson;
    ErrorMessage mError;
    String TAG = "InstrumentPinChangeFragment";
    APIService mAPIService;
    ApiUtils apiUtils;
    EditText accountNoET, oldPinET, newPinET, confirmNewPinET;
    String cardOrNfcRadioButton;
    RadioGroup selectCardTypeRadioGroup;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.instrument_pin_change, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        instrumentTypeSpinner = rootView.findViewById(R.id.instrument_type_spinner);
        accountNoET = rootView.findViewById(R.id.account_no);
        mobileNoET = rootView.findViewById(R.id.mobile_no);
        cnicNoET = rootView.findViewById(R.id.cnic_no);
        oldPinET = rootView.findViewById(R.id.old_pin);
        newPinET = rootView.findViewById(R.id.new_pin);
        confirmNewPinET = rootView.findViewById(R.id.confirm_new_pin);
        pinChangeBtn = rootView.findViewById(R.id.pin_change_btn);
        
        // Clears the mobile field whenever its text starts with 0, because the number is sent with
        // "92" prepended. Typing "3001234567" is sent as "923001234567", while typing "0" empties
        // the field at once.
        mobileNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });
        
        sessionManager = new SessionManager(context);
        // The login payload saved under "user_information" is parsed below. All instrument data
        // shown on this screen comes from it.
        String loginResponsePojo1String = sessionManager.getString("user_information");
        gson = new Gson();
        mError = new ErrorMessage();
        LoginResponsePojo1 loginResponsePojo1 = gson.fromJson(loginResponsePojo1String, LoginResponsePojo1.class);
        
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        
        // The two lists are offset by one. Row 0 of instrumentsList is the prompt, so the entry at
        // spinner position p matches trackList index p - 1.
        final List<String> instrumentsList = new ArrayList<>();
        final List<String> trackList = new ArrayList<>();
        instrumentsList.add(getString(R.string.please_select_card_no));
        
        // Only the first non-null group is listed, in the order primary, secondary, supplementary.
        // A user with both a primary and a secondary instrument sees only the primary.
        if (loginResponsePojo1.getPrimary() != null) {
            try {
                // The label is built by decrypting the stored number, but trackList keeps the
                // stored value unchanged. The display entry is added before the track entry, and
                // decryption throws before either add, so a failure never leaves the lists with
                // different lengths.
                instrumentsList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePojo1.getPrimary().getInstrumentNo()), "9999999999999999") + " ( Pri. " + loginResponsePojo1.getPrimary().getInstrumentType() + " ) ");
                track2 = loginResponsePojo1.getPrimary().getInstrumentNo();
                trackList.add(track2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loginResponsePojo1.getSecondary() != null) {
            try {
                instrumentsList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePojo1.getSecondary().getInstrumentNo()), "9999999999999999") + " ( Sec. " + loginResponsePojo1.getSecondary().getInstrumentType() + " ) ");
                track2 = loginResponsePojo1.getSecondary().getInstrumentNo();
                trackList.add(track2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } else if (loginResponsePojo1.getSupplementary().size() > 0) {
            try {
                // An exception on any supplementary entry stops the loop. Entries already added
                // stay in both lists, still paired.
                for (int i = 0; i < loginResponsePojo1.getSupplementary().size(); i++) {
                    instrumentsList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePojo1.getSupplementary().get(i).getInstrumentNo()), "9999999999999999") + " ( Sup. " + loginResponsePojo1.getSupplementary().get(i).getInstrumentType() + " ) ");
                    track2 = loginResponsePojo1.getSupplementary().get(i).getInstrumentNo();
                    trackList.add(track2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        ArrayAdapter<String> dataAdaptercard = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, instrumentsList);
        
        dataAdaptercard.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(dataAdaptercard);
        
        // Preselects the first real instrument instead of the prompt, so the listener fills track2
        // and instrumentTypeString without a user tap.
        instrumentTypeSpinner.setSelection(1);
        
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt is detected by comparing the row text with the prompt string. Any
                // other row counts as a real instrument.
                if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                    instrumentTypeString = instrumentTypeSpinner.getSelectedItem().toString();
                    selectedInstrumentNumberResult = instrumentTypeString.split(" ");
                    // Position 1 maps to trackList index 0, following the one-row offset described
                    // above.
                    track2 = trackList.get(position - 1);
                } else {
                    // The empty string marks "no instrument chosen", and the click handler rejects
                    // it as missing information.
                    instrumentTypeString = "";
                    
                    // Set the color of the text to GREY.
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                }
                
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            
            }
        });
        
        pinChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in this order: connectivity, then required fields, then PIN
                    // length, then PIN match. Only the first failing check shows a toast.
                    if (ConnectionUtil.isInternetConnected(context)) {
                        // The required fields are the instrument, CNIC, mobile number, new PIN and
                        // confirmation. The old PIN and account number are not part of this check.
                        if (!instrumentTypeString.isEmpty() &&
                                !cnicNoET.getText().toString().equals("") &&
                                !mobileNoET.getText().toString().equals("") &&
                                !newPinET.getText().toString().equals("") &&
                                !confirmNewPinET.getText().toString().equals("")) {
                            
                            // The length is taken after trimming, so "12345" fails here with the
                            // four-digit message, while "1234" passes on to the match check.
                            if (newPinET.getText().toString().trim().length() == 4) {
                                
                                // The match compares the untrimmed texts exactly.
                                if (newPinET.getText().toString().equals(confirmNewPinET.getText().toString())) {
                                    
                                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd.show();
                                    
                                    PinChangeRequestPojo pinChangeRequestPojo = new PinChangeRequestPojo();
                                    
                                    // Sends the raw stored instrument value chosen in the spinner,
                                    // not the decrypted label text.
                                    pinChangeRequestPojo.setTrackEnc(track2);
                                    pinChangeRequestPojo.setCNIC(cnicNoET.getText().toString());
                                    // The new PIN is AES-encrypted, then passed through
                                    // StringUtils.EncodeString, before it is placed in the
                                    // request.
                                    pinChangeRequestPojo.setNewPinEnc(StringUtils.EncodeString(AESEncryption.Encrypt(newPinET.getText().toString(), "9999999999999999")));
                                    pinChangeRequestPojo.setMobNo("92" + mobileNoET.getText().toString());
                                    
                                    // The request runs asynchronously through the authorised
                                    // Retrofit client built in onCreateView. The callback runs
                                    // later and relies on the dialog and fields still being set.
                                    mAPIService.pinChangeRequest(pinChangeRequestPojo)
                                            .enqueue(new Callback<PinChangeResponsePojo>() {
                                                @Override
                                                public void onResponse(Call<PinChangeResponsePojo> call, Response<PinChangeResponsePojo> response) {
                                                    sd.dismiss();
                                                    
                                                    try {
                                                        // A success needs both an HTTP success status and a
                                                        // body. Otherwise the error body is parsed as an
                                                        // ErrorMessage.
                                                        if (response.body() != null && response.isSuccessful()) {
                                                            // The match is exact and case-sensitive, so any
                                                            // other message text, even with a 2xx status, is
                                                            // shown as a decline.
                                                            if (response.body().getMessage().equals("Success")) {
                                                                Log.i("response", response.body().toString());
                                                                // Keeps the new PIN under "qrpin", encrypted with
                                                                // the key from ApiUtils rather than the literal key
                                                                // used for the request. It is read back from the
                                                                // field, so this must run before UIReset clears it.
                                                                SessionManager.writeString("qrpin", StringUtils.EncodeString(AESEncryption.Encrypt(newPinET.getText().toString(), apiUtils.getAESKEY())));
                                                                
                                                                CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                                                sd.dismiss();
                                                                // Runs after the success toast. It leaves the
                                                                // spinner on the prompt row, so the next submit
                                                                // needs a new instrument choice.
                                                                UIReset();
                                                            } else {
                                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                                sd.dismiss();
                                                            }
                                                        } else {
                                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                            sd.dismiss();
                                                            
                                                            // This specific server message, compared
                                                            // case-insensitively, clears the login flag and
                                                            // closes the hosting activity.
                                                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                                sessionManager.writeBoolean("is_login", false);
                                                                getActivity().finish();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Any exception while reading the response, such as
                                                        // a failed error-body parse, lands here. The toast
                                                        // then shows the body's string form in parentheses,
                                                        // which is "(null)" when there is no body.
                                                        e.printStackTrace();
                                                        CustomToast.showToastMessage(context, "decline", "(" + String.valueOf(response.body()) + ")");
                                                        sd.dismiss();
                                                    }
                                                }
                                                
                                                @Override
                                                public void onFailure(Call<PinChangeResponsePojo> call, Throwable t) {
                                                    // A network failure only dismisses the dialog, and
                                                    // no message is shown.
                                                    sd.dismiss();
                                                }
                                            });
                                } else {
                                    CustomToast.showToastMessage(context, "missing", "Pin mismatch");
                                }
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Pin length should be 4 digit");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Information missing");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sd.dismiss();
                }
            }
        });
        
        return rootView;
    }
    
    /**
     * Clears the entered fields and moves the spinner back to its prompt row. That selection fires
     * the listener, which sets instrumentTypeString to empty.
     */
    public void UIReset() {
        mobileNoET.setText("");
        cnicNoET.setText("");
        oldPinET.setText("");
        newPinET.setText("");
        confirmNewPinET.setText("");
        instrumentTypeSpinner.setSelection(0);
    }
}
