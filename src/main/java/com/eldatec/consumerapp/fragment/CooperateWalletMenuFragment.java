/*
 * Builds a wallet menu screen with card and points balances, a grid of menu options and a unit
 * label. onCreateView runs inits, fills the option lists and starts the consumption-detail
 * request. It then encrypts the stored card field into myCard and requests the wallet dashboard,
 * so myCard is set before setDashboardData sends it. Tapping a grid item calls optionClicked,
 * which reads the stored login JSON and then opens a fragment by class name, shows a toast or
 * starts a PDF download. The download runs askPermission, downloadFile, then downloadFileTask and
 * saveToDisk, linked by the shared fileName and downloadFileTask fields.
 */
package com.eldatec.consumerapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.eldatec.consumerapp.requestpojo.ConsumptionDetailRequestPOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionDetailResponsePOJO;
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
 * Implements OptionClickListner so the OptionsAdapter built in onCreateView can call optionClicked
 * with the tapped Options.
 */
public class CooperateWalletMenuFragment extends Fragment implements OptionClickListner {

    private static final String TAG = "ContentValues";

    TextView labelDailyLimit, labelMonthlyLimit, labelTopupAmount, labelSpentAmount, labelFundTransfer, labelFundReceived, labelPointsAwarded, labelPointsRedeemed;

    TextView tvInfo, tvDailyLimit, tvMonthlyLimit, tvAccountBalance, tvTopupAmount, tvSpentAmount, tvFundTransfer, tvFundReceived, tvPointBalance, tvAwardedPoints, tvPointsRedeemed, labelRs, labelPts;
    RecyclerView recyclerView;
    OptionsAdapter adapter;
    ArrayList<Options> topupOptionsList;
    ArrayList<Options> walletOptionList;
    ArrayList<Options> statementOptionList;
    ArrayList<Options> transferOptionList;
    RadioButton btnWallet;
    RadioGroup radioGroup;
    SessionManager sessionManager;
    ApiUtils apiUtils;
    TabLayout tablayout;
    LinearLayout pointsLayout, accountLayout;
    /**
     * Raw JSON of the logged-in user, re-read from the session on every option tap and parsed into
     * loginResponse.
     */
    String userObject;
    ProgressDialog bar;
    Gson gson;
    LoginResponsePOJO loginResponse;
    APIService mAPIService1;
    StringUtils stringUtils;
    APIService apiService;
    ErrorMessage mError;
    /**
     * Base name without extension. downloadFile appends ".pdf" to build the request path and
     * doInBackground appends it again for the saved file name, so "ubl" becomes "ubl.pdf" in both
     * places.
     */
    String fileName;
    /**
     * The task running the current download. saveToDisk reports progress through this field, so
     * downloadFile assigns it before calling execute.
     */
    downloadFileTask downloadFileTask;
    /**
     * Set by optionClicked from the primary section or the first supplementary entry; 1 lets the
     * card-request pages open regardless of isSuplementary.
     */
    int isAllowSuplementary;
    /**
     * Set alongside isAllowSuplementary; 0 lets the statement and transfer pages open. Both fields
     * start at 0 and keep their previous values when the login JSON has neither section.
     */
    int isSuplementary;
    /**
     * Stays empty if encryption throws, and the dashboard request then sends the empty string as
     * the card number.
     */
    String myCard = "";

