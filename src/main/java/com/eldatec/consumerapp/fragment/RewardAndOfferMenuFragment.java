/*
 * Shows the rewards screen with two tabs, discount offers and active vouchers, and fills them from
 * four server calls. Each call sends the city found by reverse-geocoding the coordinates held in
 * SplashActivity, and most also send the encrypted card number. The first load does not start from
 * the tab listener. It waits for permissionStatus, which sets firstTimePersmission and starts the
 * offer and dashboard requests. After that, tab changes refetch data, and a radio group swaps
 * which of the four offer lists the grid shows. Taps on grid or count items come back through the
 * three optionClicked overloads, which push detail fragments into R.id.content_frame.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.adapter.ProductCountOptionsAdapter;
import com.eldatec.consumerapp.adapter.RewardAndOfferOptionsAdapter;
import com.eldatec.consumerapp.adapter.VoucherCountOptionsAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.OptionClickListner;
import com.eldatec.consumerapp.interfaces.ProductCountOptionClickListner;
import com.eldatec.consumerapp.interfaces.RewardAndOfferOptionClickListner;
import com.eldatec.consumerapp.interfaces.VoucherCountOptionClickListner;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.ProductCountOptions;
import com.eldatec.consumerapp.model.RewardAndOfferOptions;
import com.eldatec.consumerapp.model.VoucherCountOptions;
import com.eldatec.consumerapp.requestpojo.CityRequestPOJO;
import com.eldatec.consumerapp.responsepojo.ProductCountResponsePOJO;
import com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VoucherCountResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for all three adapters. inits stores this in the three listener
 * fields that the adapters receive.
 */
public class RewardAndOfferMenuFragment extends MyFragment implements ProductCountOptionClickListner, RewardAndOfferOptionClickListner, VoucherCountOptionClickListner {
    /**
     * Rows of the horizontal discount-count strip. Only setDashboardData appends to it, and it is
     * replaced with a new empty list whenever a tab is selected.
     */
    ArrayList<ProductCountOptions> productCountOptionsList;
    /**
     * Rows of the horizontal active-voucher strip. Only setDashboardVoucherData appends to it.
     */
    ArrayList<VoucherCountOptions> voucherCountOptionsList;
    ProductCountOptionsAdapter productCountOptionsAdapter;
    VoucherCountOptionsAdapter voucherCountOptionsAdapter;
    /**
     * productDiscountrecyclerView shows the per-product discount counts and
     * activeVoucherRecyclerview shows the voucher counts. recyclerView is the three-column grid of
     * offer cards, fed by whichever of the four offer lists the radio group selects.
     */
    RecyclerView productDiscountrecyclerView, activeVoucherRecyclerview, recyclerView;
    TextView availedDiscount, tvDailyLimit, tvMonthlyLimit, tvAccountBalance, tvTopupAmount, tvSpentAmount, tvFundTransfer,
            tvPointBalance, tvAwardedPoints, tvPointsRedeemed,tvInfo,labelDailyLimit,labelMonthlyLimit,labelRs,labelTopupAmount,labelSpentAmount,labelFundTransfer,
            labelPts,labelPointsAwarded,labelPointsRedeemed;
    TabLayout tablayout;
    LinearLayout activeVoucherLayout,accountLayout;
    /**
     * Adapter of the offer grid. It is created in the offer and voucher tab responses and again by
     * the fuel radio branch. It stays null until one of those runs.
     */
    RewardAndOfferOptionsAdapter adapter;
    /**
     * Four category lists filled from the fuel, lubricant, referral and vehicle arrays of one
     * response. The tab listener swaps them for new empty lists before each refetch.
     */
    ArrayList<RewardAndOfferOptions> fuelOptionsList;
    ArrayList<RewardAndOfferOptions> lubricantOptionList;
    ArrayList<RewardAndOfferOptions> referOptionList;
    ArrayList<RewardAndOfferOptions> vehicleOptionList;
    SessionManager sessionManager;
    OptionClickListner optionClickListner;
    /**
     * Holds the last parsed error body. The voucher error paths toast whatever this holds when
     * parsing the new error body fails, so a stale or empty message can be shown.
     */
    ErrorMessage mError;
    Gson gson;
    APIService apiService;
    ApiUtils apiUtils;
    Context context;
    /**
     * Loading dialog shown in inits. Only permissionStatus dismisses it, so it stays up until that
     * callback arrives.
     */
    SpotsDialog defaultSpotDialog;
    /**
     * Card number, encrypted and encoded once in onCreateView and sent by the two tab-data
     * requests. It stays an empty string if building it throws.
     */
    String myCard = "", cardNo = "";
    ProductCountOptionClickListner productCountOptionClickListner;
    VoucherCountOptionClickListner voucherCountOptionClickListner;
    /**
     * Becomes true only in permissionStatus. Selecting the discount tab refetches only when it is
     * set, so tab changes before that callback load nothing for that tab.
     */
    boolean firstTimePersmission = false;
    /**
     * Extras of the hosting activity's intent. When present, their FragmentName entry decides
     * which fragment replaces this one on creation.
     */
    Bundle notificationBundle;
    /**
     * Package prefix joined with the FragmentName extra to form the class name that
     * callingFragmentFromNotificationClicked instantiates.
     */
    public String AppPackage = "com.eldatec.consumerapp.fragment";
    StringUtils stringUtils;

