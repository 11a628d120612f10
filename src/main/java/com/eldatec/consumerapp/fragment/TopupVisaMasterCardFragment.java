/*
 * Starts a card top-up. The fragment fetches the user's saved cards into a spinner and lets the
 * user pick an amount with a seek bar or by typing it. It then validates the input and sends the
 * amount and the chosen card's token to the server. The account number comes from the login JSON
 * kept in SessionManager, and that number keys the card fetch. The selected card token is shared
 * between the spinner listener, validate() and performTopup(). A successful top-up replaces this
 * screen with TopupWebViewFragment, passing the redirection URL, the transaction id and the
 * amount.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.FetchCardRequest;
import com.eldatec.consumerapp.requestpojo.TopupVisaMasterRequest;
import com.eldatec.consumerapp.responsepojo.AddCardNewResponse;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.fetchcard.CardDetail;
import com.eldatec.consumerapp.responsepojo.fetchcard.FetchCardResponse;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopupVisaMasterCardFragment extends Fragment {

    Spinner cardSpinner;
    /**
     * Set from the first comma-separated field of the "user_activated_data" session string in
     * onCreateView.
     */
    String myCard = "";
    Bundle bundle;
    Button btnNext;
    EditText etAccountNumber, etAmountOfTopup, etCurrentBalance;
    TextView seekbarValue, tvMaximumAmount, tvMinimumAmount, tvLabelAccountNumber, tvLabelCurrentBalance, tvLabelTopupAmount, tvLabelOtherAmount;
    /**
     * Holds ten preset amounts, 1000 to 10000 in steps of 1000, built in inits().
     */
    ArrayList<String> topupAmountList;
    List<String> spinnerArray;
    SeekBar seekBar;
    SessionManager sessionManager;
    Gson gson;
    APIService apiService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    /**
     * Last successful card fetch; the spinner listener indexes into its card list, so it must be
     * set before a real card can be selected.
     */
    FetchCardResponse fetchCardResponse;
    /**
     * Token of the selected card; empty while the placeholder row is selected, and validate()
     * treats empty as no card chosen.
     */
    String token = "";
    Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.topup_visa_master_card_fragment, container, false);
        // inits() must run first because it creates apiService, gson and sessionManager, which
        // getCardList() and getAccountNumber() use.
        inits(view);
        activity = getActivity();
        getCardList();
        try {
            // Any failure here, such as a missing session value or arguments, is caught and
            // printed, and the fragment still loads.
            myCard = sessionManager.getString("user_activated_data").split(",")[0];
            etCurrentBalance.setText(bundle.getString("balance"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        etAccountNumber.setText(getAccountNumber());

        sessionManager = new SessionManager(getActivity());

        // Progress p maps to amount p*1000 + 1000, so progress 0 shows 1000 and progress 4 shows
        // 5000.
        seekbarValue.setText("" + (seekBar.getProgress() * 1000 + 1000));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Horizontal pixel offset of the thumb along the usable track: track width minus
                // both thumb offsets, scaled by progress/max. For example, a width of 1000, thumb
                // offset 20 and max 49 at progress 10 gives 960*10/49 = 195.
                int currPos = (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
                seekbarValue.setText(""+(((progress*1000)+1000)));
                // Moving the bar overwrites whatever the user typed in the amount field, and the
                // cursor is then moved to the end of the new text.
                etAmountOfTopup.setText(""+(((progress*1000)+1000)));
                etAmountOfTopup.setSelection(etAmountOfTopup.getText().length());
                int padding = 15;
                // Above progress 45 the label is shifted further left, 70 instead of 15 pixels, so
                // it stays near the thumb close to the right end.
                if (progress > 45) {
                    padding = 70;
                }
                seekbarValue.setX(seekBar.getX() + currPos + seekBar.getThumbOffset() / 2 - padding);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Please Select Card" placeholder, so a real card at spinner
                // position n is card n-1 in the fetched list.
                if (position==0){
                    token = "";
                }else {
                    token = ((CardDetail) fetchCardResponse.getCardDetails().get(position-1)).getCardToken();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (validate()){
                   performTopup();
               }
            }
        });

        return view;
    }

    /**
     * Binds views, applies the label font to the four label TextViews and builds the preset amount
     * list; the API client is created with merchant authorization.
     */
    public void inits(View view) {
        bundle = getArguments();
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorizationMerchant().create(APIService.class);
        btnNext = view.findViewById(R.id.btnNext);
        cardSpinner = view.findViewById(R.id.cardsSpinner);
        etAccountNumber = view.findViewById(R.id.etAccountNumber);
        etAmountOfTopup = view.findViewById(R.id.etAmountOfTopup);
        tvMaximumAmount = view.findViewById(R.id.tvMaximumAmount);
        tvMinimumAmount = view.findViewById(R.id.tvMinimumAmount);
        etCurrentBalance = view.findViewById(R.id.etCurrentBalance);
        tvLabelTopupAmount = view.findViewById(R.id.tvLabelTopupAmount);
        tvLabelOtherAmount = view.findViewById(R.id.tvLabelOtherAmount);
        tvLabelAccountNumber = view.findViewById(R.id.tvLabelAccountNumber);
        tvLabelCurrentBalance = view.findViewById(R.id.tvLabelCurrentBalance);
        seekBar = view.findViewById(R.id.seekBar);
        seekbarValue = view.findViewById(R.id.seekbarValue);
        setFont(tvLabelTopupAmount,"label");
        setFont(tvLabelOtherAmount,"label");
        setFont(tvLabelAccountNumber,"label");
        setFont(tvLabelCurrentBalance,"label");
        etAmountOfTopup.setSelection(etAmountOfTopup.getText().length());
        topupAmountList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            topupAmountList.add(String.valueOf((i + 1) * 1000));
        }
    }

    /**
     * Uses the primary account's number if present, otherwise the first supplementary account's;
     * returns "" when neither exists.
     */
    public String getAccountNumber() {
        String str = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(str, LoginResponsePOJO.class);
        String accNo = "";
        if (loginResponsePOJO.getPrimary() != null) {
            accNo = loginResponsePOJO.getPrimary().getAccNo();
        } else if (loginResponsePOJO.getSupplementary() != null) {
            accNo = ((LoginResponsePOJO.Supplementary) loginResponsePOJO.getSupplementary().get(0)).getAccNo();
        }
        return accNo;
    }

    /**
     * Loads assets/fonts/<tag>.ttf, so setFont(view, "label") reads fonts/label.ttf.
     */
    public void setFont(TextView view,String tag) {
        String dir = "fonts/" + tag + ".ttf";
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), dir);
        view.setTypeface(face);
    }

    /**
     * Only starts the asynchronous fetch; the spinner is filled later in the fetch callback.
     */
    public void getCardList() {
        fetchCardList();
    }


    /**
     * Builds the list with a leading placeholder followed by each card's masked number in server
     * order, which keeps the position-minus-one mapping in the selection listener correct.
     * Exceptions are swallowed and the spinner is left as it was.
     */
    public void populateCardSpinner(FetchCardResponse fetchCardResponse, Spinner cardsSpinner) {
        try {
            if (fetchCardResponse != null) {
                spinnerArray = new ArrayList<>();
                spinnerArray.add("Please Select Card");
                for (int i = 0; i < fetchCardResponse.getCardDetails().size(); i++) {
                    spinnerArray.add(((CardDetail) fetchCardResponse.getCardDetails().get(i)).getMaskedCardNumber());
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cardsSpinner.setAdapter(adapter);
        } catch (Exception ex) {


        }
    }


    /**
     * Checks run in order and only the first failing one is reported: no card, then an empty
     * amount, then an amount of 0 or less, then more than 50000. For example, "0" gets "Enter
     * Valid Amount", "60000" gets the limit error, and "50000" passes.
     */
    public boolean validate(){
        if (token.equalsIgnoreCase("")){
            CustomToast.showToastMessage(getActivity(), "decline", "Select Card");
        } else if (etAmountOfTopup.getText().toString().equalsIgnoreCase("")) {
            etAmountOfTopup.setError("Enter Topup Amount");
        } else if (!(Double.parseDouble(etAmountOfTopup.getText().toString())>0)) {
            etAmountOfTopup.setError("Enter Valid Amount");
        } else if (Double.parseDouble(etAmountOfTopup.getText().toString())>50000) {
            etAmountOfTopup.setError("Topup Amount should not be Greater than 50000");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the typed amount text as-is, not the seek bar value, together with the selected card
     * token, and shows a progress dialog until the call returns or fails.
     */
    public void performTopup(){
        SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        TopupVisaMasterRequest topupVisaMasterRequest = new TopupVisaMasterRequest();
        topupVisaMasterRequest.setAmount(etAmountOfTopup.getText().toString());
        topupVisaMasterRequest.setToken(token);
        apiService.topupVisaMaster(topupVisaMasterRequest).enqueue(new Callback<AddCardNewResponse>() {
            @Override
            public void onResponse(Call<AddCardNewResponse> call, Response<AddCardNewResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()){
                    // Only the exact, case-sensitive message "Success" counts as a successful
                    // top-up; any other message is shown to the user as a decline toast.
                    if (response.body().getMessage().equals("Success")) {
                        Bundle bundle = new Bundle();
                        Fragment fragment = new TopupWebViewFragment();
                        bundle.putString("url",response.body().getRedirectionURL());
                        bundle.putString("transactionId",response.body().getTransactionId());
                        bundle.putString("amount",etAmountOfTopup.getText().toString());
                        fragment.setArguments(bundle);
                        // Added to the back stack under the new fragment's class name, so Back
                        // returns to this form.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.getClass().getName()).commit();

                    }else {
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                } else{
                    try {
                        // If reading the error body throws, mError keeps its previous value, which
                        // starts as an empty ErrorMessage from inits().
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (mError != null && mError.getMessage() != null) {
                        CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());
                        // A blocked-app reply, matched case-insensitively, clears the login flag
                        // and closes the hosting activity.
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCardNewResponse> call, Throwable t) {
                // Network failure only closes the progress dialog; nothing is shown to the user.
                sd.dismiss();
            }
        });
    }

    /**
     * Requests the saved cards for the current account number, which getAccountNo() returns as
     * null when no account is found.
     */
    public void fetchCardList(){
        SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();
        FetchCardRequest fetchCardRequest = new FetchCardRequest();
        fetchCardRequest.setCustomerId(getAccountNo());
        apiService.fetchCards(fetchCardRequest).enqueue(new Callback<FetchCardResponse>() {
            @Override
            public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()){
                    String fetchMyCard = gson.toJson(response.body());
                    // Stores the raw response JSON in the session under "user_added_cards" through
                    // SessionManager's static writer.
                    SessionManager.writeString("user_added_cards",fetchMyCard);
                    Log.e("cards detail", fetchMyCard);
                    fetchCardResponse = response.body();
                    populateCardSpinner(fetchCardResponse,cardSpinner);
                } else{
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        // Any unsuccessful reply shows the same add-card hint, whatever the
                        // server's message; the blocked-app check below still uses the parsed
                        // message.
                        CustomToast.showToastMessage(getActivity(), "decline", "Kindly add card first via Add Payment Method.");
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                sd.dismiss();
            }
        });
    }
    /**
     * Parses the paid value of the primary account, or else of the first supplementary account,
     * into an Integer; returns null when neither exists.
     */
    public Integer getCustomerId() {
        String str = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(str, LoginResponsePOJO.class);
        Integer paid = null;
        if (loginResponsePOJO.getPrimary() != null) {
            paid = Integer.valueOf(loginResponsePOJO.getPrimary().getPaid());
        } else if (loginResponsePOJO.getSupplementary() != null) {
            paid = Integer.valueOf(((LoginResponsePOJO.Supplementary) loginResponsePOJO.getSupplementary().get(0)).getPaid());
        }
        return paid;
    }
    /**
     * Same lookup as getAccountNumber() but returns null instead of "" when no account is found.
     */
    public String getAccountNo() {
        String str = sessionManager.getString("user_information");
        LoginResponsePOJO loginResponsePOJO = gson.fromJson(str, LoginResponsePOJO.class);
        String acc_no = null;
        if (loginResponsePOJO.getPrimary() != null) {
            acc_no = loginResponsePOJO.getPrimary().getAccNo();
        } else if (loginResponsePOJO.getSupplementary() != null) {
            acc_no = ((LoginResponsePOJO.Supplementary) loginResponsePOJO.getSupplementary().get(0)).getAccNo();
        }
        return acc_no;
    }
}
