/*
 * Shows the reload history of one of the logged-in user's cards. onCreateView parses the login
 * record kept by SessionManager, decrypts the user's card numbers into spinner entries behind a
 * placeholder, and preselects the first card. Each selection other than the placeholder encrypts
 * the card number taken from the entry, sends it through the authorized API client, and on a
 * "Success" reply rebuilds the table with one inflated row per history detail. Any other reply
 * clears the table and shows a message. A progress dialog is shown before each request and
 * dismissed in the response and failure callbacks.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ReloadHistoryResponsePOJO;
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

/**
 * Fields hold the views, clients and parsed data set up in onCreateView and read later by the
 * spinner listener and its request callbacks.
 */
public class ReloadHistoryFragment extends Fragment {

    private boolean userIsInteracting;
    LinearLayout miniStatementHeader, miniStatementLinearLayout;
    TableLayout miniStatementRowTableLayout;
    ApiUtils apiUtils;
    ErrorMessage mError;
    LayoutInflater inflater;
    /**
     * Only the split result below is filled in by the listener; these three strings are not
     * assigned anywhere in this class.
     */
    String selectedInstrumentNumber, startDate, endDate;
    /**
     * Words of the selected spinner entry split on single spaces; index 0 is the card number sent
     * to the server.
     */
    String[] selectedInstrumentNumberResult;
    Gson gson;
    APIService mAPIService;
    Context context;
    SessionManager sessionManager;
    Spinner instrumentTypeSpinner;
    ArrayAdapter<String> instrumentTypeAdapter;
    String selectedInstrument = "Please Select Card No";
    /**
     * The callbacks read this field when a reply arrives, so they dismiss whichever dialog the
     * most recent selection created.
     */
    SpotsDialog sd;
    /**
     * Entries are the placeholder at index 0 followed by the decrypted card entries, in the order
     * they were added.
     */
    List<String> instrumentTypeList = null;
    int paid;


    String TAG = "MiniStatementFragment";

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the response callback inflates table rows long after
        // onCreateView has returned.
        this.inflater = inflater;
        android.view.View ministeatmentview = inflater.inflate(R.layout.reload_history_fragment_view, container, false);

        instrumentTypeSpinner = (Spinner) ministeatmentview.findViewById(R.id.instrument_type_spinner);
        miniStatementHeader = (LinearLayout) ministeatmentview.findViewById(R.id.reload_statement_header);
        miniStatementRowTableLayout = (TableLayout) ministeatmentview.findViewById(R.id.reload_statement_table_row_layout);