    RadioButton btnFuel, btnLubricant;

    RadioGroup radioGroup;
    RewardAndOfferOptionsAdapter rewardAndOfferOptionsAdapter;
    RewardAndOfferOptionClickListner rewardAndOfferOptionClickListner;


    /**
     * Inflates the layout, binds views through inits, derives myCard, then attaches the radio and
     * tab listeners. Because the listeners are attached after inits has added the tabs, selecting
     * the first tab during setup fires no callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewards_and_offer_menu_fragment, container, false);
        // Set before inits so that callingFragmentFromNotificationClicked, which inits may call,
        // already has a context to instantiate with.
        context = getActivity();

        stringUtils = new StringUtils();
        inits(view);

        try {
            // Takes the first comma-separated field of the stored activation data. For "1234,abc"
            // that is "1234". It is encrypted with the key from apiUtils, then passed through
            // StringUtils.EncodeString. Any exception leaves myCard as "".
            String myCardNo1 = sessionManager.getString("user_activated_data").split(",")[0];
            myCard = StringUtils.EncodeString(AESEncryption.Encrypt(myCardNo1, apiUtils.getAESKEY()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Chooses which of the four lists the offer grid shows and the caption above it. Any
        // exception in a branch, such as an adapter not built yet, is caught and printed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
          {
              @Override
              public void onCheckedChanged(RadioGroup group, int checkedId)
              {
                  try{
                      if (checkedId == R.id.btnFuel) {
                          tvInfo.setText("Get A Chance To Avail Exciting Discount On Fueling From Northwind.");
                          // Swaps the fuel list into the current adapter first. If the list has
                          // items, it then builds a new three-column grid and adapter around it,
                          // replacing the adapter the swap used.
                          adapter.swapItems(fuelOptionsList);

                          if (fuelOptionsList.size() > 0) {
                              recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                              adapter = new RewardAndOfferOptionsAdapter(getActivity(), fuelOptionsList, rewardAndOfferOptionClickListner);
                              recyclerView.setAdapter(adapter);
                          }
                      } else if (checkedId == R.id.btnLubricant) {
                          // The lubricant list shown here also ends with the fixed entry that
                          // setRewardAndOfferTabData appends after the server items.
                          adapter.swapItems(lubricantOptionList);
                          tvInfo.setText("Get Exciting Discounts on Northwind Lubricants.");
                      }
                      else if (checkedId == R.id.btnRefer) {
                          adapter.swapItems(referOptionList);
                          tvInfo.setText("Earn Cashback on Bringing Your Friends And Family Onboard.");
                      } else if (checkedId == R.id.btnVehicle) {
                          adapter.swapItems(vehicleOptionList);
                          tvInfo.setText("Get Rewarded for Managing your Vehicle with Drivio.");
                      }

                  }catch (Exception e){
                     e.printStackTrace();

                  }

              }
          });


        // Each tab selection toggles which layout is visible, relabels tvTopupAmount and resets
        // all six lists before refetching. Reselecting the current tab does nothing, because
        // onTabReselected is empty.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    activeVoucherLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.VISIBLE);
                    tvTopupAmount.setText("VALUE OF TOTAL DISCOUNT AVAILED");
                    // Response callbacks append to whatever list each field holds when they run.
                    // Handing out new empty lists here keeps a refetch from stacking onto the
                    // items of the previous load.
                    productCountOptionsList = new ArrayList<>();
                    voucherCountOptionsList = new ArrayList<>();
                    fuelOptionsList = new ArrayList<>();
                    lubricantOptionList = new ArrayList<>();
                    referOptionList = new ArrayList<>();
                    vehicleOptionList = new ArrayList<>();
                    // Before permissionStatus has run, the discount tab shows its layout but
                    // requests nothing.
                    if (firstTimePersmission) {
                        setRewardAndOfferTabData();
                        setDashboardData();
                    }

                } else {
                    accountLayout.setVisibility(View.GONE);
                    activeVoucherLayout.setVisibility(View.VISIBLE);
                    tvTopupAmount.setText("VALUE OF VOUCHERS REDEEMED");
                    productCountOptionsList = new ArrayList<>();
                    voucherCountOptionsList = new ArrayList<>();
                    fuelOptionsList = new ArrayList<>();
                    lubricantOptionList = new ArrayList<>();
                    referOptionList = new ArrayList<>();
                    vehicleOptionList = new ArrayList<>();
                    // The voucher tab needs no permission flag. It only checks connectivity, then
                    // requests the voucher counts and the voucher grid data in parallel.
                    if (ConnectionUtil.isInternetConnected(getActivity())) {
                        setDashboardVoucherData();
                        setVoucherTabData();
                    } else {
                        CustomToast.showToastMessage(getActivity(), "decline", "No internet Connection");
                    }
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    /**
     * Binds every view, creates the helpers and API client, and adds the two tabs. It also
     * redirects to a notification target when the activity was started with extras. It is called
     * once, from onCreateView, before any listener is attached.
     */
    public void inits(View view) {
        // Stays visible until permissionStatus dismisses it, covering the screen while the
        // permission result is pending.
        defaultSpotDialog = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
        defaultSpotDialog.show();
        // The adapters receive these fields rather than this directly. All three point at this
        // fragment.
        productCountOptionClickListner = this;
        voucherCountOptionClickListner = this;
        rewardAndOfferOptionClickListner = this;

        availedDiscount = (TextView) view.findViewById(R.id.availed_discount);
        tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        productDiscountrecyclerView = (RecyclerView) view.findViewById(R.id.product_discount_list_recyclerview);
        activeVoucherRecyclerview = (RecyclerView) view.findViewById(R.id.active_voucher_recyclerview);

        tablayout = (TabLayout) view.findViewById(R.id.tabLayout);
        btnFuel = (RadioButton) view.findViewById(R.id.btnFuel);
        btnLubricant = (RadioButton) view.findViewById(R.id.btnLubricant);
        radioGroup=(RadioGroup)view.findViewById(R.id.radioGroup);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        activeVoucherLayout = (LinearLayout) view.findViewById(R.id.active_voucher_Layout);
        accountLayout = (LinearLayout) view.findViewById(R.id.accountLayout);

        tvDailyLimit = (TextView) view.findViewById(R.id.tvDailyLimit);
        tvMonthlyLimit = (TextView) view.findViewById(R.id.tvMonthlyLimit);
        tvAccountBalance = (TextView) view.findViewById(R.id.tvAccountBalance);
        tvTopupAmount = (TextView) view.findViewById(R.id.tvTopupAmount);
        tvSpentAmount = (TextView) view.findViewById(R.id.tvSpentAmount);
        tvFundTransfer = (TextView) view.findViewById(R.id.tvFundTransfer);
        tvPointBalance = (TextView) view.findViewById(R.id.tvPointBalance);
        tvAwardedPoints = (TextView) view.findViewById(R.id.tvAwardedPoints);
        tvPointsRedeemed = (TextView) view.findViewById(R.id.tvPointsRedeemed);

        productCountOptionsList = new ArrayList<>();
        voucherCountOptionsList = new ArrayList<>();
        fuelOptionsList = new ArrayList<>();
        lubricantOptionList = new ArrayList<>();
        referOptionList = new ArrayList<>();
        vehicleOptionList = new ArrayList<>();


        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        mError = new ErrorMessage();

        sessionManager = new SessionManager(getActivity());
        // Every request in this fragment goes through this client, built by
        // ApiUtils.getClientWithAuthorization.
        apiService = apiUtils.getClientWithAuthorization().create(APIService.class);
        // Passing true selects the discount tab as it is added. The tab listener is not attached
        // yet, so no fetch starts here.
        tablayout.addTab(tablayout.newTab().setText("DISCOUNT OFFERS"), true);
        tablayout.addTab(tablayout.newTab().setText("ACTIVE VOUCHERS"));
        try {
            // requireNonNull throws when the fragment has no activity, and the catch below
            // swallows that like any other failure in the redirect.
            notificationBundle = Objects.requireNonNull(getActivity()).getIntent().getExtras();
            if (notificationBundle != null) {
                // If the extras lack FragmentName, the class name ends in "null" and instantiation
                // throws. The catch below swallows it, and the normal screen stays.
                callingFragmentFromNotificationClicked(notificationBundle.getString("FragmentName"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void fillOptionData() {

    }

    /**
     * Fetches the availed-discount total and per-product discount counts for the current city,
     * then fills the horizontal count strip. It uses its own spinner, separate from
     * defaultSpotDialog, and dismisses it on both response and failure.
     */
    public void setDashboardData() {
        if (ConnectionUtil.isInternetConnected(getActivity())) {
            final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();
            // Reverse-geocodes the coordinates saved by SplashActivity and keeps the locality of
            // the first match. No match, a lookup error, or a missing locality leaves city null,
            // and null is what gets sent.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            String city = null;
            try {
                city = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1).get(0).getLocality();

            } catch (Exception e) {
                e.printStackTrace();
            }
            CityRequestPOJO c = new CityRequestPOJO();
            c.setCity(city);
            // This request carries only the city. No card number is set on it.
            Call<ProductCountResponsePOJO> getProductCountResponsePOJOCall = apiService.getProductDiscountCount(c);
            getProductCountResponsePOJOCall.enqueue(new Callback<ProductCountResponsePOJO>() {
                @Override
                public void onResponse(Call<ProductCountResponsePOJO> call, Response<ProductCountResponsePOJO> response) {
                    sd.dismiss();
                    // Only an HTTP success with a body and the exact message "Success" fills the
                    // strip. A body with any other message is shown as a decline toast.
                    if (response.body() != null && response.isSuccessful()) {

                        if (response.body().getMessage().equals("Success")) {
                            // Prefixes the server value with "Rs. ". A value of 250.0 shows as
                            // "Rs. 250.0".
                            availedDiscount.setText("Rs. " + response.body().getData().getAvailedDiscount());
                            // Appends one row per product. Each row uses the product name as the
                            // label and its discount count as the number that
                            // optionClicked(ProductCountOptions) later checks against zero.
                            for (int i = 0; i < response.body().getData().getProductCount().size(); i++) {
                                productCountOptionsList.add(new ProductCountOptions("", R.drawable.slider_select, response.body().getData().getProductCount().get(i).getProduct(),
                                        response.body().getData().getProductCount().get(i).getNoOfDiscount()));
                            }

                            // A new horizontal layout manager and adapter are set on each
                            // successful response, so the strip always reflects
                            // productCountOptionsList as filled above.
                            productDiscountrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            productCountOptionsAdapter = new ProductCountOptionsAdapter(getActivity(), productCountOptionsList, productCountOptionClickListner);
                            productDiscountrecyclerView.setAdapter(productCountOptionsAdapter);


                        } else {
                            CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());

                        }
                    } else {
                        try {
                            // Parses the error body as ErrorMessage and toasts its message. The
                            // blocked-app message, compared without case, clears the is_login flag
                            // and closes the activity.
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
                public void onFailure(Call<ProductCountResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } else {
            CustomToast.showToastMessage(getActivity(), "decline", "No internet Connection");
        }
    }

    /**
     * Fetches per-product voucher counts for the city and card, then fills the horizontal voucher
     * strip. It is shaped like setDashboardData, but the whole body sits in a try whose catch
     * ignores every exception.
     */
    public void setDashboardVoucherData() {
        try {
            if (ConnectionUtil.isInternetConnected(getActivity())) {
                final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
                sd.show();
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                String city = null;
                try {
                    city = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1).get(0).getLocality();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                CityRequestPOJO c = new CityRequestPOJO();
                c.setCity(city);


                try {
                    // This local myCard shadows the field. The card number is rebuilt here from
                    // the session with the literal key passed to Encrypt, instead of reusing the
                    // value from onCreateView.
                    String myCard = sessionManager.getString("user_activated_data").split(",")[0];
                    c.setCardNo(StringUtils.EncodeString(AESEncryption.Encrypt(myCard,"AES_KEY_16_BYTES")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Call<VoucherCountResponsePOJO> getVoucherCountResponsePOJOCall = apiService.getVoucherCount(c);
                getVoucherCountResponsePOJOCall.enqueue(new Callback<VoucherCountResponsePOJO>() {
                    @Override
                    public void onResponse(Call<VoucherCountResponsePOJO> call, Response<VoucherCountResponsePOJO> response) {
                        sd.dismiss();
                        if (response.body() != null && response.isSuccessful()) {

                            if (response.body().getMessage().equals("Success")) {

                                // The voucher response reuses the getProductCount shape. Each
                                // product becomes a voucher row, and its discount count is the
                                // number optionClicked(VoucherCountOptions) checks.
                                for (int i = 0; i < response.body().getData().getProductCount().size(); i++) {
                                    voucherCountOptionsList.add(new VoucherCountOptions("", R.drawable.slider_select, response.body().getData().getProductCount().get(i).getProduct(),
                                            response.body().getData().getProductCount().get(i).getNoOfDiscount()));
                                }

                                activeVoucherRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                voucherCountOptionsAdapter = new VoucherCountOptionsAdapter(getActivity(), voucherCountOptionsList, voucherCountOptionClickListner);
                                activeVoucherRecyclerview.setAdapter(voucherCountOptionsAdapter);


                            } else {
                                CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());

                            }
                        } else {
                            // A parse failure is only printed. The toast below then uses whatever
                            // mError held from before.
                            try {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());
                            // The literal is the receiver here, so a null message compares as
                            // false instead of throwing.
                            if ("Your App is Block".equalsIgnoreCase(mError.getMessage())) {
                                sessionManager.writeBoolean("is_login", false);
                                getActivity().finish();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<VoucherCountResponsePOJO> call, Throwable t) {
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(getActivity(), "decline", "No internet Connection");
            }
        }catch (Exception e){

        }

    }


    /**
     * Loads the four offer lists for the discount tab and shows the fuel list in a three-column
     * grid. Runs from permissionStatus and from discount-tab selections after it. The response
     * handling sits in a try, so a malformed body is printed instead of crashing.
     */
    public void setRewardAndOfferTabData() {
        if (ConnectionUtil.isInternetConnected(getActivity())) {
            final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            String city = null;
            try {
                city = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1).get(0).getLocality();

            } catch (Exception e) {
                e.printStackTrace();
            }
            CityRequestPOJO c = new CityRequestPOJO();
            // Sends the card number derived in onCreateView together with the geocoded city.
            c.setCardNo(myCard);
            c.setCity(city);


            Call<RewardAndOfferMenuResponsePOJO> getRewardAndOfferMenuResponsePOJOCall = apiService.getRewardAndOfferTabData(c);
            getRewardAndOfferMenuResponsePOJOCall.enqueue(new Callback<RewardAndOfferMenuResponsePOJO>() {
                @Override
                public void onResponse(Call<RewardAndOfferMenuResponsePOJO> call, Response<RewardAndOfferMenuResponsePOJO> response) {
                    sd.dismiss();
                    try {

                        if (response.body() != null && response.isSuccessful()) {

                            if (response.body().getMessage().equals("Success")) {

                                // Each category array maps to one list. The loops copy the header,
                                // product, discount, spend-on value and isAbsolute flag into a
                                // RewardAndOfferOptions with the empty-discount drawable. The
                                // header later chooses the screen opened on tap.
                                for (int i = 0; i < response.body().getData().getFuel().size(); i++) {
                                    fuelOptionsList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                            response.body().getData().getFuel().get(i).getHeader(),
                                            response.body().getData().getFuel().get(i).getProduct(),
                                            response.body().getData().getFuel().get(i).getDiscount(),
                                            response.body().getData().getFuel().get(i).getSpendOn(),
                                            response.body().getData().getFuel().get(i).getIsAbsolute()));
                                }

                                for (int i = 0; i < response.body().getData().getLubricant().size(); i++) {
                                    lubricantOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                            response.body().getData().getLubricant().get(i).getHeader(),
                                            response.body().getData().getLubricant().get(i).getProduct(),
                                            response.body().getData().getLubricant().get(i).getDiscount(),
                                            response.body().getData().getLubricant().get(i).getSpendOn(),
                                            response.body().getData().getLubricant().get(i).getIsAbsolute()));
                                }
                                // After the server's lubricant items, appends one fixed card with
                                // zero discount, zero spend and isAbsolute 0. Its header matches
                                // the last named branch of optionClicked(RewardAndOfferOptions).
                                lubricantOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                        "M3Tech",
                                        "Get Reward",
                                        0.0,
                                        0.0,
                                        0));


                                for (int i = 0; i < response.body().getData().getReferral().size(); i++) {
                                    referOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                            response.body().getData().getReferral().get(i).getHeader(),
                                            response.body().getData().getReferral().get(i).getProduct(),
                                            response.body().getData().getReferral().get(i).getDiscount(),
                                            response.body().getData().getReferral().get(i).getSpendOn(),
                                            response.body().getData().getReferral().get(i).getIsAbsolute()));
                                }

                                for (int i = 0; i < response.body().getData().getVehicle().size(); i++) {
                                    vehicleOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                            response.body().getData().getVehicle().get(i).getHeader(),
                                            response.body().getData().getVehicle().get(i).getProduct(),
                                            response.body().getData().getVehicle().get(i).getDiscount(),
                                            response.body().getData().getVehicle().get(i).getSpendOn(),
                                            response.body().getData().getVehicle().get(i).getIsAbsolute()));
                                }
                                // Builds the grid around the fuel list here because setChecked
                                // below fires the radio listener only when btnFuel was not already
                                // checked. On a reload with fuel already selected, this is the
                                // only place the new list reaches the grid.
                                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                adapter = new RewardAndOfferOptionsAdapter(getActivity(), fuelOptionsList, rewardAndOfferOptionClickListner);
                                recyclerView.setAdapter(adapter);
                                // When btnFuel was unchecked, this also triggers the fuel branch
                                // of the radio listener, which sets the caption and rebuilds the
                                // grid adapter once more.
                                btnFuel.setChecked(true);


                            } else {
                                CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());

                            }
                        } else {
                            try {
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

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<RewardAndOfferMenuResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } else {
            CustomToast.showToastMessage(getActivity(), "decline", "No internet Connection");
        }
    }


    /**
     * Loads the four offer lists for the voucher tab from a separate endpoint into the same fields
     * and grid used by the discount tab. It is structured like setRewardAndOfferTabData, without
     * the fixed lubricant entry and without the outer try.
     */
    public void setVoucherTabData() {
        if (ConnectionUtil.isInternetConnected(getActivity())) {
            final SpotsDialog sd = new SpotsDialog(getActivity(), R.style.spot_custom_dialog);
            sd.show();
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            String city = null;
            try {
                city = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1).get(0).getLocality();

            } catch (Exception e) {
                e.printStackTrace();
            }
            CityRequestPOJO c = new CityRequestPOJO();
            c.setCardNo(myCard);
            c.setCity(city);


            // The voucher tab response has the same shape as the reward and offer response, so the
            // same POJO and list mapping are reused.
            Call<RewardAndOfferMenuResponsePOJO> getRewardAndOfferMenuResponsePOJOCall = apiService.getVoucherTabData(c);
            getRewardAndOfferMenuResponsePOJOCall.enqueue(new Callback<RewardAndOfferMenuResponsePOJO>() {
                @Override
                public void onResponse(Call<RewardAndOfferMenuResponsePOJO> call, Response<RewardAndOfferMenuResponsePOJO> response) {
                    sd.dismiss();

                    if (response.body() != null && response.isSuccessful()) {

                        if (response.body().getMessage().equals("Success")) {

                            // These loops append into the shared lists, which the tab listener
                            // emptied just before calling this method.
                            for (int i = 0; i < response.body().getData().getFuel().size(); i++) {
                                fuelOptionsList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                        response.body().getData().getFuel().get(i).getHeader(),
                                        response.body().getData().getFuel().get(i).getProduct(),
                                        response.body().getData().getFuel().get(i).getDiscount(),
                                        response.body().getData().getFuel().get(i).getSpendOn(),
                                        response.body().getData().getFuel().get(i).getIsAbsolute()));
                            }

                            for (int i = 0; i < response.body().getData().getLubricant().size(); i++) {
                                lubricantOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                        response.body().getData().getLubricant().get(i).getHeader(),
                                        response.body().getData().getLubricant().get(i).getProduct(),
                                        response.body().getData().getLubricant().get(i).getDiscount(),
                                        response.body().getData().getLubricant().get(i).getSpendOn(),
                                        response.body().getData().getLubricant().get(i).getIsAbsolute()));
                            }


                            for (int i = 0; i < response.body().getData().getReferral().size(); i++) {
                                referOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                        response.body().getData().getReferral().get(i).getHeader(),
                                        response.body().getData().getReferral().get(i).getProduct(),
                                        response.body().getData().getReferral().get(i).getDiscount(),
                                        response.body().getData().getReferral().get(i).getSpendOn(),
                                        response.body().getData().getReferral().get(i).getIsAbsolute()));
                            }

                            for (int i = 0; i < response.body().getData().getVehicle().size(); i++) {
                                vehicleOptionList.add(new RewardAndOfferOptions("", R.drawable.empty_discount,
                                        response.body().getData().getVehicle().get(i).getHeader(),
                                        response.body().getData().getVehicle().get(i).getProduct(),
                                        response.body().getData().getVehicle().get(i).getDiscount(),
                                        response.body().getData().getVehicle().get(i).getSpendOn(),
                                        response.body().getData().getVehicle().get(i).getIsAbsolute()));
                            }
                            // As in setRewardAndOfferTabData, the grid is built here because
                            // checking an already-checked button fires no change event.
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                            adapter = new RewardAndOfferOptionsAdapter(getActivity(), fuelOptionsList, rewardAndOfferOptionClickListner);
                            recyclerView.setAdapter(adapter);

                            btnFuel.setChecked(true);


                        } else {
                            CustomToast.showToastMessage(getActivity(), "decline", response.body().getMessage());

                        }
                    } else {
                        // Same error handling as setDashboardVoucherData. A parse failure falls
                        // back to the earlier mError, and the blocked-app message logs the user
                        // out and closes the activity.
                        try {
                            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CustomToast.showToastMessage(getActivity(), "decline", mError.getMessage());
                        if ("Your App is Block".equalsIgnoreCase(mError.getMessage())) {
                            sessionManager.writeBoolean("is_login", false);
                            getActivity().finish();
                        }
                    }

                }

                @Override
                public void onFailure(Call<RewardAndOfferMenuResponsePOJO> call, Throwable t) {
                    sd.dismiss();
                }
            });
        } else {
            CustomToast.showToastMessage(getActivity(), "decline", "No internet Connection");
        }
    }


    /**
     * Loads a TrueType font from the app assets and applies it to the given view. The name is used
     * without an extension, so "Roboto" resolves to "fonts/Roboto.ttf". Typeface.createFromAsset
     * throws when no such asset exists.
     */
    public void setFont(TextView textView, String fontName) {

        String fontPath = "fonts/" + fontName + ".ttf";

        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        textView.setTypeface(tf);

    }

    public void fillProductCountData() {

    }


    @Override
    public void permissionStatus(boolean isGranted) {
        try {
            // Set before the requests so that any later discount-tab selection also refetches.
            firstTimePersmission = true;
            defaultSpotDialog.dismiss();
            setRewardAndOfferTabData();

            setDashboardData();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void optionClicked(RewardAndOfferOptions option) {
        if (option.getHeader().equalsIgnoreCase("INSTANT DISCOUNT")) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.Promotion1Fragment");
            Bundle bundle = new Bundle();
            // The instant-discount screen gets the card's bottom text under the key "productName",
            // the same key optionClicked(ProductCountOptions) uses.
            bundle.putString("productName", option.getBottom());

            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, Promotion1Fragment.class.getName()).addToBackStack(null).commit();

        } else if (option.getHeader().equalsIgnoreCase("CASHBACK")) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.ReferralFragment");
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, ReferralFragment.class.getName()).addToBackStack(null).commit();
        }
        else if (option.getHeader().equalsIgnoreCase("GIFT")) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.GiftFragment");
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, GiftFragment.class.getName()).addToBackStack(null).commit();
        }
        else if (option.getHeader().equalsIgnoreCase("REFERRAL")) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.ReferralFragment");
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, ReferralFragment.class.getName()).addToBackStack(null).commit();
        }

        else if (option.getHeader().equalsIgnoreCase("POINTS")) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.PieChartLoyaltyFragment");
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, PieChartLoyaltyFragment.class.getName()).addToBackStack(null).commit();
        } else if (option.getHeader().equalsIgnoreCase("M3Tech")) {
            Fragment fragment = null;
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.DigiCashM3TechTransactionFragment");
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, DigiCashM3TechTransactionFragment.class.getName()).addToBackStack(null).commit();
        }else {
            CustomToast.showToastMessage(getActivity(), "decline", "Detail Not Found");

        }

    }

    @Override
    public void optionClicked(ProductCountOptions option) {
        if (option.getOptionCount() > 0) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.Promotion1Fragment");
            Bundle bundle = new Bundle();
            bundle.putString("productName", option.getOptionName());

            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).add(R.id.content_frame, fragment, Promotion1Fragment.class.getName()).addToBackStack(null).commit();
        } else {
            CustomToast.showToastMessage(getActivity(), "decline", "Record Not found");
        }
    }

    @Override
    public void optionClicked(VoucherCountOptions option) {
        if (option.getOptionCount() > 0) {
            Fragment fragment = new Fragment();
            fragment = Fragment.instantiate(getActivity(), "com.eldatec.consumerapp.fragment.VoucherListFragment");
            Bundle bundle = new Bundle();
            // This screen reads the product under "ProductName" with a capital P, which differs
            // from the "productName" key passed to the promotion screen.
            bundle.putString("ProductName", option.getOptionName());
            fragment.setArguments(bundle);
            // The back-stack entry is named after the opened fragment's class, while the other
            // handlers push unnamed entries.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_left_out).replace(R.id.content_frame, fragment, VoucherListFragment.class.getName()).addToBackStack(fragment.getClass().getName()).commit();
        } else {
            CustomToast.showToastMessage(getActivity(), "decline", "Record Not found");
        }
    }


    /**
     * Replaces the content frame with the fragment named by the notification extra, resolved under
     * AppPackage. An extra of "GiftFragment" becomes the class AppPackage + ".GiftFragment". The
     * bundle passes the same name back under "FragmentName".
     */
    private void callingFragmentFromNotificationClicked(String formNotify) {
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("FragmentName", formNotify);
        fragment = Fragment.instantiate(context, AppPackage + "." + formNotify);
        fragment.setArguments(bundle);
        // Runs during inits, before onCreateView returns. This transaction replaces the fragment
        // still being built, and its back-stack entry lets back return to the rewards screen.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
