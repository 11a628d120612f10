/*
 * Runs a drawer-based home screen. Its menu comes from a bundled JSON asset, and its screens are
 * fragments swapped into one content frame. onCreate first parses the logged-in user's JSON from
 * the session to set two supplementary-card flags; fn_data then fills al_main from the asset, and
 * only after that does init build the adapter over that list, wire the drawer and commit the home
 * fragment. Group taps in the drawer open fixed fragments chosen by parent name, while
 * fn_selectedPosition builds a fragment class name from a child entry and creates it by
 * reflection. A back-stack listener maps whichever fragment fills the content frame to a title and
 * to either the menu icon or the back arrow, and back navigation pops the stack except on the home
 * fragment, where a confirmation screen opens instead.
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
import com.eldatec.consumerapp.fragment.CommercialFleetWalletMenuFragment;
import com.eldatec.consumerapp.fragment.EditProfileCorporateFragment;
import com.eldatec.consumerapp.fragment.InsuranceCustomerProfileFragment;
import com.eldatec.consumerapp.fragment.DigicashWalletMenuFragment;
import com.eldatec.consumerapp.fragment.EditProfileNewFragment;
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
import com.eldatec.consumerapp.fragment.MonthStatementFragment;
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

/**
 * Extends FragmentActivity, so every screen change here is a transaction on the support fragment
 * manager against R.id.content_frame, and each one is added to the back stack so the back arrow
 * and the system back key can undo it.
 */
public class MainActivityCommercialFleetOld extends FragmentActivity{

    /**
     * Drawer menu list; init attaches an adapter built over al_main and the group click and expand
     * listeners to it.
     */
    ExpandableListView ev_list;
    TextView tv_name;
    RelativeLayout rl_menu;
    Fragment fragment;
    /**
     * Package prefix that fn_selectedPosition joins with a child's space-stripped name and the
     * suffix Fragment to form the class name it instantiates.
     */
    public String AppPackage = "com.eldatec.consumerapp.fragment";
    /**
     * Menu groups parsed from the asset. fn_data replaces this list with a new object, so the
     * adapter must be created after fn_data or it would keep the empty initial list.
     */
    ArrayList<DigiCashMenuModel> al_main = new ArrayList<DigiCashMenuModel>();
    DigiCashMenuAdapter obj_adapter;
    private DrawerLayout mDrawerLayout;
    LoginResponsePOJO loginResponse;
    Gson gson;
    String userObject;
    /**
     * Copied from the primary account or from the first supplementary entry at startup; both stay
     * 0 when the login data has neither. fn_selectedPosition compares them with 1 and 0 to gate
     * card requests.
     */
    int isAllowSuplementary, isSuplementary;
    SessionManager sessionManager;

    /**
     * Log tag used only by loadJSONFromAsset.
     */
    String TAG = "MainActivityDigiCash";
    ImageView backScreenButton, menuIconIv;
    /**
     * Holds the tapped child's name with spaces removed, then is overwritten with the full class
     * name built from it.
     */
    String subItemName = "";
    String displayItemName = "";
    /**
     * Index of the drawer group expanded last; -1 means no group has been expanded yet.
     */
    int lastGroupPosition = -1, lastchildPosition = -1 , pChild;
    int pGroup;