        // The header stays hidden until a "Success" reply has rows to show under it.
        miniStatementHeader.setVisibility(View.GONE);
        context = getActivity();
        sessionManager = new SessionManager(context);
        String userInfo = sessionManager.getString("user_information");
        gson = new Gson();
        // The login record is stored as JSON; its primary or supplementary part supplies the card
        // numbers listed below.
        LoginResponsePOJO userObj = gson.fromJson(userInfo, LoginResponsePOJO.class);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);


        mError = new ErrorMessage();
        instrumentTypeList = new ArrayList<String>();
        // The placeholder string is what the listener compares against to tell "no card chosen"
        // apart from a real card.
        instrumentTypeList.add(getString(R.string.please_select_card_no));
        // Only one branch runs: supplementary cards are listed only when there is no primary card,
        // never both.
        if (userObj.getPrimary() != null) {
            try {
                // The stored card number is passed through ReplaceSpecialCharacters, decrypted
                // with a fixed key, and followed by its instrument type, giving an entry like
                // "<card> ( Pri. <type> ) ". If decryption throws, only the placeholder is left in
                // the list.
                instrumentTypeList.add(AESEncryption.Decrypt((StringUtils
                        .ReplaceSpecialCharacters(userObj.getPrimary().getCardNo())), "9999999999999999") + " ( Pri. " + userObj.getPrimary().getInstrumentType() + " ) ");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (userObj.getSupplementary() != null) {
            try {
                // The try wraps the whole loop, so one card that fails to decrypt stops the loop:
                // earlier cards stay listed and the rest are dropped.
                for (int i = 0; i < userObj.getSupplementary().size(); i++) {
                    instrumentTypeList.add(AESEncryption.Decrypt((StringUtils
                            .ReplaceSpecialCharacters(userObj.getSupplementary().get(i).getCardNo())), "9999999999999999") + " ( Sup. "
                            + userObj.getSupplementary().get(i).getInstrumentType() + " ) ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starts from an empty table so no rows are left from an earlier view.
        miniStatementRowTableLayout.removeAllViews();
        instrumentTypeAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, instrumentTypeList);
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        // Index 1 is the first card after the placeholder, so a card is chosen without the user
        // opening the spinner.
        instrumentTypeSpinner.setSelection(1);
        instrumentTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    int count = 0;

                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {


                        try {
                            // Any entry that is not the placeholder counts as a card; the
                            // placeholder goes to the else branch, which clears the table.
                            if (!parent.getSelectedItem().equals(getString(R.string.please_select_card_no))) {
                                // The card number is the first word of the spinner entry
                                selectedInstrumentNumberResult = instrumentTypeSpinner.getSelectedItem().toString().split(" ");
                                // Only the position is logged here, not the card number.
                                Log.i("selectedInstrumentNum", "card selected at position " + position);
                                // Offline, no request is made; a toast is shown and the table
                                // keeps whatever it showed before.
                                if (ConnectionUtil.isInternetConnected(context)) {
                                    // A new dialog is created for every request and stored in the
                                    // shared field the callbacks dismiss.
                                    sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                    sd.show();

                                    CardNoRequestPOJO reloadHistory = new CardNoRequestPOJO();
                                    // The card number is encrypted with the key from ApiUtils, not
                                    // the fixed key used to decrypt it above, and then passed
                                    // through EncodeString. For the entry "<card> ( Pri. <type> )
                                    // ", split(" ") gives "<card>" at index 0.
                                    reloadHistory.setCardNo(StringUtils.EncodeString
                                            (AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY())));
                                    mAPIService.reloadHistrory(reloadHistory).enqueue(new
                                                                                              Callback<ReloadHistoryResponsePOJO>() {
                                                                                                  @Override
                                                                                                  public void onResponse(Call<ReloadHistoryResponsePOJO> call, Response<ReloadHistoryResponsePOJO> response) {

                                                                                                      try {
                                                                                                          Log.i("url : ", call.request().url() + "");
                                                                                                          // Rows are built only for a 2xx reply with a parsed
                                                                                                          // body; anything else goes to the error-body branch.
                                                                                                          if (response.body() != null && response.isSuccessful()) {
                                                                                                              // The match is exact and case-sensitive; any other
                                                                                                              // message, such as "success", is shown as a decline
                                                                                                              // toast instead.
                                                                                                              if (response.body().getMessage()
                                                                                                                      .equals("Success")) {
                                                                                                                  // Clears rows from the previous selection so a new
                                                                                                                  // reply replaces the table instead of adding to it.
                                                                                                                  miniStatementRowTableLayout.removeAllViews();
                                                                                                                  miniStatementHeader.setVisibility(View.VISIBLE);

                                                                                                                  for (int i = 0; i < response.body().getData().getDetail().size(); i++) {
                                                                                                                      // Each row is a fresh inflation of the row layout
                                                                                                                      // with no parent, then filled and appended to the
                                                                                                                      // table.
                                                                                                                      miniStatementLinearLayout = (LinearLayout) inflater.inflate(
                                                                                                                              R.layout.reload_statement_table_layout, null);
                                                                                                                      // The row's id and tag are both its index in the
                                                                                                                      // detail list.
                                                                                                                      miniStatementLinearLayout.setId(i);
                                                                                                                      miniStatementLinearLayout.setTag(i);

                                                                                                                      ((TextView) miniStatementLinearLayout.findViewById(R.id.date_tv))
                                                                                                                              .setText(response.body().getData().getDetail().get(i).getDate());
                                                                                                                      ((TextView) miniStatementLinearLayout.findViewById(R.id.description))
                                                                                                                              .setText(response.body().getData().getDetail().get(i).getMerchant());

                                                                                                                      ((TextView) miniStatementLinearLayout.findViewById(R.id.amount_tv))
                                                                                                                              .setText(response.body().getData().getDetail().get(i).getLoadAmount() + "");
                                                                                                                      ((TextView) miniStatementLinearLayout.findViewById(R.id.trn_status))
                                                                                                                              .setText(response.body().getData().getDetail().get(i).getTransactionType());

                                                                                                                      // Rows alternate colours by index: rows 0, 2, 4 get
                                                                                                                      // table_row_color2 and rows 1, 3, 5 get
                                                                                                                      // table_row_color1.
                                                                                                                      if (i % 2 == 0) {
                                                                                                                          miniStatementLinearLayout.setBackgroundResource(R.color.table_row_color2);

                                                                                                                      } else {
                                                                                                                          miniStatementLinearLayout.setBackgroundResource(R.color.table_row_color1);
                                                                                                                      }
                                                                                                                      miniStatementRowTableLayout.addView(miniStatementLinearLayout);
                                                                                                                  }

                                                                                                                  // Dismissed only after all rows have been added.
                                                                                                                  sd.dismiss();


                                                                                                              } else {
                                                                                                                  // A reply with any message other than "Success"
                                                                                                                  // empties the table, hides the header and shows the
                                                                                                                  // server's message.
                                                                                                                  miniStatementHeader.setVisibility(View.GONE);
                                                                                                                  miniStatementRowTableLayout.removeAllViews();
                                                                                                                  CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                                                                                  sd.dismiss();
                                                                                                              }
                                                                                                          } else {
                                                                                                              // A non-2xx reply is read from its error body into
                                                                                                              // ErrorMessage. A 2xx reply with a null body has no
                                                                                                              // error body, so this throws and the catch below
                                                                                                              // shows the HTTP status instead.
                                                                                                              mError = gson.fromJson(response.errorBody().string(), ErrorMessage
                                                                                                                      .class);
                                                                                                              CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                                                                              sd.dismiss();
                                                                                                              // A blocked app logs the user out
                                                                                                              if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                                                                                                  // A blocked app clears the stored login flag and
                                                                                                                  // closes the hosting activity.
                                                                                                                  sessionManager.writeBoolean("is_login", false);
                                                                                                                  getActivity().finish();
                                                                                                              }
                                                                                                          }
                                                                                                      } catch (Exception e) {
                                                                                                          e.printStackTrace();
                                                                                                          // Any exception while handling the reply shows the
                                                                                                          // raw HTTP status line, for example "500 - Internal
                                                                                                          // Server Error".
                                                                                                          CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                                                                                          sd.dismiss();
                                                                                                      }
                                                                                                  }

                                                                                                  @Override
                                                                                                  public void onFailure(Call<ReloadHistoryResponsePOJO> call, Throwable t) {
                                                                                                      // A network failure only closes the dialog; no toast
                                                                                                      // is shown and the table is left unchanged.
                                                                                                      sd.dismiss();
                                                                                                  }
                                                                                              }
                                    );
                                } else {
                                    // Fixed text here, unlike RemoveCardFragment, which takes its
                                    // offline message from a string resource.
                                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                                }
                            } else {
                                ((TextView) parent.getChildAt(0)).
                                        setTextColor(Color.GRAY);
                                // With the placeholder selected, the spinner's shown text is
                                // greyed and any rows from an earlier card are removed.
                                miniStatementHeader.setVisibility(View.GONE);
                                miniStatementRowTableLayout.removeAllViews();
                            }
                        } catch (Exception e) {
                            // An exception in the listener clears the table and hides the header.
                            e.printStackTrace();
                            miniStatementHeader.setVisibility(View.GONE);
                            miniStatementRowTableLayout.removeAllViews();
                            sd.dismiss();
                        }
                    }

                    // Losing the selection leaves the table as it is.
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
        return ministeatmentview;
    }
}