    /**
     * Filled from the latest consumption response; this class only checks whether these lists are
     * empty, to pick the label text.
     */
    ArrayList<ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency> primaryMultiFrequencyArrayList;
    ArrayList<ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency> supplementaryMultiFrequencyArrayList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cooperate_wallet_menu_fragment, container, false);

        // Order matters: inits creates the lists, stringUtils, sessionManager and the API services
        // that the next two calls and the myCard step use.
        inits(view);
        fillOptionData();
        getQTYRupees(getActivity());

        try {
            // Takes the text before the first comma of the activation data ("A,B" gives "A"; with
            // no comma the whole string is used), AES-encrypts it with the key from apiUtils, then
            // encodes the result.
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(sessionManager.getString("user_activated_data").split(",")[0], apiUtils.getAESKEY()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Three options per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter starts on the wallet list to match the checked btnWallet.
        adapter = new OptionsAdapter(getActivity(), walletOptionList, this);
        recyclerView.setAdapter(adapter);
        // Checked before the listener below is attached, so this does not trigger
        // onCheckedChanged; the adapter already holds the wallet list.
        btnWallet.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btnWallet) {
                    adapter.swapItems(walletOptionList);
                    tvInfo.setText("Manage your card on the go!");
                } else if (checkedId == R.id.btnStatement) {
                    adapter.swapItems(statementOptionList);
                    // "Commercial" and "Fleet" set the same text; any other login type leaves
                    // tvInfo unchanged.
                    if (sessionManager.getString("user_login_type").equals("Commercial")) {
                        tvInfo.setText("View your Statements");
                    } else if (sessionManager.getString("user_login_type").equals("Fleet")) {
                        tvInfo.setText("View your Statements");
                    }
                }
            }
        });

        // Tab 0 shows the card balance layout and any other tab shows the points layout. The first
        // tab was selected in inits before this listener was added, so the starting visibility
        // comes from the inflated layout.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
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

        // Runs after myCard is computed above, because the request body carries it.
        setDashboardData();

        return view;
    }

    /**
     * Binds views, creates the helpers and API clients, adds the two balance tabs and applies the
     * fonts. It must run before anything reads these fields.
     */
    public void inits(View view) {
        stringUtils = new StringUtils();
        tvInfo = view.findViewById(R.id.tvInfo);
        tablayout = view.findViewById(R.id.tabLayout);
        btnWallet = view.findViewById(R.id.btnWallet);
        radioGroup = view.findViewById(R.id.radioGroup);
        recyclerView = view.findViewById(R.id.recyclerView);
        pointsLayout = view.findViewById(R.id.pointsLayout);
        accountLayout = view.findViewById(R.id.accountLayout);
        tvDailyLimit = view.findViewById(R.id.tvDailyLimit);
        tvMonthlyLimit = view.findViewById(R.id.tvMonthlyLimit);
        tvAccountBalance = view.findViewById(R.id.tvAccountBalance);
        tvTopupAmount = view.findViewById(R.id.tvTopupAmount);
        tvSpentAmount = view.findViewById(R.id.tvSpentAmount);
        tvFundTransfer = view.findViewById(R.id.tvFundTransfer);
        tvFundReceived = view.findViewById(R.id.tvFundReceived);
        tvPointBalance = view.findViewById(R.id.tvPointBalance);

        tvAwardedPoints = view.findViewById(R.id.tvAwardedPoints);
        tvPointsRedeemed = view.findViewById(R.id.tvPointsRedeemed);
        topupOptionsList = new ArrayList<>();
        walletOptionList = new ArrayList<>();
        transferOptionList = new ArrayList<>();
        statementOptionList = new ArrayList<>();
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();
        sessionManager = new SessionManager(getActivity());
        // Two service instances come from the same authorized client: apiService serves the
        // dashboard call and mAPIService1 serves the consumption-detail call.
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);
        // The true flag selects this first tab, so the card balance tab starts selected.
        tablayout.addTab(tablayout.newTab().setText("CARD BALANCE"), true);
        tablayout.addTab(tablayout.newTab().setText("POINTS BALANCE"));

        labelRs = view.findViewById(R.id.labelRs);
        labelPts = view.findViewById(R.id.labelPts);

        labelDailyLimit = view.findViewById(R.id.labelDailyLimit);
        labelTopupAmount = view.findViewById(R.id.labelTopupAmount);
        labelSpentAmount = view.findViewById(R.id.labelSpentAmount);
        labelMonthlyLimit = view.findViewById(R.id.labelMonthlyLimit);
        labelFundTransfer = view.findViewById(R.id.labelFundTransfer);
        labelFundReceived = view.findViewById(R.id.labelFundReceived);
        labelPointsAwarded = view.findViewById(R.id.labelPointsAwarded);
        labelPointsRedeemed = view.findViewById(R.id.labelPointsRedeemed);

        // Captions use the "label" font and values use "museo"; setFont loads each from
        // assets/fonts/<name>.ttf.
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

        // The newline splits each caption over two lines.
        labelPointsRedeemed.setText("POINTS " + " \nREDEEMED");
        labelPointsAwarded.setText("POINTS" + " \nAWARDED");

    }

    /**
     * Each Options holds a page name, icon and title. optionClicked appends the page name to the
     * fragment package to instantiate it, so each name must match a class there. inits creates
     * fresh lists just before this runs, so entries are not duplicated.
     */
    public void fillOptionData() {
        statementOptionList.add(new Options("MonthStatementFragment", R.drawable.card_statement, "Monthly Statement"));

        // None of these page names matches a special case in optionClicked, so each opens through
        // the default branch with the balance argument.
        walletOptionList.add(new Options("InstrumentBlockFragment", R.drawable.card_block, "Card Block"));
        walletOptionList.add(new Options("CardStatusFragment", R.drawable.card_status, "Card Status"));
        walletOptionList.add(new Options("InstrumentPinChangeFragment", R.drawable.change_pin, "Generate/Change PIN"));
        walletOptionList.add(new Options("PieChartNewFragment", R.drawable.card_status, "Card Limit"));
    }


    /**
     * Shows a spinner dialog and posts myCard to the wallet dashboard. The dialog is dismissed on
     * both response and failure, and on success the card and points values are filled in.
     */
    public void setDashboardData() {
        SpotsDialog dashboardDialog = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        dashboardDialog.show();
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        accountInfoRequest.setCardNo(myCard);
        apiService.getWalletDashBoard(accountInfoRequest).enqueue(new Callback<WalletDashBoardResponse>() {
            @Override
            public void onResponse(Call<WalletDashBoardResponse> call, Response<WalletDashBoardResponse> response) {
                dashboardDialog.dismiss();

                // Error bodies are parsed into ErrorMessage. If parsing throws, mError keeps its
                // previous value, which starts as the empty instance from inits.
                if (response.body() == null || !response.isSuccessful()) {
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mError != null && mError.getMessage() != null) {
                        CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());
                        // This exact server message (any case) clears the login flag and finishes
                        // the host activity.
                        if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }
                } else if (response.isSuccessful()) {
                    // The message must equal "Success" exactly, case included. getQTYRupees
                    // instead uses equalsIgnoreCase.
                    if (response.body().getMessage().equals("Success")) {
                        // Concatenating with "" turns any value type into text; a null object
                        // appears as "null".
                        tvAccountBalance.setText("" + response.body().getData().getAccountBalance());
                        tvDailyLimit.setText("" + response.body().getData().getDailyLimit());
                        tvMonthlyLimit.setText("" + response.body().getData().getMonthlyLimit());
                        tvTopupAmount.setText("" + response.body().getData().getTopAmount());
                        tvFundTransfer.setText("" + response.body().getData().getFundTransfer());
                        tvFundReceived.setText("" + response.body().getData().getFundReceived());
                        tvSpentAmount.setText("" + response.body().getData().getSpentAmount());
                        // The last three values go to the points tab.
                        tvPointBalance.setText("" + response.body().getData().getTotalPoint());
                        tvAwardedPoints.setText("" + response.body().getData().getAwardPoint());
                        tvPointsRedeemed.setText("" + response.body().getData().getRedeemPoint());
                    } else {
                        // Any other message from a successful call is shown as a decline toast.
                        CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletDashBoardResponse> call, Throwable t) {
                // A network failure only closes the dialog; the balance views keep their layout
                // text.
                dashboardDialog.dismiss();
            }
        });
    }

    /**
     * Routes a tapped option by page name. A few pages are gated on the supplementary flags,
     * "ublSlip" starts the PDF download, an empty name shows "Coming Soon", and every other name
     * opens as a fragment with the current balance.
     */
    @Override
    public void optionClicked(Options options) {
        Log.e("option>>", options.getOptionName());

        sessionManager = new SessionManager(getActivity());
        userObject = sessionManager.getString("user_information");
        gson = new Gson();
        loginResponse = gson.fromJson(userObject, LoginResponsePOJO.class);

        // The primary section wins; otherwise the flags come from the first supplementary entry.
        if (loginResponse.getPrimary() != null) {
            isAllowSuplementary = loginResponse.getPrimary().getIsAllowSuplementary();
            isSuplementary = loginResponse.getPrimary().getIsSuplementary();
        } else if (loginResponse.getSupplementary() != null) {
            isAllowSuplementary = loginResponse.getSupplementary().get(0).getIsAllowSuplementary();
            isSuplementary = loginResponse.getSupplementary().get(0).getIsSuplementary();
        }


        // Statement, fund transfer and points transfer open only for a non-supplementary user
        // (isSuplementary == 0).
        if (options.getPageName().equalsIgnoreCase("UserAccountStatementFragment")) {
            if (isSuplementary == 0) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                // Instantiates by fully qualified class name, so a page name with no matching
                // class throws here.
                fragment = Fragment.instantiate(getActivity(), mTitle);
                // Replaces the content frame, tags the fragment with its class name and adds to
                // the back stack, so Back returns to this menu.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else {
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
            }
        } else if (options.getPageName().equalsIgnoreCase("FundTransferFragment")) {
            if (isSuplementary == 0) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), mTitle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else {
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
            }
        } else if (options.getPageName().equalsIgnoreCase("PointsTransferFragment")) {
            if (isSuplementary == 0) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), mTitle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else {
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
            }
        } else if (options.getPageName().equalsIgnoreCase("RequestSupplementaryCardFragment")) {
            // Opens if supplementary cards are allowed or the user is not supplementary. For
            // example, allow = 0 with isSuplementary = 1 reaches the toast.
            if (isAllowSuplementary == 1) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), mTitle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else if (isSuplementary == 0) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), mTitle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else {
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized to request supplementary card.");
            }
        } else if (options.getPageName().equalsIgnoreCase("CardRequestFragment")) {
            if (isAllowSuplementary == 1) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), mTitle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else if (isSuplementary == 0) {
                Fragment fragment = new Fragment();
                String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
                fragment = Fragment.instantiate(getActivity(), mTitle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                        .replace(R.id.content_frame, fragment, mTitle)
                        .addToBackStack(null)
                        .commit();
            } else {
                CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized to request replacement card.");
            }
        } else if (options.getPageName().equalsIgnoreCase("ublSlip")) {
            // fileName must be set before askPermission, because both download paths read it.
            fileName = "ubl";
            askPermission();

        } else if (options.getPageName().equalsIgnoreCase("")) {
            CustomToast.showToastMessage(getActivity(), "success", "Coming Soon");
        } else {
            // Default route: the balance text is passed as it currently reads, so it is the layout
            // text if the dashboard call has not answered.
            Fragment fragment = new Fragment();
            String mTitle = "com.eldatec.consumerapp.fragment." + options.getPageName();
            fragment = Fragment.instantiate(getActivity(), mTitle);
            Bundle bundle = new Bundle();
            bundle.putString("balance", tvAccountBalance.getText().toString());
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                    .replace(R.id.content_frame, fragment, mTitle)
                    .addToBackStack(null)
                    .commit();
        }

    }

    /**
     * Typeface.createFromAsset throws if the font file is absent from assets.
     */
    public void setFont(TextView tv, String fontName) {
        String fontPath = "fonts/" + fontName + ".ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        tv.setTypeface(tf);
    }

    /**
     * Only code 100, the code askPermission uses, is handled. The download starts only when the
     * first result is granted; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    downloadFile();
                }
        }
    }

    /**
     * Uses a separate client built on PDF_DOWNLOAD_URL, not the authorized client, and requests
     * fileName + ".pdf", for example "ubl.pdf".
     */
    private void downloadFile() {
        APIService service = createService(APIService.class, ApiUtils.PDF_DOWNLOAD_URL);

        final Call<ResponseBody> call = service.downloadFileByUrl(fileName + ".pdf");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful body goes to a new background task for saving; a non-success status
                // is only logged.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Got the body for the file");
                    downloadFileTask = new downloadFileTask();
                    downloadFileTask.execute(response.body());

                } else {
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
     * Builds a Retrofit with a plain OkHttp client and no converter factory, so service methods
     * must use types Retrofit handles natively, such as ResponseBody. Retrofit rejects a base URL
     * whose path does not end in a slash.
     */
    public <T> T createService(Class<T> serviceClass, String baseUrl) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Runs on the background thread via doInBackground. It copies the body in 4096-byte chunks
     * into the public Downloads folder, overwriting any file of the same name, and publishes
     * progress through downloadFileTask.
     */
    private void saveToDisk(ResponseBody body, String filename) {
        try {
            File destinationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

            InputStream is = null;
            OutputStream os = null;

            try {
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);

                byte data[] = new byte[4096];
                int count;
                int progress = 0;
                // contentLength is -1 when the server sends no length; onProgressUpdate then skips
                // the percentage.
                long fileSize = body.contentLength();
                Log.d(TAG, "File Size=" + fileSize);
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    // Each pair is (bytes so far, total); 8192 of 16384 bytes shows as 50 percent.
                    Pair<Integer, Long> pairs = new Pair<>(progress, fileSize);
                    downloadFileTask.doProgress(pairs);
                    Log.d(TAG, "Progress: " + progress + "/" + fileSize + " >>>> " + (float) progress / fileSize);
                }

                os.flush();

                Log.d(TAG, destinationFile.getParent());
                // (100, 100) marks completion and triggers the success toast.
                Pair<Integer, Long> pairs = new Pair<>(100, (long) 100);
                downloadFileTask.doProgress(pairs);

            } catch (Exception e) {
                e.printStackTrace();
                // (-1, -1) marks a failed copy and triggers the failure toast.
                Pair<Integer, Long> pairs = new Pair<>(-1, (long) -1);
                downloadFileTask.doProgress(pairs);
                Log.d(TAG, "Failed to save the file!");
            } finally {
                // Exceptions from closing the streams, or from building the destination file,
                // reach the outer catch and are only logged.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save the file!");
        }
    }

    /**
     * Without the write-storage permission this asks for it with request code 100 and the flow
     * resumes in onRequestPermissionsResult; otherwise it downloads at once.
     */
    public void askPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        else {
            downloadFile();
        }
    }

    /**
     * Takes the response body, publishes (bytes, total) pairs and returns no result. It shows a
     * blocking progress dialog from start to finish.
     */
    private class downloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog starts indeterminate and cannot be cancelled; any exception while
            // creating it is ignored.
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
            // saveToDisk handles its own errors, so this always returns null and onPostExecute
            // always runs.
            saveToDisk(params[0], fileName + ".pdf");

            return null;
        }


        @Override
        protected void onProgressUpdate(Pair<Integer, Long>... progress) {

            Log.d("API123", progress[0].second + " ");

            if (progress[0].first == 100)
                Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();

            if (progress[0].second > 0) {
                double currentProgress = (double) progress[0].first / (double) progress[0].second * 100;
                Log.e("currentProgress", (int) currentProgress + "");

                bar.setIndeterminate(false);
                bar.setMax(100);
                bar.setProgress((int) currentProgress);
            }

            if (progress[0].first == -1) {
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * publishProgress is protected in AsyncTask; this public wrapper lets the enclosing
         * fragment's saveToDisk call it.
         */
        public void doProgress(Pair<Integer, Long> progressDetails) {
            publishProgress(progressDetails);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            bar.dismiss();
        }
    }

    /**
     * Requests consumption details for the stored card and paid values and sets labelRs. With no
     * connection it only shows a toast and sends nothing.
     */
    public void getQTYRupees(final Context con) {
        try {
            if (ConnectionUtil.isInternetConnected(con)) {
                final SpotsDialog dialog = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                dialog.show();
                final ConsumptionDetailRequestPOJO consumptionDetailRequestPOJO = new ConsumptionDetailRequestPOJO();
                consumptionDetailRequestPOJO.setCardNo(stringUtils.getCardNo(getActivity()));
                consumptionDetailRequestPOJO.setPaid(stringUtils.getPaid(getActivity()));

                Call<ConsumptionDetailResponsePOJO> call = mAPIService1.consumptionDetail(consumptionDetailRequestPOJO);
                call.enqueue(new Callback<ConsumptionDetailResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ConsumptionDetailResponsePOJO> call, Response<ConsumptionDetailResponsePOJO> response) {
                        try {

                            dialog.dismiss();
                            Log.i("url : ", call.request().url() + "");


                            // Error bodies are parsed into mError, but nothing is shown to the
                            // user on this path.
                            if (response.body() == null || !response.isSuccessful()) {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                dialog.dismiss();
                            } else if (response.isSuccessful()) {
                                // Only the primary section is examined when present; the
                                // supplementary section is used only when primary is null.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    ConsumptionDetailResponsePOJO.Primary primary = response.body().getPrimary();
                                    ConsumptionDetailResponsePOJO.Supplementary supplementary = response.body().getSupplementary();

                                    if (primary != null) {
                                        ConsumptionDetailResponsePOJO.Primary.SingleLimit primarySingleLimit = response.body().getPrimary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Primary.MultiLimit primaryMultiLimit = response.body().getPrimary().getMultiLimit();

                                        if (primarySingleLimit != null) {
                                            // Single Consumption
                                            ArrayList<ConsumptionDetailResponsePOJO.Primary.SingleLimit.ConsumptionDetail> primarySingleConsumptionDetailArrayList = primarySingleLimit.getConsumptionDetail();
                                            if (primarySingleConsumptionDetailArrayList != null) {
                                                for (int i = 0; i < primarySingleConsumptionDetailArrayList.size(); i++) {
                                                    // Daily, Weekly and Yearly entries leave the label
                                                    // unchanged. Each Monthly entry overwrites it, so
                                                    // the last Monthly unit in the list is shown.
                                                    if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                    } else if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                    } else if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        labelRs.setText(primarySingleConsumptionDetailArrayList.get(i).getUnit());
                                                    } else if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Yearly")) {

                                                    }
                                                }
                                            }
                                        } else if (primaryMultiLimit != null) {
                                            // Multi Consumption
                                            primaryMultiFrequencyArrayList = primaryMultiLimit.getFrequency();
                                            // For the primary section the multi limit is checked
                                            // only when there is no single limit, and a non-empty
                                            // frequency list sets the fixed "Qty/Rs. " text.
                                            if (primaryMultiFrequencyArrayList != null) {
                                                if (!primaryMultiFrequencyArrayList.isEmpty()) {
                                                    labelRs.setText("Qty/Rs. ");
                                                }
                                            }
                                        }
                                    } else if (supplementary != null) {
                                        ConsumptionDetailResponsePOJO.Supplementary.SingleLimit supplementarySingleLimit = response.body().getSupplementary().getSingleLimit();
                                        ConsumptionDetailResponsePOJO.Supplementary.MultiLimit supplementaryMultiLimit = response.body().getSupplementary().getMultiLimit();

                                        if (supplementarySingleLimit != null) {
                                            // Single Consumption
                                            ArrayList<ConsumptionDetailResponsePOJO.Supplementary.SingleLimit.ConsumptionDetail> supplementarySingleConsumptionDetailArrayList = supplementarySingleLimit.getConsumptionDetail();
                                            if (supplementarySingleConsumptionDetailArrayList != null) {
                                                for (int i = 0; i < supplementarySingleConsumptionDetailArrayList.size(); i++) {
                                                    if (supplementarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                                                    } else if (supplementarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                                                    } else if (supplementarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                                                        labelRs.setText(supplementarySingleConsumptionDetailArrayList.get(i).getUnit());
                                                    } else if (supplementarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Yearly")) {

                                                    }
                                                }
                                            }
                                        }
                                        // Unlike the primary branch, this check runs even when a
                                        // single limit exists, so a non-empty multi limit
                                        // overrides any Monthly unit set above.
                                        if (supplementaryMultiLimit != null) {
                                            // Multi Consumption
                                            supplementaryMultiFrequencyArrayList = supplementaryMultiLimit.getFrequency();
                                            if (supplementaryMultiFrequencyArrayList != null) {
                                                if (!supplementaryMultiFrequencyArrayList.isEmpty()) {
                                                    labelRs.setText("Qty/Rs. ");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the callback, such as a null frequency string, is
                            // caught here so the dialog still closes.
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ConsumptionDetailResponsePOJO> call, Throwable t) {
                        // A network failure closes the dialog and leaves the label as set in the
                        // layout.
                        dialog.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(con, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
