/*
 * Shows a screen where the user picks one of their own cards and asks the server to unblock it.
 * onCreateView reads the stored login record and decrypts either the primary card number or each
 * supplementary card number into spinner labels. Picking a label re-encrypts its number with the
 * API key into selectedCardNo. The unblock button checks that value, a 13-character CNIC and a
 * 10-digit mobile number, then asks for confirmation. Confirming calls cardBlock, which checks
 * again, shows a progress dialog, sends the Retrofit request with status "UBLOCK" and reports the
 * outcome in toasts.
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
 * Views and request state live in fields so that the spinner listener, the click handler and the
 * Retrofit callbacks can all share them.
 */
public class InstrumentUnBlockFragment extends Fragment {

    TextView unblockInstrumentBlockBtn;
    EditText loginPasswordET;
    EditText mobileNoET;
    EditText cnicNoET;
    Button  permanentInstrumentBlockBtn;
    EditText accountNoET;
    EditText customerNameET;
    Button temporaryInstrumentBlockBtn;
    RadioGroup selectInstrumentTypeRadioGroup;
    Spinner instrumentTypeSpinner;
    Context context;
    Gson gson;
    JSONObject result;
    List<String> instrumentTypeList;
    SessionManager sessionManager;

    /**
     * Holds the encrypted and encoded number of the chosen card, or "" while the placeholder is
     * chosen; it stays null until the first selection callback runs.
     */
    String selectedCardNo;
    String instrumentBlockStatus;
    /**
     * Holds the space-separated tokens of the chosen spinner label, where index 0 is the plain
     * card number.
     */
    String[] selectedInstrumentNumberResult;
    APIService mAPIService;
    ErrorMessage mError;
    ApiUtils apiUtils;
    String TAG = "InstrumentUnBlockFragment1";
    SpotsDialog sd;
    String cardOrNfcRadioButton;
    /**
     * These take the CNIC and mobile number from the primary record when one exists and otherwise
     * stay empty; the request itself uses the text typed into the fields.
     */
    String cnicNo = "";
    String mobileNo = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.instrument_unblock_view, container, false);
        context = getActivity();
        context = getActivity();
        sessionManager = new SessionManager(context);
        customerNameET = (EditText) view.findViewById(R.id.customer_name_et);
        accountNoET = (EditText) view.findViewById(R.id.account_no_et);
        instrumentTypeSpinner = (Spinner) view.findViewById(R.id.instrument_type_spinner);
        cnicNoET = (EditText) view.findViewById(R.id.cnic_no_et);
        mobileNoET = (EditText) view.findViewById(R.id.mobile_no_et);
        loginPasswordET= (EditText) view.findViewById(R.id.login_password_et);
        unblockInstrumentBlockBtn = (TextView) view.findViewById(R.id.unblock_btn);
        sessionManager = new SessionManager(context);


        // The login response was stored in the session as a JSON string and is parsed back here to
        // reach the card records.
        String userObject = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO gsonObject = gson.fromJson(userObject, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        // This client carries authorization and is the one cardBlock uses to send the request.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();


        instrumentTypeList = new ArrayList<>();
        // The placeholder always sits at index 0, and the spinner listener compares labels against
        // this exact string to detect "no card chosen".
        instrumentTypeList.add(getString(R.string.please_select_card_no));

        mobileNoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // If the first character typed is 0 it is removed, so ten digits such as 3001234567
            // later become 923001234567 in cardBlock.
            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is not allowed; the country code is prepended on submit
                if (s.toString().length() == 1 && s.toString().startsWith("0"))
                    s.clear();
            }
        });


        // The primary card takes precedence, so when a primary record exists no supplementary
        // cards are listed even if some are present.
        if(gsonObject.getPrimary() != null){
            try {
                // Stored card numbers are encrypted; after decryption each label has the form
                // "<number> ( Pri. <type> ) ", so the number stays the first space-separated
                // token. If decryption fails, the error is only logged and the list keeps just the
                // placeholder.
                String primary = StringUtils.ReplaceSpecialCharacters(gsonObject.getPrimary().getCardNo());
                String NVP = AESEncryption.Decrypt(primary, "9999999999999999");
                instrumentTypeList.add(NVP + " ( Pri. "+gsonObject.getPrimary().getInstrumentType()+ " ) ");
                cnicNo = gsonObject.getPrimary().getCNIC();
                mobileNo = gsonObject.getPrimary().getMobileNo();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(gsonObject.getSupplementary() != null){
                try {
                    // Each supplementary card is decrypted in turn; an exception stops the loop,
                    // and the entries added before it stay in the list.
                    for (int i = 0; i < gsonObject.getSupplementary().size(); i++) {
                        String suppNo = StringUtils.ReplaceSpecialCharacters(gsonObject.getSupplementary().get(i).getCardNo());
                        String AESKey = AESEncryption.Decrypt(suppNo, "9999999999999999");
                        instrumentTypeList.add(AESKey + " ( Sup. "+gsonObject.getSupplementary().get(i).getInstrumentType() + " ) ");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
        }

        ArrayAdapter<String> instrumentArrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_list_item_1,instrumentTypeList);
        instrumentArrayAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(instrumentArrayAdapter);
        // Index 1 preselects the first real card, so the user normally sees a card chosen without
        // touching the spinner.
        instrumentTypeSpinner.setSelection(1);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any label other than the placeholder is taken as a card choice.
                    if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        selectedCardNo = instrumentTypeSpinner.getSelectedItem().toString();
                        // For a label such as "12345 ( Sup. NFC ) ", splitting on spaces gives
                        // "12345" at index 0.
                        selectedInstrumentNumberResult = selectedCardNo.split(" ");
                        // The number is encrypted with the key from ApiUtils, not the key used for
                        // decryption above, and then encoded before it is sent.
                        String result = AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY());
                        selectedCardNo = StringUtils.EncodeString(result);
                    } else {
                        // Resetting to "" makes both the button handler and cardBlock refuse to
                        // send; the gray text marks the placeholder as inactive.
                        selectedCardNo = "";
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                    }
                }catch (Exception e){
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
                    // Checks run in order: card chosen, CNIC exactly 13 characters, mobile exactly
                    // 10 characters. Only the first failing check shows its toast.
                    if (selectedCardNo == null || selectedCardNo.isEmpty()) {
                        CustomToast.showToastMessage(context, "missing", "Please Select Card No.");
                    } else if (cnicNoET.getText().length() != 13) {
                        CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing.");
                    } else if (mobileNoET.getText().length() != 10) {
                        CustomToast.showToastMessage(context, "missing", "Mobile No. is Missing");
                    } else {

                        // Nothing goes to the network until the user confirms; NO just closes the
                        // dialog.
                        final AlertDialog.Builder builder_logout = new AlertDialog.Builder(context);

                        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View titleView = mInflater.inflate(R.layout.custom_dialog_title, null);

                        builder_logout.setCustomTitle(titleView);
                        builder_logout.setMessage("Do you want to unblock the card ?");
                        builder_logout.setIcon(android.R.drawable.ic_dialog_alert);


                        builder_logout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The field text is passed raw, and cardBlock adds the country
                                // code.
                                cardBlock(selectedCardNo, "UBLOCK", cnicNoET.getText().toString(), mobileNoET.getText().toString());
                            }
                        });

                        builder_logout.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        builder_logout.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Sends an unblock or block request for the given encoded card number. Before sending, it
     * checks the connection and then repeats the button's checks against the fields.
     */
    private void cardBlock(String cardNo, String STATUS, String cnic, String mobileNo){
        try {
            // When offline, only a toast is shown and no progress dialog opens.
            if (ConnectionUtil.isInternetConnected(context)) {
                if (selectedCardNo == null || selectedCardNo.isEmpty()) {
                    CustomToast.showToastMessage(context, "missing", "Please Select Card No.");
                } else if (cnicNoET.getText().length() != 13) {
                    CustomToast.showToastMessage(context, "missing", "CNIC No. is Missing.");
                } else if (mobileNoET.getText().length() != 10) {
                    CustomToast.showToastMessage(context, "missing", "Mobile No. is Missing");
                } else {

                    // The dialog is kept in a field so the asynchronous callbacks can dismiss it,
                    // and every branch of both callbacks does so.
                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    BlockUnBlockCardRequestPOJO blockUnBlockCardRequestPOJO = new BlockUnBlockCardRequestPOJO();
                    blockUnBlockCardRequestPOJO.setCardNo(cardNo);
                    blockUnBlockCardRequestPOJO.setCNIC(cnic);
                    blockUnBlockCardRequestPOJO.setStatus(STATUS);
                    // The server receives the number with 92 in front, for example 3001234567
                    // becomes 923001234567.
                    blockUnBlockCardRequestPOJO.setMobileNo("92" + mobileNo);
                    mAPIService.blockUnBlockRequest(blockUnBlockCardRequestPOJO).enqueue(new Callback<GeneralResponsePOJO>() {
                        @Override
                        public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                            try {
                                Log.i("url : ", "" + call.request().url());
                                // A call counts as handled only with a 2xx status and a body. A
                                // message equal to "Success", ignoring case, gives a success
                                // toast; any other message is shown as a decline.
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                        Log.i("response", response.body().toString());
                                        CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                        sd.dismiss();
                                    } else {
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        sd.dismiss();
                                    }
                                } else {
                                    // For a non-2xx status, the error body is parsed into
                                    // ErrorMessage and its message is shown. The message "Your App
                                    // is Block" clears is_login in the session and closes the host
                                    // activity.
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    sd.dismiss();
                                    if(mError.getMessage().equalsIgnoreCase("Your App is Block")){
                                        sessionManager.writeBoolean("is_login",false);
                                        getActivity().finish();

                                    }
                                }
                            }catch (Exception e){
                                // If reading either response fails, for example because the body
                                // or its message is missing, the toast falls back to the raw HTTP
                                // code and reason phrase.
                                e.printStackTrace();
                                CustomToast.showToastMessage(context, "decline", response.raw().code() +" - "+ response.raw().message());
                                sd.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                            // On a transport failure the progress dialog is dismissed, with no
                            // toast.
                            sd.dismiss();
                        }
                    });
                }
            }else {
                CustomToast.showToastMessage(context,"decline","No Internet Connection");
            }
        }catch (Exception e){
            // Exceptions thrown before the request is queued are only logged.
            e.printStackTrace();
        }

    }
}
