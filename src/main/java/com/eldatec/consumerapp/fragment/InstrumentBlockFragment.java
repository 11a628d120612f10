/*
 * Lets a signed-in user block one of their cards, either temporarily (TBLOCK) or permanently
 * (PBLOCK). onCreateView reads the stored login JSON and decrypts each primary and supplementary
 * card number into a spinner label. The spinner listener turns the chosen label back into an
 * encrypted, encoded number held in selectedCardNo. Each block button checks that a card is
 * chosen, that the CNIC has 13 characters and that the mobile number has 10, then asks for
 * confirmation. YES calls cardBlock, which repeats those checks and sends the request through
 * Retrofit. A successful permanent block, or a server error saying the app is blocked, clears the
 * login flag and closes the host activity.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.BlockUnBlockCardRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are set in onCreateView and then shared by the spinner listener, both button handlers and
 * cardBlock, so cardBlock depends on the view having been created first.
 */
public class InstrumentBlockFragment extends Fragment {

    EditText customerNameET, accountNoET, cnicNoET, mobileNoET, loginPasswordET;
    Spinner instrumentTypeSpinner;
    Context context;
    APIService mAPIService;
    TextView temporaryInstrumentBlockBtn, permanentInstrumentBlockBtn;
    String cardOrNfcRadioButton;
    /**
     * selectedCardNo holds the encoded, encrypted number of the chosen card. It is an empty string
     * when the placeholder row is picked and stays null until the spinner first reports a
     * selection.
     */
    String selectedCardNo, TAG = "InstrumentBlockUnblockFragment";
    String instrumentBlockStatus;
    /**
     * The chosen label split on spaces; element 0 is the plain card number, e.g. "1234 ( Pri. X )
     * " gives "1234", "(", "Pri.", "X", ")".
     */
    String[] selectedInstrumentNumberResult;

    ApiUtils apiUtils;
    SessionManager sessionManager;
    Button unblockInstrumentBlockBtn;
    /**
     * Spinner rows: index 0 is always the placeholder text, followed by the primary card if
     * present and then each supplementary card in list order.
     */
    List<String> instrumentTypeList;

    ErrorMessage mError;
    Gson gson;
    /**
     * A new progress dialog is created for each request in cardBlock, and every branch of the
     * callback dismisses it.
     */
    SpotsDialog sd;
    String cnicNo = "", mobileNo = "";
    JSONObject result;

