/*
 * Shows a card's wallet dashboard (balances, limits and points fetched from the server) beside a
 * three-column grid of menu options that open other screens. onCreateView wires everything in a
 * fixed order: inits builds views, lists and API clients, then fillOptionData fills the option
 * lists. After that, getQTYRupees and setDashboardData fire two asynchronous requests whose
 * callbacks write into the text views. Tapping an option goes through optionClicked, which reads
 * the stored login data to decide whether to open a fragment by class name, refuse with a toast,
 * or start a PDF download. The download path runs askPermission, then downloadFile, then an
 * AsyncTask that streams the body to the public Downloads folder and reports progress back through
 * shared fields.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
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
 * Acts as the OptionClickListner for its own OptionsAdapter, so every grid tap comes back to
 * optionClicked. Most fields are assigned in inits and then shared by the listeners and the
 * Retrofit callbacks, which run on the main thread after onCreateView has returned.
 */
public class CommercialFleetWalletMenuFragment extends Fragment implements OptionClickListner {

  RadioGroup radioGroup;
  TextView tvInfo;
  RadioButton btnWallet;
  RecyclerView recyclerView;
  OptionsAdapter adapter;
  TabLayout tablayout;
  LinearLayout pointsLayout,accountLayout;
  TextView tvDailyLimit,tvMonthlyLimit,tvPointBalance,tvAwardedPoints,tvPointsRedeemed,tvAccountBalance,tvTopupAmount,tvSpentAmount,tvFundTransfer,tvFundReceived;
  /**
   * Option lists for the grid; the adapter swaps between walletOptionList and statementOptionList
   * as the radio selection changes.
   */
  ArrayList<Options> topupOptionsList,walletOptionList,transferOptionList,statementOptionList;
  Gson gson;
  SessionManager sessionManager;
  /**
   * Raw JSON of the logged-in user, read from the session on each option click and parsed into
   * loginResponse.
   */
  String userObject;
  /**
   * Last parsed server error; starts as an empty ErrorMessage from inits and keeps its value when
   * parsing an error body fails.
   */
  ErrorMessage mError;
  LoginResponsePOJO loginResponse;
  /**
   * Copied from the login data in optionClicked; a value of 0 is required for the statement and
   * transfer pages. Both flags start at 0 and keep their previous values if the login data has
   * neither a primary nor a supplementary entry.
   */
  int isSuplementary;
  /**
   * A value of 1 lets the card-request pages open even when isSuplementary is not 0.
   */
  int isAllowSuplementary;
  /**
   * Source of the AES key, the authorized HTTP client and the download base URL used here.
   */
  ApiUtils apiUtils;
  APIService apiService;
  /**
   * Encrypted and encoded card number sent with the dashboard request; stays empty if onCreateView
   * fails before assigning it.
   */
  String myCard = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.commercial_fleet_wallet_menu_fragment, container, false);
    // inits must run first: it creates the option lists, sessionManager and API services that
    // every later call here relies on.
    inits(view);
    fillOptionData();
    // Uses stringUtils for its own card number and paid values, so it does not need myCard to be
    // ready yet.
    getQTYRupees(getActivity());

    // Takes the first comma-separated field of the activation data, e.g. "X,Y" gives "X", then
    // encrypts it with the app's AES key and encodes the result. If anything throws, the stack
    // trace is printed and myCard keeps its last assigned value, which the dashboard request then
    // sends.
    try {
      myCard = sessionManager.getString("user_activated_data").split(",")[0];
      myCard=StringUtils.EncodeString(AESEncryption.Encrypt(myCard, apiUtils.getAESKEY()));

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Three options per row; the adapter starts on the wallet list, matching the radio button
    // checked just below.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    adapter = new OptionsAdapter(getActivity(), walletOptionList, this);
    recyclerView.setAdapter(adapter);
    // Checked before the listener is attached, so no change callback fires for this initial state.
    btnWallet.setChecked(true);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.btnWallet) {
          adapter.swapItems(walletOptionList);
          tvInfo.setText("Manage your card on the go!");
        } else if (id == R.id.btnStatement) {
          adapter.swapItems(statementOptionList);
          // Only the Commercial and Fleet login types update the caption; any other type keeps the
          // previous text while the list still switches.
          if (sessionManager.getString("user_login_type").equals("Commercial"))
            tvInfo.setText("View your Statements");
          else if (sessionManager.getString("user_login_type").equals("Fleet"))
            tvInfo.setText("View your Statements");
        }
      }
    });
    tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the account balances and any other tab shows the points. inits adds a single
        // tab, selected before this listener exists, so both layouts start with the visibility
        // they had when inflated.
        if (tab.getPosition()==0){
          pointsLayout.setVisibility(View.GONE);
          accountLayout.setVisibility(View.VISIBLE);
        }else{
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
    // Called last because the request reads myCard, which is assigned above.
    setDashboardData();
    return view;
  }

  /**
   * Looks up every view, creates empty option lists and the Gson, session and API helpers, adds
   * the single CARD BALANCE tab and applies fonts. apiService and mAPIService1 are both built from
   * the same authorized client; the first serves the dashboard and the second the consumption
   * detail request.
   */
  public void inits(View view){
    stringUtils=new StringUtils();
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

    // Created empty here and filled by fillOptionData, which only appends.
    topupOptionsList = new ArrayList<>();
    walletOptionList = new ArrayList<>();
    transferOptionList = new ArrayList<>();
    statementOptionList = new ArrayList<>();
    gson = new Gson();

    apiUtils = new ApiUtils(getActivity());
    mError = new ErrorMessage();
    sessionManager = new SessionManager(getActivity());
    apiService = apiUtils.getClientWithAuthorization().create(APIService.class);

    mAPIService1 = apiUtils.getClientWithAuthorization().create(APIService.class);

    // The true argument selects the tab as it is added, before onCreateView registers the tab
    // listener.
    tablayout.addTab(tablayout.newTab().setText("CARD BALANCE"),true);

    labelRs=view.findViewById(R.id.labelRs);
    labelPts=view.findViewById(R.id.labelPts);
    labelDailyLimit=view.findViewById(R.id.labelDailyLimit);
    labelTopupAmount=view.findViewById(R.id.labelTopupAmount);
    labelSpentAmount=view.findViewById(R.id.labelSpentAmount);
    labelMonthlyLimit=view.findViewById(R.id.labelMonthlyLimit);
    labelFundTransfer=view.findViewById(R.id.labelFundTransfer);
    labelFundReceived=view.findViewById(R.id.labelFundReceived);
    labelPointsAwarded=view.findViewById(R.id.labelPointsAwarded);
    labelPointsRedeemed=view.findViewById(R.id.labelPointsRedeemed);

    // Labels use fonts/label.ttf and value fields use fonts/museo.ttf from the app assets; see
    // setFont.
    setFont(tvInfo,"label");
    setFont(labelRs,"label");
    setFont(labelPts,"label");
    setFont(labelDailyLimit,"label");
    setFont(labelTopupAmount,"label");
    setFont(labelSpentAmount,"label");
    setFont(labelMonthlyLimit,"label");
    setFont(labelFundTransfer,"label");
    setFont(labelFundReceived,"label");
    setFont(labelPointsAwarded,"label");
    setFont(labelPointsRedeemed,"label");
    setFont(tvDailyLimit,"museo");
    setFont(tvMonthlyLimit,"museo");
    setFont(tvPointBalance,"museo");
    setFont(tvAwardedPoints,"museo");
    setFont(tvPointsRedeemed,"museo");
    setFont(tvAccountBalance,"museo");
    setFont(tvTopupAmount,"museo");
    setFont(tvFundTransfer,"museo");
    setFont(tvFundReceived,"museo");
    setFont(tvSpentAmount,"museo");

    // The embedded newlines split these two captions over two lines.
    labelPointsRedeemed.setText("POINTS  \nREDEEMED");
    labelPointsAwarded.setText("POINTS \nAWARDED");

  }

  /**
   * Appends the statement and wallet options; each Options carries the page name that
   * optionClicked routes on, an icon and a caption. Calling it twice would duplicate entries,
   * since the lists are not cleared first.
   */
  public void fillOptionData() {
    statementOptionList.add(new Options("AccountStatementFragment", R.drawable.card_statement, "Card Statement"));

    // These page names match none of the special cases in optionClicked, so they open through its
    // generic branch with the balance argument.
    walletOptionList.add(new Options("InstrumentBlockFragment", R.drawable.card_block, "Card Block"));
    walletOptionList.add(new Options("CardStatusFragment", R.drawable.card_status, "Card Status"));
    walletOptionList.add(new Options("InstrumentPinChangeFragment", R.drawable.change_pin, "Generate/Change PIN"));
  }

  @Override
  public void optionClicked(Options option) {
    Log.e("option>>", option.getOptionName());
    // Rebuilds the login data from the session on every tap, so the permission checks use the JSON
    // currently stored.
    sessionManager = new SessionManager(getActivity());
    userObject = sessionManager.getString("user_information");
    gson = new Gson();
    loginResponse = gson.fromJson(userObject, LoginResponsePOJO.class);
    // Primary data wins; otherwise the first supplementary entry supplies both flags.
    if (loginResponse.getPrimary() != null) {
      isAllowSuplementary = loginResponse.getPrimary().getIsAllowSuplementary();
      isSuplementary = loginResponse.getPrimary().getIsSuplementary();
    } else if (loginResponse.getSupplementary() != null) {
      isAllowSuplementary = loginResponse.getSupplementary().get(0).getIsAllowSuplementary();
      isSuplementary = loginResponse.getSupplementary().get(0).getIsSuplementary();
    }

    // Page names are compared case-insensitively. The statement, fund transfer and points transfer
    // pages open only when isSuplementary is 0; otherwise a decline toast is shown.
    if (option.getPageName().equalsIgnoreCase("UserAccountStatementFragment")) {
      if (isSuplementary == 0) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        // Fragment.instantiate creates the class by its full name through reflection, so the page
        // name must be a class in this package with a public no-argument constructor.
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        // Replaces the content frame with the new fragment, tagged by its full class name, and
        // adds the transaction to the back stack so Back returns to this menu.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else {
        CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
      }
    } else if (option.getPageName().equalsIgnoreCase("FundTransferFragment")) {
      if (isSuplementary == 0) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else {
        CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
      }
    } else if (option.getPageName().equalsIgnoreCase("PointsTransferFragment")) {
      if (isSuplementary == 0) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else {
        CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized.");
      }
    } else if (option.getPageName().equalsIgnoreCase("RequestSupplementaryCardFragment")) {
      // Card-request pages open when isAllowSuplementary is 1 or isSuplementary is 0. For example,
      // isAllowSuplementary 0 with isSuplementary 1 falls through to the decline toast.
      if (isAllowSuplementary == 1) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else if (isSuplementary == 0) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else
        CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized to request supplementary card.");
    } else if (option.getPageName().equalsIgnoreCase("CardRequestFragment")) {
      if (isAllowSuplementary == 1) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else if (isSuplementary == 0) {
        //Fragment Creation
        String fragmentname = "com.eldatec.consumerapp.fragment.";
        Fragment currentFragment = new Fragment();
        currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
        String fragmentName = fragmentname + option.getPageName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
                .replace(R.id.content_frame, currentFragment, fragmentName)
                .addToBackStack(null).commit();
      } else
        CustomToast.showToastMessage(getActivity(), "decline", "You are not authorized to request replacement card.");
    } else if (option.getPageName().equalsIgnoreCase("ublSlip")) {
      // fileName is read later by downloadFile and by the background save, so it must be set
      // before askPermission can start the download.
      fileName = "ubl";
      askPermission();
    } else if (!option.getPageName().equalsIgnoreCase("")) {
      String fragmentname = "com.eldatec.consumerapp.fragment.";
      Fragment currentFragment = new Fragment();
      currentFragment = Fragment.instantiate(getActivity(), fragmentname + option.getPageName());
      String fragmentName = fragmentname + option.getPageName();
      Bundle bundle = new Bundle();
      bundle.putString("balance",tvAccountBalance.getText().toString());
      currentFragment.setArguments(bundle);

      getActivity().getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out)
              .replace(R.id.content_frame, currentFragment, fragmentName)
              .addToBackStack(null).commit();
    } else {
      // An empty page name marks an option that has no screen.
      CustomToast.showToastMessage(getActivity(), "success", "Coming Soon");
    }
  }

  /**
   * Requests the dashboard figures for myCard behind a spinner. On a Success message it writes ten
   * values into the account and points text views. Both callbacks dismiss the spinner, so it does
   * not stay up after the call ends.
   */
  public void setDashboardData(){
    final SpotsDialog dialog=new SpotsDialog(getActivity(),R.style.spot_custom_dialog);
    dialog.show();
    AccountInfoRequest accountInfoRequest=new AccountInfoRequest();
    accountInfoRequest.setCardNo(myCard);

    apiService.getWalletDashBoard(accountInfoRequest).enqueue(new Callback<WalletDashBoardResponse>() {
      @Override
      public void onResponse(Call<WalletDashBoardResponse> call, Response<WalletDashBoardResponse> response) {
        dialog.dismiss();
        if (response.body() != null && response.isSuccessful()) {
          String msgListData = response.body().getMessage();
          // Exact, case-sensitive match; any other message is shown as a decline toast and the
          // views keep their previous text.
          if (msgListData.equals("Success")){
            // Concatenating with an empty string turns each value into text, whatever its type.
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
          }else{
            CustomToast.showToastMessage(getActivity(),"decline",response.body().getMessage());
          }
        } else {
          // If the error body cannot be parsed, mError keeps its previous value.
          try {
            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
          CustomToast.showToastMessage(getActivity(), "decline", mError != null ? mError.getMessage() : null);
          // A blocked-app message, matched case-insensitively, logs the user out by clearing
          // is_login and closes the hosting activity.
          if (mError != null && "Your App is Block".equalsIgnoreCase(mError.getMessage())){
            sessionManager.writeBoolean("is_login", false);
            getActivity().finish();

          }
        }
      }

      @Override
      public void onFailure(Call<WalletDashBoardResponse> call, Throwable t) {
        // Network failures only hide the spinner; no message is shown.
        dialog.dismiss();
      }
    });
  }

  /////////////Download File////////////

  ProgressDialog bar;
  /**
   * Current download task. saveToDisk reports progress through it, so it is assigned before
   * execute starts the background work.
   */
  downloadFileTask downloadFileTask;

  /**
   * Streams a downloaded body to disk off the main thread. Progress travels as pairs of bytes read
   * and total size. saveToDisk ends with the pair (100, 100) on success or (-1, -1) on failure,
   * and onProgressUpdate turns these into toasts.
   */
  private class downloadFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      try {
        // Starts indeterminate because the total size is unknown until the first progress pair
        // arrives; if building the dialog fails, the error is ignored and the download still runs.
        bar = new ProgressDialog(getContext());
        bar.setCancelable(false);
        bar.setMessage("Downloading...");
        bar.setIndeterminate(true);
        bar.setCanceledOnTouchOutside(false);
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        bar.show();
      } catch (Exception ignored) {
      }

    }

    @Override
    protected String doInBackground(ResponseBody... urls) {
      // Only the first body is used; the file name comes from the outer fileName field.
      saveToDisk(urls[0], fileName + ".pdf");

      return null;
    }

    @Override
    protected void onProgressUpdate(Pair<Integer, Long>... progress) {
      {
        Log.d("API123", progress[0].second + " ");
        if (progress[0].first == 100)
          Toast.makeText(getActivity(), "File downloaded successfully", Toast.LENGTH_SHORT).show();

        // Percent of bytes read, e.g. 2048 of 8192 gives 2048 / 8192 * 100 = 25. A size of 0 or
        // below skips this step and leaves the bar indeterminate; this covers an unknown length
        // and the failure pair (-1, -1).
        if (progress[0].second > 0) {
          int currentProgress = (int) ((double) progress[0].first / (double) progress[0].second * 100);
          Log.e("currentProgress", currentProgress + "");
          bar.setIndeterminate(false);
          bar.setMax(100);
          bar.setProgress(currentProgress);
        }

        if (progress[0].first == -1) {
          Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
        }
      }

    }

    /**
     * publishProgress is protected, so this public wrapper lets saveToDisk, a method of the outer
     * fragment called inside doInBackground, post progress to the main thread.
     */
    public void doProgress(Pair<Integer, Long> progressDetails) {
      publishProgress(progressDetails);
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // Closes the dialog after both success and failure, since saveToDisk catches its own
      // exceptions and doInBackground returns normally.
      bar.dismiss();
    }
  }

  /**
   * Fetches fileName plus .pdf from the PDF download host, e.g. ubl.pdf for the slip option, and
   * hands the body to a new downloadFileTask. A failed response or a network error is only logged,
   * so the user sees nothing.
   */
  private void downloadFile() {
    APIService downloadService = createService(APIService.class, ApiUtils.PDF_DOWNLOAD_URL);
    Call<ResponseBody> call = downloadService.downloadFileByUrl(fileName + ".pdf");

    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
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
   * Builds a fresh Retrofit instance with a plain OkHttp client and no converter factory, so the
   * authorization from ApiUtils is not added. Retrofit's built-in converters still handle the
   * ResponseBody used for the download.
   */
  public <T> T createService(Class<T> serviceClass, String baseUrl) {
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(new OkHttpClient.Builder().build())
            .build();
    return retrofit.create(serviceClass);
  }

  /**
   * Runs on the background thread of downloadFileTask. Writes into the public Downloads directory,
   * replacing any file of the same name, and reports progress after every chunk it reads.
   */
  private void saveToDisk(ResponseBody body, String filename) {
    try {
      File destinationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

      InputStream is = null;
      OutputStream os = null;

      try {
        // OkHttp returns -1 here when the server sends no length, which keeps the progress bar
        // indeterminate.
        long filesize = body.contentLength();
        long read = 0;
        int tmp = 0;

        is = body.byteStream();
        os = new FileOutputStream(destinationFile);

        // Reads in 4 KB chunks; each pass reports the running byte count, cast to int in the pair.
        byte data[] = new byte[1024 * 4];

        Log.d(TAG, "File Size=" + filesize);

        while ((tmp = is.read(data)) != -1) {
          os.write(data, 0, tmp);
          read += tmp;

          Pair<Integer, Long> pairs = new Pair<>((int) read, filesize);
          downloadFileTask.doProgress(pairs);

          Log.d(TAG, "Progress: " + read + "/" + filesize + " >>>> " + (float) read / filesize);
        }

        os.flush();

        Log.d(TAG, destinationFile.getParent());

        // Completion sentinel: a first value of 100 triggers the success toast in
        // onProgressUpdate.
        Pair<Integer, Long> pairs = new Pair<>(100, (long) 100);
        downloadFileTask.doProgress(pairs);


      } catch (Exception e) {
        e.printStackTrace();

        // Failure sentinel: a first value of -1 triggers the failure toast.
        Pair<Integer, Long> pairs = new Pair<>(-1, (long) -1);
        downloadFileTask.doProgress(pairs);

        Log.d(TAG, "Failed to save the file!");

        return;
      } finally {
        // Streams are closed on every path; an exception from close reaches the outer handler,
        // which only logs it.
        if (is != null)
          is.close();
        if (os != null)
          os.close();
      }
    } catch (Exception e) {
      e.printStackTrace();

      Log.d(TAG, "Failed to save the file!");
    }
  }

  /**
   * Base name of the file to download, without the .pdf extension; set in optionClicked.
   */
  String fileName;
  private static final String TAG = "ContentValues";

  /**
   * Request code matched in onRequestPermissionsResult.
   */
  private static final int REQUEST_PERMISSION = 100;

  /**
   * Downloads at once if storage write permission is already granted; otherwise it asks for
   * permission and continues from onRequestPermissionsResult.
   */
  public void askPermission() {

    int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    } else {
      downloadFile();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSION: {

        // Only a granted first result starts the download. A denial, or a cancelled request that
        // gives an empty array, does nothing.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          downloadFile();
        }
      }
    }
  }

  /////////////////////////////////////// User Labels //////////////////////////////////////////////
  APIService mAPIService1;
  /**
   * Caption views beside the values; getQTYRupees also rewrites labelRs with the unit taken from
   * the consumption limits.
   */
  TextView labelRs,labelPts,labelDailyLimit,labelTopupAmount,labelSpentAmount,labelMonthlyLimit,labelFundTransfer,labelFundReceived,labelPointsAwarded,labelPointsRedeemed;
  /**
   * Supplies the card number and paid value for the consumption request; created in inits.
   */
  StringUtils stringUtils;

  /**
   * Asks the server for the card's consumption limits and sets labelRs to the unit they use, with
   * primary data taking precedence over supplementary. Without a connection it only shows a toast
   * and sends nothing.
   */
  public void getQTYRupees(final Context context) {
    try {
      if (ConnectionUtil.isInternetConnected(context)) {
        final SpotsDialog dialog1 = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        dialog1.show();

        ConsumptionDetailRequestPOJO consumptionDetailRequestPOJO=new ConsumptionDetailRequestPOJO();
        consumptionDetailRequestPOJO.setCardNo(stringUtils.getCardNo(getActivity()));
        consumptionDetailRequestPOJO.setPaid(stringUtils.getPaid(getActivity()));

        mAPIService1.consumptionDetail(consumptionDetailRequestPOJO).enqueue(new Callback<ConsumptionDetailResponsePOJO>() {
          @Override
          public void onResponse(Call<ConsumptionDetailResponsePOJO> call, Response<ConsumptionDetailResponsePOJO> response) {
            try {
              dialog1.dismiss();
              Log.i("url : ", call.request().url() + "");
              if (response.body() != null && response.isSuccessful()) {
                String msgListData = response.body().getMessage();
                // Case-insensitive here, unlike the check in setDashboardData.
                if (msgListData.equalsIgnoreCase("Success")) {
                  ConsumptionDetailResponsePOJO.Primary primaryObj = response.body().getPrimary();
                  ConsumptionDetailResponsePOJO.Supplementary supplementaryObj = response.body().getSupplementary();

                  if (primaryObj != null) {
                    ConsumptionDetailResponsePOJO.Primary.SingleLimit primarySingleLimit = response.body().getPrimary().getSingleLimit();
                    ConsumptionDetailResponsePOJO.Primary.MultiLimit primaryMultiLimit = response.body().getPrimary().getMultiLimit();

                    if (primarySingleLimit != null) {
                      ArrayList<ConsumptionDetailResponsePOJO.Primary.SingleLimit.ConsumptionDetail> primarySingleConsumptionDetailArrayList = primarySingleLimit.getConsumptionDetail();

                      if (primarySingleConsumptionDetailArrayList != null) {
                        // Only Monthly entries change the label, and with several Monthly entries
                        // the last one's unit stays. Daily, Weekly and Yearly entries are matched
                        // but do nothing.
                        for (int i = 0; i < primarySingleConsumptionDetailArrayList.size(); i++) {
                          if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Daily")) {
                          } else if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                          } else if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                            labelRs.setText(primarySingleConsumptionDetailArrayList.get(i).getUnit());
                          } else if (primarySingleConsumptionDetailArrayList.get(i).getFrequency().equalsIgnoreCase("Yearly")) {
                          }
                        }
                      }

                    } else if (primaryMultiLimit != null) {
                      // Multi limits are checked only when the primary has no single limit; any
                      // non-empty frequency list sets the fixed label Qty/Rs.
                      primaryMultiFrequencyArrayList = primaryMultiLimit.getFrequency();
                      if (primaryMultiFrequencyArrayList != null) {
                        if (primaryMultiFrequencyArrayList != null && !primaryMultiFrequencyArrayList.isEmpty()) {
                          labelRs.setText("Qty/Rs. ");

                        }
                      }
                    }

                  } else if (supplementaryObj != null) {
                    ConsumptionDetailResponsePOJO.Supplementary.SingleLimit supplementarySingleLimit = response.body().getSupplementary().getSingleLimit();
                    ConsumptionDetailResponsePOJO.Supplementary.MultiLimit supplementaryMultiLimit = response.body().getSupplementary().getMultiLimit();

                    if (supplementarySingleLimit != null) {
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

                    // For supplementary data both limits are checked in turn, so a non-empty
                    // multi-limit list overrides the unit set from the single limit.
                    if (supplementaryMultiLimit != null) {
                      supplementaryMultiFrequencyArrayList = supplementaryMultiLimit.getFrequency();
                      if (supplementaryMultiFrequencyArrayList != null) {
                        if (supplementaryMultiFrequencyArrayList != null && !supplementaryMultiFrequencyArrayList.isEmpty()) {
                          labelRs.setText("Qty/Rs. ");
                        }
                      }
                    }
                  }

                }
              } else {
                // The parsed error is stored but not shown to the user.
                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                dialog1.dismiss();
              }
            } catch (Exception e) {
              // Any exception while reading the response, such as a null field, still dismisses
              // the spinner.
              e.printStackTrace();
              dialog1.dismiss();
            }
          }

          @Override
          public void onFailure(Call<ConsumptionDetailResponsePOJO> call, Throwable t) {

            dialog1.dismiss();
          }


        });
      } else {
        CustomToast.showToastMessage(context, "decline", "No internet Connection");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Loads fonts/<name>.ttf from the app assets, e.g. museo gives fonts/museo.ttf, and creates a
   * new Typeface on each call; createFromAsset throws if the asset is missing.
   */
  public void setFont(TextView textView,String myFont){
    String fontPath = "fonts/" + myFont + ".ttf";

    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
    textView.setTypeface(tf);
  }

  /**
   * Frequency lists from the last consumption response; getQTYRupees only checks whether they are
   * empty.
   */
  ArrayList<ConsumptionDetailResponsePOJO.Primary.MultiLimit.Frequency> primaryMultiFrequencyArrayList;
  ArrayList<ConsumptionDetailResponsePOJO.Supplementary.MultiLimit.Frequency> supplementaryMultiFrequencyArrayList;
}
