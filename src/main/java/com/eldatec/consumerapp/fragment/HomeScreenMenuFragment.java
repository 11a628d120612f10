/*
 * Builds the home menu: a three-column grid of feature tiles, where only the first tile depends on
 * the stored login type, plus a banner carousel filled by a server request. onCreateView sets up
 * views, session and API service in inits, fills the welcome text and the tile list, attaches the
 * grid adapter, then requests banners. The banner response stores the Vouch enable flag and
 * message that optionClicked later checks for the deals tile, and starts a timer that advances the
 * carousel on the UI thread. The timer field is shared by startSlider, optionClicked and
 * onDestroyView, which create it only when null or cancel and clear it.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.HomeBannerSliderAdapter;
import com.eldatec.consumerapp.adapter.HomeOptionsAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.OptionClickListner;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Options;
import com.eldatec.consumerapp.requestpojo.AccountTypeRequestPOJO;
import com.eldatec.consumerapp.responsepojo.BannerListResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;
import com.fenradex.vouch365sdk.V365Dashboard;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to HomeOptionsAdapter as the click listener, so tile taps arrive in optionClicked.
 */
public class HomeScreenMenuFragment extends Fragment implements OptionClickListner {

    ViewPager viewPager;
    TabLayout indicator;
    RecyclerView recyclerView;
    TextView tvWelcomeLabel;
    ArrayList<Options> homeOptionsList;
    HomeOptionsAdapter adapter;
    ArrayList<BannerListResponsePOJO.Data> sliderData;
    SessionManager sessionManager;
    Gson gson;
    Context context;
    APIService mAPIService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    /**
     * Null while no carousel timer runs; clearing it after cancel lets a later banner response
     * start a new one.
     */
    Timer timer;
    /**
     * Both stay empty until a banner response with message "Success" arrives, so an earlier tap on
     * the deals tile shows the decline toast.
     */
    String vouchEnable = "", vouchMessage = "";

