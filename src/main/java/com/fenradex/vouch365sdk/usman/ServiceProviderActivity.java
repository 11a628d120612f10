/*
 * Shows one service provider in two tabs, offers and details, loaded from the company-details web
 * service. onCreate takes the CompanyData and the tab title from the launching intent and starts
 * getSPDetails for that provider's id. The response builds the pager's fragments on the first load
 * and refreshes them on later loads. Choosing a branch in BranchSelectionDialog runs getSPDetails
 * again with that branch's id, so the same screen switches to the branch.
 */
package com.fenradex.vouch365sdk.usman;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.AppConstants;
import com.fenradex.vouch365sdk.Utilities.BaseActivity;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.fenradex.vouch365sdk.retrofit.WebServiceFactory;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceProviderActivity extends BaseActivity
    implements BranchSelectionDialog.BranchSelectionListener {

  private CompanyData mCompanyData;
  private TextView txtSPName;
  private TabLayout mTabLayout;
  private ViewPager vpServiceProvider;
  private List<Fragment> mFragmentList;
  private FragmentTabAdapter fragmentTabAdapter;
  private ImageView navBack;
  private CompanyDataDetails mCompanyDataDetails;
  private String tabTitle;
  /**
   * Id of the most recent details request. Being static, it is shared by all instances and
   * outlives this activity.
   */
  public static String getID;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_service_provider);

    if (getIntent() != null) {
      // The intent extras must be non-null and hold "companyData", or this line or the next access
      // to mCompanyData throws.
      mCompanyData = getIntent().getExtras().getParcelable("companyData");
      tabTitle = getIntent().getStringExtra("tab");

      // Falls back to the separate "category" extra when the parcel carries no category.
      if (mCompanyData.getCategory() == null) {
        mCompanyData.category = getIntent().getStringExtra("category");
      }
    }

    // The header views are looked up from the toolbar's root view, so they are found wherever they
    // sit in the window's view hierarchy.
    View rootView = ((Toolbar) findViewById(R.id.toolbar)).getRootView();

    navBack = rootView.findViewById(R.id.navBack);
    txtSPName = rootView.findViewById(R.id.txtSPName);
    mTabLayout = findViewById(R.id.tabLayout);
    vpServiceProvider = findViewById(R.id.vpServiceProvider);

    navBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    getSPDetails(mCompanyData.getSp_ID());
  }

  /**
   * Returns true only when the "tab" extra is exactly "PREMIUM". A missing extra gives false.
   */
  public boolean isPremium() {
    if ("PREMIUM".equals(tabTitle)) {
      return true;
    }
    return false;
  }

  public String getTabTitle() {
    return tabTitle;
  }

  private void getSPDetails(String sp_id) {

    // mWebService and pref are inherited from BaseActivity. The service is created here only if it
    // is not set yet.
    if (mWebService == null) {
      mWebService = WebServiceFactory.getInstance();
    }
    getID = sp_id;

    // Path is the url() result followed by the id, a slash and the stored user id. Example: id
    // "42" and user id "7" end the path with "42/7". A missing user id leaves "42/".
    mWebService.getCompanyDataDetails(AppConstants.url("https://api.example/company/details/") + sp_id
        + "/"
        + pref.getString(AppConstants.key_user_id, "")).enqueue(new Callback<List<CompanyDataDetails>>() {
      @Override public void onResponse(Call<List<CompanyDataDetails>> call,
          Response<List<CompanyDataDetails>> response) {
        // Ends with no change when the call failed or returned no body or an empty list. Otherwise
        // only the first element is used.
        if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
          return;
        }
        mCompanyDataDetails = response.body().get(0);

        txtSPName.setText(mCompanyDataDetails.getName());
        // Copies the distance from the CompanyData that opened the screen. Branch loads reuse that
        // same distance.
        mCompanyDataDetails.setDistance(mCompanyData.getDistance());
        // The first successful load creates the offers fragment at index 0 and the details
        // fragment at index 1, then attaches the adapter and tabs. Later loads keep the adapter
        // and call updateData on those two indexes with the requested id, so that order must not
        // change.
        if (mFragmentList == null) {
          mFragmentList = new ArrayList<>();
          mFragmentList.add(SPOffersFragment.newInstance("https://api.example/api/vc/sp/",
              mCompanyDataDetails, mCompanyData.getSp_ID()));
          mFragmentList.add(SPDetailsFragment.newInstance("https://api.example/company/details/",
              mCompanyDataDetails, mCompanyData.getSp_ID()));

          fragmentTabAdapter =
              new FragmentTabAdapter(getSupportFragmentManager(), mFragmentList);
          vpServiceProvider.setAdapter(fragmentTabAdapter);
          // A limit of 2 keeps both pages alive when the user switches tabs.
          vpServiceProvider.setOffscreenPageLimit(2);
          mTabLayout.setupWithViewPager(vpServiceProvider);
        } else {
          ((SPOffersFragment) mFragmentList.get(0)).updateData(sp_id,mCompanyDataDetails);

          ((SPDetailsFragment) mFragmentList.get(1)).updateData(sp_id, mCompanyDataDetails);
        }
      }

      @Override public void onFailure(Call<List<CompanyDataDetails>> call,
          Throwable t) {

      }
    });
  }

  /**
   * Reloads the screen for the chosen branch.
   */
  @Override public void onBranchSelected(CompanyData spBranch) {

    getSPDetails(spBranch.getSp_ID());

  }
}
