/*
 * Hosts the signed-in corporate user's screens: a left drawer holds an expandable menu read from a
 * bundled JSON asset, and the chosen screen is swapped into one content frame. onCreate reads the
 * stored login record to set the supplementary-card flags, then fn_data builds the menu list
 * before init binds it to the adapter and opens the home screen. Group taps open fixed screens by
 * parent name, while child taps (fn_selectedPosition) build a fragment class name from the child's
 * name and load it by reflection. A back-stack listener and the two display helpers keep the title
 * and the back and menu icons in step with whatever fragment is in the content frame.
 */
package com.eldatec.consumerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.DigiCashMenuAdapter;
import com.eldatec.consumerapp.fragment.AccountStatementFragment;
import com.eldatec.consumerapp.fragment.AddCardLatestFragment;
import com.eldatec.consumerapp.fragment.AddVehicleFragment;
import com.eldatec.consumerapp.fragment.AnalyticsFragment;
import com.eldatec.consumerapp.fragment.CardCustomization1Fragment;
import com.eldatec.consumerapp.fragment.CardRequestFragment;
import com.eldatec.consumerapp.fragment.CardStatusFragment;
import com.eldatec.consumerapp.fragment.ChangePasswordFragment;
import com.eldatec.consumerapp.fragment.CooperateWalletMenuFragment;
import com.eldatec.consumerapp.fragment.InsuranceCustomerProfileFragment;
import com.eldatec.consumerapp.fragment.DigicashWalletMenuFragment;
import com.eldatec.consumerapp.fragment.EditProfileCorporateFragment;
import com.eldatec.consumerapp.fragment.FaqsFragment;
import com.eldatec.consumerapp.fragment.FriendsAndFamilyMenuFragment;
import com.eldatec.consumerapp.fragment.FundTransferFragment;
import com.eldatec.consumerapp.fragment.GiftFragment;
import com.eldatec.consumerapp.fragment.GiftVoucherListFragment;
import com.eldatec.consumerapp.fragment.HelpFragment;
import com.eldatec.consumerapp.fragment.HomeScreenMenuFragment;
import com.eldatec.consumerapp.fragment.InstrumentBlockFragment;
import com.eldatec.consumerapp.fragment.InstrumentPinChangeFragment;
import com.eldatec.consumerapp.fragment.InstrumentUnBlockFragment;
import com.eldatec.consumerapp.fragment.InsuranceHomeScreenMenuFragment;
import com.eldatec.consumerapp.fragment.MapClusteringLocationFragment;
import com.eldatec.consumerapp.fragment.NewsAndNoficationFragment;
import com.eldatec.consumerapp.fragment.NewsListFragment;
import com.eldatec.consumerapp.fragment.PayViaUBLBranchFragment;
import com.eldatec.consumerapp.fragment.PendingUpdateNewFragment;
import com.eldatec.consumerapp.fragment.PieChartLoyaltyFragment;
import com.eldatec.consumerapp.fragment.PieChartNewFragment;
import com.eldatec.consumerapp.fragment.PointStatementFragment;
import com.eldatec.consumerapp.fragment.PointsTransferFragment;
import com.eldatec.consumerapp.fragment.Promotion1Fragment;
import com.eldatec.consumerapp.fragment.QueriesAndFeedbackFragment;
import com.eldatec.consumerapp.fragment.ReferralFragment;
import com.eldatec.consumerapp.fragment.ReloadHistoryFragment;
import com.eldatec.consumerapp.fragment.RemovePaymentMethodFragment;
import com.eldatec.consumerapp.fragment.ReplacementEmptyFragment;
import com.eldatec.consumerapp.fragment.RequestSupplementaryCardFragment;
import com.eldatec.consumerapp.fragment.RewardAndOfferMenuFragment;
import com.eldatec.consumerapp.fragment.RewardInfoFragment;
import com.eldatec.consumerapp.fragment.TermsConditionMenuFragment;
import com.eldatec.consumerapp.fragment.TopupVisaMasterCardFragment;
import com.eldatec.consumerapp.fragment.UserAccountStatementFragment;
import com.eldatec.consumerapp.fragment.VehicleMainFragment;
import com.eldatec.consumerapp.fragment.VehicleManagementMenuFragment;
import com.eldatec.consumerapp.fragment.VehicleStatementFragment;
import com.eldatec.consumerapp.fragment.ViewVehicleFragment;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.AppExitDialogYesNo;
import com.eldatec.consumerapp.utils.CustomDialogYesNo;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityCorporate extends FragmentActivity {
    /**
     * The back arrow and the drawer icon share one toolbar slot; displayBackButton and
     * displayMenuButton always show one and hide the other.
     */
    ImageView backScreenButton, menuIconIv;
    private DrawerLayout mDrawerLayout;
    LoginResponsePOJO loginResponse;
    /**
     * Package prefix joined with a child's space-free name and "Fragment" to form the class that
     * fn_selectedPosition instantiates.
     */
    public String AppPackage = "com.eldatec.consumerapp.fragment";
    /**
     * Top-level menu groups, each with its child entries. fn_data replaces this list with a new
     * one, so the adapter must be built after fn_data runs or it would keep the empty initial
     * list.
     */
    ArrayList<DigiCashMenuModel> al_main = new ArrayList<>();
    /**
     * Toolbar title, rewritten on each menu pick and on each back-stack change.
     */
    TextView tv_name;
    Gson gson;
    DigiCashMenuAdapter obj_adapter;
    ExpandableListView ev_list;
    /**
     * Tag for the asset log in loadJSONFromAsset.
     */
    String TAG = "MainActivityDigiCash";
    Fragment fragment;
    int pGroup, pChild;
    /**
     * Holds the child name with spaces stripped, then the full class name built from it during
     * fn_selectedPosition.
     */
    String subItemName = "", displayItemName = "";

    /**
     * Index of the one expanded group, -1 when no group has been expanded yet; lastchildPosition
     * keeps the last child picked.
     */
    int lastGroupPosition = -1, lastchildPosition = -1;
    SessionManager sessionManager;
    String userObject;
    RelativeLayout rl_menu;

    /**
     * Flags copied from the login record in onCreate. When both the primary and supplementary
     * records are absent they keep the int default of 0.
     */
    int isSuplementary, isAllowSuplementary;

    /**
     * Sizes the list to show every row at once, with no scrolling of its own. It adds the top and
     * bottom padding, each group row's height, and the height of every child of an expanded group,
     * plus one divider between each pair of groups. For example, 8 + 8 padding, three 48 px groups
     * and a 2 px divider give 16 + 144 + 2 * 2 = 164. A total under 10 is raised to 100.
     */
    public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        // The cast ties this helper to DigiCashMenuAdapter; any other adapter type would throw
        // ClassCastException here.
        DigiCashMenuAdapter listAdapter = (DigiCashMenuAdapter) listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);

            // Passing 0 for both specs measures the row with UNSPECIFIED size, so it reports its
            // natural height.
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    // Gives the recycled-free child row layout params before measuring, since a
                    // view inflated with no parent may have none.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    listItem.measure(measureSpec, measureSpecHeight);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers fall only between groups, hence groupCount - 1; with zero groups this adds a
        // single negative divider height, which the minimum of 100 below then covers.
        totalHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        params.height = totalHeight < 10 ? 100 : totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Order matters: the session record must be parsed before fn_data and init, because the menu
     * actions in init and fn_selectedPosition read the supplementary flags set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_digicash);
        sessionManager = new SessionManager(getApplicationContext());

        userObject = sessionManager.getString("user_information");
        Log.i("userObject >> >> ", "user information loaded");
        gson = new Gson();
        // Turns the stored JSON string into the login model; the flag reads below use it with no
        // null check.
        loginResponse = gson.fromJson(userObject, LoginResponsePOJO.class);
        // Prefers the primary account's flags and falls back to the first supplementary entry only
        // when no primary record exists.
        if (loginResponse.getPrimary() != null) {
            isAllowSuplementary = loginResponse.getPrimary().getIsAllowSuplementary();
            isSuplementary = loginResponse.getPrimary().getIsSuplementary();
        } else if (loginResponse.getSupplementary() != null) {
            isAllowSuplementary = loginResponse.getSupplementary().get(0).getIsAllowSuplementary();
            isSuplementary = loginResponse.getSupplementary().get(0).getIsSuplementary();
        }
        // fn_data must run before init so that init builds the adapter over the filled menu list.
        fn_data();
        init();

        // Each time the back stack changes, whether by push or pop, this looks at the fragment now
        // in the content frame and sets the matching title and icon. The branches are tested top
        // to bottom and the first instanceof match wins, so a type listed more than once always
        // takes its first title. A fragment type not listed here leaves the title and icons as
        // they were.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Home is the only screen that shows the drawer icon; every other listed screen
                // shows the back arrow.
                if (currentFragment instanceof HomeScreenMenuFragment) {
                    tv_name.setText("Home");
                    displayMenuButton();
                } else if (currentFragment instanceof EditProfileCorporateFragment) {
                    tv_name.setText("Profile");
                    displayBackButton();
                } else if (currentFragment instanceof CooperateWalletMenuFragment) {
                    tv_name.setText("My Corporate Card");
                    displayBackButton();
                } else if (currentFragment instanceof DigicashWalletMenuFragment) {
                    tv_name.setText("DIGICASH Wallet");
                    displayBackButton();
                } else if (currentFragment instanceof FaqsFragment) {
                    tv_name.setText("FAQs");
                    displayBackButton();
                } else if (currentFragment instanceof CooperateWalletMenuFragment) {
                    tv_name.setText("PSO FUEL CARD");
                    displayBackButton();
                } else if (currentFragment instanceof FaqsFragment) {
                    tv_name.setText("FAQs");
                    displayBackButton();
                } else if (currentFragment instanceof ReloadHistoryFragment) {
                    tv_name.setText("Topup History");
                    displayBackButton();
                } else if (currentFragment instanceof VehicleManagementMenuFragment) {
                    tv_name.setText("Vehicle Management");
                    displayBackButton();
                } else if (currentFragment instanceof InsuranceHomeScreenMenuFragment) {
                    tv_name.setText("Insurance");
                    displayBackButton();
                } else if (currentFragment instanceof RewardAndOfferMenuFragment) {
                    tv_name.setText("Rewards And Offers");
                    displayBackButton();
                } else if (currentFragment instanceof FriendsAndFamilyMenuFragment) {
                    tv_name.setText("Friends And Family");
                    displayBackButton();
                } else if (currentFragment instanceof ReferralFragment) {
                    tv_name.setText("Refer a Friend");
                    displayBackButton();
                } else if (currentFragment instanceof MapClusteringLocationFragment) {
                    tv_name.setText("PSO Navigator");
                    displayBackButton();
                } else if (currentFragment instanceof AccountStatementFragment) {
                    tv_name.setText("Card Statement");
                    displayBackButton();
                } else if (currentFragment instanceof PieChartNewFragment) {
                    tv_name.setText("Balance Inquiry");
                    displayBackButton();
                } else if (currentFragment instanceof AnalyticsFragment) {
                    tv_name.setText("My Consumption Analytics ");
                    displayBackButton();
                } else if (currentFragment instanceof PieChartLoyaltyFragment) {
                    tv_name.setText("Loyalty Point Detail");
                    displayBackButton();
                } else if (currentFragment instanceof RewardInfoFragment) {
                    tv_name.setText("Reward Details");
                    displayBackButton();
                } else if (currentFragment instanceof ChangePasswordFragment) {
                    tv_name.setText("Change Password");
                    displayBackButton();
                } else if (currentFragment instanceof InstrumentBlockFragment) {
                    tv_name.setText("Card Block");
                    displayBackButton();
                } else if (currentFragment instanceof InstrumentPinChangeFragment) {
                    tv_name.setText("PIN Generation");
                    displayBackButton();
                } else if (currentFragment instanceof CardStatusFragment) {
                    tv_name.setText("Card Status");
                    displayBackButton();
                } else if (currentFragment instanceof Promotion1Fragment) {
                    tv_name.setText("Discounts");
                    displayBackButton();
                } else if (currentFragment instanceof GiftFragment) {
                    tv_name.setText("My Gifts");
                    displayBackButton();
                } else if (currentFragment instanceof HelpFragment) {
                    tv_name.setText("Helpline");
                    displayBackButton();
                } else if (currentFragment instanceof NewsListFragment) {
                    tv_name.setText("News & Notification");
                    displayBackButton();
                } else if (currentFragment instanceof AddVehicleFragment) {
                    tv_name.setText("Add Vehicle");
                    displayBackButton();
                } else if (currentFragment instanceof VehicleMainFragment) {
                    tv_name.setText("Maintenance Schedule");
                    displayBackButton();
                } else if (currentFragment instanceof ViewVehicleFragment) {
                    tv_name.setText("View Vehicle");
                    displayBackButton();
                } else if (currentFragment instanceof PendingUpdateNewFragment) {
                    tv_name.setText("Pending Update");
                    displayBackButton();
                } else if (currentFragment instanceof VehicleStatementFragment) {
                    tv_name.setText("Vehicle Statement");
                    displayBackButton();
                } else if (currentFragment instanceof InsuranceCustomerProfileFragment) {
                    tv_name.setText("Customer Profile");
                    displayBackButton();
                } else if (currentFragment instanceof GiftVoucherListFragment) {
                    tv_name.setText("Gift Voucher");
                    displayBackButton();
                } else if (currentFragment instanceof EditProfileCorporateFragment) {
                    tv_name.setText("Profile");
                    displayBackButton();
                } else if (currentFragment instanceof UserAccountStatementFragment) {
                    tv_name.setText("Account Statement");
                    displayBackButton();
                } else if (currentFragment instanceof PointStatementFragment) {
                    tv_name.setText("Point Statement");
                    displayBackButton();
                } else if (currentFragment instanceof CardCustomization1Fragment) {
                    tv_name.setText("Customize Your Card");
                    displayBackButton();
                } else if (currentFragment instanceof InstrumentUnBlockFragment) {
                    tv_name.setText("Card Unblock");
                    displayBackButton();
                } else if (currentFragment instanceof RequestSupplementaryCardFragment) {
                    tv_name.setText("Request Supplementary Card");
                    displayBackButton();
                } else if (currentFragment instanceof CardStatusFragment) {
                    tv_name.setText("Card Status");
                    displayBackButton();
                } else if (currentFragment instanceof DigicashWalletMenuFragment) {
                    tv_name.setText("My DIGICASH");
                    displayBackButton();
                } else if (currentFragment instanceof AnalyticsFragment) {
                    tv_name.setText("Analytics & Reports");
                    displayBackButton();
                } else if (currentFragment instanceof RewardAndOfferMenuFragment) {
                    tv_name.setText("PSO Rewards");
                    displayBackButton();
                } else if (currentFragment instanceof FriendsAndFamilyMenuFragment) {
                    tv_name.setText("Friends & Family");
                } else if (currentFragment instanceof VehicleManagementMenuFragment) {
                    tv_name.setText("Vehicle Management");
                    displayBackButton();
                } else if (currentFragment instanceof NewsListFragment) {
                    tv_name.setText("News & Notification");
                    displayBackButton();
                } else if (currentFragment instanceof FundTransferFragment) {
                    tv_name.setText("Fund Transfer");
                    displayBackButton();
                } else if (currentFragment instanceof PointsTransferFragment) {
                    tv_name.setText("Points Transfer");
                    displayBackButton();
                } else if (currentFragment instanceof CardRequestFragment) {
                    tv_name.setText("Request Replacement Card");
                    displayBackButton();
                } else if (currentFragment instanceof PayViaUBLBranchFragment) {
                    tv_name.setText("Pay at Any UBL Branch");
                    displayBackButton();
                } else if (currentFragment instanceof QueriesAndFeedbackFragment) {
                    tv_name.setText("Queries & Feedback");
                    displayBackButton();
                } else if (currentFragment instanceof TermsConditionMenuFragment) {
                    tv_name.setText("Terms & Conditions");
                    displayBackButton();
                } else if (currentFragment instanceof AddCardLatestFragment) {
                    tv_name.setText("Add Payment Method");
                    displayBackButton();
                } else if (currentFragment instanceof TopupVisaMasterCardFragment) {
                    tv_name.setText("Topup");
                    displayBackButton();
                } else if (currentFragment instanceof NewsAndNoficationFragment) {
                    tv_name.setText("News & Notification");
                    displayBackButton();
                } else if (currentFragment instanceof RemovePaymentMethodFragment) {
                    tv_name.setText("Remove Payment Method");
                    displayBackButton();
                }
            }
        });

    }

    /**
     * Finds the views, binds the adapter, wires the group tap and expand handlers, puts the home
     * fragment in the content frame and hooks up the two toolbar icons.
     */
    private void init() {
        ev_list = findViewById(R.id.ev_menu);
        tv_name = findViewById(R.id.tv_name);
        rl_menu = findViewById(R.id.rl_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        backScreenButton = (ImageView) findViewById(R.id.back_screen_button);
        menuIconIv = (ImageView) findViewById(R.id.menu_icon_iv);
        obj_adapter = new DigiCashMenuAdapter(MainActivityCorporate.this, al_main);
        ev_list.setAdapter(obj_adapter);
        // Group taps match the group's parent name, ignoring case, against a fixed set of labels.
        // Each match replaces the content frame with a new fragment and pushes it on the back
        // stack under its class name.
        ev_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The compare uses equalsIgnoreCase, so "home" and "HOME" in the asset both match.
                if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Home")) {
                    HomeScreenMenuFragment referralFormFragment = new HomeScreenMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, referralFormFragment).addToBackStack(referralFormFragment.getClass().getName()).commit();
                    displayMenuButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO Navigator")) {
                    MapClusteringLocationFragment mapLocationFragment = new MapClusteringLocationFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mapLocationFragment).addToBackStack(mapLocationFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("DIGICASH Wallet")) {
                    DigicashWalletMenuFragment digicashWalletMenuFragment = new DigicashWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, digicashWalletMenuFragment).addToBackStack(digicashWalletMenuFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("DIGICASH Wallet")) {
                    DigicashWalletMenuFragment digicashWalletMenuFragment = new DigicashWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, digicashWalletMenuFragment).addToBackStack(digicashWalletMenuFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO FUEL CARD")) {
                    CooperateWalletMenuFragment cooperateWalletMenuFragment = new CooperateWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cooperateWalletMenuFragment).addToBackStack(cooperateWalletMenuFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("FAQs")) {
                    FaqsFragment faqsFragment = new FaqsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, faqsFragment).addToBackStack(faqsFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO Rewards")) {
                    RewardAndOfferMenuFragment rewardAndOfferMenuFragment = new RewardAndOfferMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, rewardAndOfferMenuFragment).addToBackStack(rewardAndOfferMenuFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Profile")) {
                    EditProfileCorporateFragment editProfileFragment = new EditProfileCorporateFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, editProfileFragment).addToBackStack(editProfileFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Friends & Family")) {
                    FriendsAndFamilyMenuFragment friendsAndFamilyMenuFragment = new FriendsAndFamilyMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, friendsAndFamilyMenuFragment).addToBackStack(friendsAndFamilyMenuFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("News & Notification")) {
                    NewsAndNoficationFragment newsAndNoficationFragment = new NewsAndNoficationFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newsAndNoficationFragment).addToBackStack(newsAndNoficationFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Queries & Feedback")) {
                    QueriesAndFeedbackFragment queriesAndFeedbackFragment = new QueriesAndFeedbackFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, queriesAndFeedbackFragment).addToBackStack(queriesAndFeedbackFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Terms & Conditions")) {
                    TermsConditionMenuFragment termsConditionMenuFragment = new TermsConditionMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, termsConditionMenuFragment).addToBackStack(termsConditionMenuFragment.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Logout")) {
                    finish();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    sessionManager.writeBoolean("is_login", false);
                }
                // Resizes the list before the tap takes effect, so setListViewHeight counts the
                // tapped group in its state after the toggle.
                setListViewHeight(parent, groupPosition);
                // Returning false lets the list carry out its own expand or collapse of the tapped
                // group.
                return false;
            }
        });
        // Keeps at most one group open. On a new expansion the group recorded earlier is collapsed
        // and the new index is remembered; re-expanding the same group leaves the record as it is.
        ev_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keep only one group expanded at a time
                if (lastGroupPosition != -1 && groupPosition != lastGroupPosition) {
                    ev_list.collapseGroup(lastGroupPosition);
                }
                lastGroupPosition = groupPosition;
            }
        });
        // Sets the first height with all groups collapsed; later changes come from
        // setListViewHeight on each group tap.
        setExpandableListViewHeightBasedOnChildren(ev_list);
        // Opens the home screen at start-up. If that throws, the placeholder screen from
        // handleClassNotFound is shown.
        try {

            fragment = new Fragment();
            subItemName = "";
            Bundle args = new Bundle();
            HomeScreenMenuFragment homeScreenMenuFragment = new HomeScreenMenuFragment();
            // Home is pushed on the back stack as well, so the back-stack listener sees it and
            // sets the home title and drawer icon.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeScreenMenuFragment).addToBackStack(homeScreenMenuFragment.getClass().getName()).commit();
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception >>>>>>", e.getMessage());
            handleClassNotFound();
        }

        backScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToBackFragment();
            }
        });
        menuIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Handles the toolbar back arrow. On the home screen it opens the yes/no dialog activity,
     * without asking for a result, and hides the arrow; anywhere else it pops one back-stack
     * entry, and the back-stack listener then sets the title.
     */
    private void moveToBackFragment() {
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (currentFragment instanceof HomeScreenMenuFragment) {
                startActivity(new Intent(getApplicationContext(), CustomDialogYesNo.class));
                backScreenButton.setVisibility(View.GONE);
            } else {
                backScreenButton.setVisibility(View.VISIBLE);
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Measures the list height as it will be once the clicked group toggles
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Children are counted when the group's state will be expanded after the toggle:
            // already expanded and not the tapped group, or collapsed and the tapped group. For
            // example, with group 1 collapsed and tapped, and group 2 open, the children of groups
            // 1 and 2 are counted and those of group 0 are not.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups, as in the other height helper.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Builds the menu model from the asset. The root needs a "Menu" array; each entry needs a
     * "Children" array and a "ParentName", and each child needs "ChildID", "ChildName" and
     * "DisplayName". A missing key throws JSONException, which ends the loop and leaves only the
     * groups added before it.
     */
    private void fn_data() {

        String str_to_json = loadJSONFromAsset();
        try {
            JSONObject main = new JSONObject(str_to_json);
            JSONArray jsonarray_stroes = main.getJSONArray("Menu");
            // A new list object replaces the field, which is why the adapter is created only after
            // this method.
            al_main = new ArrayList<>();
            for (int i = 0; i < jsonarray_stroes.length(); i++) {
                //Creating Model :
                DigiCashMenuModel digiCashMenuModel = new DigiCashMenuModel();
                JSONObject innerObject = jsonarray_stroes.getJSONObject(i);
                JSONArray jsonArraychildren = innerObject.getJSONArray("Children");
                ArrayList<DigiCashMenuModel.SubMenuModel> al_Img = new ArrayList<>();
                for (int j = 0; j < jsonArraychildren.length(); j++) {
                    JSONObject subInnerObject = jsonArraychildren.getJSONObject(j);
                    DigiCashMenuModel.SubMenuModel submenuModel = new DigiCashMenuModel.SubMenuModel();
                    submenuModel.setChildID(subInnerObject.getString("ChildID"));
                    submenuModel.setChildName(subInnerObject.getString("ChildName"));
                    submenuModel.setDisplayName(subInnerObject.getString("DisplayName"));
                    al_Img.add(submenuModel);
                }
                // The children are set before the parent name, and the group is added only after
                // both, so a group missing "ParentName" is never added.
                digiCashMenuModel.setChildren(al_Img);
                digiCashMenuModel.setParentName(innerObject.getString("ParentName"));
                al_main.add(digiCashMenuModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole corporate.json asset into one string. The buffer is sized from available()
     * and filled by one read call, then decoded as UTF-8. Any exception while opening or reading
     * returns null in place of the text.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("corporate.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Writes the full menu JSON to the log at error level on each load.
        Log.e(TAG, "Json response " + json);
        return json;

    }

    /**
     * Opens the screen for a tapped child row. The child's ChildName with spaces removed picks the
     * fragment class: "Card Status" becomes "CardStatus", then
     * "com.eldatec.consumerapp.fragment.CardStatusFragment", which Fragment.instantiate loads by
     * reflection. A name with no matching class throws; the catch then shows the placeholder
     * screen. Unlike group taps, these entries go on the back stack with a null name.
     */
    public void fn_selectedPosition(int groupPosition, int childPosition) {
        try {

            fragment = new Fragment();
            // The title comes from the child's DisplayName, which can differ from the ChildName
            // used to find the class.
            tv_name.setText(al_main.get(groupPosition).getChildren().get(childPosition).getDisplayName());
            subItemName = al_main.get(groupPosition).getChildren().get(childPosition).getChildName().replace(" ", "");
            lastchildPosition = childPosition;

            Log.i("getParentName()", al_main.get(groupPosition).getParentName());
            // Logout is matched on the parent name with case-sensitive equals here, unlike the
            // group handler's equalsIgnoreCase.
            if (al_main.get(groupPosition).getParentName().equals("Logout")) {
                finish();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                sessionManager.writeBoolean("is_login", false);
            } else if (subItemName.equals("RequestSupplementaryCard")) {
                if (isAllowSuplementary == 1) {
                    Bundle args = new Bundle();
                    fragment.setArguments(args);
                    subItemName = AppPackage + "." + subItemName + "Fragment";
                    fragment = Fragment.instantiate(this, subItemName);
                    // The tag is the full class name, so findFragmentByTag with that name can
                    // locate this instance later.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else if (isSuplementary == 0) {
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "Please visit nearest merchant for supplementary card");
                } else {
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "You are not authorized to request supplementary card.");
                }
            } else if (subItemName.equals("CardRequest")) {
                if (isAllowSuplementary == 1) {
                    Bundle args = new Bundle();
                    fragment.setArguments(args);
                    subItemName = AppPackage + "." + subItemName + "Fragment";
                    fragment = Fragment.instantiate(this, subItemName);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else if (isSuplementary == 0) {
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "Please visit nearest merchant for replacement card");
                } else {
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "You are not authorized to request replacement card.");
                }
            } else {
                Bundle args = new Bundle();
                fragment.setArguments(args);
                subItemName = AppPackage + "." + subItemName + "Fragment";
                fragment = Fragment.instantiate(this, subItemName);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack(null).commit();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception >>>>>>", e.getMessage());
            handleClassNotFound();
        }

    }

    /**
     * System back on the home screen opens the exit dialog for a result with request code 1; on
     * any other screen it pops one back-stack entry.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof HomeScreenMenuFragment) {
            startActivityForResult(new Intent(getApplicationContext(), AppExitDialogYesNo.class), 1);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Fallback when a screen cannot be built: shows the empty placeholder fragment, tagged with
     * its class's simple name, and closes the drawer. The local subItemName hides the field of the
     * same name, so the field keeps its earlier value.
     */
    private void handleClassNotFound() {
        try {
            String subItemName = "ReplacementEmptyFragment";
            fragment = new ReplacementEmptyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack("null").commit();
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the back arrow in place of the drawer icon and closes the drawer, so a pick from the
     * drawer also shuts it.
     */
    private void displayBackButton() {
        menuIconIv.setVisibility(View.GONE);
        backScreenButton.setVisibility(View.VISIBLE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Reverse of displayBackButton, used only for the home screen.
     */
    private void displayMenuButton() {
        menuIconIv.setVisibility(View.VISIBLE);
        backScreenButton.setVisibility(View.GONE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Request code 1 comes only from onBackPressed's exit dialog; an OK result there ends this
     * activity, while any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The yes/no dialog opened from the toolbar back arrow is started without a result, so it
        // never reaches this check.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