    /**
     * Sizes the list to its full content as padding, plus each group row, plus every child row of
     * expanded groups, plus one divider between each pair of groups. For example, three collapsed
     * groups of 48 px, padding of 8 and 8, and a 2 px divider give 16 + 144 + 2 × 2 = 164 px.
     */
    public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        // The cast requires the list's adapter to be a DigiCashMenuAdapter; init sets one before
        // calling this.
        DigiCashMenuAdapter listAdapter = (DigiCashMenuAdapter) listView.getExpandableListAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < listAdapter.getGroupCount();i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            // Measure specs of 0 mean UNSPECIFIED with size 0, so each group row reports its
            // natural height.
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();
            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    // Children are counted only for groups that are currently expanded; a
                    // collapsed group adds just its header row.
                    View listItem = listAdapter.getChildView(i, j,false, null, listView);
                    listItem.setLayoutParams(
                            new ViewGroup.LayoutParams(0, 0));
                    listItem.measure(
                            View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        // The list comes from the inflated layout, so it already has layout params to write the
        // height into.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between groups, hence groupCount - 1. With no groups this term goes
        // negative; for example, no padding and a 2 px divider yield -2.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // Any total under 10 px, such as the -2 above, is replaced by a fixed 100 px so the list
        // keeps a visible height.
        if(params.height < 10)
        {
            params.height = 100;
        }
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_digicash);
        // The session is expected to hold the user JSON stored under "user_information"; Gson maps
        // it field by field onto LoginResponsePOJO, whose result is read right away.
        sessionManager = new SessionManager(getApplicationContext());
        userObject = sessionManager.getString("user_information");
        Log.i("userObject >> >> ", "user information loaded");
        gson = new Gson();
        loginResponse = gson.fromJson(userObject,LoginResponsePOJO.class);
        // The primary account takes precedence. Otherwise the flags come from the first
        // supplementary entry only, and if neither is present both flags keep their default of 0.
        if(loginResponse.getPrimary() != null)
        {
            isAllowSuplementary = loginResponse.getPrimary().getIsAllowSuplementary();
            isSuplementary = loginResponse.getPrimary().getIsSuplementary();
        }
        else if(loginResponse.getSupplementary() != null)
        {
            isAllowSuplementary = loginResponse.getSupplementary().get(0).getIsAllowSuplementary();
            isSuplementary = loginResponse.getSupplementary().get(0).getIsSuplementary();
        }
        // fn_data must run before init, because init hands al_main to the adapter and fn_data
        // swaps in a new list object.
        fn_data();
        init();

