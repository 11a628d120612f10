/*
 * Shows the balance of one of the user's cards. It first rebuilds the card list from the login
 * record saved in the session, decrypting each card number for display in a spinner. When a card
 * is picked, the number is encrypted again with the application key and sent to
 * digiCashBalanceInquiry through Retrofit. The asynchronous reply fills either a balance-only
 * panel or a panel that also shows limits. The progress dialog in sd is shared between the
 * selection listener and the Retrofit callbacks, and each outcome path dismisses it.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.BalanceInquiryDigicashResponsePOJO;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceInquiryDigicashFragment extends Fragment {
    String TAG = BalanceInquiryDigicashFragment.class.getSimpleName();
    Spinner instrumentTypeSpinner;
    ArrayAdapter<String> instrumentTypeAdapter;
    /**
     * Index 0 always holds the "please select" prompt, and the card entries follow in
     * primary-then-supplementary order.
     */
    List<String> instrumentTypeList = null;
    /**
     * Tokens of the selected spinner text split on single spaces; token 0 is the bare card number
     * because every entry starts with it.
     */
    String[] selectedInstrumentNumberResult;
    Context context;
    SessionManager sessionManager;
    Gson gson;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    LinearLayout balanceInquiryDigicashLayout, balanceLayoutWithCustomize, balanceLayoutWithoutCustomize;
    TextView balanceWithoutCustomize, productName, totalDailyLimit, totalDailyConsumedLimit, totalMonthlyLimit, totalMonthlyConsumedLimit;
    /**
     * Recreated for every request, so it always refers to the dialog of the latest selection.
     */
    SpotsDialog sd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.balance_inquiry_digicash, container, false);
        instrumentTypeSpinner = (Spinner) v.findViewById(R.id.instrument_type_spinner);
        balanceInquiryDigicashLayout = (LinearLayout) v.findViewById(R.id.balance_inquiry_digicash_layout);
        balanceWithoutCustomize = (TextView) v.findViewById(R.id.balance_without_customize);
        productName = (TextView) v.findViewById(R.id.product_name);
        totalDailyLimit = (TextView) v.findViewById(R.id.total_daily_limit);
        totalDailyConsumedLimit = (TextView) v.findViewById(R.id.total_daily_consumed_limit);
        totalMonthlyLimit = (TextView) v.findViewById(R.id.total_monthly_limit);
        totalMonthlyConsumedLimit = (TextView) v.findViewById(R.id.total_monthly_consumed_limit);
        balanceLayoutWithCustomize = (LinearLayout) v.findViewById(R.id.balance_layout_with_customize);
        balanceLayoutWithoutCustomize = (LinearLayout) v.findViewById(R.id.balance_layout_without_customize);
        context = getActivity();
        sessionManager = new SessionManager(context);
        // Parsing into LoginResponsePOJO requires that a login record was stored under this key,
        // because the result is dereferenced below without a null check.
        String userInformation = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(userInformation, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        // Requests go through the authorized client, so the balance call carries the session's
        // authorization.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        // Built afresh on every view creation, so entries never accumulate across re-inflation.
        instrumentTypeList = new ArrayList<String>();
        //adding select operation list
        instrumentTypeList.add(getString(R.string.please_select_card_no));
        //adding primary card list
        if (loginResponsePOJO.getPrimary() != null) {
            try {
                // Special characters are replaced before decryption, and a type label is appended,
                // e.g. number 1234 with type Card gives "1234 ( Pri. Card ) ". If decryption
                // fails, only the primary entry is dropped.
                instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePOJO.getPrimary().getCardNo()),"9999999999999999") +" ( Pri. "+
                        loginResponsePOJO.getPrimary().getInstrumentType() +" ) ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //adding supplementary card list
        if (loginResponsePOJO.getSupplementary() != null) {
            try {
                // The try wraps the whole loop, so a failing supplementary card drops itself and
                // every card after it, while earlier ones stay listed.
                for (int i = 0; i < loginResponsePOJO.getSupplementary().size(); i++) {
                    instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePOJO.getSupplementary().get(i).getCardNo()),"9999999999999999") +
                            " ( Sup. "+ loginResponsePOJO.getSupplementary().get(i).getInstrumentType() +" ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter shows the list in place, so its order decides the spinner positions.
        instrumentTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
        instrumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Matching the prompt text, including when the spinner reports its initial
                    // selection, skips the network call.
                    if (!adapterView.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                        // Re-reads the label instead of using position i, relying on the card
                        // number being the first space-separated token.
                        selectedInstrumentNumberResult = instrumentTypeSpinner.getSelectedItem().toString().split(" ");
                        try {
                            // Checked before the dialog is created, so the offline path shows only
                            // a toast.
                            if (ConnectionUtil.isInternetConnected(context)) {
                                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                sd.show();
                                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                                // The request carries the number encrypted with
                                // apiUtils.getAESKEY() and then encoded, not the plain text shown
                                // in the spinner.
                                cardNoRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY()))); //encrypting card number with application security key
                                mAPIService.digiCashBalanceInquiry(cardNoRequestPOJO).enqueue(new Callback<BalanceInquiryDigicashResponsePOJO>() {
                                    @Override
                                    public void onResponse(Call<BalanceInquiryDigicashResponsePOJO> call, Response<BalanceInquiryDigicashResponsePOJO> response) {
                                        try {
                                            // Both a non-null body and a 2xx status are required;
                                            // anything else takes the error-body path.
                                            if (response.body() != null && response.isSuccessful()) {
                                                balanceInquiryDigicashLayout.setVisibility(View.VISIBLE);
                                                // isCustomize 0 shows only the balance, e.g. a
                                                // current balance of 500 becomes "Rs. 500". Any
                                                // other value also fills the product and
                                                // daily/monthly limit fields.
                                                if(response.body().getData().getIsCustomize()==0){
                                                    balanceWithoutCustomize.setText("Rs. "+response.body().getData().getCurrentBalance());
                                                    balanceLayoutWithCustomize.setVisibility(View.GONE);
                                                    sd.dismiss();
                                                }else{
                                                    balanceLayoutWithCustomize.setVisibility(View.VISIBLE);
                                                    balanceWithoutCustomize.setText("Rs. "+response.body().getData().getCurrentBalance());
                                                    productName.setText(response.body().getData().getProduct());
                                                    totalDailyLimit.setText(response.body().getData().getTotalDailyLimit());
                                                    totalDailyConsumedLimit.setText(response.body().getData().getDailyConsumedLimit());
                                                    totalMonthlyLimit.setText(response.body().getData().getTotalMonthlyLimit());
                                                    totalMonthlyConsumedLimit.setText(response.body().getData().getMonthlyConsumedLimit());
                                                    sd.dismiss();
                                                }
                                            } else {
                                                // Hides the previous result so a failed inquiry does
                                                // not leave another card's balance on screen.
                                                balanceInquiryDigicashLayout.setVisibility(View.GONE);
                                                // The error body is parsed as ErrorMessage JSON, and
                                                // its message is shown as a decline toast.
                                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                sd.dismiss();
                                                // This exact message, ignoring case, clears the
                                                // is_login flag and finishes the host activity,
                                                // ending the session.
                                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                    sessionManager.writeBoolean("is_login", false);
                                                    getActivity().finish();
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any exception in handling the reply shows the body
                                            // in parentheses as a decline toast and still
                                            // dismisses the dialog.
                                            e.printStackTrace();
                                            CustomToast.showToastMessage(context, "decline", "(" + (response.body()) + ")");
                                            sd.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BalanceInquiryDigicashResponsePOJO> call, Throwable t) {
                                        // A transport failure only closes the dialog; no message
                                        // is shown and the result panel keeps its previous state.
                                        sd.dismiss();
                                    }
                                });
                            } else {
                                // No request is made and no dialog is opened when offline.
                                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sd.dismiss();
                        }
                    } else {
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                        // Choosing the prompt grays its text and hides the result panel.
                        balanceInquiryDigicashLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // Outermost catch; it logs anything the inner handlers let through, including
                    // an exception thrown by a dismiss inside them.
                    ex.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return v;
    }
}
