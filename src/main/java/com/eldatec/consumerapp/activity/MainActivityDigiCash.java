/*
 * Hosts a left-hand drawer menu and one content frame, and shows each screen by replacing the
 * fragment in that frame and pushing the change onto the back stack. onCreate reads the stored
 * login JSON to get two supplementary-card flags, fills the menu from a bundled JSON asset, then
 * binds the views and opens the home screen. The asset must be parsed before the adapter is built,
 * because parsing replaces the list object the adapter is given. Drawer group clicks open fixed
 * screens, while child selections and notification extras load a fragment class by name through
 * reflection. A back-stack listener keeps the title and the menu-or-back toolbar mode in step with
 * the fragment in the frame, and back on the home screen asks to exit instead of popping. A bottom
 * QR dialog either starts a barcode scan, whose result arrives in onActivityResult, or opens a QR
 * generation screen.
 */
package com.eldatec.consumerapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
import com.eldatec.consumerapp.fragment.InsuranceCustomerProfileFragment;
import com.eldatec.consumerapp.fragment.DigiCashM3TechTransactionFragment;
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
import com.eldatec.consumerapp.fragment.NewsAndNoficationFragment;
import com.eldatec.consumerapp.fragment.NewsListFragment;
import com.eldatec.consumerapp.fragment.PayViaUBLBranchFragment;
import com.eldatec.consumerapp.fragment.PendingUpdateNewFragment;
import com.eldatec.consumerapp.fragment.PieChartLoyaltyFragment;
import com.eldatec.consumerapp.fragment.PieChartNewFragment;
import com.eldatec.consumerapp.fragment.PointStatementFragment;
import com.eldatec.consumerapp.fragment.PointsTransferFragment;
import com.eldatec.consumerapp.fragment.Promotion1Fragment;
import com.eldatec.consumerapp.fragment.QRGenerationFragment;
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
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.DigiCashMenuModel;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.AppExitDialogYesNo;
import com.eldatec.consumerapp.utils.CustomDialogYesNo;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are view references bound in init; al_main, the two card flags, the expanded-group
 * index and the shared fragment field are the state that the click handlers and
 * fn_selectedPosition read between calls.
 */
public class MainActivityDigiCash extends FragmentActivity {
    private DrawerLayout mDrawerLayout;
    ExpandableListView ev_list;
    TextView   tv_name;
    RelativeLayout rl_menu;
    /**
     * This prefix is joined to a simple class name to build the fully qualified name given to
     * Fragment.instantiate, so every screen opened by name must be a class in this package.
     */
    public String AppPackage = "com.eldatec.consumerapp.fragment";
    /**
     * Holds the menu groups parsed from the asset. fn_data assigns a new list here, and the
     * adapter and the click handlers use whichever list this field holds when init runs.
     */
    ArrayList<DigiCashMenuModel> al_main=new ArrayList<>();
    DigiCashMenuAdapter obj_adapter;
    String TAG = "MainActivityDigiCash";
    String subItemName = "", displayItemName = "";
    Fragment fragment;
    ImageView backScreenButton, menuIconIv, qrScanBtn;
    RelativeLayout qrRelativeLayout;
    /**
     * lastGroupPosition is the one drawer group left expanded, with -1 meaning none has been
     * expanded yet; lastchildPosition records the child most recently picked in
     * fn_selectedPosition.
     */
    int lastGroupPosition = -1, lastchildPosition = -1, pGroup, pChild;
    Dialog qrDialog;
    String fragmentName = "";
    Bundle notificationBundle;
    SessionManager sessionManager;
    String userObject ;
    Gson gson;
    LoginResponsePOJO obj2;
    /**
     * Both flags stay 0 when the login record has neither a primary nor a supplementary entry. In
     * that case, supplementary and replacement requests get the visit-a-merchant message, because
     * 0 is not 1 and isSuplementary is 0.
     */
    int isAllowSuplementary, isSuplementary;

    SpotsDialog sd;
    private APIService mAPIService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Context context;

