/*
 * Runs the main screen for commercial and fleet card users: a side drawer holds an expandable
 * menu, and one content frame swaps in one fragment at a time. onCreate reads the stored login
 * record to get the supplementary-card flags, builds the menu model from a bundled JSON asset, and
 * only then wires the views, so the adapter gets the filled list. Group rows open fixed fragments,
 * and child rows open fragments found by class name through fn_selectedPosition. Each change to
 * the back stack resets the header title and swaps the menu icon for the back icon, while back
 * presses on the home fragment ask before leaving.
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
import com.eldatec.consumerapp.fragment.CooperateWalletMenuFragment;
import com.eldatec.consumerapp.fragment.EditProfileCorporateFragment;
import com.eldatec.consumerapp.fragment.InsuranceCustomerProfileFragment;
import com.eldatec.consumerapp.fragment.DigicashWalletMenuFragment;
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
 * Screens are swapped inside R.id.content_frame through the support FragmentManager, and most
 * moves are added to the back stack so back navigation can undo them.
 */
public class MainActivityCommercialFleet extends FragmentActivity {


    /**
     * Drawer that holds the expandable menu; almost every navigation path closes it after the
     * content frame changes.
     */
    private DrawerLayout mDrawerLayout;
    String userObject;
    /**
     * Card permission flags copied from the login record; both stay 0 when the record has neither
     * a primary nor a supplementary entry, which blocks the supplementary and replacement card
     * screens.
     */
    int isAllowSuplementary, isSuplementary;
    int pGroup, pChild;
    SessionManager sessionManager;
    LoginResponsePOJO obj2;
    Gson gson;
    ExpandableListView ev_list;
    Fragment fragment;
    ImageView backScreenButton, menuIconIv;
    TextView tv_name;
    RelativeLayout rl_menu;
    /**
     * Package prefix used to turn a menu child name into a fragment class name, for example
     * "CardStatus" becomes this prefix plus ".CardStatusFragment".
     */
    public String AppPackage = "com.eldatec.consumerapp.fragment";
    /**
     * Menu model shown by the drawer adapter; fn_data replaces this list with a new one, so it
     * must run before init hands the list to the adapter.
     */
    ArrayList<DigiCashMenuModel> al_main = new ArrayList<>();
    String TAG = "MainActivityDigiCash";
    /**
     * Holds the child name with spaces removed, then the full fragment class name built from it
     * during a child selection.
     */
    String subItemName = "";
    String displayItemName = "";
    DigiCashMenuAdapter obj_adapter;

