/*
 * Collects a top-up amount and a saved card for the account number passed in the arguments, then
 * starts a payment request. onCreateView reads the account number, wires the views in inits and
 * fetches the customer's cards in the background. The fetched response is kept in
 * fetchCardResponse and shown in the spinner behind a placeholder row. Choosing a card sets token,
 * the seek bar writes into the amount field, and Next runs validate and then performTopup. A
 * successful top-up passes the redirection URL, transaction id, amount and account number on to
 * RegistrationTopupWebViewFragment.
 */
package com.eldatec.consumerapp.newregistrationflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.eldatec.consumerapp.responsepojo.fetchcard.CardDetail;
import com.eldatec.consumerapp.responsepojo.fetchcard.FetchCardResponse;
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

public class RegistrationTopupVisaMasterCardFragment extends Fragment {

    /**
     * Card token of the selected spinner row; empty means no card is chosen, and validate rejects
     * that.
     */
    String token="";
    SeekBar seekBar;
    TextView seekbarValue;
    SessionManager sessionManager;
    ArrayList<String> topupAmountList;
    Context context;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Gson gson;
    Bundle bundle;

    Spinner cardSpinner;
    EditText etAccountNumber,etAmountOfTopup,etCurrentBalance;
    TextView tvMaximumAmount,tvMinimumAmount,tvLabelAccountNumber,tvLabelCurrentBalance,tvLabelOtherAmount,tvLabelTopupAmount;
    Button btnNext;
    APIService apiService;

    /**
     * Account number read from the arguments. It is sent as the customer id for the card fetch,
     * shown read-only, and forwarded to the web view fragment.
     */
    String digiCashAccountNo;

