/*
 * Shows a card's recent transactions in a table. onCreateView parses the user JSON saved in the
 * session, fills a spinner with decrypted primary and supplementary card numbers, and preselects
 * the first card. Each spinner selection sends an encrypted mini-statement request, and the
 * asynchronous callback inflates one row per transaction. onCreateView must run first because it
 * sets the context, inflater, Gson, session and API service that the selection handler and
 * callback use. The header and table are hidden and cleared on the placeholder, no network, a
 * failed call, an error reply or an exception, and the error message "Your App is Block" marks the
 * session logged out and closes the activity.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MiniStatementFragment2 extends Fragment implements AdapterView.OnItemSelectedListener {
    String TAG ="MiniStatementFragment";
    private boolean userIsInteracting;
    Spinner instrumentTypeSpinner;
    ArrayAdapter<String> instrumentTypeAdapter = null;
    Context context;
    SessionManager sessionManager;
    Gson gson;
    ErrorMessage mError;
    /**
     * Space-separated tokens of the selected spinner label; only index 0, the card number, is sent
     * to the server.
     */
    String[] selectedInstrumentNumberResult;
    String selectedInstrumentNumber;
    List<String> instrumentTypeList = new ArrayList<>();
    APIService mAPIService;
    ApiUtils apiUtils;
    /**
     * Kept from onCreateView so the network callback can inflate a row layout for each transaction
     * after the view is built.
     */
    LayoutInflater minflater;
    /**
     * miniStatementLinearLayout is reused as the row currently being filled inside the response
     * loop; the header is shown only while rows are present.
     */
    LinearLayout miniStatementLinearLayout,miniStatementHeader;
    TableLayout miniStatementRowTableLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mini_statement_fragment_view, container, false);
        minflater = inflater;
        // The activity captured here is the context used later for toasts, the progress dialog and
        // the connectivity check.
        context = getActivity();
        sessionManager=new SessionManager(context);

        instrumentTypeSpinner = view.findViewById(R.id.instrument_type_spinner);
        miniStatementHeader=view.findViewById(R.id.mini_statement_header);
        miniStatementRowTableLayout = view.findViewById(R.id.mini_statement_table_row_layout);
        miniStatementHeader.setVisibility(View.GONE);
        // The listener is registered before the adapter is set, so the setSelection(1) in
        // instrumentTypeAdapterMethod reaches onItemSelected and loads the first card's statement
        // without user action.
        instrumentTypeSpinner.setOnItemSelectedListener(this);


        String userInfo = sessionManager.getString("user_information");
        gson = new Gson();
        mError = new ErrorMessage();
        // The login response stored in the session supplies the primary and supplementary cards
        // listed in the spinner.
        LoginResponsePOJO response = gson.fromJson(userInfo, LoginResponsePOJO.class);
        apiUtils=new ApiUtils(getActivity());
        mAPIService= apiUtils.getClientWithAuthorization().create(APIService.class);

        instrumentTypeList = new ArrayList<>();

        instrumentTypeAdapterMethod(response);
        instrumentTypeAdapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Builds the spinner entries in a fixed order: the placeholder at index 0, then the primary
     * card, then each supplementary card. Each entry is the decrypted number followed by a
     * bracketed tag, for example "1234 ( Pri. X ) ", and requestMiniStatement depends on this
     * layout because it takes the text before the first space.
     */
    private void instrumentTypeAdapterMethod(LoginResponsePOJO response) {
        instrumentTypeList = new ArrayList<>();
        instrumentTypeList.add(getString(R.string.please_select_card_no));
        if (response.getPrimary() != null) {
            try {
                // The stored card number goes through ReplaceSpecialCharacters before
                // AESEncryption.Decrypt; if that throws, the primary card is simply not listed.
                instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(response.getPrimary()
                        .getCardNo()), "9999999999999999")+" ( Pri. "+response.getPrimary().getInstrumentType()+" ) ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (response.getSupplementary() != null) {
            // One try covers the whole loop, so an exception on one supplementary card leaves out
            // that card and every card after it, while earlier ones stay listed.
            try {
                for (int i = 0; i < response.getSupplementary().size(); i++) {
                    instrumentTypeList.add(AESEncryption.Decrypt(StringUtils.
                            ReplaceSpecialCharacters(response.getSupplementary().get(i).getCardNo()),
                            "9999999999999999")+" ( Sup. "+response.getSupplementary().get(i).getInstrumentType()+" ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        instrumentTypeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, instrumentTypeList);
        instrumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        // Index 1 selects the first real card instead of the placeholder at index 0.
        instrumentTypeSpinner.setSelection(1);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Switching on the view id limits the handler to the card spinner, even though the class
        // is the listener.
        switch(adapterView.getId()) {
            case R.id.instrument_type_spinner:
                requestMiniStatement(adapterView);

        }
    }

    private void requestMiniStatement(AdapterView<?> adapterView) {
        try{
            // The placeholder text is compared with the selected item, so choosing "please select"
            // only hides and clears the table.
            if (!adapterView.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                // the card number is the first space-separated token of the spinner entry
                selectedInstrumentNumberResult = adapterView.getSelectedItem().toString().split(" ");
                Log.i("selectedInstrumentNum","card selected");
                if (ConnectionUtil.isInternetConnected(context)) {
                    // The progress dialog is shown before the call and is dismissed on every exit:
                    // success, error body, exception and network failure.
                    SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();
                    MiniStatementRequestPOJO miniStatementRequest = new MiniStatementRequestPOJO();
                    // The plain card number is encrypted again with the key from ApiUtils and then
                    // encoded with StringUtils.EncodeString before it goes into the request.
                    miniStatementRequest.setInstrumentNo(StringUtils.
                            EncodeString(AESEncryption.Encrypt(selectedInstrumentNumberResult[0],
                                    apiUtils.getAESKEY())));
                    // Both dates are left empty, so the request names only the card.
                    miniStatementRequest.setStartDate("");
                    miniStatementRequest.setEndDate("");
                    mAPIService.miniStatementRequest(miniStatementRequest).enqueue(new Callback<MiniStatementResponsePOJO>() {

                        @Override
                        public void onResponse(Call<MiniStatementResponsePOJO> call, Response<MiniStatementResponsePOJO> response) {
                            try {
                                if (response.body() != null && response.isSuccessful()) {
                                    Log.i("response : ",""+response.body().toString());
                                    // Rows from the card shown before are removed first, so
                                    // switching cards replaces the table instead of appending to
                                    // it.
                                    miniStatementRowTableLayout.removeAllViews();
                                    miniStatementHeader.setVisibility(View.VISIBLE);

                                    for (int i=0;i<response.body().getData().size();i++){
                                        // Each row is a new inflation without a parent; its id and
                                        // tag are set to its index in the data list.
                                        miniStatementLinearLayout =(LinearLayout) minflater.inflate(R.layout.mini_statement_table_layout,null);
                                        miniStatementLinearLayout.setId(i);
                                        miniStatementLinearLayout.setTag(i);

                                        TextView date = (TextView)miniStatementLinearLayout.findViewById(R.id.date_tv);
                                        // Replacing "T" with a newline keeps the string's length,
                                        // so substring(0,19) keeps the date, a line break and
                                        // hh:mm:ss and drops anything after the seconds. A shorter
                                        // timestamp throws, and the catch below clears the table.
                                        date.setText((response.body().getData().get(i).getTrDateTime().replace("T","\n")).substring(0,19));

                                        TextView product = (TextView)miniStatementLinearLayout.findViewById(R.id.product_tv);
                                        product.setText(response.body().getData().get(i).getElementName());

                                        TextView quantity = (TextView)miniStatementLinearLayout.findViewById(R.id.quantity_tv);
                                        quantity.setText(response.body().getData().get(i).getNoOfProduct());

                                        TextView statusTrn = (TextView)miniStatementLinearLayout.findViewById(R.id.trn_status);
                                        statusTrn.setText(response.body().getData().get(i).getTransactionStatus());

                                        TextView amount = (TextView)miniStatementLinearLayout.findViewById(R.id.amount_tv);
                                        // Concatenating with "" turns the numeric amounts into
                                        // text for setText.
                                        amount.setText(response.body().getData().get(i).getGrossAmount()+"");

                                        TextView discountAmount = (TextView)miniStatementLinearLayout.findViewById(R.id.discount_amount_tv);
                                        discountAmount.setText(response.body().getData().get(i).getDiscount()+"");

                                        TextView netAmount = (TextView)miniStatementLinearLayout.findViewById(R.id.net_amount_tv);
                                        netAmount.setText(response.body().getData().get(i).getTransactionValue()+"");

                                        TextView merchantName = (TextView) miniStatementLinearLayout.findViewById(R.id.merchant_name);
                                        merchantName.setText("RRN #. "+response.body().getData().get(i).getRRN()+"   -- "+response.body().getData().get(i).getMerchantName()+"    ( "+response.body().getData().get(i).getTransMode()+" ) ");


                                        // Rows 0, 2, 4… get table_row_color2 and rows 1, 3, 5… get
                                        // table_row_color1, which gives alternating stripes.
                                        if (i % 2 == 0) {
                                            miniStatementLinearLayout.setBackgroundResource(R.color.table_row_color2);
                                        }
                                        else {
                                            miniStatementLinearLayout.setBackgroundResource(R.color.table_row_color1);
                                        }

                                        miniStatementRowTableLayout.addView(miniStatementLinearLayout);
                                    }

                                    sd.dismiss();
                                }else {
                                    miniStatementHeader.setVisibility(View.GONE);
                                    miniStatementRowTableLayout.removeAllViews();
                                    // A non-success reply carries an ErrorMessage JSON in its
                                    // error body, and its message is shown as a decline toast.
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                    sd.dismiss();

                                    // This exact message, compared without regard to case, logs
                                    // the session out and closes the hosting activity.
                                    if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                        sessionManager.writeBoolean("is_login", false);
                                        getActivity().finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while handling the reply shows the body's string
                                // form in parentheses and resets the table.
                                CustomToast.showToastMessage(context, "decline", "(" + response.body() + ")");
                                sd.dismiss();
                                miniStatementHeader.setVisibility(View.GONE);
                                miniStatementRowTableLayout.removeAllViews();
                            }
                        }

                        @Override
                        public void onFailure(Call<MiniStatementResponsePOJO> call, Throwable t) {
                            sd.dismiss();
                            miniStatementHeader.setVisibility(View.GONE);
                            miniStatementRowTableLayout.removeAllViews();
                            CustomToast.showToastMessage(context, "decline", "Unable to load mini statement");
                        }
                    });
                }else {
                    // Without connectivity no request is made and the previous rows are cleared so
                    // that no stale statement stays visible.
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                    miniStatementRowTableLayout.removeAllViews();
                    miniStatementHeader.setVisibility(View.GONE);
                }
            }else {
                Context context = adapterView.getContext();
                miniStatementHeader.setVisibility(View.GONE);
                miniStatementRowTableLayout.removeAllViews();
            }

        }catch (Exception e){
            // Exceptions thrown while preparing the request are only printed, so the screen keeps
            // whatever it last showed.
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
