/*
 * Starts a dashboard from "token" and "val_ID" intent extras. onCreate stores the token, builds a
 * custom toolbar and a city-picker bottom sheet, then starts two requests. ResponseGetter fetches
 * the city list and reports to taskCompleted, which refills the sheet's list. ResponseGetter2
 * checks the login and reports to taskCompleted2. Only a successful, found login attaches the
 * toolbar and creates the pager with its HomeFragment; any other reply closes the activity. The
 * chosen city is kept in shared preferences under key_CITY, and the toolbar label is shown with
 * its first letter capitalized.
 */
package com.fenradex.vouch365sdk;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Fragments.HomeFragment;
import com.fenradex.vouch365sdk.Utilities.AppConstants;
import com.fenradex.vouch365sdk.Utilities.BaseActivity;
import com.fenradex.vouch365sdk.Utilities.ResponseGetter;
import com.fenradex.vouch365sdk.Utilities.ResponseGetter2;
import com.fenradex.vouch365sdk.Utilities.WebData.CityAdapter;
import com.fenradex.vouch365sdk.Utilities.WebData.CityData;
import com.fenradex.vouch365sdk.retrofit.WebService;
import com.fenradex.vouch365sdk.retrofit.WebServiceFactory;
import com.fenradex.vouch365sdk.usman.CustomTextView;
import com.fenradex.vouch365sdk.usman.CustomViewPager;
import com.fenradex.vouch365sdk.usman.TopEnt;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V365Dashboard extends BaseActivity implements ResponseGetter.OnTaskCompleted, ResponseGetter2.OnTaskCompleted2 {
    private CustomTextView spinner;
    private Button btnDone;
    private ListView ls;
    private BottomSheetDialog bottomSheetDialog;
    private CityAdapter cityAdapter;
    /**
     * Backs cityAdapter; taskCompleted refills this same list in place, so the adapter sees new
     * cities after notifyDataSetChanged.
     */
    private ArrayList<CityData> arrayList = new ArrayList<>();
    private LinearLayout lytCitySpinner;
    private TextView textToolbarTitle;
    private View mViewToolbarMain, viewToolbarTitle;
    private WebService webService;
    private Toolbar toolbar;
    private ImageView btnBack;


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slider);
        webService = WebServiceFactory.getInstance();
        // finish() only schedules closing, so onCreate keeps running below even when the extras
        // are missing.
        if (getIntent().getExtras() == null) {
            finish();
        } else {
            if (!getIntent().hasExtra("token") || !getIntent().hasExtra("val_ID")) {
                finish();
            }
        }

        pref.edit().putString(AppConstants.token_id, getIntent().getStringExtra("token")).apply();
        toolbar = findViewById(R.id.tToolbar);
        //for toolbar
        mViewToolbarMain = LayoutInflater.from(this).inflate(R.layout.toolbar_slider_main, null, false);
        viewToolbarTitle = LayoutInflater.from(this).inflate(R.layout.toolbar_title_only, null, false);
        textToolbarTitle = (TextView) viewToolbarTitle.findViewById(R.id.txtTitle);
        lytCitySpinner = (LinearLayout) mViewToolbarMain.findViewById(R.id.lytCitySpinner);
        btnBack = (ImageView) mViewToolbarMain.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spinner = (CustomTextView)mViewToolbarMain.findViewById(R.id.spinner);

        // The "karachi" default covers only a missing key; this branch handles a stored empty
        // string by storing "karachi" and showing "Karachi".
        if (pref.getString(AppConstants.key_CITY, "karachi").isEmpty()){
            spinner.setText("Karachi");
            pref.edit().putString(AppConstants.key_CITY, spinner.getText().toString().toLowerCase()).apply();
            // Capitalizes the first character and keeps the rest, e.g. "karachi" becomes "K" +
            // "arachi" = "Karachi".
            spinner.setText(String.valueOf(String.valueOf(spinner.getText().charAt(0))).toUpperCase()+spinner.getText().subSequence(1,spinner.length()));
        }else {
            spinner.setText(pref.getString(AppConstants.key_CITY, "karachi"));
            spinner.setText(String.valueOf(String.valueOf(spinner.getText().charAt(0))).toUpperCase()+spinner.getText().subSequence(1,spinner.length()));
        }

        // The sheet and its list are built once here and reused each time the city row is tapped.
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_city_selection, null, false);
        btnDone = view.findViewById(R.id.btnDone);
        ls = view.findViewById(R.id.bottomls);
        cityAdapter = new CityAdapter(this, arrayList);
        ls.setAdapter(cityAdapter);
        bottomSheetDialog.setContentView(view);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the city back from preferences rather than from the list, so the label
                // shows whatever value the sheet left under key_CITY.
                spinner.setText(pref.getString(AppConstants.key_CITY, "karachi"));
                spinner.setText(String.valueOf(String.valueOf(spinner.getText().charAt(0))).toUpperCase()+spinner.getText().subSequence(1,spinner.length()));
                bottomSheetDialog.dismiss();
                // Page 0 is the HomeFragment added in setupTabsSlideView; tabAdapter is only
                // assigned after a successful login reply.
                HomeFragment homeFragment = (HomeFragment) tabAdapter.getItem(0);

                homeFragment.loadHeader();
            }
        });

        // Fetches cities without a progress dialog, independent of the login check started below.
        CitySelectionBottomSheet();
        lytCitySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the shown label in lower case, e.g. "Lahore" to "lahore", before the
                // sheet opens.
                pref.edit().putString(AppConstants.key_CITY, spinner.getText().toString().toLowerCase()).apply();
                bottomSheetDialog.show();
            }
        });

        LoadUserExist();
    }

    TabAdapter tabAdapter;
    private CustomViewPager viewPager;


    /**
     * Called only from taskCompleted2 after a successful login; creates a single-page pager
     * holding one HomeFragment.
     */
    public void setupTabsSlideView() {
        //for tabs and view pager setup
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // Swiping between pages is turned off, so pages change only from code.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        tabAdapter.addFrag(new HomeFragment(), "");

        //set adapter tab

        viewPager.setAdapter(tabAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    private TopEnt topEnt;

    /**
     * Sends val_ID as unique_param together with the token; Uri.Builder percent-encodes both into
     * one query string, and a progress dialog is shown while it runs.
     */
    public void LoadUserExist() {
        String encodedQuery = new Uri.Builder()
                .appendQueryParameter("unique_param", getIntent().getStringExtra("val_ID"))
                .appendQueryParameter("token", getIntent().getStringExtra("token"))
                .build().getEncodedQuery();
        ResponseGetter2 p = new ResponseGetter2(this, AppConstants.url("https://sdk-api.example/user/js_sdk_login"), encodedQuery, this, 2);
        p.dialogShouldShow = true;
        p.execute();
    }


    /**
     * Builds a query with no parameters, so the city request carries nothing beyond its URL.
     */
    public void CitySelectionBottomSheet(){
        String encodedQuery = new Uri.Builder()
                .build().getEncodedQuery();

        ResponseGetter p = new ResponseGetter(this, AppConstants.url("https://sdk-api.example/city/get_cities/"), encodedQuery, this, 2);
        p.dialogShouldShow = false;
        p.execute();
    }

    @Override
    public void taskCompleted(String result) throws JSONException {
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0){
                arrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String id = jsonObject1.getString("city_ID");
                    String name = jsonObject1.getString("name");
                    String icon = jsonObject1.getString("icon");
                    CityData cityData = new CityData(icon, name, id);

                    arrayList.add(cityData);
                }
                cityAdapter.notifyDataSetChanged();

            }
        }catch(JSONException e){
            e.printStackTrace();
        }


    }

    @Override
    public void taskCompleted2(String result) throws JSONException {
        if (result == null || result.equals("")) {
            finish();
        } else {
            JSONObject collection = new JSONObject(result);
            if ((collection.get("status").equals("successful") && collection.getBoolean("found"))) {
                // Stores the returned cnic value as the user id before the home page is created.
                pref.edit().putString(AppConstants.key_user_id, collection.get("cnic").toString()).apply();
                // The toolbar with the city picker and back button is attached only here, after
                // the user is confirmed.
                toolbar.addView(mViewToolbarMain);
                setupTabsSlideView();

            } else {
                finish();
                // Reads desc for the toast. finish() does not stop this method, so the message
                // still shows.
                String error = collection.get("desc").toString();
                Toast.makeText(this, String.valueOf(error).toString(), Toast.LENGTH_SHORT).show();

            }

        }
    }
}
