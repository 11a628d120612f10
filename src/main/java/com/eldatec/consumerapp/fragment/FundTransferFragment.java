/*
 * Transfers wallet balance from the user's card to a recipient chosen by card number, by mobile
 * number or from the friends list. Choosing a mode sets isCard and isFriend and resets the form. A
 * full 16-digit card number, a 10-digit mobile number or a picked friend triggers a recipient
 * lookup, whose success shows the recipient's details and stores the response. Done validates the
 * form against the displayed balance and sends the transfer only while those details are visible,
 * to the card number from the stored lookup. After a successful transfer the balance is refreshed,
 * and recipients who are not friends are offered an add-friend step.
 */
package com.eldatec.consumerapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.FriendListRequest;
import com.eldatec.consumerapp.requestpojo.BalanceTransferRequest;
import com.eldatec.consumerapp.responsepojo.AccountInfoResponse;
import com.eldatec.consumerapp.responsepojo.BalanceTransferResponse;
import com.eldatec.consumerapp.responsepojo.getfriendlist.Datum;
import com.eldatec.consumerapp.responsepojo.getfriendlist.GetFriendListResponse;
import com.eldatec.consumerapp.responsepojo.walletdashboard.WalletDashBoardResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransferFragment extends Fragment {

    Context context;
    Gson gson;
    SessionManager sessionManager;
    ErrorMessage mError;
    ApiUtils apiUtils;
    APIService apiService;
    /**
     * Card mode has isCard true. Mobile mode has both flags false. Friend mode has isFriend true
     * and isCard false. The screen starts in card mode.
     */
    boolean isCard = true, isFriend = false;
    /**
     * The last successful recipient lookup, which is the transfer target. It stays set when the
     * details panel is hidden, so Done checks that panel's visibility before using it.
     */
    AccountInfoResponse accountInfoResponse;
    Runnable fetchInfo = null;

    /**
     * The spinner position, used as an index into friendRespnse's data. It matches a friend only
     * when the spinner was built from a loaded list.
     */
    int selectedFriendPosition = 0;

    Button btnDone;
    TextView tvAccountNumberLabel, tvNameOnCardLabel, tvTransferAmountLabel, tvDetailLabel;
    TextView tvNameOnCard, tvMyCardNumber, tvAccountNumber, tvCurrentBalance, tvEnterCardLabel, tvEnterMobileLabel, tvSelectFriendLabel;
    EditText etCardNumber, etMobileNumber, etEnterAmount, etReEnterAmount;
    LinearLayout enterCardLayout, enterMobileLayout, selectFriendLayout, detailLayout;


    ImageView btnFnF, btnCardNumber, btnMobileNumber;

    Spinner friendListSpinner;

    /**
     * Null until a friend list loads successfully. populateSpinner shows a placeholder while it is
     * null.
     */
    GetFriendListResponse friendRespnse;

    String myMobile = "", myCard = "";

    //add friend vars
    AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_points_transfer_fragment, container, false);
        context = getActivity();
        // init must run first, because it creates sessionManager and apiUtils, which the lines
        // below use. Its SessionManager also needs context, which is set on the line above.
        init(v);

        try {
            // The session value is comma-separated: field 0 is the card number and field 2 the
            // mobile number, prefixed with "92" here. An exception leaves both fields empty.
            myMobile = "92" + sessionManager.getString("user_activated_data").split(",")[2];
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRecipientBy(true, false, false);
            }
        });

        btnMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRecipientBy(false, true, false);
            }
        });

        btnFnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the friends button reloads the list.
                selectRecipientBy(false, false, true);

                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                FriendListRequest request = new FriendListRequest();
                request.setCardNo(myCard);
                request.setIsFriend(1);

                // The stored list is cleared first. An HTTP error then rebuilds the spinner with
                // only the placeholder. A non-"Success" message or a network failure leaves the
                // previous spinner items in place.
                friendRespnse = null;

                apiService.getFriendList(request).enqueue(new Callback<GetFriendListResponse>() {
                    @Override
                    public void onResponse(Call<GetFriendListResponse> call, Response<GetFriendListResponse> response) {
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {
                            // The "Success" check here is case-sensitive.
                            if (response.body().getMessage().equals("Success")) //success
                            {
                                friendRespnse = response.body();
                                populateSpinner(friendListSpinner);
                            } else //error
                            {
                                CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                            }
                        } else {
                            populateSpinner(friendListSpinner);
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetFriendListResponse> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            }
        });

        friendListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The placeholder never triggers a lookup. A real friend does, including the first
                // one, which becomes selected when a new adapter is set.
                selectedFriendPosition = position;
                if (!friendListSpinner.getSelectedItem().toString().equalsIgnoreCase("No Friend Found"))
                    fetchBenificiaryInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Validation comes first, then a successful lookup is required. Without one
                    // the transfer is refused with "No Account Found".
                    if (validate()) {
                        if (detailLayout.getVisibility() == View.VISIBLE) {
                            final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                            sd.show();

                            BalanceTransferRequest request = new BalanceTransferRequest();
                            request.setFromCardNo(myCard);
                            // The recipient is taken from the stored lookup, not from the input
                            // fields. The amount is sent as the typed text.
                            request.setToCardNo(accountInfoResponse.getData().getCardNo());
                            request.setAmount(etEnterAmount.getText().toString());

                            apiService.balanceTransfer(request).enqueue(new Callback<BalanceTransferResponse>() {
                                @Override
                                public void onResponse(Call<BalanceTransferResponse> call, Response<BalanceTransferResponse> response) {
                                    sd.dismiss();
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getMessage().equals("Success")) //success
                                        {
                                            CustomToast.showToastMessage(context, "success", response.body().getMessage());
                                            // The balance is refreshed because validate compares
                                            // later amounts against the balance text view.
                                            fetchMyBalanceInfo();

                                            etEnterAmount.setText("");
                                            etReEnterAmount.setText("");
                                            detailLayout.setVisibility(View.GONE);

                                            // A recipient who is not a friend gets the add-friend
                                            // prompt, whose buttons clear the inputs. For a friend
                                            // the inputs are cleared here.
                                            if (!isFriend)
                                                AddFriendConfirmationDialog();
                                            else {
                                                etCardNumber.setText("");
                                                etMobileNumber.setText("");
                                            }
                                        } else //error
                                        {
                                            CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                        }
                                    } else {
                                        showError(response);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BalanceTransferResponse> call, Throwable t) {
                                    sd.dismiss();
                                }
                            });


                        } else
                            CustomToast.showToastMessage(context, "decline", "No Account Found");
                    }
                } catch (Exception ex) {
                    // This catch also swallows a NumberFormatException from validate's parseDouble
                    // when an amount or the balance is not a number.
                    ex.printStackTrace();
                }
            }
        });

        // Loads the balance and the formatted card number as soon as the view is built.
        fetchMyBalanceInfo();

        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is checked after every edit, so each time the field reaches exactly
                // 10 characters a new lookup is sent. Clearing the field gives length 0 and sends
                // nothing.
                if (etMobileNumber.getText().length() == 10) {
                    fetchBenificiaryInfo();
                }
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the mobile field, at exactly 16 characters.
                if (etCardNumber.getText().length() == 16) {
                    fetchBenificiaryInfo();
                }
            }
        });


        return v;
    }

    /**
     * Binds the views, sets fonts and label text, and creates the helpers. It needs context to be
     * set beforehand for SessionManager.
     */
    public void init(View v) {
        tvDetailLabel = (TextView) v.findViewById(R.id.detailLabel);
        tvAccountNumberLabel = (TextView) v.findViewById(R.id.accountNumberLabel);
        tvNameOnCardLabel = (TextView) v.findViewById(R.id.nameOnCardLabel);
        tvTransferAmountLabel = (TextView) v.findViewById(R.id.transferPointLabel);
        tvEnterCardLabel = (TextView) v.findViewById(R.id.enterCardLabel);
        tvEnterMobileLabel = (TextView) v.findViewById(R.id.enterMobileLabel);
        tvSelectFriendLabel = (TextView) v.findViewById(R.id.selectFriendLabel);

        btnFnF = (ImageView) v.findViewById(R.id.btnFnF);
        btnCardNumber = (ImageView) v.findViewById(R.id.btnCardNumber);
        btnMobileNumber = (ImageView) v.findViewById(R.id.btnMobileNumber);

        detailLayout = (LinearLayout) v.findViewById(R.id.detailLayout);
        enterCardLayout = (LinearLayout) v.findViewById(R.id.enterCardLayout);
        enterMobileLayout = (LinearLayout) v.findViewById(R.id.enterMobileLayout);
        selectFriendLayout = (LinearLayout) v.findViewById(R.id.selectFriendLayout);


        tvNameOnCard = (TextView) v.findViewById(R.id.nameOnCard);
        tvMyCardNumber = (TextView) v.findViewById(R.id.myCardNumber);
        tvAccountNumber = (TextView) v.findViewById(R.id.accountNumber);
        tvCurrentBalance = (TextView) v.findViewById(R.id.currentBalance);

        etCardNumber = (EditText) v.findViewById(R.id.cardNumber);
        etEnterAmount = (EditText) v.findViewById(R.id.enterPoints);
        etMobileNumber = (EditText) v.findViewById(R.id.mobileNumber);
        etReEnterAmount = (EditText) v.findViewById(R.id.reEnterPoints);

        btnDone = (Button) v.findViewById(R.id.btnDone);
        friendListSpinner = (Spinner) v.findViewById(R.id.friendListSpinner);

        setFont(tvMyCardNumber, "anonymous");

        setFont(tvDetailLabel, "label");
        setFont(tvAccountNumberLabel, "label");
        setFont(tvAccountNumber, "label");
        setFont(tvNameOnCardLabel, "label");
        setFont(tvNameOnCard, "label");
        setFont(tvTransferAmountLabel, "label");
        setFont(tvEnterCardLabel, "label");
        setFont(tvEnterMobileLabel, "label");
        setFont(tvSelectFriendLabel, "label");

        // The layout's ids name points. These lines relabel the fields for an amount.
        tvTransferAmountLabel.setText("Transfer Amount");
        etEnterAmount.setHint("Enter Amount");
        etReEnterAmount.setHint("Re-Enter Amount");

        mError = new ErrorMessage();
        gson = new Gson();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(getActivity());
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

    }


    /**
     * Loads assets/fonts/<path>.ttf. Typeface.createFromAsset throws if that asset is missing.
     */
    public void setFont(TextView tv, String path) {
        String customFont = "fonts/" + path + ".ttf";
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), customFont);
        tv.setTypeface(typeFace);
    }


    /**
     * Builds "name (card)" items from the loaded friends, or a single "No Friend Found"
     * placeholder when no list is loaded. validate and the spinner listener both compare against
     * that placeholder. A loaded but empty list gives a spinner with no items.
     */
    public void populateSpinner(final Spinner spinner) {
        List<String> list = new ArrayList<>();
        if (friendRespnse == null)
            list.add("No Friend Found");
        else {
            for (int i = 0; i < friendRespnse.getData().size(); i++)
                list.add(((Datum) friendRespnse.getData().get(i)).getFriendName() + " (" + ((Datum) friendRespnse.getData().get(i)).getCardNo() + ")");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Checks run in order, and the first failure shows its error and returns false. Card length is
     * checked only in card mode, and the mobile checks only in mobile mode. The two amounts are
     * compared as text, so "100" and "100.0" don't match. With a balance of 500, an amount of 600
     * fails as insufficient, while 0 passes the balance check and fails the last one.
     */
    public boolean validate() {
        if (isFriend && friendListSpinner.getSelectedItem().toString().equalsIgnoreCase("No Friend Found")) {
            CustomToast.showToastMessage(context, "decline", "No friend selected");
        } else if (isCard && etCardNumber.getText().length() != 16) {
            etCardNumber.setError("Enter Valid Card Number");
        } else if (!isCard && etMobileNumber.getText().toString().equalsIgnoreCase("") && !isFriend) {
            etMobileNumber.setError("Enter Mobile Number");
        } else if (!isCard && etMobileNumber.getText().length() != 10 && !isFriend) {
            etMobileNumber.setError("Enter Valid Mobile Number");
        } else if (etEnterAmount.getText().toString().equalsIgnoreCase("")) {
            etEnterAmount.setError("Enter Amount");
        } else if (etReEnterAmount.getText().toString().equalsIgnoreCase("")) {
            etReEnterAmount.setError("Re-Enter Amount");
        } else if (!etReEnterAmount.getText().toString().equalsIgnoreCase(etEnterAmount.getText().toString())) {
            etReEnterAmount.setError("Amount Doesn't Match");
        } else if (Double.parseDouble(tvCurrentBalance.getText().toString()) < Double.parseDouble(etEnterAmount.getText().toString())) {
            CustomToast.showToastMessage(context, "decline", "Insufficient Balance");
        } else if (Double.parseDouble(etEnterAmount.getText().toString()) > 0) {
            return true;
        } else {
            etEnterAmount.setError("Amount Should Be Greater Than 0");
        }

        return false;
    }

    /**
     * Fetches the wallet dashboard for the encrypted card and shows the balance. It also shows the
     * session's plain card number in four groups of four separated by two spaces:
     * "1234567812345678" becomes "1234  5678  1234  5678". The number needs at least 16 characters
     * for the substrings.
     */
    public void fetchMyBalanceInfo() {

        final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest request = new AccountInfoRequest();
        request.setCardNo(myCard);

        apiService.getWalletDashBoard(request).enqueue(new Callback<WalletDashBoardResponse>() {
            @Override
            public void onResponse(Call<WalletDashBoardResponse> call, Response<WalletDashBoardResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) //success
                    {
                        tvCurrentBalance.setText(String.valueOf(response.body().getData().getAccountBalance()));

                        // This local shadows the field and holds the plain number from the
                        // session, not the encrypted one.
                        String myCard = sessionManager.getString("user_activated_data").split(",")[0];

                        String data = myCard.substring(0, 4)
                                + "  "
                                + myCard.substring(4, 8)
                                + "  "
                                + myCard.substring(8, 12)
                                + "  "
                                + myCard.substring(12, 16);

                        tvMyCardNumber.setText(data);

                    } else //error
                    {
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<WalletDashBoardResponse> call, Throwable t) {
                sd.dismiss();
            }
        });
    }

    /**
     * Builds the lookup for the current mode. Card mode encrypts the typed number. Friend mode
     * encrypts the selected friend's card number. Mobile mode sends "92" plus the ten typed
     * digits, unencrypted, as the cell number.
     */
    public void fetchBenificiaryInfo() {

        final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest request = new AccountInfoRequest();

        if (isCard) {
            try {
                request.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(etCardNumber.getText().toString(), apiUtils.getAESKEY())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFriend) {
            try {
                request.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(((Datum) friendRespnse.getData().get(selectedFriendPosition)).getCardNo(), apiUtils.getAESKEY())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            request.setCellNo("92" + etMobileNumber.getText().toString());
        }


        apiService.accountDetail(request).enqueue(new Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getMessage().equals("Success")) //success
                    {
                        // Only a "Success" result shows the details and stores the response for
                        // Done. Every other result hides the details, so Done refuses the
                        // transfer.
                        detailLayout.setVisibility(View.VISIBLE);
                        tvNameOnCard.setText(response.body().getData().getNameOnCard());
                        tvAccountNumber.setText(response.body().getData().getAccountNo());
                        accountInfoResponse = response.body();
                        Log.e("Balance", ""+response.body().getData().getCurrentBalance());
                    } else //error
                    {
                        detailLayout.setVisibility(View.GONE);
                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                    }
                } else {
                    detailLayout.setVisibility(View.GONE);
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                sd.dismiss();
                detailLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * A non-cancelable prompt, so only its two buttons close it. Yes opens the add-friend screen
     * with the typed card number or mobile number, without the "92" prefix. No only closes. Both
     * buttons then clear the inputs.
     */
    void AddFriendConfirmationDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_add_friend_confirmation, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        Button btnNo = (Button) dialogLayout.findViewById(R.id.btnNo);
        Button btnYes = (Button) dialogLayout.findViewById(R.id.btnYes);


        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // dialog is assigned by builder.create() before show(), so it is set before any
               // button can be clicked.
               dialog.dismiss();
                etMobileNumber.setText("");
                etCardNumber.setText("");
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                AddFriendAndFamilyFragment fragment;
                fragment = new AddFriendAndFamilyFragment();

                if (isCard) {
                    // The typed card number is passed as plain text, unlike the encrypted lookup.
                    bundle.putString("cardNo", etCardNumber.getText().toString());
                } else {
                    bundle.putString("cellNo", etMobileNumber.getText().toString());
                }
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack(null)
                        .commit();
                dialog.dismiss();

                etMobileNumber.setText("");
                etCardNumber.setText("");
            }
        });

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The window is sized after show(). The transparent background lets the layout's own
        // background show through.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    // the recipient is given by card number, mobile number or a friend: show that choice's views, clear the form
    private void selectRecipientBy(boolean card, boolean mobile, boolean friend) {
        // Each caller passes exactly one true flag, and that choice's button and input layout are
        // highlighted.
        btnCardNumber.setBackgroundResource(card ? R.drawable.card_no_select : R.drawable.card_no_deselect);
        btnMobileNumber.setBackgroundResource(mobile ? R.drawable.mobile_no_select : R.drawable.mobile_no_deselect);
        btnFnF.setBackgroundResource(friend ? R.drawable.fnf_select : R.drawable.fnf_deselect);

        enterCardLayout.setVisibility(card ? View.VISIBLE : View.GONE);
        enterMobileLayout.setVisibility(mobile ? View.VISIBLE : View.GONE);
        selectFriendLayout.setVisibility(friend ? View.VISIBLE : View.GONE);
        // Hiding the details means a lookup made in the previous mode can't be used for a
        // transfer.
        detailLayout.setVisibility(View.GONE);

        // Clearing fires the text watchers at length 0, which sends no lookup.
        etCardNumber.setText("");
        etMobileNumber.setText("");
        etEnterAmount.setText("");
        etReEnterAmount.setText("");

        // Mobile mode leaves both flags false, because it has no flag of its own.
        isCard = card;
        isFriend = friend;
    }

    // the error body the server sent (model.ErrorMessage); a blocked app logs out
    private void showError(Response<?> response) {
        try {
            // If parsing throws, mError keeps its previous value.
            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result or message returns without a toast.
        if (mError == null || mError.getMessage() == null)
            return;
        CustomToast.showToastMessage(context, "decline", mError.getMessage());
        // "Your App is Block" clears the login flag and finishes the host activity, the same rule
        // as in AnalyticsFragment.
        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
            sessionManager.writeBoolean("is_login", false);
            getActivity().finish();
        }
    }
}