    List<String> spinnerArray;
    /**
     * Last successful card fetch. Its card list order matches the spinner rows, shifted by one for
     * the placeholder.
     */
    FetchCardResponse fetchCardResponse;


    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.registration_topup_visa_master_card_fragment, container, false);
        context = getActivity();

        // Any exception during setup is only printed, so the view is still returned even if wiring
        // stopped partway.
        try {
            // The account number must be read before getCardList, because the fetch request sends
            // it as the customer id.
            Bundle bundle = getArguments();
            if(bundle!=null) {
                digiCashAccountNo = bundle.getString("digi_cash_account_no");
            }

            inits(view);

            // The fetch runs in the background, so the spinner is filled only when the response
            // arrives.
            getCardList();

            etAccountNumber.setText(digiCashAccountNo);
            // Clearing both focus flags keeps the account number field from being edited.
            etAccountNumber.setFocusable(false);
            etAccountNumber.setFocusableInTouchMode(false);

            sessionManager = new SessionManager(context);

            //Seekbar Code Start
            seekbarValue.setText(""+(1000+(seekBar.getProgress()*1000)));
            // Each progress step adds 1000 to a base of 1000, so progress 0 gives 1000 and
            // progress 4 gives 5000. The same value goes to both the label and the amount field.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // x is the thumb's horizontal offset within the bar's usable width, scaled by
                    // progress i over getMax; the label is moved to follow it.
                    int x = (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) * i / seekBar.getMax();
                    seekbarValue.setText(""+(i*1000+1000));

                    etAmountOfTopup.setText(""+(i*1000+1000));
                    // Moves the cursor to the end of the newly set text.
                    etAmountOfTopup.setSelection(etAmountOfTopup.getText().length());
                    // Above progress 45 the label is placed 70 pixels left of the computed thumb
                    // position instead of 15.
                    if(i > 45){
                        seekbarValue.setX(seekBar.getX() + x + seekBar.getThumbOffset() / 2 - 70);
                    } else {
                        seekbarValue.setX(seekBar.getX() + x + seekBar.getThumbOffset() / 2 - 15);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            //Seekbar Code End

            cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Row 0 is the placeholder added in populateCardSpinner, so row p maps to card
                    // p-1; for example, row 2 takes the token of the second card.
                    if(position==0){
                        token = "";
                    }else {
                        token = fetchCardResponse.getCardDetails().get(position-1).getCardToken();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // performTopup runs only after every check in validate passes.
                    if(validate())
                        performTopup();
                }
            });
        }
        catch (Exception e ){
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Must run before any listener or request, because it creates apiService, the Gson instance
     * and the view references the rest of the fragment uses.
     */
    public void inits(View view){

        gson = new Gson();
        apiUtils = new ApiUtils(context);
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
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

        // Fills topupAmountList with 1000 through 10000 in steps of 1000.
        topupAmountList = new ArrayList<>();
        for(int i=0; i<10; i++){
            topupAmountList.add(String.valueOf((i+1)*1000));
        }


    }

    /**
     * Loads the typeface from the assets path fonts/<fontName>.ttf on every call; for "label" the
     * path is fonts/label.ttf.
     */
    public void setFont(TextView tv, String fontName)
    {
        String fontPath = "fonts/"+fontName+".ttf";
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        tv.setTypeface(tf);
    }


    public void getCardList() {
        fetchCardList();
    }

    /**
     * Builds the rows as the placeholder text followed by each card's masked number in response
     * order, which keeps the row-minus-one mapping used by the selection listener.
     */
    public void populateCardSpinner(FetchCardResponse fetchCardResponse,Spinner cardListSpinner){

        if(fetchCardResponse != null ) {

            spinnerArray = new ArrayList<>();
            spinnerArray.add(getString(R.string.please_select_card));
            for(int i=0; i < fetchCardResponse.getCardDetails().size(); i++){
                CardDetail cardDetail = fetchCardResponse.getCardDetails().get(i);
                spinnerArray.add(cardDetail.getMaskedCardNumber());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cardListSpinner.setAdapter(adapter);
    }

    /**
     * Checks run in order and stop at the first failure, which focuses the field with a message. A
     * card must be chosen, and the amount must be non-empty, pass
     * RegistrationTopUpMobileAccountFragment.isValidAmount, exceed 249 and be at most 50000. For
     * example, 249 fails the minimum check, 250 passes, and 50000.01 fails the maximum check.
     */
    public boolean validate(){
        StringUtils stringUtils = new StringUtils();

        // Only the missing-card case also shows a toast.
        if(token.equalsIgnoreCase("")){
            CustomToast.showToastMessage(context, "decline", getString(R.string.please_select_card));
            stringUtils.getSpinnerFocus(cardSpinner,getActivity(),getString(R.string.please_select_card));
            return false;
        }else if(etAmountOfTopup.getText().toString().equalsIgnoreCase("")){
            stringUtils.getEditTextFocus(etAmountOfTopup,getActivity(),getString(R.string.enter_topup_amount));
            return false;
        } else if(!RegistrationTopUpMobileAccountFragment.isValidAmount(etAmountOfTopup.getText().toString())){
            stringUtils.getEditTextFocus(etAmountOfTopup,getActivity(),getString(R.string.enter_topup_amount));
            return false;
        } else if(!(Double.parseDouble(etAmountOfTopup.getText().toString()) > 249)){
            stringUtils.getEditTextFocus(etAmountOfTopup,getActivity(),getString(R.string.topup_min_amount_msg));
            return false;
        } else if(Double.parseDouble(etAmountOfTopup.getText().toString()) > 50000){
            stringUtils.getEditTextFocus(etAmountOfTopup,getActivity(),getString(R.string.topup_max_amount_msg));
            return false;
        }else {
            return true;
        }
    }


    /**
     * Sends the current amount text and the selected token. A progress dialog stays up until the
     * call returns or fails.
     */
    public void performTopup() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                TopupVisaMasterRequest topupVisaMasterRequest = new TopupVisaMasterRequest();
                topupVisaMasterRequest.setAmount(etAmountOfTopup.getText().toString());
                topupVisaMasterRequest.setToken(token);

                retrofit2.Call<AddCardNewResponse> call = apiService.topupVisaMaster(topupVisaMasterRequest);
                call.enqueue(new Callback<AddCardNewResponse>() {
                    @Override
                    public void onResponse(Call<AddCardNewResponse> call, Response<AddCardNewResponse> response) {
                        // The dialog is dismissed first on every response outcome.
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            // Only a body message equal to Success, ignoring case, moves on to the
                            // web view; any other message is shown as a decline toast.
                            if(response.body().getMessage().equalsIgnoreCase("Success")){
                                try {
                                    // Notifies the activity through its static method before the
                                    // fragment is swapped in.
                                    NewRegistrationMainActivity.goToRegistrationTopupWebViewFragment();
                                    Fragment fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.newregistrationflow.RegistrationTopupWebViewFragment");
                                    // These argument keys must match the ones read in
                                    // RegistrationTopupWebViewFragment.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url",response.body().getRedirectionURL());
                                    bundle.putString("transactionId",response.body().getTransactionId());
                                    bundle.putString("amount",etAmountOfTopup.getText().toString());
                                    bundle.putString("digi_cash_account_no",digiCashAccountNo);
                                    // The web view fragment replaces the registration frame and is
                                    // added to the back stack, so Back returns to this screen.
                                    fragment.setArguments(bundle);
                                    ((NewRegistrationMainActivity)context).getSupportFragmentManager().beginTransaction()
                                            .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                                            .replace(R.id.registration_frame_layout,fragment).addToBackStack(null).commit();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }

                        } else {
                            try {
                                // Unsuccessful responses are parsed as an ErrorMessage JSON body;
                                // any parse failure is only printed.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<AddCardNewResponse> call, Throwable t) {
                        // A network failure only dismisses the dialog; no message is shown.
                        sd.dismiss();
                    }
                });
            } else {
                // Without a connection nothing is sent and only a toast appears.
                CustomToast.showToastMessage(context, "decline", getActivity().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the cards saved for digiCashAccountNo. On success it stores the response as JSON in
     * the session under user_added_cards, keeps it in fetchCardResponse and fills the spinner.
     */
    public void fetchCardList() {
        {
            try {
                if (ConnectionUtil.isInternetConnected(context)) {
                    final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                    sd.show();

                    FetchCardRequest fetchCardRequest = new FetchCardRequest();
                    fetchCardRequest.setCustomerId(digiCashAccountNo);

                    retrofit2.Call<FetchCardResponse> call = apiService.fetchCards(fetchCardRequest);
                    call.enqueue(new Callback<FetchCardResponse>() {
                        @Override
                        public void onResponse(Call<FetchCardResponse> call, Response<FetchCardResponse> response) {
                            sd.dismiss();
                            if (response.body() != null && response.isSuccessful()) {
                                // The whole response body is serialized back to JSON before it is
                                // stored.
                                String responseString = gson.toJson(response.body());
                                SessionManager.writeString("user_added_cards", responseString);

                                fetchCardResponse = response.body();

                                populateCardSpinner(fetchCardResponse,cardSpinner);

                            } else {
                                try {
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FetchCardResponse> call, Throwable t) {
                            // Failure leaves the spinner unfilled and shows nothing.
                            sd.dismiss();
                        }
                    });
                } else {
                    CustomToast.showToastMessage(context, "decline", getActivity().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
