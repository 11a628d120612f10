/*
 * Lets the user pick one of their cards, decrypted from the stored login profile, and send a
 * request to reactivate it after confirming in a dialog. onCreateView parses the saved user
 * information into a LoginResponsePOJO, fills the spinner with a placeholder plus the primary and
 * supplementary card numbers, and wires up the text watcher, the spinner listener and the button.
 * Choosing a card stores its number, re-encrypted and encoded, in the shared field selectedCardNo,
 * which both the button handler and cardBlock check. The YES button of the confirm dialog calls
 * cardBlock, which repeats the input checks, shows a progress dialog and enqueues the Retrofit
 * request, dismissing that dialog in each branch of the callback.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class InstrumentActivateFragment extends Fragment {


    EditText accountNoET, customerNameET, cnicNoET, mobileNoET, loginPasswordET;
    TextView unblockInstrumentBlockBtn;
    /**
     * selectedCardNo has no value until onItemSelected first runs, then holds either the encoded,
     * encrypted card number or an empty string meaning no card is chosen.
     */
    String TAG = "InstrumentUnBlockFragment1", selectedCardNo, cnicNo = "", mobileNo = "";
    Spinner instrumentTypeSpinner;
    List<String> instrumentTypeList;
    SessionManager sessionManager;
    Context context;
    Gson gson;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    RadioGroup selectInstrumentTypeRadioGroup;
    Button temporaryInstrumentBlockBtn, permanentInstrumentBlockBtn;
    String cardOrNfcRadioButton, instrumentBlockStatus;
    /**
     * Progress dialog shared between cardBlock and its Retrofit callback; cardBlock creates a new
     * one for each request.
     */
    SpotsDialog sd;
    JSONObject result;
    /**
     * Tokens of the chosen spinner label split on spaces; only index 0, the card number, is used.
     */
    String[] selectedInstrumentNumberResult;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.instrument_activate_view, container, false);

        context = getActivity();

        context = getActivity();
        sessionManager = new SessionManager(context);

        customerNameET = view.findViewById(R.id.customer_name_et);
        accountNoET = view.findViewById(R.id.account_no_et);
        instrumentTypeSpinner = view.findViewById(R.id.instrument_type_spinner);
        cnicNoET = view.findViewById(R.id.cnic_no_et);
        mobileNoET = view.findViewById(R.id.mobile_no_et);
        loginPasswordET = view.findViewById(R.id.login_password_et);
        unblockInstrumentBlockBtn = view.findViewById(R.id.unblock_btn);

        sessionManager = new SessionManager(context);
       // The stored user information is JSON that Gson maps onto LoginResponsePOJO, which supplies
       // the primary and supplementary cards below.
       String userObject =  sessionManager.getString("user_information");

        gson = new Gson();

        LoginResponsePOJO response = gson.fromJson(userObject, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());

        // mAPIService is built from the authorizing client and is the service that cardBlock later
        // calls.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        mError = new ErrorMessage();


        instrumentTypeList = new ArrayList<>();

        // The placeholder always sits at position 0, and onItemSelected compares the selection
        // against this same string to detect that no card is chosen.
        instrumentTypeList.add(getString(R.string.please_select_card_no));


        mobileNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // the mobile number is entered without its leading zero
            @Override
            public void afterTextChanged(Editable s) {
                // Only a one-character text is checked, so a 0 typed first is cleared at once
                // while a later zero stays: "0" becomes empty, but "30" is kept.
                if (s.toString().length() == 1 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });

        // Each label is the decrypted number followed by " ( Pri. TYPE ) ". If decryption throws,
        // the entry is skipped, and so are the cnicNo and mobileNo assignments after it.
        if (response.getPrimary() != null) {
            try {
                instrumentTypeList.add
                        (AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(response.getPrimary().getCardNo()), "AES_KEY_16_CHARS")
                                + " ( Pri. " + response.getPrimary().getInstrumentType() + " ) ");
                cnicNo = response.getPrimary().getCNIC();
                mobileNo = response.getPrimary().getMobileNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (response.getSupplementary() != null) {
            try {
                // A single try wraps the whole loop, so an exception on one supplementary card
                // stops the loop, while the cards added before it stay in the list.
                for (int i = 0; i < response.getSupplementary().size(); i++) {
                    instrumentTypeList.add(
                            AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(response.getSupplementary().get(i).getCardNo()), "AES_KEY_16_CHARS")
                                    + " ( Sup. " + response.getSupplementary().get(i).getInstrumentType() + " ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is backed by instrumentTypeList in order: placeholder, primary card, then
        // supplementary cards.
        ArrayAdapter<String> adp = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(adp);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        selectedCardNo = instrumentTypeSpinner.getSelectedItem().toString();

                        // The label starts with the card number followed by a space, so "1234 (
                        // Pri. X ) " splits to "1234" at index 0; a number that itself contained a
                        // space would be cut short.
                        selectedInstrumentNumberResult = selectedCardNo.split(" ");
                        // The plain number is encrypted again with the key from ApiUtils and
                        // encoded before it is stored for the request.
                        selectedCardNo = StringUtils.EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY()));

                    } else {
                        // An empty string tells onClick and cardBlock that no card is selected;
                        // the spinner's displayed view is also greyed.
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

        unblockInstrumentBlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The checks run in order: card chosen, CNIC of exactly 13 characters, mobile
                    // of exactly 10. Only the first failing check shows a toast, and the dialog
                    // opens only when all three pass.
                    if (!selectedCardNo.isEmpty()) {
                        if (cnicNoET.getText().length() == 13) {
                            if (mobileNoET.getText().length() == 10) {

                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

                                LayoutInflater inflaterDepart = (LayoutInflater)
                                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                View dialogViewDepart = inflaterDepart.inflate(R.layout.custom_dialog_title, null);

                                mBuilder.setCustomTitle(dialogViewDepart);

                                mBuilder.setMessage("Do you want to activate the card ?");

                                mBuilder.setIcon(android.R.drawable.ic_dialog_alert);

                                mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The CNIC and mobile number are read when YES is pressed,
                                        // not when the dialog opened, so edits made in between are
                                        // what gets sent.
                                        cardBlock(selectedCardNo, "UBLOCK", cnicNoET.getText().toString(), mobileNoET.getText().toString());
                                    }
                                });

                                // NO has no action; the dialog just closes.
                                mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                mBuilder.show();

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
     * The cnicNo and mobileNo parameters shadow the fields of the same name, so the values sent
     * are the ones passed in, while the checks below read the selectedCardNo field and the edit
     * texts directly.
     */
    private void cardBlock(String cardNoEncoded, String status, String cnicNo, String mobileNo) {

        try {

            // Without a connection, nothing is sent and no progress dialog is shown.
            if (ConnectionUtil.isInternetConnected(context)) {

                if (!selectedCardNo.isEmpty()) {
                    if (cnicNoET.getText().length() == 13) {
                        if (mobileNoET.getText().length() == 10) {


                            // The progress dialog is shown before the asynchronous call, and every
                            // path of the callback dismisses it.
                            sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();

                            BlockUnBlockCardRequestPOJO blockUnBlockCardRequestPOJO = new BlockUnBlockCardRequestPOJO();
                            blockUnBlockCardRequestPOJO.setCardNo(cardNoEncoded);
                            blockUnBlockCardRequestPOJO.setCNIC(cnicNo);
                            blockUnBlockCardRequestPOJO.setStatus(status);
                            // country code prefix for the mobile number
                            blockUnBlockCardRequestPOJO.setMobileNo("92" + mobileNo);

                            // enqueue returns at once; the callbacks run later, on the main thread
                            // that Retrofit uses on Android, and update the UI there.
                            mAPIService.blockUnBlockRequest(blockUnBlockCardRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                                @Override
                                public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {

                                    try {
                                        Log.i("url : ", "" + call.request().url());

                                        if (response.body() != null && response.isSuccessful()) {
                                            // Success is judged by the message text alone,
                                            // compared without regard to case. Any other message
                                            // in a successful HTTP reply is shown as a decline.
                                            if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                                Log.i("response", "" + response.body().toString());
                                                CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                                sd.dismiss();

                                            } else {
                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                sd.dismiss();

                                            }

                                        } else {

                                            // A missing body or a non-2xx reply is read as an
                                            // ErrorMessage and its text is shown. The exact
                                            // message "Your App is Block" also clears the is_login
                                            // flag and finishes the host activity.
                                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                            CustomToast.showToastMessage(context, "decline", mError.getMessage());

                                            sd.dismiss();
                                            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                sessionManager.writeBoolean("is_login", false);
                                                getActivity().finish();
                                            }

                                        }
                                    } catch (Exception e) {
                                        // Any exception while handling the reply, for example a
                                        // null error body or message, falls back to showing the
                                        // raw HTTP status code and reason.
                                        e.printStackTrace();
                                        CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());

                                        sd.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                                    // A transport failure only dismisses the progress dialog; the
                                    // user gets no toast.
                                    sd.dismiss();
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
                CustomToast.showToastMessage(context, "decline", "No Internet Connection");

            }
        } catch (Exception e) {
            // Exceptions from the checks or from building the request are only logged, so the user
            // gets no feedback.
            e.printStackTrace();
        }

    }
}
