/*
 * Shows the complaint list for one of the logged-in user's cards. onCreateView parses the stored
 * login JSON, decrypts the primary and supplementary card numbers into spinner entries behind a
 * placeholder, and preselects the first card. Picking a real card encrypts its number, posts it
 * through the Retrofit APIService while a SpotsDialog spins, and on a "Success" reply rebuilds the
 * table with one inflated row per complaint. Picking the placeholder clears the table instead.
 * switchFragmentwithBackStack swaps another fragment into the host activity's content frame.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.InstrumentNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.ComplaintListFinalResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplainViewFragment extends Fragment {
    /**
     * Table that onResponse empties and refills with one row per complaint.
     */
    TableLayout complainFragmentRowTableLayout;
    /**
     * Holds only the most recently inflated complaint row; each loop pass overwrites it before
     * adding the row to the table.
     */
    LinearLayout complainFragmentViewLinearLayout;
    Spinner instrumentTypeSpinner;
    String elementName;
    LayoutInflater inflater;
    Gson gson;
    /**
     * Column header above the table, hidden until a complaint row is built and hidden again when
     * the placeholder is picked.
     */
    LinearLayout customStatementRowHeaderLayout;
    String createdDate;
    Context context;
    APIService mAPIService;
    /**
     * A new dialog is created and shown for each request and dismissed in both Retrofit callbacks.
     */
    SpotsDialog sd;
    ApiUtils apiUtils;
    ArrayAdapter<String> instrumentTypeAdapter;
    String selectedInstrument, selectedInstrumentNumber, complainStatus;
    /**
     * Tokens of the selected spinner text split on spaces; only index 0 is sent to the server.
     */
    String[] selectedInstrumentNumberResult;
    SessionManager sessionManager;
    ErrorMessage mError;
    String TAG = "ComplainViewFragment1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the Retrofit callback inflates rows after onCreateView has
        // returned.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.complain_fragment_view, container, false);

        context = getActivity();
        sessionManager = new SessionManager(context);
        instrumentTypeSpinner = (Spinner) view.findViewById(R.id.instrument_type_spinner);
        customStatementRowHeaderLayout = (LinearLayout) view.findViewById(R.id.custom_statement_row_header);
        complainFragmentRowTableLayout = (TableLayout) view.findViewById(R.id.complain_fragment_row_table_layout);


        customStatementRowHeaderLayout.setVisibility(View.GONE);

        sessionManager = new SessionManager(context);
        // The login response is stored as JSON under "user_information" and parsed here to list
        // the cards; the parsed object is dereferenced without a null check, so that key must
        // already be set when this fragment opens.
        String loginPojo = sessionManager.getString("user_information");
        gson = new Gson();
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(loginPojo, LoginResponsePOJO.class);

        apiUtils = new ApiUtils(getActivity());
        // Retrofit service created from the client returned by getClientWithAuthorization; every
        // complaint request in this fragment goes through it.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        ArrayList<String> instrumentNumbers = new ArrayList<String>();
        // Index 0 is the prompt entry; the listener treats selecting it as a request to clear the
        // table.
        instrumentNumbers.add(getString(R.string.please_select_card_no));
        if (loginResponsePOJO.getPrimary() != null) {
            try {
                // Entry text is the decrypted number followed by " ( Pri. <type> ) ", e.g. number
                // AB12 and type Debit give "AB12 ( Pri. Debit ) ". The number is later recovered
                // as the text before the first space, so it must contain no spaces. If decryption
                // throws, the failure is only logged and the primary card is left out.
                instrumentNumbers.add((AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePOJO.getPrimary().getCardNo()), "9999999999999999") + " ( Pri. " + loginResponsePOJO.getPrimary().getInstrumentType() + " ) "));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (loginResponsePOJO.getSupplementary() != null) {
            // One try wraps the whole loop, so if any supplementary number fails to decrypt, that
            // card and every card after it are left out while earlier ones stay listed.
            try {
                for (int i = 0; i < loginResponsePOJO.getSupplementary().size(); i++) {
                    instrumentNumbers.add((AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(loginResponsePOJO.getSupplementary().get(i).getCardNo()), "9999999999999999") + " ( Sup. " + loginResponsePOJO.getSupplementary().get(i).getInstrumentType() + " ) "));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instrumentTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, instrumentNumbers);
        instrumentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(instrumentTypeAdapter);
        // Preselects the first card after the placeholder so the listener below loads its
        // complaints without user input.
        instrumentTypeSpinner.setSelection(1);

        instrumentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Callbacks that arrive without a row view are ignored.
                if (view != null) {
                    selectedInstrument = instrumentTypeSpinner.getSelectedItem().toString();
                    Log.i("ConsumerApp", "selectedInstrument changed");
                    try {
                        if (!selectedInstrument.equals(getString(R.string.please_select_card_no))) {
                            selectedInstrumentNumber = selectedInstrument;
                            // the first token of the spinner entry is the card number
                            selectedInstrumentNumberResult = selectedInstrumentNumber.split(" ");
                            Log.i("ConsumerApp", "selectedInstrumentNum set");

                            // Without a connection only a toast is shown and the current table is
                            // left as it was.
                            if (ConnectionUtil.isInternetConnected(context)) {
                                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                                sd.show();
                                InstrumentNoRequestPOJO instrumentNoRequestPOJO = new InstrumentNoRequestPOJO();
                                // The number is AES-encrypted with the key from ApiUtils and then
                                // passed through StringUtils.EncodeString before it is placed in
                                // the request body.
                                instrumentNoRequestPOJO.setInstrumentNo(StringUtils.EncodeString((AESEncryption.Encrypt(selectedInstrumentNumberResult[0], apiUtils.getAESKEY()))));
                                mAPIService.complaintListRequest(instrumentNoRequestPOJO)
                                        .enqueue(new Callback<ComplaintListFinalResponsePOJO>() {
                                            @Override
                                            public void onResponse(Call<ComplaintListFinalResponsePOJO> call, Response<ComplaintListFinalResponsePOJO> response) {
                                                try {
                                                    sd.dismiss();
                                                    Log.i("ConsumerApp", "url : " + call.request().url());
                                                    // A body-less or non-2xx reply falls to the error
                                                    // branch, which reads the error body instead.
                                                    if (response.body() != null && response.isSuccessful()) {
                                                        // The message is compared case-insensitively; any
                                                        // other message is shown as a decline toast and the
                                                        // table is not touched.
                                                        if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                                            // Cleared before rebuilding so rows from the
                                                            // previously selected card do not remain.
                                                            complainFragmentRowTableLayout.removeAllViews();
                                                            Log.i("ConsumerApp", "response" + response.body().toString());
                                                            if (response.body().getData() != null) {
                                                                for (int i = 0; i < response.body().getData().size(); i++) {
                                                                    // Inflated without a parent so each complaint gets
                                                                    // its own new row view; its id and tag are set to
                                                                    // the loop index.
                                                                    complainFragmentViewLinearLayout = (LinearLayout) inflater.inflate(R.layout.complain_fragment_view_table_layout, null);
                                                                    complainFragmentViewLinearLayout.setId(i);
                                                                    complainFragmentViewLinearLayout.setTag(i);
                                                                    TextView dateTv = (TextView) complainFragmentViewLinearLayout.findViewById(R.id.date_tv);
                                                                    TextView complaintNoTv = (TextView) complainFragmentViewLinearLayout.findViewById(R.id.complaint_no_tv);
                                                                    TextView typeTv = (TextView) complainFragmentViewLinearLayout.findViewById(R.id.type_tv);
                                                                    TextView statusTv = (TextView) complainFragmentViewLinearLayout.findViewById(R.id.status_tv);
                                                                    TextView descriptionTv = (TextView) complainFragmentViewLinearLayout.findViewById(R.id.description_tv);

                                                                    // Every "T" is replaced, so a value in date-T-time
                                                                    // form shows the date and the time on separate
                                                                    // lines.
                                                                    dateTv.setText(response.body().getData().get(i).getComplaintDate().replace("T", "\n"));
                                                                    complaintNoTv.setText(response.body().getData().get(i).getTicketNo());
                                                                    typeTv.setText(response.body().getData().get(i).getCamplaintType());
                                                                    statusTv.setText(response.body().getData().get(i).getComplaintStatus());
                                                                    // The close reason is appended only when it is
                                                                    // non-null and non-empty, e.g. description "Late"
                                                                    // and reason "Resolved" give "Complaint Desc: Late (
                                                                    // Close Reason: Resolved ) ".
                                                                    if (response.body().getData().get(i).getReason() != null && !response.body().getData().get(i).getReason().isEmpty()) {
                                                                        descriptionTv.setText("Complaint Desc: " + response.body().getData().get(i).getComDesc() + " ( Close Reason: " + response.body().getData().get(i).getReason() + " ) ");
                                                                    } else {
                                                                        descriptionTv.setText("Complaint Desc: " + response.body().getData().get(i).getComDesc());
                                                                    }


                                                                    // Set inside the loop, so the header becomes visible
                                                                    // only once at least one row exists.
                                                                    customStatementRowHeaderLayout.setVisibility(View.VISIBLE);
                                                                    // Rows alternate by index: 0, 2, 4 use
                                                                    // table_row_color2 and 1, 3 use table_row_color1.
                                                                    if (i % 2 == 0) {
                                                                        complainFragmentViewLinearLayout.setBackgroundResource(R.color.table_row_color2);
                                                                    } else {
                                                                        complainFragmentViewLinearLayout.setBackgroundResource(R.color.table_row_color1);
                                                                    }
                                                                    complainFragmentRowTableLayout.addView(complainFragmentViewLinearLayout);
                                                                }
                                                                CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                                                sd.dismiss();
                                                            } else {
                                                                // A success message with no data list leaves the
                                                                // table empty, because it was already cleared above.
                                                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                                sd.dismiss();
                                                            }
                                                        } else {
                                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                                            sd.dismiss();
                                                        }
                                                    } else {
                                                        // The error body is expected to be JSON matching
                                                        // ErrorMessage; if reading or parsing it throws, the
                                                        // catch below reports the HTTP status instead.
                                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                                        sd.dismiss();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Any exception while handling the reply ends here
                                                    // and shows the HTTP status code and reason phrase;
                                                    // the dialog was already dismissed at the top of the
                                                    // try.
                                                    CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ComplaintListFinalResponsePOJO> call, Throwable t) {
                                                // Called for network errors or when the request or
                                                // reply cannot be processed; the table keeps its
                                                // previous rows.
                                                sd.dismiss();
                                                Log.e(TAG, "complaint list request failed", t);
                                                CustomToast.showToastMessage(context, "decline", "Unable to load complaints");
                                            }
                                        });
                            } else {
                                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                            }
                        } else {
                            // Placeholder selected: rows are removed, the header hidden and the
                            // prompt text in the closed spinner greyed.
                            complainFragmentRowTableLayout.removeAllViews();
                            customStatementRowHeaderLayout.setVisibility(View.GONE);
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                            sd.dismiss();
                        }

                    } catch (Exception e) {
                        // Any exception in the selection handling is only logged, so the spinner
                        // stays usable.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Shows the given fragment in the host activity's content frame, first trying to return to an
     * existing back-stack entry named after the fragment's class.
     */
    public void switchFragmentwithBackStack(Fragment fragment, Bundle data) {
        String backStateName1 = fragment.getClass().getName();
        Log.e("backStateName 11", backStateName1);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE: when an entry with that name exists,
        // it and every entry above it are popped at once and true is returned.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName1, 1);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            // The arguments are attached only on this path; when an existing entry was popped to
            // instead, the data bundle is not used.
            fragment.setArguments(data);
            ft.replace(R.id.content_frame, fragment);
            // Recorded without a name, so pressing back reverses this replace and brings the
            // previous fragment back.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

}