    /**
     * Gives the list a fixed height equal to the total of its padding, each group row, the
     * children of expanded groups, and the dividers between groups. The adapter must be a
     * DigiCashMenuAdapter or the cast throws, and a list with no adapter is left unchanged.
     * Example: with 10 px padding top and bottom, three collapsed 50 px groups and a 2 px divider,
     * the height is 20 + 150 + 2 × 2 = 174.
     */
    public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        DigiCashMenuAdapter listAdapter = (DigiCashMenuAdapter) listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        int groupCount = listAdapter.getGroupCount();
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

        for (int i = 0; i < groupCount; i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            // Passing 0 for both specs means UNSPECIFIED with no size, so each group row reports
            // its natural height whatever the list's width.
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {
                int childCount = listAdapter.getChildrenCount(i);

                for (int j = 0; j < childCount; j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    // Each child gets layout params of its own before it is measured with
                    // unspecified specs, so its height comes from its content alone.
                    listItem.setLayoutParams(new LayoutParams(0, 0));
                    listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        LayoutParams params = listView.getLayoutParams();
        // Dividers are counted groupCount − 1 times, that is, only between groups.
        int height = totalHeight + (listView.getDividerHeight() * (groupCount - 1));

        // Any total under 10 px is raised to 100 px so the list stays visible. An example is an
        // empty menu with no padding, where 0 + divider × (0 − 1) goes negative.
        if (height < 10) {
            height = 100;
        }
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_digicash_qr);
        apiUtils =new ApiUtils(getApplicationContext());
        mAPIService = apiUtils.getClient().create(APIService.class);
        mError = new ErrorMessage();
        context = MainActivityDigiCash.this;

        sessionManager = new SessionManager(getApplicationContext());
        // The login response is kept as a JSON string under "user_information" and is parsed back
        // into LoginResponsePOJO here; the code below relies on it being present.
        userObject = sessionManager.getString("user_information");
        gson = new Gson();
        obj2 = gson.fromJson(userObject, LoginResponsePOJO.class);

        // The flags come from the primary account when there is one, and otherwise from the first
        // supplementary entry.
        if (obj2.getPrimary() != null)
        {
            isAllowSuplementary = obj2.getPrimary().getIsAllowSuplementary();
            isSuplementary = obj2.getPrimary().getIsSuplementary();
        }
        else if (obj2.getSupplementary() != null)
        {
            isAllowSuplementary = obj2.getSupplementary().get(0).getIsAllowSuplementary();
            isSuplementary = obj2.getSupplementary().get(0).getIsSuplementary();
        }

        // fn_data has to run before init. It assigns a new list to al_main, and init builds the
        // adapter over whichever list al_main holds at that moment.
        fn_data();
        init();

        // Runs after every commit or pop, looks at the fragment now in content_frame, and sets the
        // title and toolbar mode from it. Only the home screen gets the menu icon and the QR
        // strip; the other screens listed get the back arrow. Types are tested top to bottom, so
        // the first matching branch sets the title. A fragment type that is not listed leaves the
        // previous title and buttons as they were.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (fragment instanceof HomeScreenMenuFragment) {
                        tv_name.setText("Home");
                        displayMenuButton();
                    }
                    else  if (fragment instanceof DigicashWalletMenuFragment) {
                        tv_name.setText("DIGICASH Wallet");
                        displayBackButton();
                    }
                    else if (fragment instanceof FaqsFragment)
                    {
                        tv_name.setText("FAQs");
                        displayBackButton();
                    }
                    else if (fragment instanceof FaqsFragment)
                    {
                        tv_name.setText("FAQs");
                        displayBackButton();
                    }
                    else if (fragment instanceof ReloadHistoryFragment)
                    {
                        tv_name.setText("Topup History");
                        displayBackButton();
                    }
                    else if (fragment instanceof VehicleManagementMenuFragment)
                    {
                        tv_name.setText("Vehicle Management");
                        displayBackButton();
                    }
                    else if (fragment instanceof InsuranceHomeScreenMenuFragment)
                    {
                        tv_name.setText("Insurance");
                        displayBackButton();
                    }
                    else if (fragment instanceof RewardAndOfferMenuFragment)
                    {
                        tv_name.setText("Rewards And Offers");
                        displayBackButton();
                    }
                    else if (fragment instanceof FriendsAndFamilyMenuFragment)
                    {
                        tv_name.setText("Friends And Family");
                        displayBackButton();
                    }
                    else if (fragment instanceof ReferralFragment)
                    {
                        tv_name.setText("Refer a Friend");
                        displayBackButton();
                    }
                    else if (fragment instanceof MapClusteringLocationFragment)
                    {
                        tv_name.setText("PSO Navigator");
                        displayBackButton();
                    }
                    else if (fragment instanceof  AccountStatementFragment)
                    {
                        tv_name.setText("Card Statement");
                        displayBackButton();
                    }
                    else if (fragment instanceof  PieChartNewFragment)
                    {
                        tv_name.setText("Balance Inquiry");
                        displayBackButton();
                    }
                    else if (fragment instanceof AnalyticsFragment)
                    {
                        tv_name.setText("My Consumption Analytics ");
                        displayBackButton();
                    }
                    else if (fragment instanceof  PieChartLoyaltyFragment)
                    {
                        tv_name.setText("Loyalty Point Detail");
                        displayBackButton();
                    }
                    else if (fragment instanceof  RewardInfoFragment)
                    {
                        tv_name.setText("Reward Details");
                        displayBackButton();
                    }
                    else if (fragment instanceof  ChangePasswordFragment)
                    {
                        tv_name.setText("Change Password");
                        displayBackButton();
                    }
                    else if (fragment instanceof  InstrumentBlockFragment)
                    {
                        tv_name.setText("Card Block");
                        displayBackButton();
                    }
                    else if (fragment instanceof  InstrumentPinChangeFragment)
                    {
                        tv_name.setText("PIN Generation");
                        displayBackButton();
                    }
                    else if (fragment instanceof  CardStatusFragment)
                    {
                        tv_name.setText("Card Status");
                        displayBackButton();
                    }
                    else if (fragment instanceof Promotion1Fragment)
                    {
                        tv_name.setText("Discounts");
                        displayBackButton();
                    }
                    else if (fragment instanceof GiftFragment)
                    {
                        tv_name.setText("My Gifts");
                        displayBackButton();
                    }
                    else if (fragment instanceof HelpFragment)
                    {
                        tv_name.setText("Helpline");
                        displayBackButton();
                    }
                    else if (fragment instanceof  NewsListFragment)
                    {
                        tv_name.setText("News & Notification");
                        displayBackButton();
                    }
                    else if (fragment instanceof AddVehicleFragment)
                    {
                        tv_name.setText("Add Vehicle");
                        displayBackButton();
                    }
                    else if (fragment instanceof VehicleMainFragment)
                    {
                        tv_name.setText("Maintenance Schedule");
                        displayBackButton();
                    }
                    else if (fragment instanceof   ViewVehicleFragment)
                    {
                        tv_name.setText("View Vehicle");
                        displayBackButton();
                    }
                    else if (fragment instanceof  PendingUpdateNewFragment)
                    {
                        tv_name.setText("Pending Update");
                        displayBackButton();
                    }
                    else if (fragment instanceof VehicleStatementFragment)
                    {
                        tv_name.setText("Vehicle Statement");
                        displayBackButton();
                    }
                    else if (fragment instanceof InsuranceCustomerProfileFragment)
                    {
                        tv_name.setText("Customer Profile");
                        displayBackButton();
                    }
                    else if (fragment instanceof GiftVoucherListFragment)
                    {
                        tv_name.setText("Gift Voucher");
                        displayBackButton();
                    }
                    else if (fragment instanceof EditProfileNewFragment)
                    {
                        tv_name.setText("Profile");
                        displayBackButton();
                    }
                    else if (fragment instanceof UserAccountStatementFragment)
                    {
                        tv_name.setText("Account Statement");
                        displayBackButton();
                    }
                    else if (fragment instanceof PointStatementFragment)
                    {
                        tv_name.setText("Point Statement");
                        displayBackButton();
                    }
                    else if (fragment instanceof CardCustomization1Fragment)
                    {
                        tv_name.setText("Customize Your Card");
                        displayBackButton();
                    }
                    else if (fragment instanceof InstrumentUnBlockFragment)
                    {
                        tv_name.setText("Card Unblock");
                        displayBackButton();
                    }
                    else if (fragment instanceof   RequestSupplementaryCardFragment)
                    {
                        tv_name.setText("Request Supplementary Card");
                        displayBackButton();
                    }
                    else if (fragment instanceof  CardStatusFragment)
                    {
                        tv_name.setText("Card Status");
                        displayBackButton();
                    }
                    else if (fragment instanceof  DigicashWalletMenuFragment)
                    {
                        tv_name.setText("My DIGICASH");
                        displayBackButton();
                    }
                    else if (fragment instanceof AnalyticsFragment)
                    {
                        tv_name.setText("Analytics & Reports");
                        displayBackButton();
                    }
                    else if (fragment instanceof RewardAndOfferMenuFragment)
                    {
                        tv_name.setText("PSO Rewards");
                        displayBackButton();
                    }
                    else if (fragment instanceof  FriendsAndFamilyMenuFragment)
                    {
                        tv_name.setText("Friends & Family");
                    }
                    else if (fragment instanceof VehicleManagementMenuFragment)
                    {
                        tv_name.setText("Vehicle Management");
                        displayBackButton();
                    }
                    else if (fragment instanceof  NewsListFragment)
                    {
                        tv_name.setText("News & Notification");
                        displayBackButton();
                    }
                    else if (fragment instanceof  FundTransferFragment)
                    {
                        tv_name.setText("Fund Transfer");
                        displayBackButton();
                    }
                    else if (fragment instanceof  PointsTransferFragment)
                    {
                        tv_name.setText("Points Transfer");
                        displayBackButton();
                    }
                    else if (fragment instanceof CardRequestFragment)
                    {
                        tv_name.setText("Request Replacement Card");
                        displayBackButton();
                    }
                    else if (fragment instanceof PayViaUBLBranchFragment)
                    {
                        tv_name.setText("Pay at Any UBL Branch");
                        displayBackButton();
                    }
                    else if (fragment instanceof QueriesAndFeedbackFragment)
                    {
                        tv_name.setText("Queries & Feedback");
                        displayBackButton();
                    }
                    else if (fragment instanceof TermsConditionMenuFragment)
                    {
                        tv_name.setText("Terms & Conditions");
                        displayBackButton();
                    }
                    else if (fragment instanceof  AddCardLatestFragment)
                    {
                        tv_name.setText("Add Payment Method");
                        displayBackButton();
                    }
                    else if (fragment instanceof  TopupVisaMasterCardFragment)
                    {
                        tv_name.setText("Topup");
                        displayBackButton();
                    }
                    else if (fragment instanceof NewsAndNoficationFragment)
                    {
                        tv_name.setText("News & Notification");
                        displayBackButton();
                    }
                    else if (fragment instanceof  RemovePaymentMethodFragment)
                    {
                        tv_name.setText("Remove Payment Method");
                        displayBackButton();
                    }
                    else if (fragment instanceof DigiCashM3TechTransactionFragment)
                    {
                        tv_name.setText("Rewards And Offers");
                        displayBackButton();
                    }

                    else if (fragment instanceof QRGenerationFragment)
                    {
                        tv_name.setText("Present QR");
                        displayBackButton();
                    }
            }
        });
    }


    /**
     * Binds views, installs the drawer and toolbar listeners, opens the home fragment and then
     * honours any notification extra. Because of this order, a screen opened from a notification
     * sits on top of home, and going back returns to home.
     */
    private void init() {

        ev_list = findViewById(R.id.ev_menu);
        tv_name = findViewById(R.id.tv_name);
        rl_menu = findViewById(R.id.rl_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        qrRelativeLayout = findViewById(R.id.qrRelativeLayout);
        backScreenButton = findViewById(R.id.back_screen_button);
        menuIconIv = findViewById(R.id.menu_icon_iv);
        qrScanBtn = findViewById(R.id.qrScanBtn);

        try
        {
            // The QR button at the top opens the scan-or-generate dialog.
            qrScanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQRDialog();
                }
            });
        }
        catch (Exception e){e.printStackTrace();}

        // The adapter is built over the list that fn_data has just filled.
        obj_adapter = new DigiCashMenuAdapter(this, al_main);
        ev_list.setAdapter(obj_adapter);

        // Groups are matched by ParentName, ignoring case, and each match opens a fixed screen; a
        // group with no match only toggles its children. Returning false lets the list do its
        // normal expand or collapse after this handler runs. That is why setListViewHeight is
        // asked to size the list for the state the click is about to produce.
        ev_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {

                    //Condition to check for the group which is parent and this condition contain the special function to perform

                    if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("Home") )
                    {
                        HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        // The toolbar mode is set straight away. The back-stack listener sets the
                        // same mode again once the commit has been carried out.
                        displayMenuButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO Navigator") )
                    {
                        MapClusteringLocationFragment fragment = new MapClusteringLocationFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();
                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("DIGICASH Wallet") )
                    {
                        DigicashWalletMenuFragment fragment = new DigicashWalletMenuFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();
                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("FAQs") )
                    {
                        FaqsFragment fragment = new FaqsFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();
                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("PSO Rewards") )
                    {
                        RewardAndOfferMenuFragment fragment = new RewardAndOfferMenuFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("Profile"))
                    {
                        EditProfileNewFragment fragment = new  EditProfileNewFragment();

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("Friends & Family") )
                    {
                        FriendsAndFamilyMenuFragment fragment = new FriendsAndFamilyMenuFragment();

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("News & Notification") )
                    {
                        NewsAndNoficationFragment fragment = new NewsAndNoficationFragment();

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("Queries & Feedback") )
                    {
                        QueriesAndFeedbackFragment fragment = new QueriesAndFeedbackFragment();

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("Terms & Conditions") )
                    {
                        TermsConditionMenuFragment fragment = new TermsConditionMenuFragment();

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(fragment.getClass().getName())
                                .commit();

                        displayBackButton();
                    }
                    else if(al_main.get(groupPosition).getParentName().equalsIgnoreCase("Logout") )
                    {
                        // Logout closes this activity, opens the login screen and clears the
                        // is_login flag in the session.
                        finish();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        sessionManager.writeBoolean("is_login", false);
                    }
                    setListViewHeight(parent, groupPosition);
                    return false;
            }
        });


        ev_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {

            @SuppressLint("NewApi") @Override
            public void onGroupExpand(int groupPosition)
            {
                // Keeps at most one group open. With group 2 open, expanding group 4 collapses
                // group 2 and records 4.
                if((lastGroupPosition!=-1) && (groupPosition!=lastGroupPosition))
                {
                    ev_list.collapseGroup(lastGroupPosition);
                }

                lastGroupPosition=groupPosition;
            }
        });

        // Sizes the list once, now that the adapter is set, before any group has been expanded.
        setExpandableListViewHeightBasedOnChildren(ev_list);

        try
        {
          fragment = new Fragment();
          subItemName="";
          Bundle bundle = new Bundle();
          // Home is pushed as the first back-stack entry. onBackPressed and moveToBackFragment
          // treat it as the root and ask to exit instead of popping it. If this step throws,
          // handleClassNotFound puts the empty placeholder screen in its place.
          HomeScreenMenuFragment fragment = new HomeScreenMenuFragment();
          getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                                                                                     .addToBackStack(fragment.getClass().getName())
                                                                                     .commit();

            mDrawerLayout.closeDrawer(Gravity.LEFT);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("Exception >>>>>>", e.getMessage());
            handleClassNotFound();
        }

        backScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                moveToBackFragment();
            }
        });

        menuIconIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        try
        {
            // A launch from a notification passes a simple fragment class name under
            // "FragmentName", and that screen is opened on top of home. Any failure, including an
            // unknown class name, is only printed and home stays shown.
            notificationBundle = getIntent().getExtras();
            if (notificationBundle != null)
            {
                fragmentName = notificationBundle.getString("FragmentName");
                callingFragmentFromNotificationClicked(fragmentName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with no title that can be cancelled, sits at the bottom of the screen and
     * has a transparent window background, so only the layout's own content is drawn. It offers
     * scan, generate and cancel.
     */
    private void openQRDialog() {

        try
        {
            qrDialog = new Dialog(MainActivityDigiCash.this);
            qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            qrDialog.setCancelable(true);
            qrDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            qrDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            qrDialog.setContentView(R.layout.qr_custom_dialog_new);

            TextView dialogScan = qrDialog.findViewById(R.id.dialog_scan);
            TextView dialogGenerate = qrDialog.findViewById(R.id.dialog_generate);
            TextView dialogCancel = qrDialog.findViewById(R.id.dialog_cancel);

            // Scanning starts the scanner without dismissing the dialog.
            dialogScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    initiateScan();

                }
            });

            // Generate dismisses the dialog, switches to back-arrow mode and pushes a new
            // QRGenerationFragment under an unnamed back-stack entry; the back-stack listener then
            // titles it "Present QR".
            dialogGenerate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    qrDialog.dismiss();

                    displayBackButton();

                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new QRGenerationFragment())
                            .addToBackStack(null).commit();
                }
            });

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrDialog.dismiss();
                }
            });

            qrDialog.show();

        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Handles the toolbar back arrow. On the home screen it opens the CustomDialogYesNo activity
     * to confirm and hides the arrow. On any other screen it pops one entry, and the back-stack
     * listener updates the title and buttons for the screen that is revealed.
     */
    private void moveToBackFragment() {

        try {

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

            if (fragment instanceof HomeScreenMenuFragment)
            {
                Intent intent = new Intent(getApplicationContext(), CustomDialogYesNo.class);
                startActivity(intent); //Start the dialog activity
                backScreenButton.setVisibility(View.GONE);

            }
            else
            {
                backScreenButton.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().popBackStack();

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works out the list height for the state after the clicked group toggles. Another group
     * counts its children if it is expanded now, while the clicked group counts them only if it is
     * collapsed now, since the click is about to expand it. Rows are measured at the list's
     * current width with EXACTLY, so text that wraps is measured as it will be drawn; before the
     * first layout that width is 0. Example: five 50 px groups, the clicked group collapsed with
     * three 40 px children, and a 1 px divider give 250 + 120 + 4 = 374.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {

            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();
            /*
             * If group is expanded then measure child view ,they view size
             * added to listview height
             */
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || (!(listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {

                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Unlike the static sizing method, this total leaves out padding and has no minimum
        // height.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Expects the asset in the shape {"Menu":[{"ParentName",
     * "Children":[{"ChildID","ChildName","DisplayName"}]}]}. Every key is required, because
     * getString and getJSONArray throw JSONException when a key is missing. On such an error the
     * list is left holding the groups completed so far, since al_main is replaced before the loop
     * and filled as it goes.
     */
    private void fn_data() {
        String k_str_json_obj = loadJSONFromAsset();
        JSONObject k_obj_json;
        try {
            k_obj_json = new JSONObject(k_str_json_obj);
            JSONArray k_arr_json = k_obj_json.getJSONArray("Menu");
            al_main=new ArrayList<>();
            for(int i=0;i<k_arr_json.length();i++)
            {
                DigiCashMenuModel p_item = new DigiCashMenuModel();
                JSONObject k_parent=k_arr_json.getJSONObject(i);
                JSONArray k_arr_json_child = k_parent.getJSONArray("Children");
                ArrayList<DigiCashMenuModel.SubMenuModel> k_arr_subchild=new ArrayList<>();
                for(int j=0;j<k_arr_json_child.length();j++)
                {
                    JSONObject k_child=k_arr_json_child.getJSONObject(j);
                    DigiCashMenuModel.SubMenuModel s_add=new  DigiCashMenuModel.SubMenuModel();
                    s_add.setChildID(k_child.getString("ChildID"));
                    s_add.setChildName(k_child.getString("ChildName"));
                    s_add.setDisplayName(k_child.getString("DisplayName"));
                    k_arr_subchild.add(s_add);
                }
                // Children are attached before the group is added, so a group whose children fail
                // to parse is dropped whole.
                p_item.setChildren(k_arr_subchild);
                p_item.setParentName(k_parent.getString("ParentName"));
                al_main.add(p_item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads digicash.json from the assets into a UTF-8 string. It sizes the buffer from
     * available() and reads once, which assumes the asset stream reports its full length up front.
     * It returns null on any exception.
     */
    public String loadJSONFromAsset() {
        String l_json_str = null;
        try {
            InputStream is = getAssets().open("digicash.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            l_json_str = new String(buffer, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        Log.e(TAG, "Json response " + l_json_str);
        return l_json_str;
    }

    /**
     * Opens the screen for child cp of group gp. The ChildName with its spaces removed, prefixed
     * with AppPackage and suffixed with "Fragment", is the class loaded by Fragment.instantiate.
     * For example, "Change Password" becomes
     * com.eldatec.consumerapp.fragment.ChangePasswordFragment. Any exception, such as there being
     * no class of that name, falls through to handleClassNotFound.
     */
    public void fn_selectedPosition(int gp, int cp)
    {
       try
       {
             fragment = new Fragment();
                //This code is to update the selected position

                tv_name.setText(al_main.get(gp).getChildren().get(cp).getDisplayName());
                subItemName = al_main.get(gp).getChildren().get(cp).getChildName().replace(" ", "");

                // Persist the selected child position
                lastchildPosition = cp;

               Log.i("getParentName()",al_main.get(gp).getParentName());

                 // This Logout match is case-sensitive, whereas the group-click handler ignores
                 // case.
                 if(al_main.get(gp).getParentName().equals("Logout") )
                {
                    finish();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    sessionManager.writeBoolean("is_login", false);
                }
                else if(subItemName.equals("RequestSupplementaryCard"))
                {
                    // The supplementary card screen opens only when isAllowSuplementary is 1.
                    // Otherwise isSuplementary chooses the message: 0 sends the user to a
                    // merchant, and any other value says they are not authorized.
                    if (isAllowSuplementary == 1)
                    {
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        subItemName = AppPackage + "." + subItemName + "Fragment";
                        fragment = Fragment.instantiate(this, subItemName);
                        // The full class name is also used as the fragment's tag, so
                        // findFragmentByTag with that name finds it; the back-stack entry itself
                        // has no name.
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,subItemName).addToBackStack(null)
                                .commit();

                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    else
                    {
                        if (isSuplementary == 0)
                        {
                            CustomToast.showToastMessage(getApplicationContext(), "decline", "Please visit nearest merchant for supplementary card");
                        }
                        else
                        {
                            CustomToast.showToastMessage(getApplicationContext(), "decline", "You are not authorized to request supplementary card.");
                        }
                    }
                }
                else if(subItemName.equals("CardRequest"))
                {
                    // The replacement card gets the same gate and messages as the supplementary
                    // card, with "replacement" in the text.
                    if (isAllowSuplementary == 1)
                    {
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        subItemName = AppPackage + "." + subItemName + "Fragment";
                        fragment = Fragment.instantiate(this, subItemName);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,subItemName).addToBackStack(null)
                                .commit();

                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    else
                    {
                        if (isSuplementary == 0)
                        {
                            CustomToast.showToastMessage(getApplicationContext(), "decline", "Please visit nearest merchant for replacement card");
                        }
                        else
                        {
                            CustomToast.showToastMessage(getApplicationContext(), "decline", "You are not authorized to request replacement card.");
                        }
                    }
                }
                else
                {
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    subItemName = AppPackage + "." + subItemName + "Fragment";
                    fragment = Fragment.instantiate(this, subItemName);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,subItemName).addToBackStack(null)
                            .commit();

                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("Exception >>>>>>", e.getMessage());
            handleClassNotFound();
            
        }

    }

    /**
     * Follows the same rule as the toolbar arrow, but confirms an exit through AppExitDialogYesNo
     * started for result with request code 1. onActivityResult finishes the activity when that
     * dialog returns RESULT_OK. Elsewhere, back pops one entry without calling super, so a back
     * press never closes the activity directly.
     */
    @Override
    public void onBackPressed()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if(fragment instanceof HomeScreenMenuFragment)
        {
            startActivityForResult(new Intent(getApplicationContext(), AppExitDialogYesNo.class), 1);
        }
        else
        {
            getSupportFragmentManager().popBackStack();
        }

    }

    /**
     * Shows ReplacementEmptyFragment as a fallback screen, tagged with its simple name, and closes
     * the drawer. The back-stack entry is named with the four-letter string "null", not a null
     * name.
     */
    private void handleClassNotFound()
    {
        try{
          fragment = new ReplacementEmptyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,"ReplacementEmptyFragment").addToBackStack("null")
                    .commit();

            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Back-arrow mode hides the menu icon and the QR strip, shows the arrow and closes the drawer.
     */
    private void displayBackButton()
    {
        menuIconIv.setVisibility(View.GONE);
        backScreenButton.setVisibility(View.VISIBLE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        qrRelativeLayout.setVisibility(View.GONE);

    }

    /**
     * Menu mode, used only for home, shows the icon, hides the arrow, closes the drawer and slides
     * the QR strip up into view.
     */
    private void displayMenuButton()
    {
        menuIconIv.setVisibility(View.VISIBLE);
        backScreenButton.setVisibility(View.GONE);
        mDrawerLayout.closeDrawer(Gravity.LEFT);

        Animation slide_up = AnimationUtils.loadAnimation(this,  R.anim.animation_slide_up);
        qrRelativeLayout.startAnimation(slide_up);

        qrRelativeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the fragment named by a notification. The name is used exactly as given after the
     * package prefix, with no "Fragment" suffix added, so the extra must carry the whole simple
     * class name, such as "NewsListFragment". The same name is also put in the fragment's
     * arguments under "FragmentName". Exceptions are not caught here and reach the try block in
     * init.
     */
    private void callingFragmentFromNotificationClicked(String fragmentName)
    {
        new Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("FragmentName",fragmentName);
        Fragment fragment = Fragment.instantiate(this, AppPackage + "." + fragmentName);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                                                                                            .addToBackStack(null).commit();

        displayBackButton();
    }

    /**
     * Sets up the zxing IntentIntegrator to read QR codes only, with a beep, a saved barcode
     * image, locked orientation and a SCAN_HEIGHT extra of 800 sent to the scanner. The result
     * returns to onActivityResult under the integrator's own request code.
     */
    private void initiateScan() {

        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt("\nScan QR Code_Currently Available for Shop Stop\n");
        integrator.setBarcodeImageEnabled(true);
        integrator.addExtra("SCAN_HEIGHT", 800);
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.initiateScan();
    }

    /**
     * Results come from two places. Request 1 is the exit dialog, which finishes the activity on
     * RESULT_OK. Every other code goes to IntentIntegrator, which returns null for codes that are
     * not its own, and those are handed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("request code : ", "" + requestCode);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null)
            {
                // A scan that returns no contents, for instance when the user backs out of the
                // scanner, shows "Cancelled". Otherwise the raw text is passed under "qrdata" to
                // SaleQRTransactionActivity.
                if (result.getContents() == null)
                {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("Scanned: ", "" + result.getContents());
                    startActivity(new Intent(MainActivityDigiCash.this, SaleQRTransactionActivity.class).putExtra("qrdata", result.getContents()));
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