    public HomeScreenMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_screen_menu_fragment, container, false);
        // Set before inits because SessionManager and ApiUtils are built from this context there.
        context = getActivity();
        inits(v);
        setWelcomeText();
        // The list is filled before it is passed to the adapter, so no change notification is
        // needed.
        fillOptionData();

        // With the ten tiles fillOptionData adds, the grid shows rows of 3, 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new HomeOptionsAdapter(getActivity(), homeOptionsList, this);
        recyclerView.setAdapter(adapter);

        setBannerRequest();
        return v;
    }

    public void inits(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        indicator = (TabLayout) v.findViewById(R.id.indicator);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        tvWelcomeLabel = (TextView) v.findViewById(R.id.tvWelcomeLabel);
        sliderData = new ArrayList<>();
        homeOptionsList = new ArrayList<>();
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);
        apiUtils = new ApiUtils(context);
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
    }

    public void setWelcomeText() {
        String customerName = sessionManager.getString("customer_name");
        // A null, empty or whitespace-only name falls back to plain "Welcome".
        if (customerName != null && !customerName.trim().isEmpty()) {
            tvWelcomeLabel.setText("Welcome " + StringUtils.toTitleCase(customerName));
        } else {
            tvWelcomeLabel.setText("Welcome");
        }
    }

    public void fillOptionData() {
        String userLoginType = sessionManager.getString("user_login_type");

        // Comparing on the literal keeps a null login type from throwing; it falls through to the
        // wallet tile, as does any unlisted type.
        if ("Corporate Individual".equals(userLoginType)) {
            homeOptionsList.add(new Options("CooperateWalletMenuFragment", R.drawable.my_card, "My Corporate Card"));
        } else if ("Commercial".equals(userLoginType)) {
            homeOptionsList.add(new Options("CommercialFleetWalletMenuFragment", R.drawable.my_card, "My Commercial Card"));
        } else if ("Fleet".equals(userLoginType)) {
            homeOptionsList.add(new Options("CommercialFleetWalletMenuFragment", R.drawable.my_card, "My Fleet Card"));
        } else {
            homeOptionsList.add(new Options("DigicashWalletMenuFragment", R.drawable.wallet, "DIGICASH Wallet"));
        }
        // Page names are simple class names that optionClicked resolves inside the fragment
        // package; "V365Dashboard" is instead handled there as an activity.
        homeOptionsList.add(new Options("MapClusteringLocationFragment", R.drawable.station_locator, "PSO Navigator"));
        homeOptionsList.add(new Options("RewardAndOfferMenuFragment", R.drawable.reward_redemption, "Rewards And Offers"));
        homeOptionsList.add(new Options("VehicleManagementMenuFragment", R.drawable.vehicle_management, "Vehicle Management"));
        homeOptionsList.add(new Options("InsuranceHomeScreenMenuFragment", R.drawable.apply_for_insurance, "Insurance"));
        homeOptionsList.add(new Options("ReloadHistoryFragment", R.drawable.topup_history, "Topup History"));
        homeOptionsList.add(new Options("FriendsAndFamilyMenuFragment", R.drawable.friends_family, "Friends And Family"));
        homeOptionsList.add(new Options("ReferralFragment", R.drawable.referral, "Refer a Friend"));
        homeOptionsList.add(new Options("FaqsFragment", R.drawable.queries_feedback, "FAQs"));
        homeOptionsList.add(new Options("V365Dashboard", R.drawable.discount, "Vouch365 Deals"));
    }

    @Override
    public void optionClicked(Options o) {
        // Any tap stops the carousel, even when only a toast follows; it restarts only if a later
        // banner response calls startSlider.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (o.getPageName().equals("V365Dashboard")) {
            // The second comma-separated field of the stored activation data is sent as the Vouch
            // id, along with the stored authorization token.
            if ("1".equals(vouchEnable)) {
                startActivity(new Intent(getActivity(), V365Dashboard.class)
                        .putExtra(InsuranceHomeScreenMenuFragment.INTENT_KEY_VOUCH_ID, sessionManager.getString("user_activated_data").split(",")[1])
                        .putExtra(InsuranceHomeScreenMenuFragment.INTENT_KEY_VOUCH_TOKEN, sessionManager.getString("authorization_token")));
            } else {
                CustomToast.showToastMessage(context, "decline", vouchMessage);
            }
        } else if (!o.getPageName().equalsIgnoreCase("")) {
            // The page name is joined to the package, e.g. "FaqsFragment" becomes
            // "com.eldatec.consumerapp.fragment.FaqsFragment", which is instantiated by name and
            // also used as the transaction tag.
            Fragment mFragment = new Fragment();
            String key = "com.eldatec.consumerapp.fragment." + o.getPageName();
            mFragment = Fragment.instantiate(getActivity(), key);

            // Adding to the back stack lets Back return to this menu; the four animations cover
            // enter, exit, pop enter and pop exit.
            Objects.requireNonNull(getActivity())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                            R.anim.push_left_in, R.anim.push_left_out)
                    .replace(R.id.content_frame, mFragment, key)
                    .addToBackStack(null).commit();
        } else {
            // Reached only for an empty page name, which none of the tiles built here has.
            CustomToast.showToastMessage(Objects.requireNonNull(getActivity()), "success", "Coming Soon");
        }
    }

    private void setBannerRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                AccountTypeRequestPOJO request = new AccountTypeRequestPOJO();
                // Spaces are stripped, so "Corporate Individual" is sent as "CorporateIndividual";
                // a null login type throws here and the outer catch skips the request.
                request.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));

                mAPIService.bannerListRequest(request).enqueue(new Callback<BannerListResponsePOJO>() {
                    @Override
                    public void onResponse(Call<BannerListResponsePOJO> call, Response<BannerListResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // The Vouch fields are stored on any "Success" reply, even when it
                                // carries no banner data.
                                if (response.body().getMessage().equals("Success")) {
                                    vouchEnable = response.body().getVouchEnable();
                                    vouchMessage = response.body().getVouchMessage();
                                    // The response arrives asynchronously, so the activity check
                                    // skips UI work once the fragment is detached.
                                    if (response.body().getData() != null && getActivity() != null) {
                                        sliderData = response.body().getData();
                                        viewPager.setAdapter(new HomeBannerSliderAdapter(getActivity(), sliderData));
                                        // Passing true keeps the indicator dots in step with the
                                        // pager's adapter.
                                        indicator.setupWithViewPager(viewPager, true);
                                        startSlider();
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                // A failed response's error body is parsed as ErrorMessage; the
                                // block message clears the login flag and closes the activity, and
                                // any exception from parsing or a null field is only printed.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BannerListResponsePOJO> call, Throwable t) {
                        // A network failure is only logged, leaving the Vouch flag empty and no
                        // banners shown.
                        Log.i("onFailure", "" + t.getMessage());
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSlider() {
        // A single banner needs no rotation; the null check stops a second timer if a response is
        // handled again, and the first advance comes after 4 s, then every 6 s.
        if (timer == null && sliderData.size() > 1) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes so the task stops touching a pager that is no longer
        // shown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    /**
     * Runs on the timer's background thread, so the page change is posted to the UI thread, and
     * nothing is done once the fragment is detached.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps to the first page, e.g. with three banners the pages go 0, 1, 2,
                        // 0.
                        if (viewPager.getCurrentItem() < sliderData.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }
    }
}