    RadioGroup selectInstrumentTypeRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instrument_block_view, container, false);

        context = getActivity();

        customerNameET = view.findViewById(R.id.customer_name_et);
        accountNoET = view.findViewById(R.id.account_no_et);
        instrumentTypeSpinner = view.findViewById(R.id.instrument_type_spinner);
        cnicNoET = view.findViewById(R.id.cnic_no_et);
        mobileNoET = view.findViewById(R.id.mobile_no_et);
        loginPasswordET = view.findViewById(R.id.login_password_et);
        temporaryInstrumentBlockBtn = view.findViewById(R.id.temporary_block_btn);
        permanentInstrumentBlockBtn = view.findViewById(R.id.permanent_block_btn);

        sessionManager = new SessionManager(context);
        String userinfo = sessionManager.getString("user_information");

        gson = new Gson();
        // Precondition: user_information must hold login JSON, since mLoginData is dereferenced
        // below without a null check.
        final LoginResponsePOJO mLoginData = gson.fromJson(userinfo, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());

        // cardBlock sends its request through this service, built from the client with
        // authorization that ApiUtils returns.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        mError = new ErrorMessage();

        sessionManager.getString("user_login_type").equalsIgnoreCase("Digi Cash");

        // A leading zero is dropped; the country code is prefixed when the request is sent.
        mobileNoET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Only a lone first character of 0 is cleared, so typing 0 into an empty field
                // empties it again. A zero later in the number stays, and so does a leading zero
                // in pasted text longer than one character.
                if (s.toString().length() == 1 && s.toString().startsWith("0")) s.clear();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        instrumentTypeList = new ArrayList<String>();
        instrumentTypeList.add(getString(R.string.please_select_card_no));

        // The primary card, when present, becomes row 1. If decryption throws, the error is only
        // logged and that row is left out.
        if (mLoginData.getPrimary() != null) {
            try {
                // The label is the decrypted number, a space, then a tag like "( Pri. <type> ) ".
                // The spinner listener relies on the number being the text before the first space.
                instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(mLoginData.getPrimary().getCardNo()), "9999999999999999") + " " + "( Pri. " + mLoginData.getPrimary().getInstrumentType() + " ) ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mLoginData.getSupplementary() != null) {
            // The try wraps the whole loop, so an exception on one supplementary card stops the
            // cards after it from being added, while the ones before it stay.
            try {
                for (int i = 0; i < mLoginData.getSupplementary().size(); i++) {
                    instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(mLoginData.getSupplementary().get(i).getCardNo()), "9999999999999999") + " " + "( Sup. " + mLoginData.getSupplementary().get(i).getInstrumentType() + " ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, instrumentTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        instrumentTypeSpinner.setAdapter(adapter);
        // Preselects row 1, the first card after the placeholder, so a card is chosen without user
        // action once the spinner reports the selection to the listener below.
        instrumentTypeSpinner.setSelection(1);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking the placeholder row empties selectedCardNo and greys its text, so
                    // the button checks reject it with the Please Select Card No. toast.
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        selectedCardNo = instrumentTypeSpinner.getSelectedItem().toString();
                        selectedInstrumentNumberResult = selectedCardNo.split(" ");
                        Log.i("selectedInstrumentNum", String.valueOf(position));
                        // The plain number from the label is encrypted with the key from ApiUtils
                        // and then encoded. This form, not the visible label, is what the request
                        // sends.
                        selectedCardNo = StringUtils.EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY()));
                    } else {
                        selectedCardNo = "";
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        temporaryInstrumentBlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Checks run in order: card, then CNIC length 13, then mobile length 10. Only
                    // the first failing check shows a toast, and no dialog opens.
                    if (!TextUtils.isEmpty(selectedCardNo) && !selectedCardNo.equals("Please Select Card No")) {

                        if (cnicNoET.getText().length() == 13) {
                            if (mobileNoET.getText().length() == 10) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view1 = inflater.inflate(R.layout.custom_dialog_title, null);
                                builder.setCustomTitle(view1);
                                // The confirmation text depends on user_login_type. For any other
                                // login type no message is set, and the dialog shows only the
                                // custom title, icon and buttons.
                                if (sessionManager.getString("user_login_type").equalsIgnoreCase("Corporate Individual")) {
                                    builder.setMessage("Your card will be temporarily deactivated. To reactivate, please ask your authorized signatory to send activation request to PSO." +
                                            "Do you wish to proceed ? ");
                                } else if (sessionManager.getString("user_login_type").equalsIgnoreCase("Digi Cash")) {
                                    builder.setMessage("Your card will be temporarily blocked. You want to proceed further?");
                                }

                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // TBLOCK is the status sent for a temporary block. CNIC
                                        // and mobile are read from the fields at the moment YES is
                                        // pressed.
                                        cardBlock(selectedCardNo, "TBLOCK", cnicNoET.getText().toString(), mobileNoET.getText().toString());
                                    }
                                });

                                // NO only closes the dialog; nothing is sent.
                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Mobile No. is Missing");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing.");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "missing", "Please Select Card No.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirrors the temporary handler step for step; only the dialog wording and the PBLOCK
        // status differ.
        permanentInstrumentBlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (!TextUtils.isEmpty(selectedCardNo) && !selectedCardNo.equals("Please Select Card No")) {

                        if (cnicNoET.getText().length() == 13) {
                            if (mobileNoET.getText().length() == 10) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view1 = inflater.inflate(R.layout.custom_dialog_title, null);
                                builder.setCustomTitle(view1);
                                if (sessionManager.getString("user_login_type").equalsIgnoreCase("Corporate Individual")) {
                                    builder.setMessage("By Confirming, Your profile will be completely deactivated and " +
                                            "you will not be able to reactivate the card." +
                                            "Do you wish to proceed ? ");
                                } else if (sessionManager.getString("user_login_type").equalsIgnoreCase("Digi Cash")) {
                                    builder.setMessage("Your card will be permanently blocked and you won’t be able to utilize the balance amount (in case if any). " +
                                            "You want to proceed further?");
                                }

                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With PBLOCK, a successful reply makes cardBlock clear
                                        // the session login state and finish the activity.
                                        cardBlock(selectedCardNo, "PBLOCK", cnicNoET.getText().toString(), mobileNoET.getText().toString());
                                    }
                                });

                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                            } else {
                                CustomToast.showToastMessage(context, "missing", "Mobile No. is Missing");
                            }
                        } else {
                            CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing.");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "missing", "Please Select Card No.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Checks connectivity, then re-checks the selection and both field lengths by reading the
     * fields and selectedCardNo directly, not the cnic and mobile arguments. It then shows a
     * progress dialog and enqueues the request; the result arrives later in the callback.
     */
    private void cardBlock(String cardNo, final String status, String cnic, String mobile) {

        try {
            if (ConnectionUtil.isInternetConnected(context)) {

                if (!TextUtils.isEmpty(selectedCardNo) && !selectedCardNo.equals("Please Select Card No")) {

                    if (cnicNoET.getText().length() == 13) {

                        if (mobileNoET.getText().length() == 10) {

                            // sd is replaced on each call, and the callbacks dismiss whatever sd
                            // refers to when they run.
                            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();

                            BlockUnBlockCardRequestPOJO mPOJO = new BlockUnBlockCardRequestPOJO();

                            mPOJO.setCardNo(cardNo);
                            mPOJO.setCNIC(cnic);
                            mPOJO.setStatus(status);
                            // Prefixing 92 turns the 10-digit entry into the full number, e.g.
                            // 3001234567 becomes 923001234567.
                            mPOJO.setMobileNo("92" + mobile);

                            mAPIService.blockUnBlockRequest(mPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                                @Override
                                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                                    try {
                                        Log.i("url : ", "" + call.request().url());

                                        // Success needs a body, a 2xx code and a message equal to
                                        // Success ignoring case. Any other message in a 2xx body
                                        // is shown as a decline.
                                        if (response.body() != null && response.isSuccessful()) {
                                            if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                                Log.i("response", response.body().toString());
                                                CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                                sd.dismiss();

                                                // Only a permanent block logs out: is_login is set
                                                // false, user_activated_data is emptied, and the
                                                // host activity is finished. A temporary block keeps
                                                // the session.
                                                if (status.equals("PBLOCK")) {
                                                    sessionManager.writeBoolean("is_login", false);
                                                    SessionManager.writeString("user_activated_data", "");
                                                    getActivity().finish();
                                                }

                                            } else {
                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                sd.dismiss();
                                            }
                                        } else {
                                            // For a non-2xx reply the error body is parsed as
                                            // ErrorMessage and its message is shown. If that
                                            // message equals Your App is Block, ignoring case, the
                                            // login flag is also cleared and the activity closed.
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                            sd.dismiss();

                                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {

                                                sessionManager.writeBoolean("is_login", false);
                                                getActivity().finish();

                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any exception while handling the reply, such as a null
                                        // message or an unparsable error body, falls back to
                                        // showing the HTTP code and reason, e.g. "500 - Internal
                                        // Server Error".
                                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                        sd.dismiss();
                                    }

                                }

                                @Override
                                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                    // Network or conversion failures end here: the dialog is
                                    // closed, a fixed message is shown, and the session is left
                                    // unchanged.
                                    sd.dismiss();
                                    CustomToast.showToastMessage(context, "decline", "Request failed. Your card was not blocked. Please try again.");
                                }
                            });
                        } else {
                            CustomToast.showToastMessage(context, "missing", "Mobile No. is Missing");
                        }
                    } else {
                        CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing.");
                    }
                } else {
                    CustomToast.showToastMessage(context, "missing", "Please Select Card No.");
                }

            } else {
                // With no connection, no progress dialog is shown and no request is made.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