    /**
     * Index of the group last expanded, or -1 before any group has opened; the expand listener
     * uses it to collapse the earlier group.
     */
    int lastGroupPosition = -1;
    int lastchildPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_digicash);
        // The application context is used so the session helper does not hold on to this activity.
        sessionManager = new SessionManager(this.getApplicationContext());

        // The login response saved as a JSON string under "user_information"; Gson returns null
        // for a null string, and obj2 is used at once below, so this entry must be present.
        userObject = sessionManager.getString("user_information");
        Log.i("userObject >> >> ", "user information loaded");

        gson= new Gson();
        obj2= gson.fromJson(userObject, LoginResponsePOJO.class);

        // The primary card's flags take priority; the supplementary list is read only when there
        // is no primary entry, and then only its first element, so that list must not be empty.
        if (obj2.getPrimary()!=null) {
            isAllowSuplementary = obj2.getPrimary().getIsAllowSuplementary();
            isSuplementary=obj2.getPrimary().getIsSuplementary();

        }else if(obj2.getSupplementary()!=null){
            isAllowSuplementary =  obj2.getSupplementary().get(0).getIsAllowSuplementary();
            isSuplementary=obj2.getSupplementary().get(0).getIsSuplementary();
        }

        // Order matters: fn_data fills al_main before init builds the adapter from it, and init
        // sets tv_name and the icons that the back stack listener below uses.
        fn_data();
        init();

        // Runs after every commit or pop of the back stack and sets the title and header icon from
        // the type of the fragment now in the content frame. The checks run top to bottom and the
        // first instanceof match wins, so for a class tested more than once only its first title
        // is shown. A fragment type not listed leaves the title and icons unchanged.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {

                FragmentManager fm = getSupportFragmentManager();
                Fragment f = fm.findFragmentById(R.id.content_frame);

                // Home is the only screen that shows the drawer icon; every other listed screen
                // shows the back arrow instead.
                if(f instanceof HomeScreenMenuFragment){
                    tv_name.setText("Home");
                    displayMenuButton();
                }else if(f instanceof EditProfileCorporateFragment){
                    tv_name.setText("Profile");
                    displayBackButton();
                }else if(f instanceof CommercialFleetWalletMenuFragment){

                    // The title depends on the stored login type; any value other than
                    // "Commercial" or "Fleet" leaves the earlier title in place.
                    if (sessionManager.getString("user_login_type").equals("Commercial")){
                        tv_name.setText("My Commercial Card");
                    }else if (sessionManager.getString("user_login_type").equals("Fleet")){
                        tv_name.setText("My Fleet Card");
                    }
                    displayBackButton();
                }else if(f instanceof DigicashWalletMenuFragment){
                    tv_name.setText("DIGICASH Wallet");
                    displayBackButton();
                }else if(f instanceof FaqsFragment){
                    tv_name.setText("FAQs");
                    displayBackButton();
                }
                else if(f instanceof CooperateWalletMenuFragment){
                    tv_name.setText("PSO FUEL CARD");
                    displayBackButton();
                }
                else if(f instanceof FaqsFragment){
                    tv_name.setText("FAQs");
                    displayBackButton();
                }else if(f instanceof ReloadHistoryFragment){
                    tv_name.setText("Topup History");
                    displayBackButton();
                }else if(f instanceof VehicleManagementMenuFragment){
                    tv_name.setText("Vehicle Management");
                    displayBackButton();
                }else if(f instanceof InsuranceHomeScreenMenuFragment){
                    tv_name.setText("Insurance");
                    displayBackButton();
                }else if(f instanceof RewardAndOfferMenuFragment){
                    tv_name.setText("Rewards And Offers");
                    displayBackButton();
                }else if(f instanceof FriendsAndFamilyMenuFragment){
                    tv_name.setText("Friends And Family");
                    displayBackButton();
                }else if(f instanceof ReferralFragment){
                    tv_name.setText("Refer a Friend");
                    displayBackButton();
                }else if(f instanceof MapClusteringLocationFragment){
                    tv_name.setText("PSO Navigator");
                    displayBackButton();
                }else if(f instanceof AccountStatementFragment){
                    tv_name.setText("Card Statement");
                    displayBackButton();
                }else if(f instanceof PieChartNewFragment){
                    tv_name.setText("Balance Inquiry");
                    displayBackButton();
                }else if(f instanceof AnalyticsFragment){
                    tv_name.setText("My Consumption Analytics ");
                    displayBackButton();
                } else if (f instanceof PieChartLoyaltyFragment) {
                    tv_name.setText("Loyalty Point Detail");
                    displayBackButton();
                } else if (f instanceof RewardInfoFragment) {
                    tv_name.setText("Reward Details");
                    displayBackButton();
                } else if (f instanceof ChangePasswordFragment) {
                    tv_name.setText("Change Password");
                    displayBackButton();
                } else if (f instanceof InstrumentBlockFragment) {
                    tv_name.setText("Card Block");
                    displayBackButton();
                } else if (f instanceof InstrumentPinChangeFragment) {
                    tv_name.setText("PIN Generation");
                    displayBackButton();
                } else if (f instanceof CardStatusFragment) {
                    tv_name.setText("Card Status");
                    displayBackButton();
                } else if (f instanceof Promotion1Fragment) {
                    tv_name.setText("Discounts");
                    displayBackButton();
                } else if (f instanceof GiftFragment) {
                    tv_name.setText("My Gifts");
                    displayBackButton();
                }  else if (f instanceof HelpFragment) {
                    tv_name.setText("Helpline");
                    displayBackButton();
                }  else if (f instanceof NewsListFragment) {
                    tv_name.setText("News & Notification");
                    displayBackButton();
                }else if (f instanceof AddVehicleFragment) {
                    tv_name.setText("Add Vehicle");
                    displayBackButton();
                }else if (f instanceof VehicleMainFragment) {
                    tv_name.setText("Maintenance Schedule");
                    displayBackButton();
                }else if (f instanceof ViewVehicleFragment) {
                    tv_name.setText("View Vehicle");
                    displayBackButton();
                }else if (f instanceof PendingUpdateNewFragment) {
                    tv_name.setText("Pending Update");
                    displayBackButton();
                }else if (f instanceof VehicleStatementFragment) {
                    tv_name.setText("Vehicle Statement");
                    displayBackButton();
                }else if (f instanceof InsuranceCustomerProfileFragment) {
                    tv_name.setText("Customer Profile");
                    displayBackButton();
                }  else if (f instanceof GiftVoucherListFragment) {
                    tv_name.setText("Gift Voucher");
                    displayBackButton();
                    }else if (f instanceof EditProfileCorporateFragment) {
                    tv_name.setText("Profile");
                    displayBackButton();
                    }else if (f instanceof UserAccountStatementFragment) {
                    tv_name.setText("Account Statement");
                    displayBackButton();
                }else if (f instanceof PointStatementFragment) {
                    tv_name.setText("Point Statement");
                    displayBackButton();
                }
                else if (f instanceof CardCustomization1Fragment) {
                    tv_name.setText("Customize Your Card");
                    displayBackButton();
                }else if (f instanceof InstrumentUnBlockFragment) {
                    tv_name.setText("Card Unblock");
                    displayBackButton();
                }else if (f instanceof RequestSupplementaryCardFragment) {
                    tv_name.setText("Request Supplementary Card");
                    displayBackButton();
                }else if (f instanceof CardStatusFragment) {
                    tv_name.setText("Card Status");
                    displayBackButton();
                }else if (f instanceof DigicashWalletMenuFragment) {
                    tv_name.setText("My DIGICASH");
                    displayBackButton();
                }else if (f instanceof AnalyticsFragment) {
                    tv_name.setText("Analytics & Reports");
                    displayBackButton();
                }else if (f instanceof RewardAndOfferMenuFragment) {
                    tv_name.setText("PSO Rewards");
                    displayBackButton();
                } else if (f instanceof FriendsAndFamilyMenuFragment) {
                    tv_name.setText("Friends & Family");
                } else if (f instanceof VehicleManagementMenuFragment) {
                    tv_name.setText("Vehicle Management");
                    displayBackButton();
                } else if (f instanceof NewsListFragment) {
                    tv_name.setText("News & Notification");
                    displayBackButton();
                } else if (f instanceof FundTransferFragment) {
                    tv_name.setText("Fund Transfer");
                    displayBackButton();
                } else if (f instanceof PointsTransferFragment) {
                    tv_name.setText("Points Transfer");
                    displayBackButton();
                } else if (f instanceof CardRequestFragment) {
                    tv_name.setText("Request Replacement Card");
                    displayBackButton();
                } else if (f instanceof PayViaUBLBranchFragment) {
                    tv_name.setText("Pay at Any UBL Branch");
                    displayBackButton();
                } else if (f instanceof QueriesAndFeedbackFragment) {
                    tv_name.setText("Queries & Feedback");
                    displayBackButton();
                } else if (f instanceof TermsConditionMenuFragment) {
                    tv_name.setText("Terms & Conditions");
                    displayBackButton();
                } else if (f instanceof AddCardLatestFragment) {
                    tv_name.setText("Add Payment Method");
                    displayBackButton();
                } else if (f instanceof TopupVisaMasterCardFragment) {
                    tv_name.setText("Topup");
                    displayBackButton();
                }  else if (f instanceof NewsAndNoficationFragment) {
                    tv_name.setText("News & Notification");
                    displayBackButton();
                }else if (f instanceof  RemovePaymentMethodFragment) {
                    tv_name.setText("Remove Payment Method");
                    displayBackButton();
                }else if (f instanceof  MonthStatementFragment) {
                    tv_name.setText("Previous Month Statement");
                    displayBackButton();
                }
            }
        });
    }

    /**
     * Looks up the views, attaches the menu adapter and its listeners, sizes the list, shows the
     * home fragment first, and hooks up the two header icons.
     */
    private void init() {

        ev_list=(ExpandableListView)findViewById(R.id.ev_menu);
        tv_name=(TextView)findViewById(R.id.tv_name);
        rl_menu=(RelativeLayout)findViewById(R.id.rl_menu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        backScreenButton = (ImageView) findViewById(R.id.back_screen_button);
        menuIconIv = (ImageView) findViewById(R.id.menu_icon_iv);

        //Adapter Call
        obj_adapter=new DigiCashMenuAdapter(this,al_main);
        // The adapter gets the al_main list that fn_data has just built.
        ev_list.setAdapter(obj_adapter);

        // Group taps are matched on the group's parent name with case ignored, so the JSON text
        // must match these labels. Each match replaces the content frame and adds a back stack
        // entry named after the fragment class.
        ev_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View groupView, int grpPosition, long groupId) {
                // Going home shows the menu icon instead of the back arrow, matching what the back
                // stack listener sets for HomeScreenMenuFragment.
                if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("Home")) {
                    HomeScreenMenuFragment hh = new HomeScreenMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayMenuButton();
                }

                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("PSO Navigator")) {
                    MapClusteringLocationFragment hh = new MapClusteringLocationFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("DIGICASH Wallet")) {
                    DigicashWalletMenuFragment hh = new DigicashWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("DIGICASH Wallet")) {
                    DigicashWalletMenuFragment hh = new DigicashWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                } else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("PSO FUEL CARD")) {
                    CooperateWalletMenuFragment hh = new CooperateWalletMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }

                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("FAQs")) {
                    FaqsFragment hh = new FaqsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("PSO Rewards")) {
                    RewardAndOfferMenuFragment hh = new RewardAndOfferMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("Profile")) {
                    EditProfileCorporateFragment hh = new EditProfileCorporateFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }

                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("Friends & Family")) {
                    FriendsAndFamilyMenuFragment hh = new FriendsAndFamilyMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("News & Notification")) {
                    NewsAndNoficationFragment hh = new NewsAndNoficationFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("Queries & Feedback")) {
                    QueriesAndFeedbackFragment hh = new QueriesAndFeedbackFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("Terms & Conditions")) {
                    TermsConditionMenuFragment hh = new TermsConditionMenuFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                            .addToBackStack(hh.getClass().getName()).commit();
                    displayBackButton();
                }
                else if (al_main.get(grpPosition).getParentName().equalsIgnoreCase("Logout")) {
                    finish();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    sessionManager.writeBoolean("is_login", false);
                }


                // Resizes the list for the state the tapped group will be in once it toggles,
                // since the toggle has not happened yet when this listener runs.
                setListViewHeight(parent, grpPosition);
                // Returning false leaves the tap unhandled, so ExpandableListView still expands or
                // collapses the group after this code runs.
                return false;
            }
        });

        ev_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // keep only one group expanded at a time
                if (lastGroupPosition != -1 && groupPosition != lastGroupPosition) {
                    ev_list.collapseGroup(lastGroupPosition);
                }
                // Saved even when no other group was open, so the next expand of a different group
                // collapses this one.
                lastGroupPosition = groupPosition;
            }
        });


        // Sizes the list once at start, while groups are normally collapsed, so the height first
        // covers group rows and dividers.
        setExpandableListViewHeightBasedOnChildren(ev_list);

        // The home fragment is added to the back stack as well, which is why back presses on home
        // open the exit dialog instead of popping to an empty frame.
        try {
            fragment = new Fragment();
            subItemName = "";
            Bundle args = new Bundle();
            HomeScreenMenuFragment hh = new HomeScreenMenuFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hh)
                    .addToBackStack(hh.getClass().getName()).commit();
            // Starts with the drawer closed so the home content is visible.
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception >>>>>>", e.getMessage());
            // A failure while showing home falls back to the empty replacement screen rather than
            // leaving the frame blank.
            handleClassNotFound();
        }

        // The header back arrow follows moveToBackFragment, which mirrors the system back button
        // except for which dialog it shows on the home screen.
        backScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToBackFragment();
            }
        });

        // The drawer icon only opens the drawer; closing happens in the navigation helpers.
        menuIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

    }

    /**
     * Pops one back stack entry, or on the home fragment opens a yes/no dialog activity without
     * waiting for a result. The pop is applied later, and the back stack listener then sets the
     * title and icons for the screen shown.
     */
    private void moveToBackFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment frag = fm.findFragmentById(R.id.content_frame);

            // Home is the bottom of the back stack, so popping from it would leave the content
            // frame empty.
            if (frag instanceof HomeScreenMenuFragment) {

                startActivity(new Intent(getApplicationContext(), CustomDialogYesNo.class));
                backScreenButton.setVisibility(View.GONE);

            } else {
                backScreenButton.setVisibility(View.VISIBLE);
                // The pop is queued, so findFragmentById still returns the old fragment until the
                // transaction runs; the title update is left to the back stack listener.
                getSupportFragmentManager().popBackStack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the list height to the sum of its rows as they will look after group "group" toggles.
     * Example: three 50 px group rows, the tapped group 1 collapsed with two 40 px children,
     * divider 2 px: 150 + 80 + 2 × 2 = 234 px.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Measures rows at the list's current width so wrapped text is measured at the height it
        // will have on screen, while the height is left unbounded.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        // New row views are asked from the adapter with no convertView, only to measure them; they
        // are never attached to the list.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // the clicked group is about to toggle its expanded state
            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
                // The condition above counts a group's children when it stays expanded, or when it
                // is the tapped group and about to expand; the tapped group's children are left
                // out when it is about to collapse.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of group rows, so n groups add n − 1 divider heights.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }




    /**
     * Static helper that sets the list height to fit its group rows, the children of any expanded
     * group, padding and dividers, so a list with scrolling turned off by its parent shows every
     * row.
     */
    public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        DigiCashMenuAdapter listAdapter = (DigiCashMenuAdapter) listView.getExpandableListAdapter();
        // With no adapter attached there is nothing to measure, so the layout is left as it is.
        if (listAdapter == null) {

            return;
        }
        // Padding is added first because it takes space outside the row views.
        int totalHeight = 0 + listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, since the spec value 0 has mode
            // UNSPECIFIED, so each row gets its natural height whatever the list width.
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();
            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    // Zero-size layout params are set on each child before measuring so the child
                    // view has params to measure against; the UNSPECIFIED specs below decide its
                    // measured height.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: five 48 px group rows, none expanded, no padding, divider 1 px: 240 + 4 = 244
        // px.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A very small total, such as an empty adapter whose height can go below zero once
        // dividers are subtracted, is replaced by a fixed height of 100 px.
        if (height < 10)
            height = 100;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Builds al_main from the asset JSON. The root object must hold a "Menu" array whose items
     * have "ParentName" and a "Children" array of objects with "ChildID", "ChildName" and
     * "DisplayName".
     */
    private void fn_data() {

        String json = null;
        json = loadJSONFromAsset();
        String groups = "Menu";
        String chields = "Children";
        try {
            // If the JSON cannot be parsed, the error is only printed and al_main keeps whatever
            // it held at that point.
            JSONObject jsonObj = new JSONObject(json);
            JSONArray parentJSONA = jsonObj.getJSONArray(groups);
            // A new list is created, so any list handed out earlier no longer sees these items.
            al_main = new ArrayList<>();

            for (int i = 0; i < parentJSONA.length(); i++) {
                DigiCashMenuModel digiCashMenuModel=new DigiCashMenuModel();
                JSONObject Parent = parentJSONA.getJSONObject(i);
                // getJSONArray and getString throw JSONException when a key is missing, so a group
                // or child without one of these keys stops the build at that point.
                JSONArray childrenList = Parent.getJSONArray(chields);
                ArrayList<DigiCashMenuModel.SubMenuModel> children = new ArrayList<>();
                for (int j = 0; j < childrenList.length(); j++) {
                    JSONObject child = childrenList.getJSONObject(j);
                    DigiCashMenuModel.SubMenuModel childModel=new DigiCashMenuModel.SubMenuModel();
                    // The child name later picks the fragment class and the display name becomes
                    // the header title.
                    childModel.setChildID(child.getString("ChildID"));
                    childModel.setChildName(child.getString("ChildName"));
                    childModel.setDisplayName(child.getString("DisplayName"));
                    children.add(childModel);
                }
                digiCashMenuModel.setChildren(children);
                digiCashMenuModel.setParentName(Parent.getString("ParentName"));
                // Groups are added in asset order, which sets the group indexes the click handlers
                // use.
                al_main.add(digiCashMenuModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the "commercialFleet.json" asset into one buffer sized by available() and decodes it
     * as UTF-8.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is;
            is = this.getAssets().open("commercialFleet.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The decoded text is what fn_data parses.
            json=new String(buffer,"UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any read failure returns null to the caller instead of throwing.
            return null;
        }
        // The full menu JSON is written to the log at error level on every successful read.
        Log.e(TAG, "Json response " + json);
        return json;
    }

    /**
     * Opens the fragment for a menu child given its group and child indexes into al_main. The
     * child's name with spaces removed, plus the package prefix and "Fragment", names the class
     * that Fragment.instantiate creates. Example: "Card Status" becomes "CardStatus" and then
     * AppPackage + ".CardStatusFragment". Any failure, including a class that does not exist,
     * falls through to the empty replacement screen.
     */
    public void fn_selectedPosition(int groupPosition, int childPosition) {
        try {
            fragment = new Fragment();
            // The title is set from the display name at once; the back stack listener may set it
            // again once the commit runs.
            tv_name.setText(al_main.get(groupPosition).getChildren().get(childPosition).getDisplayName());
            // Only spaces are removed, so other characters in the child name stay in the class
            // name and must match a real class.
            subItemName = al_main.get(groupPosition).getChildren().get(childPosition).getChildName().replace(" ","");
            lastchildPosition = childPosition;
            Log.i("getParentName()",al_main.get(groupPosition).getParentName());
            // The Logout group is checked before the child name, so any child under it logs out.
            if(al_main.get(groupPosition).getParentName().equals("Logout")) {
                finish();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                sessionManager.writeBoolean("is_login", false);
            }

            else if(subItemName.equals("RequestSupplementaryCard")) {
                // The two card request screens open only when isAllowSuplementary is 1; otherwise
                // a message is shown and the content frame stays as it was.
                if(isAllowSuplementary==1){
                    Bundle bundle = new Bundle();

                    fragment.setArguments(bundle);
                    subItemName = AppPackage +"."+ subItemName +"Fragment";
                    fragment = Fragment.instantiate(this, subItemName);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment,
                                    subItemName)
                            .addToBackStack(null).commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else if(isSuplementary==0){
                    // Holders with isSuplementary 0 are told to visit a merchant; any other value
                    // gets the not-authorized message.
                    CustomToast.showToastMessage(getApplicationContext(),"decline","Please visit nearest merchant for supplementary card");
                }else{
                    CustomToast.showToastMessage(getApplicationContext(),"decline","You are not authorized to request supplementary card.");
                }
            }

            else if(subItemName.equals("CardRequest")) {
                if(isAllowSuplementary==1){
                    Bundle bundle = new Bundle();

                    fragment.setArguments(bundle);
                    subItemName = AppPackage +"."+ subItemName +"Fragment";
                    fragment = Fragment.instantiate(this, subItemName);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment,
                                    subItemName)
                            .addToBackStack(null).commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else if(isSuplementary==0){
                    CustomToast.showToastMessage(getApplicationContext(),"decline","Please visit nearest merchant for replacement card");
                }else{
                    CustomToast.showToastMessage(getApplicationContext(),"decline","You are not authorized to request replacement card.");
                }
            }

            else{
                Bundle bundle = new Bundle();

                fragment.setArguments(bundle);
                // menu child names map to fragment classes in AppPackage
                subItemName = AppPackage +"."+ subItemName +"Fragment";
                // Fragment.instantiate builds the class by reflection with its no-argument
                // constructor and throws an unchecked exception when the class cannot be found or
                // created, which the catch below handles.
                fragment = Fragment.instantiate(this, subItemName);

                // The fragment is tagged with its full class name, and its back stack entry has no
                // name.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment,
                                subItemName)
                        .addToBackStack(null).commit();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception >>>>>>", e.getMessage());
            // Shows the placeholder screen so the user still sees a response when a menu entry has
            // no matching fragment.
            handleClassNotFound();
        }
    }

    /**
     * The home fragment asks for exit confirmation through a dialog activity started for result 1;
     * every other screen pops one entry. The superclass method is not called, so this method fully
     * decides what back does.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.content_frame);
        // Home sits at the bottom of the back stack, so it is checked first to keep the frame from
        // being popped empty.
        if (f instanceof HomeScreenMenuFragment) {
            startActivityForResult(new Intent(getApplicationContext(),AppExitDialogYesNo.class),1);
        }else {
            // The header is updated afterward by the back stack listener.
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Puts the empty replacement fragment in the content frame and closes the drawer; any error
     * here is only printed.
     */
    private void handleClassNotFound() {
        try {
            fragment = new ReplacementEmptyFragment();
            // Added to the back stack so back returns to the screen shown before the failed
            // selection.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "ReplacementEmptyFragment").addToBackStack("null").commit();
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the back arrow in place of the drawer icon, so only one of the two header icons is
     * visible at a time, and closes the drawer.
     */
    private void displayBackButton() {
        menuIconIv.setVisibility(View.GONE);
        backScreenButton.setVisibility(View.VISIBLE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Shows the drawer icon instead of the back arrow and closes the drawer; used only for the
     * home screen.
     */
    private void displayMenuButton() {
        menuIconIv.setVisibility(View.VISIBLE);
        backScreenButton.setVisibility(View.GONE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Handles the answer from the exit dialog that onBackPressed starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the exit dialog; RESULT_OK closes the activity, and any other result
        // keeps the user on home.
        if(requestCode == 1) {
            if(resultCode == RESULT_OK) {
                finish();
            }

        }

    }
}