        // Fires after each committed back-stack change, including pops from moveToBackFragment and
        // onBackPressed, so the header title and icons follow whatever fragment is showing instead
        // of being set by each caller.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Checks run top to bottom and only the first matching fragment type sets the
                // title; a fragment that matches no branch leaves the previous title and icons in
                // place.
                Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Home is the one screen that shows the drawer icon; the other matched screens
                // show the back arrow.
                if (currentFrag instanceof HomeScreenMenuFragment){
                    tv_name.setText("Home");
                    displayMenuButton();
                }
                else if (currentFrag instanceof EditProfileCorporateFragment){
                    tv_name.setText("Profile");
                    displayBackButton();
                }
                else if (currentFrag instanceof CommercialFleetWalletMenuFragment){
                    tv_name.setText("My Commercial Card");
                    displayBackButton();
                }
                else if (currentFrag instanceof DigicashWalletMenuFragment){
                    tv_name.setText("DIGICASH Wallet");
                    displayBackButton();
                }
                else if (currentFrag instanceof FaqsFragment){
                    tv_name.setText("FAQs");
                    displayBackButton();
                }
                else if (currentFrag instanceof CommercialFleetWalletMenuFragment){
                    tv_name.setText("PSO FUEL CARD");
                    displayBackButton();
                }
                else if (currentFrag instanceof FaqsFragment){
                    tv_name.setText("FAQs");
                    displayBackButton();
                }
                else if (currentFrag instanceof ReloadHistoryFragment){
                    tv_name.setText("Topup History");
                    displayBackButton();
                }
                else if (currentFrag instanceof VehicleManagementMenuFragment){
                    tv_name.setText("Vehicle Management");
                    displayBackButton();
                }
                else if (currentFrag instanceof InsuranceHomeScreenMenuFragment){
                    tv_name.setText("Insurance");
                    displayBackButton();
                }
                else if (currentFrag instanceof RewardAndOfferMenuFragment){
                    tv_name.setText("Rewards And Offers");
                    displayBackButton();
                }
                else if (currentFrag instanceof FriendsAndFamilyMenuFragment){
                    tv_name.setText("Friends And Family");
                    displayBackButton();
                }
                else if (currentFrag instanceof ReferralFragment){
                    tv_name.setText("Refer a Friend");
                    displayBackButton();
                }
                else if (currentFrag instanceof MapClusteringLocationFragment){
                    tv_name.setText("PSO Navigator");
                    displayBackButton();
                }
                else if (currentFrag instanceof AccountStatementFragment){
                    tv_name.setText("Card Statement");
                    displayBackButton();
                }
                else if (currentFrag instanceof PieChartNewFragment){
                    tv_name.setText("Balance Inquiry");
                    displayBackButton();
                }
                else if (currentFrag instanceof AnalyticsFragment){
                    tv_name.setText("My Consumption Analytics ");
                    displayBackButton();
                }
                else if (currentFrag instanceof PieChartLoyaltyFragment){
                    tv_name.setText("Loyalty Point Detail");
                    displayBackButton();
                }
                else if (currentFrag instanceof RewardInfoFragment){
                    tv_name.setText("Reward Details");
                    displayBackButton();
                }
                else if (currentFrag instanceof ChangePasswordFragment){
                    tv_name.setText("Change Password");
                    displayBackButton();
                }
                else if (currentFrag instanceof InstrumentBlockFragment){
                    tv_name.setText("Card Block");
                    displayBackButton();
                }
                else if (currentFrag instanceof InstrumentPinChangeFragment){
                    tv_name.setText("PIN Generation");
                    displayBackButton();
                }
                else if (currentFrag instanceof CardStatusFragment){
                    tv_name.setText("Card Status");
                    displayBackButton();
                }
                else if (currentFrag instanceof Promotion1Fragment){
                    tv_name.setText("Discounts");
                    displayBackButton();
                }
                else if (currentFrag instanceof GiftFragment){
                    tv_name.setText("My Gifts");
                    displayBackButton();
                }
                else if (currentFrag instanceof HelpFragment){
                    tv_name.setText("Helpline");
                    displayBackButton();
                }
                else if (currentFrag instanceof NewsListFragment){
                    tv_name.setText("News & Notification");
                    displayBackButton();
                }
                else if (currentFrag instanceof AddVehicleFragment){
                    tv_name.setText("Add Vehicle");
                    displayBackButton();
                }
                else if (currentFrag instanceof VehicleMainFragment){
                    tv_name.setText("Maintenance Schedule");
                    displayBackButton();
                }
                else if (currentFrag instanceof ViewVehicleFragment){
                    tv_name.setText("View Vehicle");
                    displayBackButton();
                }
                else if (currentFrag instanceof PendingUpdateNewFragment){
                    tv_name.setText("Pending Update");
                    displayBackButton();
                }
                else if (currentFrag instanceof VehicleStatementFragment){
                    tv_name.setText("Vehicle Statement");
                    displayBackButton();
                }
                else if (currentFrag instanceof InsuranceCustomerProfileFragment){
                    tv_name.setText("Customer Profile");
                    displayBackButton();
                }
                else if (currentFrag instanceof GiftVoucherListFragment){
                    tv_name.setText("Gift Voucher");
                    displayBackButton();
                }
                else if (currentFrag instanceof EditProfileNewFragment){
                    tv_name.setText("Profile");
                    displayBackButton();
                }
                else if (currentFrag instanceof UserAccountStatementFragment){
                    tv_name.setText("Account Statement");
                    displayBackButton();
                }
                else if (currentFrag instanceof PointStatementFragment){
                    tv_name.setText("Point Statement");
                    displayBackButton();
                }
                else if (currentFrag instanceof CardCustomization1Fragment){
                    tv_name.setText("Customize Your Card");
                    displayBackButton();
                }
                else if (currentFrag instanceof InstrumentUnBlockFragment){
                    tv_name.setText("Card Unblock");
                    displayBackButton();
                }
                else if (currentFrag instanceof RequestSupplementaryCardFragment){
                    tv_name.setText("Request Supplementary Card");
                    displayBackButton();
                }
                else if (currentFrag instanceof CardStatusFragment){
                    tv_name.setText("Card Status");
                    displayBackButton();
                }
                else if (currentFrag instanceof DigicashWalletMenuFragment){
                    tv_name.setText("My DIGICASH");
                    displayBackButton();
                }
                else if (currentFrag instanceof AnalyticsFragment){
                    tv_name.setText("Analytics & Reports");
                    displayBackButton();
                }
                else if (currentFrag instanceof RewardAndOfferMenuFragment){
                    tv_name.setText("PSO Rewards");
                    displayBackButton();
                }
                else if (currentFrag instanceof FriendsAndFamilyMenuFragment){
                    tv_name.setText("Friends & Family");
                }
                else if (currentFrag instanceof VehicleManagementMenuFragment){
                    tv_name.setText("Vehicle Management");
                    displayBackButton();
                }
                else if (currentFrag instanceof NewsListFragment){
                    tv_name.setText("News & Notification");
                    displayBackButton();
                }
                else if (currentFrag instanceof FundTransferFragment){
                    tv_name.setText("Fund Transfer");
                    displayBackButton();
                }
                else if (currentFrag instanceof PointsTransferFragment){
                    tv_name.setText("Points Transfer");
                    displayBackButton();
                }
                else if (currentFrag instanceof CardRequestFragment){
                    tv_name.setText("Request Replacement Card");
                    displayBackButton();
                }
                else if (currentFrag instanceof PayViaUBLBranchFragment){
                    tv_name.setText("Pay at Any UBL Branch");
                    displayBackButton();
                }
                else if (currentFrag instanceof QueriesAndFeedbackFragment){
                    tv_name.setText("Queries & Feedback");
                    displayBackButton();
                }
                else if (currentFrag instanceof TermsConditionMenuFragment){
                    tv_name.setText("Terms & Conditions");
                    displayBackButton();
                }
                else if (currentFrag instanceof AddCardLatestFragment){
                    tv_name.setText("Add Payment Method");
                    displayBackButton();
                }
                else if (currentFrag instanceof TopupVisaMasterCardFragment){
                    tv_name.setText("Topup");
                    displayBackButton();
                }
                else if (currentFrag instanceof NewsAndNoficationFragment){
                    tv_name.setText("News & Notification");
                    displayBackButton();
                }
                else if (currentFrag instanceof RemovePaymentMethodFragment){
                    tv_name.setText("Remove Payment Method");
                    displayBackButton();
                }
                else if (currentFrag instanceof MonthStatementFragment){
                    tv_name.setText("Previous Month Statement");
                    displayBackButton();
                }
            }
        });
    }

    /**
     * Looks up the views, attaches the menu adapter and listeners, sizes the list, and then
     * commits the home fragment as the first back-stack entry.
     */
    private void init() {
        ev_list = (ExpandableListView)findViewById(R.id.ev_menu);
        tv_name = (TextView)findViewById(R.id.tv_name);
        rl_menu = (RelativeLayout)findViewById(R.id.rl_menu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        backScreenButton = (ImageView)findViewById(R.id.back_screen_button);
        menuIconIv = (ImageView)findViewById(R.id.menu_icon_iv);

        // Built over the list fn_data produced, which is why fn_data runs first in onCreate.
        obj_adapter = new DigiCashMenuAdapter(MainActivityCommercialFleetOld.this,al_main);
        ev_list.setAdapter(obj_adapter);

        // Parent names are matched, ignoring case, against fixed labels, so a group's label in the
        // asset JSON must equal one of these strings for a tap to open a screen; an unmatched
        // group only expands or collapses.
        ev_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Each match replaces the content frame and pushes the transaction under the
                // fragment's class name, so back returns to the screen that was showing before.
                if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Home")){
                    HomeScreenMenuFragment list = new HomeScreenMenuFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayMenuButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO Navigator")){
                    MapClusteringLocationFragment list = new MapClusteringLocationFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO FUEL CARD")){
                    CommercialFleetWalletMenuFragment list = new CommercialFleetWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                }else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("FAQs")){
                    FaqsFragment list = new FaqsFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO Rewards")){
                    RewardAndOfferMenuFragment list = new RewardAndOfferMenuFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                }  else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Profile")){
                    EditProfileNewFragment list = new EditProfileNewFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                }else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Friends & Family")){
                    FriendsAndFamilyMenuFragment list = new FriendsAndFamilyMenuFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("News & Notification")){
                    NewsAndNoficationFragment list = new NewsAndNoficationFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Queries & Feedback")){
                    QueriesAndFeedbackFragment list = new QueriesAndFeedbackFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Terms & Conditions")){
                    TermsConditionMenuFragment list = new TermsConditionMenuFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, list)
                            .addToBackStack(list.getClass().getName())
                            .commit();
                    displayBackButton();
                } else if (al_main.get(groupPosition).getParentName().equalsIgnoreCase("Logout")){
                    finish();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    sessionManager.writeBoolean("is_login",false);
                }

                // Runs before the tapped group toggles, which is why setListViewHeight counts the
                // clicked group in its new state.
                setListViewHeight(parent,groupPosition);
                // Returning false lets ExpandableListView go on with its default expand or
                // collapse of the group; returning true would consume the tap.
                return false;
            }
        });

        // only one group stays expanded at a time
        ev_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with group 2 expanded, expanding group 4 collapses 2 and records 4.
                // The index is not reset on collapse, so re-expanding the same group collapses
                // nothing.
                if (lastGroupPosition != -1 && groupPosition != lastGroupPosition) {
                    ev_list.collapseGroup(lastGroupPosition);
                }
                lastGroupPosition = groupPosition;
            }
        });

        // Sized once here while every group is still collapsed, so only group rows, padding and
        // dividers count.
        setExpandableListViewHeightBasedOnChildren(ev_list);
        try {

            // Resets the shared fragment reference and the child name before the first screen is
            // shown.
            fragment = new Fragment();
            subItemName = "";

            HomeScreenMenuFragment list = new HomeScreenMenuFragment();


            Bundle b = new Bundle();
            // The home fragment becomes the first back-stack entry; onBackPressed and
            // moveToBackFragment check for it before popping.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, list)
                    .addToBackStack(list.getClass().getName())
                    .commit();
            // The drawer starts closed.
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception >>>>>>",e.getMessage());
            // Any failure while showing home falls back to the placeholder screen from
            // handleClassNotFound.
            handleClassNotFound();
        }


        // The back arrow follows the same rule as the system back key, but on home it opens a
        // different confirmation screen.
        backScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToBackFragment();
            }
        });

        menuIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon only opens the drawer; closing is done by displayBackButton,
                // displayMenuButton and the paths that open fragments.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

    }



    /**
     * Pops one screen, or on the home fragment opens the CustomDialogYesNo screen. popBackStack is
     * asynchronous, so the title and icons update later through the back-stack listener.
     */
    private void moveToBackFragment() {
        try{
            final Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (frag instanceof HomeScreenMenuFragment){
                // This screen is started without a request code, so its outcome never reaches
                // onActivityResult.
                startActivity(new Intent(getApplicationContext(), CustomDialogYesNo.class));
                backScreenButton.setVisibility(View.GONE);
            } else {
                backScreenButton.setVisibility(View.VISIBLE);
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the list's height for the state it is about to have after a group tap, measuring
     * every row at the list's current exact width so wrapped text gets its real height.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        // Unlike the static sizer, this accepts any ExpandableListAdapter and sets no minimum
        // height.
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();

            // the clicked group is about to toggle, so count it in its new state
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                // Only groups that will be open are counted. With group 1 expanded and group 1
                // tapped, its children are skipped because it is closing, while a tap on collapsed
                // group 3 adds group 3's children.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Same divider rule as the static sizer: one divider between each pair of groups.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Parses the asset's "Menu" array into al_main, taking each entry's "ParentName" and its
     * "Children" array, where every child needs "ChildID", "ChildName" and "DisplayName". A
     * missing key or bad JSON raises JSONException, which stops parsing; groups added before the
     * failure stay in the list.
     */
    private void fn_data(){

        String jsonFileString = loadJSONFromAsset();

        try {
            JSONObject obj = new JSONObject(jsonFileString);
            JSONArray jsonArray = obj.getJSONArray("Menu");
            // A new list is assigned before parsing, which is why init must build the adapter
            // afterwards.
            al_main = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                DigiCashMenuModel md = new DigiCashMenuModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Every group needs a "Children" array, even an empty one, because getJSONArray
                // throws when the key is absent.
                JSONArray children = jsonObject.getJSONArray("Children");
                ArrayList<DigiCashMenuModel.SubMenuModel> al_childs = new ArrayList<>();
                for (int j = 0; j < children.length(); j++) {

                    JSONObject childObj = children.getJSONObject(j);
                    DigiCashMenuModel.SubMenuModel mc = new DigiCashMenuModel.SubMenuModel();
                    mc.setChildID(childObj.getString("ChildID"));
                    mc.setChildName(childObj.getString("ChildName"));
                    mc.setDisplayName(childObj.getString("DisplayName"));
                    al_childs.add(mc);

                }
                md.setChildren(al_childs);
                md.setParentName(jsonObject.getString("ParentName"));

                al_main.add(md);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the whole commercialFleet.json asset into one buffer sized by available(), decodes it
     * as UTF-8, and returns null if opening or reading throws.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("commercialFleet.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Logs the full menu JSON at error level on every successful load.
        Log.e(TAG, "Json response " + json);
        return json;
    }

    /**
     * Opens the screen for child pos of group groupPos in al_main. It sets the title to the
     * child's display name, strips spaces from its child name, and loads the class formed from
     * AppPackage, that name and the suffix Fragment. For example, ChildName "Card Status" becomes
     * CardStatus and then com.eldatec.consumerapp.fragment.CardStatusFragment.
     */
    public void fn_selectedPosition(int groupPos, int pos){
        try{
            fragment = new Fragment();
            // Indices out of range throw here and are caught below, which shows the placeholder
            // screen.
            tv_name.setText(al_main.get(groupPos).getChildren().get(pos).getDisplayName());
            subItemName = al_main.get(groupPos).getChildren().get(pos).getChildName().replace(" ", "");
            lastchildPosition = pos;

            Log.i("getParentName()",al_main.get(groupPos).getParentName());

            // Exact, case-sensitive match here, whereas the drawer's group tap compares parent
            // names ignoring case.
            if (al_main.get(groupPos).getParentName().equals("Logout")){
                finish();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                sessionManager.writeBoolean("is_login",false);
            }else if ((subItemName.equals("RequestSupplementaryCard"))) {
                if (isAllowSuplementary == 1){
                    Bundle b = new Bundle();
                    fragment.setArguments(b);
                    subItemName = AppPackage+"."+subItemName+"Fragment";
                    // Fragment.instantiate loads the class by name and calls its no-argument
                    // constructor; an unknown name throws and is handled by the catch below.
                    fragment = Fragment.instantiate(MainActivityCommercialFleetOld.this,subItemName );
                    // The transaction is tagged with the full class name and pushed with no
                    // back-stack name.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else if (isSuplementary == 0){
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "Please visit nearest merchant for supplementary card");
                } else {
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "You are not authorized to request supplementary card.");
                }
            }else if ((subItemName.equals("CardRequest"))) {
                if (isAllowSuplementary == 1){
                    Bundle b = new Bundle();
                    fragment.setArguments(b);
                    subItemName = AppPackage+"."+subItemName+"Fragment";
                    fragment = Fragment.instantiate(MainActivityCommercialFleetOld.this,subItemName );
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack(null).commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else if (isSuplementary == 0){
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "Please visit nearest merchant for replacement card");
                } else {
                    CustomToast.showToastMessage(getApplicationContext(), "decline", "You are not authorized to request replacement card.");
                }
            }else {
                Bundle b = new Bundle();
                fragment.setArguments(b);

                subItemName = AppPackage+"."+subItemName+"Fragment";
                // Any child not gated above goes straight to reflective creation, so each
                // ChildName in the asset must match an existing fragment class once spaces are
                // removed.
                fragment = Fragment.instantiate(MainActivityCommercialFleetOld.this,subItemName );
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, subItemName).addToBackStack(null).commit();
                mDrawerLayout.closeDrawer(Gravity.LEFT);

            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("Exception >>>>>>",e.getMessage());
            // A class that cannot be found or created leads to the placeholder screen instead of
            // leaving the frame unchanged.
            handleClassNotFound();
        }
    }


    @Override
    public void onBackPressed() {
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFrag instanceof HomeScreenMenuFragment){
            // Request code 1 ties this exit dialog to onActivityResult, where RESULT_OK finishes
            // the activity.
            startActivityForResult(new Intent(getApplicationContext(), AppExitDialogYesNo.class),1);
        } else {
            // Outside home each back press removes one transaction, and the back-stack listener
            // then retitles the screen.
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Shows ReplacementEmptyFragment in the content frame, pushes it under the literal name
     * "null", and closes the drawer; any error here is only printed.
     */
    private void handleClassNotFound() {
        try {
            fragment = new ReplacementEmptyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "ReplacementEmptyFragment").addToBackStack("null").commit();
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one of the two header icons is visible at a time, and both helpers also close the
     * drawer, so a screen opened from the drawer leaves it shut.
     */
    private void displayBackButton() {
        menuIconIv.setVisibility(View.GONE);
        backScreenButton.setVisibility(View.VISIBLE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void displayMenuButton() {
        menuIconIv.setVisibility(View.VISIBLE);
        backScreenButton.setVisibility(View.GONE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Only request code 1, used by onBackPressed's exit dialog, is handled; RESULT_OK ends the
     * activity, and any other result leaves it on the home screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if (resultCode == RESULT_OK){
                finish();
            }
        }
    }
}
