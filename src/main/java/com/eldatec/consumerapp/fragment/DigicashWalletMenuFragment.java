/*
 * Drives a wallet menu screen that fills four option grids (top-up, statements, wallet, transfer),
 * shows one at a time in a shared RecyclerView chosen from a radio group, and uses two tabs to
 * swap account and points balance panels. On creation it fetches dashboard figures and the user's
 * residential address through authenticated API calls. Those results feed later actions: the shown
 * balance gates the physical card request and is handed to opened screens, and the address appears
 * in the confirmation dialog. Option taps are routed by page name, after checking
 * supplementary-card flags read from the stored login JSON. One branch downloads a PDF into the
 * public Downloads folder on a background task that reports progress to a dialog.
 */
package com.eldatec.consumerapp.fragment;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.OptionsAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.OptionClickListner;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Options;
import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.PhysicalCardRequestPOJO;
import com.eldatec.consumerapp.responsepojo.EditProfileResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.walletdashboard.WalletDashBoardResponse;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Hosts the menu and receives option taps from OptionsAdapter through OptionClickListner, so every
 * grid item ends up in optionClicked.
 */
public class DigicashWalletMenuFragment extends Fragment implements OptionClickListner {

    RecyclerView recyclerView;
    /**
     * Each list holds Options built once in fillOptionData; the adapter is handed these same lists
     * through swapItems rather than copies made here.
     */
    ArrayList<Options> topupOptionsList;
    ArrayList<Options> walletOptionList;
    ArrayList<Options> transferOptionList;
    ArrayList<Options> statementOptionList;
    OptionsAdapter adapter;
    LinearLayout pointsLayout, accountLayout;
    RadioGroup radioGroup;
    RadioButton btnTopup;
    TabLayout tablayout;
    TextView tvInfo;
    TextView labelRs,labelPts,labelDailyLimit,labelTopupAmount,labelSpentAmount,labelMonthlyLimit,labelFundTransfer,labelFundReceived,labelPointsAwarded,labelPointsRedeemed,
            tvAccountBalance,tvDailyLimit,tvMonthlyLimit,tvTopupAmount,tvSpentAmount,tvFundTransfer,tvFundReceived,tvPointBalance,tvAwardedPoints,tvPointsRedeemed;
    /**
     * apiService serves the dashboard and profile calls; apiService1 is created fresh inside
     * requestPhysicalCard on every submit.
     */
    APIService apiService,apiService1;
    ApiUtils apiUtils;
    String cardNo,digiCashAccountNo;
    ErrorMessage mError;
    Gson gson;
    SessionManager sessionManager;
    String userObject;
    LoginResponsePOJO loginResponse;
    /**
     * Filled from the stored login JSON on each option tap; they keep their previous values,
     * starting at the int default 0, when that JSON has neither a primary nor a supplementary
     * entry.
     */
    int isSuplementary,isAllowSuplementary;
    /**
     * Set only when the profile call succeeds; openVirtualCardDialog prints whatever it holds when
     * the dialog opens.
     */
    String residentialAddress;
    /**
     * myCard is the encrypted and encoded card number sent with the dashboard request, left as ""
     * when encryption throws; PinYesNo records the last radio choice in the physical card dialog
     * and keeps it between dialog openings.
     */
    String myCard= "",PinYesNo = "";
    Dialog virtualCardDialog;
    ProgressDialog bar;
    /**
     * Base name of the PDF to fetch; downloadFile and doInBackground both append ".pdf" to it.
     */
    String fileName;
    Context context;
    /**
     * Must hold the running task before saveToDisk runs, because saveToDisk reports progress
     * through this field.
     */
    downloadFileTask downloadFileTask;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.digicash_wallet_menu_fragment, container, false);

        context = getActivity();
        // inits must run first: it creates the lists and the SessionManager that fillOptionData
        // reads, and the ApiUtils used on the next lines.
        inits(rootView);
        fillOptionData();

        try {
            // Takes the part of the stored activation string before the first comma, so "A,B"
            // yields "A", then encrypts and encodes it for the dashboard request below. A failure
            // only prints the stack trace and leaves myCard empty.
            myCard= StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0],apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three columns, so the five top-up options fill one full row and two cells of a second.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new OptionsAdapter(getActivity(), topupOptionsList, this);
        recyclerView.setAdapter(adapter);

        // The button is checked before the listener is attached, so this initial choice does not
        // run the listener and tvInfo keeps its layout text until the user picks another button.
        btnTopup.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each button swaps the one adapter to its own list and sets a matching hint; a
                // checked id outside these four changes nothing.
                if (checkedId == R.id.btnTopup) {
                    adapter.swapItems(topupOptionsList);
                    tvInfo.setText("Topup your DIGICASH online or at PSO stations");
                } else if (checkedId == R.id.btnStatement) {
                    adapter.swapItems(statementOptionList);
                    tvInfo.setText("View your DIGICASH Account & Loyalty Points Statements");
                } else if (checkedId == R.id.btnWallet) {
                    adapter.swapItems(walletOptionList);
                    tvInfo.setText("Manage your wallet on the go!");

                } else if (checkedId == R.id.btnTransfer) {
                    adapter.swapItems(transferOptionList);
                    tvInfo.setText("Transfer and receive Funds to and from Friends & Family");

                }
            }
        });

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is ACCOUNT BALANCE, added first in inits; every other position shows the
                // points panel. Because the tabs were added before this listener existed, the
                // first panel's visibility comes from the layout.
                if (tab.getPosition() == 0) {
                    pointsLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.VISIBLE);

                } else {
                    accountLayout.setVisibility(View.GONE);
                    pointsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both requests run in parallel and each shows and dismisses its own spinner; neither
        // waits for the other.
        setDashboardData();
        setProfile();
        return rootView;
    }

    /**
     * Fetches the profile only to keep the residential address for the physical card dialog, and
     * does nothing but toast when there is no connection.
     */
    private void setProfile() {

        try {

            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // Builds the same card number as myCard, but encrypts it here with the literal key
                // argument given rather than the one from apiUtils.
                cardNoRequestPOJO.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0],"AES_KEY_16_BYTES")));

                apiService.getProfileRequest(cardNoRequestPOJO).enqueue(new Callback<EditProfileResponsePOJO>() {
                    @Override
                    public void onResponse(Call<EditProfileResponsePOJO> call, Response<EditProfileResponsePOJO> response) {
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                {
                                    // A body counts as success only when its message is exactly
                                    // "Success"; any other message is shown to the user as given.
                                    if (response.body().getMessage().equals("Success")) {

                                        EditProfileResponsePOJO.Data editProfileResponse = response.body().getData();
                                        residentialAddress = editProfileResponse.getResidentialAddress();

                                    }else{
                                        CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    }
                                }
                            } else {
                                // For non-2xx replies the error body is parsed as ErrorMessage.
                                // The "Your App is Block" message also clears the login flag and
                                // closes the host activity, which ends the session.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached when parsing or reading the reply throws, for example a null
                            // error body; the raw HTTP code and reason are shown instead.
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<EditProfileResponsePOJO> call, Throwable t) {
                        // A network failure only hides the spinner; no message is shown and
                        // residentialAddress stays as it was.
                        sd.dismiss();
                    }

                });

            }else{
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds views, creates the helpers every other method depends on, adds the two balance tabs
     * and applies fonts. Its work must come before fillOptionData and any network call.
     */
    public void inits(View view) {

        tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        tablayout = (TabLayout) view.findViewById(R.id.tabLayout);
        btnTopup = (RadioButton) view.findViewById(R.id.btnTopup);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        pointsLayout = (LinearLayout) view.findViewById(R.id.pointsLayout);
        accountLayout = (LinearLayout) view.findViewById(R.id.accountLayout);
        tvDailyLimit = (TextView) view.findViewById(R.id.tvDailyLimit);
        tvMonthlyLimit = (TextView) view.findViewById(R.id.tvMonthlyLimit);
        tvAccountBalance = (TextView) view.findViewById(R.id.tvAccountBalance);
        tvTopupAmount = (TextView) view.findViewById(R.id.tvTopupAmount);
        tvSpentAmount = (TextView) view.findViewById(R.id.tvSpentAmount);
        tvFundTransfer = (TextView) view.findViewById(R.id.tvFundTransfer);
        tvFundReceived = (TextView) view.findViewById(R.id.tvFundReceived);
        tvPointBalance= (TextView) view.findViewById(R.id.tvPointBalance);
        tvAwardedPoints = (TextView) view.findViewById(R.id.tvAwardedPoints);
        tvPointsRedeemed = (TextView) view.findViewById(R.id.tvPointsRedeemed);

        topupOptionsList = new ArrayList<>();
        walletOptionList = new ArrayList<>();
        transferOptionList = new ArrayList<>();
        statementOptionList = new ArrayList<>();
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

        // Passing true selects the first tab as it is added, so the account panel matches the
        // selected tab.
        tablayout.addTab(tablayout.newTab().setText("ACCOUNT BALANCE"), true);
        tablayout.addTab(tablayout.newTab().setText("POINTS BALANCE"));

        labelRs = (TextView) view.findViewById(R.id.labelRs);
        labelPts = (TextView) view.findViewById(R.id.labelPts);
        labelDailyLimit= (TextView) view.findViewById(R.id.labelDailyLimit);
        labelTopupAmount= (TextView) view.findViewById(R.id.labelTopupAmount);
        labelSpentAmount= (TextView) view.findViewById(R.id.labelSpentAmount);
        labelMonthlyLimit= (TextView) view.findViewById(R.id.labelMonthlyLimit);
        labelFundTransfer= (TextView) view.findViewById(R.id.labelFundTransfer);
        labelFundReceived= (TextView) view.findViewById(R.id.labelFundReceived);
        labelPointsAwarded= (TextView) view.findViewById(R.id.labelPointsAwarded);
        labelPointsRedeemed= (TextView) view.findViewById(R.id.labelPointsRedeemed);


        // "label" and "museo" become fonts/label.ttf and fonts/museo.ttf in setFont; labels get
        // the first, figures the second.
        setFont(tvInfo, "label");
        setFont(labelRs, "label");
        setFont(labelPts, "label");
        setFont(labelDailyLimit, "label");
        setFont(labelTopupAmount, "label");
        setFont(labelSpentAmount, "label");
        setFont(labelMonthlyLimit, "label");
        setFont(labelFundTransfer, "label");
        setFont(labelFundReceived, "label");
        setFont(labelPointsAwarded, "label");
        setFont(labelPointsRedeemed, "label");
        setFont(tvDailyLimit, "museo");
        setFont(tvMonthlyLimit, "museo");
        setFont(tvPointBalance, "museo");
        setFont(tvAwardedPoints, "museo");
        setFont(tvPointsRedeemed, "museo");
        setFont(tvAccountBalance, "museo");
        setFont(tvTopupAmount, "museo");
        setFont(tvFundTransfer, "museo");
        setFont(tvFundReceived, "museo");
        setFont(tvSpentAmount, "museo");

        // The explicit newline splits each label over two lines.
        labelPointsRedeemed.setText("POINTS  \n" +"REDEEMED");
        labelPointsAwarded.setText("POINTS \n" + "AWARDED");

    }


    /**
     * Fills the four option lists. The page name in each Options is what optionClicked matches on
     * or turns into a fragment class name, so renaming one changes routing.
     */
    public void fillOptionData() {

        topupOptionsList.add(new Options("AddCardLatestFragment", R.drawable.add_payment, "Add Payment Method"));
        topupOptionsList.add(new Options("RemovePaymentMethodFragment", R.drawable.deactivate_account, "Remove Payment Method"));
        topupOptionsList.add(new Options("TopupVisaMasterCardFragment", R.drawable.topup_online, "Topup Via Bank Card"));
        topupOptionsList.add(new Options("ReloadHistoryFragment", R.drawable.topup_history, "Topup History"));
        topupOptionsList.add(new Options("TopupEasyPaisaFragment", R.drawable.easy_paisa, "Topup Via Easypaisa"));

        statementOptionList.add(new Options("UserAccountStatementFragment", R.drawable.account_statements, "Account Statement"));
        statementOptionList.add(new Options("AccountStatementFragment", R.drawable.card_statement, "Card Statement"));
        statementOptionList.add(new Options("PointStatementFragment", R.drawable.point_statements, "Points Statement"));

        // The wallet list depends on the stored is_virtual_card flag: a virtual card holder gets
        // four options, including the VirtualCard entry that leads to the physical card request,
        // and anyone else gets seven. The flag is read only here, so a later change takes effect
        // the next time the view is created.
        if(sessionManager.getBoolean("is_virtual_card")) {

            walletOptionList.add(new Options("CardCustomization1Fragment", R.drawable.cust_wallet, "Customize Your Card"));
            walletOptionList.add(new Options("InstrumentPinChangeFragment", R.drawable.change_pin, "Generate/Change PIN"));
            walletOptionList.add(new Options("CardStatusFragment", R.drawable.card_status, "Card Status"));
            walletOptionList.add(new Options("VirtualCard", R.drawable.card_block, "Request Physical Card"));
        }else{
            walletOptionList.add(new Options("CardCustomization1Fragment", R.drawable.cust_wallet, "Customize Your Card"));
            walletOptionList.add(new Options("InstrumentBlockFragment", R.drawable.card_block, "Card Block"));
            walletOptionList.add(new Options("InstrumentUnBlockFragment", R.drawable.card_unblock, "Card Unblock"));
            walletOptionList.add(new Options("CardStatusFragment", R.drawable.card_status, "Card Status"));
            walletOptionList.add(new Options("InstrumentPinChangeFragment", R.drawable.change_pin, "Generate/Change PIN"));
            walletOptionList.add(new Options("RequestSupplementaryCardFragment", R.drawable.request_card, "Request Supplementary Card"));
            walletOptionList.add(new Options("CardRequestFragment", R.drawable.replace_card, "Request Replacement Card"));

        }

        transferOptionList.add(new Options("FundTransferFragment", R.drawable.transfer_funds_wallet, "Transfer Funds"));
        transferOptionList.add(new Options("PointsTransferFragment", R.drawable.transfer_funds_mobile, "Transfer Points"));
    }

    /**
     * Loads balances and limits for the card in myCard and writes each value into its TextView as
     * text. The account balance text set here is what optionClicked later parses and forwards.
     */
    public void setDashboardData() {

        final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        sd.show();

        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        accountInfoRequest.setCardNo(myCard);

        apiService.getWalletDashBoard(accountInfoRequest).enqueue(new Callback<WalletDashBoardResponse>() {
            @Override
            public void onResponse(Call<WalletDashBoardResponse> call, Response<WalletDashBoardResponse> response) {
                sd.dismiss();
                if (response.body() != null && response.isSuccessful()) {
                    {
                        if (response.body().getMessage().equals("Success")) {
                            // Concatenating with "" turns each value into text whatever its type;
                            // a null value would be shown as "null".
                            tvAccountBalance.setText(""+response.body().getData().getAccountBalance());
                            tvDailyLimit.setText(""+response.body().getData().getDailyLimit());
                            tvMonthlyLimit.setText(""+response.body().getData().getMonthlyLimit());
                            tvTopupAmount.setText(""+response.body().getData().getTopAmount());
                            tvFundTransfer.setText(""+response.body().getData().getFundTransfer());
                            tvFundReceived.setText(""+response.body().getData().getFundReceived());
                            tvSpentAmount.setText(""+response.body().getData().getSpentAmount());
                            tvPointBalance.setText(""+response.body().getData().getTotalPoint());
                            tvAwardedPoints.setText(""+response.body().getData().getAwardPoint());
                            tvPointsRedeemed.setText(""+response.body().getData().getRedeemPoint());

                        } else {
                            CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                        }
                    }
                } else {
                    try {
                        // Same error path as setProfile, but a thrown exception is only logged
                        // here, with no toast.
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());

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
            public void onFailure(Call<WalletDashBoardResponse> call, Throwable t) {

                sd.dismiss();
            }
        });

    }

    @Override
    public void optionClicked(Options options) {
        Log.e("option>>",options.getOptionName());

        // The login JSON is read again on every tap, so the flags below reflect the session as it
        // is now, not as it was when the view was created.
        sessionManager = new SessionManager(getActivity());
        userObject = sessionManager.getString("user_information");
        gson =new Gson();
        loginResponse = gson.fromJson(userObject,LoginResponsePOJO.class);

        // The primary account's flags win; otherwise the first supplementary entry is used. An
        // empty supplementary list would throw here.
        if(loginResponse.getPrimary() != null){
            isAllowSuplementary = loginResponse.getPrimary().getIsAllowSuplementary();
            isSuplementary = loginResponse.getPrimary().getIsSuplementary();
        }else if(loginResponse.getSupplementary() != null){
            isAllowSuplementary = loginResponse.getSupplementary().get(0).getIsAllowSuplementary();
            isSuplementary = loginResponse.getSupplementary().get(0).getIsSuplementary();
        }

        // Account statement, fund transfer and points transfer open only when isSuplementary is 0;
        // a supplementary user gets the refusal toast.
        if(options.getPageName().equalsIgnoreCase("UserAccountStatementFragment")){
            if(isSuplementary == 0){
                Fragment fragment = new Fragment();

                // The page name is turned into a class in this package, for example
                // "CardStatusFragment" into com.eldatec.consumerapp.fragment.CardStatusFragment,
                // so it must match an existing fragment class exactly.
                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);

                // The new screen replaces content_frame, tagged with its class name, and goes on
                // the back stack so Back returns to this menu.
                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();

            }else{
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
            }
        }
        else if(options.getPageName().equalsIgnoreCase("FundTransferFragment")){
            if(isSuplementary == 0){
                Fragment fragment = new Fragment();

                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);

                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();

            }else{
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
            }
        }else if(options.getPageName().equalsIgnoreCase("PointsTransferFragment")){
            if(isSuplementary == 0){
                Fragment fragment = new Fragment();

                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);

                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();

            }else{
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
            }
        }
        else if(options.getPageName().equalsIgnoreCase("RequestSupplementaryCardFragment")){
            // Supplementary and replacement card requests open when isAllowSuplementary is 1 or
            // isSuplementary is 0. For example 0 and 1 is refused, while 1 and 1 is allowed
            // through the first branch.
            if(isAllowSuplementary == 1){
                Fragment fragment = new Fragment();
                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);
                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();
            }else if(isSuplementary == 0){
                Fragment fragment = new Fragment();
                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);
                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();
            }else{
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized to request supplementary card.");
            }
        }

        else if(options.getPageName().equalsIgnoreCase("CardRequestFragment")){
            if(isAllowSuplementary == 1){
                Fragment fragment = new Fragment();
                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);
                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();
            }else if(isSuplementary == 0){
                Fragment fragment = new Fragment();
                String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), name);
                getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();
            }else{
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized to request replacement card.");
            }
        } else if(options.getPageName().equalsIgnoreCase("ublSlip")){
            // Sets the file base name before askPermission, because the download may start right
            // away or only after the permission reply, and both paths read fileName.
            fileName="ubl";
            askPermission();
            }else if(options.getPageName().equalsIgnoreCase("VirtualCard")){
            try{
                Log.e("option>>",options.getOptionName());
                Log.e("balance >>",tvAccountBalance.getText().toString());

                // The balance shown on the dashboard decides eligibility: "300.0" parses to 300
                // and opens the dialog, "120" shows the low-balance toast. Text that is not a
                // number, such as before the dashboard loads, throws and is only logged.
                if(tvAccountBalance.getText().toString() != null){
                    if(Double.parseDouble(tvAccountBalance.getText().toString())>= 250){
                        openVirtualCardDialog();
                    }else{
                        CustomToast.showToastMessage(getActivity(), "decline", "You don't have enough balance to request this process");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(!options.getPageName().equalsIgnoreCase("")){

            Fragment fragment = new Fragment();
            String name = "com.eldatec.consumerapp.fragment." + options.getPageName();
            fragment = Fragment.instantiate(getActivity(), name);

            // The opened screen receives the balance as the exact text shown in tvAccountBalance,
            // under the key "balance".
            Bundle bundle = new Bundle();
            bundle.putString("balance" , tvAccountBalance.getText().toString());
            fragment.setArguments(bundle);

            getActivity().getSupportFragmentManager().beginTransaction() .setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out,R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, name).addToBackStack(null).commit();

        }else{
            CustomToast.showToastMessage(getActivity(), "success", "Coming Soon");
        }
    }

    /**
     * Loads the typeface from assets/fonts/<font>.ttf each time it is called and applies it to the
     * given view.
     */
    public void setFont(TextView textView, String font) {

        String fontPath = "fonts/" + font + ".ttf";
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        textView.setTypeface(font1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 matches the request made in askPermission; the download starts only when the
        // first result is a grant, and a denial does nothing.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // storage permission granted, start the download
                    downloadFile();
                }
                break;
        }
    }

    /**
     * Fetches fileName.pdf from the PDF download host with a plain client, not the authorized one,
     * and hands the body to a new background task for writing.
     */
    private void downloadFile() {
        APIService downloadService = createService(APIService.class, ApiUtils.PDF_DOWNLOAD_URL);

        Call<ResponseBody> call = downloadService.downloadFileByUrl(fileName+".pdf");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    Log.d(TAG, "Got the body for the file");

                    downloadFileTask = new downloadFileTask();
                    // The task is stored in the field before execute so that saveToDisk, running
                    // in doInBackground, can report progress through it.
                    downloadFileTask.execute(response.body());

                } else {
                    // A non-2xx reply is only logged; no dialog was shown yet, so nothing needs
                    // dismissing.
                    Log.d(TAG, "Connection failed " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.e(TAG, t.getMessage());
            }
        });
    }

    /**
     * Builds a separate Retrofit instance for the given base URL. No converter factory is added,
     * so only types Retrofit handles without one, such as ResponseBody, can come back from its
     * calls.
     */
    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .build();

        return retrofit.create(serviceClass);
    }

    /**
     * Runs on the task's background thread and copies the body into the public Downloads folder
     * under the given name. It reports progress as pairs of bytes written and total size, ends
     * with the pair (100, 100) on success, and sends (-1, -1) when copying fails.
     */
    private void saveToDisk(ResponseBody body, String filename) {

        try {
            File destinationFile = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    filename);

            InputStream is = null;
            OutputStream os = null;

            try {
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);

                // Copies in 4096-byte chunks; each pair carries the running byte count and the
                // size the body declared, which may be -1 when the size is unknown.
                byte data[] = new byte[4096];
                int count;
                int progress = 0;
                long fileSize = body.contentLength();
                Log.d(TAG, "File Size=" + fileSize);
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    Pair<Integer, Long> pairs = new Pair<>(progress, fileSize);
                    downloadFileTask.doProgress(pairs);
                    // The logged ratio is the same fraction onProgressUpdate turns into a
                    // percentage.
                    Log.d(TAG, "Progress: " + progress + "/" + fileSize + " >>>> " + (float) progress / fileSize);
                }

                os.flush();

                Log.d(TAG, destinationFile.getParent());
                // Completion is sent as a pair of equal values so onProgressUpdate shows the
                // success toast and fills the bar to 100.
                Pair<Integer, Long> pairs = new Pair<>(100, (long) 100);
                downloadFileTask.doProgress(pairs);

            } catch (Exception e) {
                e.printStackTrace();

                Pair<Integer, Long> pairs = new Pair<>(-1, (long) -1);
                downloadFileTask.doProgress(pairs);
                Log.d(TAG, "Failed to save the file!");
            } finally {
                // Closing in finally releases both streams on success and failure; an exception
                // from close is caught by the outer handler.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save the file!");
        }
    }

    /**
     * Shows a progress dialog, writes the body through saveToDisk off the main thread, turns
     * reported pairs into bar updates and toasts, and dismisses the dialog when done.
     */
    private class downloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any failure to show the dialog is silently swallowed.
            try {
                bar = new ProgressDialog(getContext());
                bar.setCancelable(false);
                bar.setMessage("Downloading...");
                bar.setIndeterminate(true);
                bar.setCanceledOnTouchOutside(false);
                bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                bar.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(ResponseBody... params) {
            saveToDisk(params[0], fileName+".pdf");
            return null;
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Pair<Integer, Long>... values) {
            // Runs on the main thread with the pair published from saveToDisk; only the first
            // value in each batch is read.
            Log.d("API123", String.valueOf(values[0].second) + " ");

            if (values[0].first == 100)
                Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();

            // A percentage is computed only when the total is known and positive: 8192 of 16384
            // bytes gives 50, and the final (100, 100) gives 100. The failure pair (-1, -1) and an
            // unknown size of -1 are skipped here.
            if (values[0].second > 0) {
                int currentProgress = (int) ((double) values[0].first / (double) values[0].second * 100);
                Log.e("currentProgress", currentProgress + "");
                bar.setIndeterminate(false);
                bar.setMax(100);
                bar.setProgress(currentProgress);
            }

            if (values[0].first == -1)
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
        }

        /**
         * publishProgress is protected in AsyncTask, so this wrapper is how saveToDisk in the
         * enclosing fragment reaches it.
         */
        public void doProgress(Pair<Integer, Long> progressDetails) {
            publishProgress(progressDetails);
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            // Called after saveToDisk returns, whether the copy succeeded or failed, so the dialog
            // closes in both cases.
            bar.dismiss();
        }
    }

    /**
     * Starts the download at once when write access to external storage is already granted;
     * otherwise it asks for it with code 100, and onRequestPermissionsResult continues from there.
     */
    public void askPermission() {

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }else {
            downloadFile();
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog for the physical card request. The user can jump
     * to profile editing to change the address, pick with or without PIN, cancel, or submit, and
     * only a submit with a choice made sends the request.
     */
    private void openVirtualCardDialog(){

        try {
            virtualCardDialog = new Dialog(context);
            virtualCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            virtualCardDialog.setCancelable(false);
            virtualCardDialog.setContentView(R.layout.custom_dialog_virtual_card);

            TextView title = (TextView) virtualCardDialog.findViewById(R.id.title);
            TextView changeAddress = (TextView) virtualCardDialog.findViewById(R.id.change_address);
            RadioButton requestPhysicalCardRadio = (RadioButton) virtualCardDialog.findViewById(R.id.request_physical_card);
            RadioButton requestPhysicalCardPinRadio = (RadioButton) virtualCardDialog.findViewById(R.id.request_physical_card_pin);
            RadioGroup requestCardRadioGroup = (RadioGroup) virtualCardDialog.findViewById(R.id.request_card_radiogroup);
            ImageView cancelIcon = (ImageView) virtualCardDialog.findViewById(R.id.cancel);
            TextView submitButton = (TextView) virtualCardDialog.findViewById(R.id.submit);

            // In HTML the newline collapses into a space, so the line breaks come from the br tags
            // around the address.
            title.setText(Html.fromHtml("Are you sure to request a physical card against Rs. 250.00 ?\n" +
                    "Your card will be delivered at your address: <br> <b> "+residentialAddress+" <b> .  <br> "));

            changeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before navigating, so it does not stay above the
                    // profile screen.
                    virtualCardDialog.dismiss();

                    getActivity().getSupportFragmentManager().beginTransaction().
                            setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                            .replace(R.id.content_frame, new EditProfileNewFragment()).addToBackStack(null).commit();

                }
            });

            // The two radio buttons only record the choice; nothing is sent until submit.
            requestPhysicalCardRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PinYesNo="No";
                }
            });

            requestPhysicalCardPinRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PinYesNo="Yes";
                }
            });

            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    virtualCardDialog.dismiss();
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        virtualCardDialog.dismiss();

                        // PinYesNo starts as "", so a submit without picking either option only
                        // closes the dialog; a choice made in an earlier opening still counts.
                        if(PinYesNo.equalsIgnoreCase("Yes")){
                            requestPhysicalCard("Yes");
                        }else if(PinYesNo.equalsIgnoreCase("No")){
                            requestPhysicalCard("No");
                        }
                }
            });

            virtualCardDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the physical card request for the signed-in account with the chosen PIN flag. On
     * success it writes is_virtual_card as true, which fillOptionData reads the next time the menu
     * is built.
     */
    private void requestPhysicalCard(String pin){

        try {

            if (ConnectionUtil.isInternetConnected(context)) {
                final SpotsDialog sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                apiService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
                userObject  = sessionManager.getString("user_information");

                gson = new Gson();
                loginResponse = gson.fromJson(userObject, LoginResponsePOJO.class);
                // The account number comes from the primary entry if present, otherwise from the
                // first supplementary entry; cardNo is set as well, though the request below takes
                // its card number from the activation data.
                if(loginResponse.getPrimary() != null){
                    digiCashAccountNo = loginResponse.getPrimary().getAccNo();
                    cardNo = loginResponse.getPrimary().getCardNo();
                }else if(loginResponse.getSupplementary() != null){
                    digiCashAccountNo = loginResponse.getSupplementary().get(0).getAccNo();
                    cardNo = loginResponse.getSupplementary().get(0).getCardNo();
                }

                PhysicalCardRequestPOJO pojo = new PhysicalCardRequestPOJO();
                // Sends the part of the activation string before the first comma, as read from the
                // session, without the encryption applied to the profile and dashboard requests.
                pojo.setCardNo(sessionManager.getString("user_activated_data").split(",")[0]);
                pojo.setAccountNo(digiCashAccountNo);
                pojo.setPhysicalCardPin(pin);

                apiService1.getPhysicalCardRequest(pojo).enqueue(new Callback<GeneralResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GeneralResponsePOJO> call, Response<GeneralResponsePOJO> response) {
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful())
                            {
                                if (response.body().getMessage().equals("Success"))
                                {
                                    CustomToast.showToastMessage(context, "success", "Your physical card will be dispatched within 5 working days.");

                                    sessionManager.writeBoolean("is_virtual_card",true);

                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // Same error handling as setProfile: the server message is shown,
                                // and a blocked app also clears the login flag and closes the
                                // activity.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);

                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                if(mError.getMessage().equalsIgnoreCase("Your App is Block"))
                                {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code()+" - "+response.raw().message());
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponsePOJO> call, Throwable t) {
                        // A network failure only hides the spinner, so the user gets no message
                        // and no flag is changed.
                        sd.dismiss();
                    }
                });


            }else{
                // Without a connection nothing is sent and the dialog is already closed, so the
                // user has to open the option again to retry.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
