/*
 * Shows the points statement for one of the user's cards. On view creation it builds a card
 * spinner from the login data stored in the session, decrypting each card number for display and
 * labelling it as primary or supplementary with its instrument type. Choosing any entry other than
 * the prompt re-encrypts the bare number, stores it in cardNumber and posts it to the point
 * statement endpoint. A "Success" message fills the RecyclerView, other replies show a toast, and
 * a block message logs the user out. inits must run first, because the spinner code and the
 * request use the fields it sets.
 */
package com.eldatec.consumerapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.PointStatementAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.pointstatment.PointStatementResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointStatementFragment extends Fragment {

    Spinner cardNoSpinner;
    ApiUtils apiUtils;
    ErrorMessage mError;
    SessionManager sessionManager;
    String jsonString = "";
    APIService apiService;
    Gson gson;
    /**
     * Encrypted and encoded number of the selected card, written by the spinner listener and read
     * by getPointStatement.
     */
    String cardNumber;
    /**
     * Spinner display strings; index 0 is always the "please select" prompt, followed by the
     * cards.
     */
    ArrayList<String> cardNumberList;
    LinearLayout tableLayout;
    RecyclerView recyclerView;
    PointStatementAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.point_statement_fragment, container, false);

        inits(view);
        fillCardSpinnerData();

        cardNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the prompt added first in fillCardSpinnerData, so only real cards
                // send a request.
                if (position != 0) {
                    try {
                        // Entries look like "<number> ( <extra> <type> ) ", so split(" ")[0] keeps
                        // only the number. For example, "1234 ( Pri. X ) " gives "1234", which is
                        // AES-encrypted with the ApiUtils key and then encoded by StringUtils.
                        cardNumber = StringUtils.EncodeString(AESEncryption.Encrypt(parent.getSelectedItem().toString().split(" ")[0], apiUtils.getAESKEY()));
                        getPointStatement();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    public void inits(View view) {

        tableLayout = view.findViewById(R.id.tableLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        cardNoSpinner = view.findViewById(R.id.cardNoSpinner);
        cardNumberList = new ArrayList<>();
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        // Requests go through the client with authorization that ApiUtils provides.
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

    }

    public void fillCardSpinnerData() {

        String userInformation = sessionManager.getString("user_information");
        // The session JSON saved under "user_information" supplies the primary and supplementary
        // cards.
        LoginResponsePOJO pojo = gson.fromJson(userInformation, LoginResponsePOJO.class);

        cardNumberList.add(getString(R.string.please_select_card_no));

        // The primary card is optional; when present, it always comes straight after the prompt.
        if (pojo.getPrimary() != null) {
            cardNumberList.add(getDecryptedCard(pojo.getPrimary().getCardNo(), pojo.getPrimary().getInstrumentType(), "Pri."));
        }

        if (pojo.getSupplementary() != null) {
            // Each supplementary card is appended in the order the login response lists it.
            for (int i = 0; i < pojo.getSupplementary().size(); i++) {
                cardNumberList.add(getDecryptedCard(pojo.getSupplementary().get(i).getCardNo(), pojo.getSupplementary().get(i).getInstrumentType(), "Sup."));
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_item, cardNumberList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardNoSpinner.setAdapter(adapter);
        // Preselects index 1, the first card after the prompt.
        cardNoSpinner.setSelection(1);

    }

    /**
     * Strips special characters, decrypts with the fixed key literal, then appends the label, as
     * in "1234 ( Sup. X ) ". If decryption throws, it returns "", so the spinner gets a blank
     * entry.
     */
    public String getDecryptedCard(String card, String prefix, String extra) {
        String newCard = "";
        try {
            newCard = AESEncryption.Decrypt(StringUtils.ReplaceSpecialCharacters(card), "9999999999999999") + " ( " + extra + " " + prefix + " ) ";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newCard;
    }

    public void getPointStatement() {

        // The dialog is dismissed in both callbacks, so it closes whether the call succeeds or
        // fails.
        SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest mAccountInfoRequest = new AccountInfoRequest();
        mAccountInfoRequest.setCardNo(cardNumber);

        apiService.getPointStatement(mAccountInfoRequest).enqueue(new Callback<PointStatementResponse>() {

            @Override
            public void onResponse(Call<PointStatementResponse> call, Response<PointStatementResponse> response) {
                sd.dismiss();
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the code below from using a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null && response.isSuccessful()) {
                    // An HTTP success is not enough; the body's message must be exactly "Success".
                    if (response.body().getMessage().equals("Success")) {
                        tableLayout.setVisibility(View.VISIBLE);
                        Log.e("pointstatement", response.body().getData().get(0).getPoints());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        // The adapter receives the whole response body, not just its data list.
                        adapter = new PointStatementAdapter(getActivity(), response.body());
                        recyclerView.setAdapter(adapter);
                    } else
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                } else {
                    try {
                        tableLayout.setVisibility(View.GONE);
                        // If the error body cannot be parsed, mError keeps its earlier value: the
                        // empty ErrorMessage from inits or a previous error.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (mError != null && mError.getMessage() != null) {
                        CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());

                        // A block message clears the "is_login" flag and closes the hosting
                        // activity.
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<PointStatementResponse> call, Throwable t) {
                // A network failure only closes the dialog; the user sees no message.
                sd.dismiss();
            }
        });
    }

}
