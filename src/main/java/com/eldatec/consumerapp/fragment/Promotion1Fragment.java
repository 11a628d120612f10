/*
 * Lists merchant discounts and promotions in a RecyclerView. The list comes from a server request
 * and is cached in a MerchantDetailCRUD store, which the category filter, the search button and
 * productWiseSearchSessionValue then query. onCreateView wires the views, builds the authorized
 * Retrofit service and reads an optional productName argument. It then starts getProductCategory,
 * which fills the category list for the filter dialog, and getDiscountService. getDiscountService
 * reverse-geocodes SplashActivity's static coordinates into a city and posts it. It then replaces
 * the stored discounts with the response and shows them all. Each callback dismisses its own
 * SpotsDialog: sd1 for discounts and sd2 for categories.
 */
package com.eldatec.consumerapp.fragment;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.adapter.ProductCategoryAdapter;
import com.eldatec.consumerapp.adapter.RecAdapter;
import com.eldatec.consumerapp.database.MerchantDetailCRUD;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Promotion1Model;
import com.eldatec.consumerapp.requestpojo.PromotionAndDiscountRequestPOJO;
import com.eldatec.consumerapp.responsepojo.ProductCategoryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.PromotionAndDiscountResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the SearchView query listener, the Play services LocationListener and the connection
 * callbacks. The bodies of the location and connection callbacks are empty, so location updates
 * and connection events change nothing in this fragment.
 */
public class Promotion1Fragment extends Fragment implements SearchView.OnQueryTextListener ,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks {
    /**
     * getClass().toString() yields "class " followed by the fully qualified class name.
     */
    String TAG=getClass().toString();
    public final int CATEGORY_ID =0;
    private List<Promotion1Model> albumList;
    /**
     * Stays null until getProductCategory gets a "Success" response. The filter button checks for
     * null or empty before it opens the dialog.
     */
    private List<ProductCategoryResponsePOJO.Data> productCategoryList;
    LinearLayout searchLayout;
    ImageView refresh,imageView,search,filter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    EditText searchValue;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    Gson gson;
    SessionManager sessionManager;
    /**
     * sd1 is shared by the refresh button and getDiscountService, and each of them replaces the
     * reference with a new dialog. sd2 belongs to getProductCategory.
     */
    SpotsDialog sd1,sd2,defaultSpotDialog,sd;
    MerchantDetailCRUD merchantDetailCRUD;
    Context context;
    /**
     * After every load, filter or search, both fields point to the same list object. They are not
     * two separate copies.
     */
    ArrayList<PromotionAndDiscountResponsePOJO.Data> merchantDiscountList,searchMerchantDiscountList;
    SearchView searchView;
    /**
     * Sent as the product name in every discount request. After a successful load in
     * getDiscountService, it is also applied automatically as a search.
     */
    String productName;
    Dialog dialog;
    @Override
    public  View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.promotion_fragment, container, false);
        // The host activity is captured once here. Every later toast, dialog and store instance,
        // including those created inside network callbacks, uses this reference.
        context=getActivity();
        searchLayout=(LinearLayout)rootView.findViewById(R.id.search_layout);
        search=(ImageView)rootView.findViewById(R.id.search);
        filter=(ImageView)rootView.findViewById(R.id.filter);
        refresh=(ImageView) rootView.findViewById(R.id.refresh);
        swipeLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        searchValue=(EditText) rootView.findViewById(R.id.search_value);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recview);
        // Starts hidden, and each successful discount load hides it again.
        searchLayout.setVisibility(View.GONE);
        apiUtils=new ApiUtils(getActivity());
        // All requests in this fragment go through this one service instance, built on the
        // authorization-carrying client.
        mAPIService=apiUtils.getClientWithAuthorization().create(APIService.class);
        gson = new Gson();
        mError=new ErrorMessage();
        sessionManager=new SessionManager(context);
        // Arguments are optional. Without them, productName stays null, which skips the automatic
        // search after loading.
        Bundle bundle =this.getArguments();
        if(bundle!=null)
        {
            productName=bundle.getString("productName");
        }
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload the fragment by detaching and re-attaching it
                FragmentTransaction tr = getFragmentManager().beginTransaction();
                // Detaching and re-attaching destroys and recreates the view. onCreateView then
                // runs again and reissues both the category and the discount requests.
                tr.detach(Promotion1Fragment.this).attach(Promotion1Fragment.this).commit();
                // The swipe spinner stops at once, because the re-created view shows its own
                // SpotsDialogs while the new requests run.
                swipeLayout.setRefreshing(false);
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is cleared so the filtered results are not shown next to a stale
                // query.
                searchValue.setText("");
                // Categories exist only after getProductCategory succeeded. Until then, or when
                // the server returned none, only a toast is shown.
                if(productCategoryList != null && productCategoryList.size()>0) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.category_dialog, null);
                    GridView gridview = (GridView) dialogView.findViewById(R.id.gridview);
                    gridview.setAdapter(new ProductCategoryAdapter(context, productCategoryList));
                    alertDialog.setView(dialogView);
                    // This local dialog shadows the dialog field. The grid and close listeners
                    // dismiss this instance, not the field.
                    final Dialog dialog = alertDialog.create();
                    dialog.show();
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {
                            dialog.dismiss();
                            merchantDetailCRUD = new MerchantDetailCRUD(context);
                            // Queries the store in "Product" mode with the tapped category.
                            // position indexes productCategoryList directly, which is the same
                            // list the grid adapter was built from.
                            merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Product",productCategoryList.get(position).getCategory());
                            searchMerchantDiscountList = merchantDiscountList;
                            // Both branches install an adapter. An empty result still replaces the
                            // previous list, so old rows disappear while the toast reports no
                            // records.
                            if (searchMerchantDiscountList.size() > 0) {
                                RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setAdapter(adapter);
                                recyclerView.setHasFixedSize(true);
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Record Not Found");
                                RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setAdapter(adapter);
                                recyclerView.setHasFixedSize(true);
                            }
                        }
                    });
                    ImageView close = (ImageView) dialogView.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    Toast.makeText(context, "Record Not Found", Toast.LENGTH_LONG).show();
                }
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the discount request of getDiscountService, but without the latitude
                // check, the map redirect or the automatic productName search.
                searchValue.setText("");
                if (ConnectionUtil.isInternetConnected(context)) {
                    try {
                        sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                        sd1.show();
                        Locale locale = Locale.getDefault();
                        Geocoder geoCoder = new Geocoder(getActivity(), locale);
                        // Asks for at most one address. If the geocoder throws or returns an empty
                        // list, get(0) throws, and the outer catch shows "Record Not Found".
                        List<Address> addresses = geoCoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1);
                        String city = addresses.get(0).getLocality();
                        PromotionAndDiscountRequestPOJO promotionAndDiscountRequestPOJO = new PromotionAndDiscountRequestPOJO();
                        promotionAndDiscountRequestPOJO.setCity(city);
                        promotionAndDiscountRequestPOJO.setProductName(productName);
                        // Spaces are stripped from the stored login type, so a stored value of "A
                        // B" is sent as "AB".
                        promotionAndDiscountRequestPOJO.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));
                        // enqueue runs the request asynchronously. Retrofit on Android delivers
                        // onResponse and onFailure on the main thread, so the views can be touched
                        // there.
                        mAPIService.promotionAndDiscountRequest(promotionAndDiscountRequestPOJO).enqueue(new Callback<PromotionAndDiscountResponsePOJO>() {
                            @Override
                            public void onResponse(Call<PromotionAndDiscountResponsePOJO> call, Response<PromotionAndDiscountResponsePOJO> response) {
                                try {
                                    Log.i("url : ", "" + call.request().url());
                                    // Success needs a non-null body, a 2xx status and a message
                                    // exactly equal to "Success", which is case-sensitive. Any
                                    // other message only dismisses the dialog.
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getMessage().equals("Success")) {
                                            Log.i("response", response.body().toString());
                                            merchantDetailCRUD = new MerchantDetailCRUD(context);
                                            merchantDetailCRUD.open();
                                            // Stored discounts are deleted before the new data is
                                            // added, so the store holds only this response. The
                                            // store is then reread in "All","All" mode, so the
                                            // list shows what was stored rather than the raw
                                            // response.
                                            merchantDetailCRUD.deleteMerchantDiscount();
                                            StringBuilder sb = new StringBuilder();
                                            // The current coordinates are handed to the store
                                            // together with the data, as they are to every
                                            // RecAdapter built below.
                                            merchantDetailCRUD.addMerchantDiscountList(response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                            merchantDetailCRUD = new MerchantDetailCRUD(context);
                                            merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("All", "All");
                                            searchMerchantDiscountList = merchantDiscountList;
                                            searchLayout.setVisibility(View.GONE);
                                            RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            recyclerView.setAdapter(adapter);
                                            recyclerView.setHasFixedSize(true);
                                            sd1.dismiss();
                                        } else {
                                            sd1.dismiss();
                                        }
                                    } else {
                                        // A non-success response is read from the error body into
                                        // ErrorMessage with Gson, and its message is toasted.
                                        mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                        CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                        sd1.dismiss();
                                        // When the server message matches the block text, ignoring
                                        // case, the login flag is cleared and the host activity is
                                        // closed.
                                        if(mError.getMessage().equalsIgnoreCase("Your App is Block") ){
                                            sessionManager.writeBoolean("is_login", false);
                                            getActivity().finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sd1.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<PromotionAndDiscountResponsePOJO> call, Throwable t) {
                                sd1.dismiss();
                            }

                        });

                    } catch (Exception e) {
                        // Catches geocoder and request-building failures, which would otherwise
                        // leave sd1 showing.
                        e.printStackTrace();
                        if (sd1 != null) sd1.dismiss();
                        CustomToast.showToastMessage(context, "decline", "Record Not Found");
                    }
                } else {
                    CustomToast.showToastMessage(context, "decline", "No internet Connection");
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // With empty input, only a prompt toast is shown and the list is left as it is.
                if (!searchValue.getText().toString().isEmpty()) {
                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                    // Queries the store in "Search" mode with the typed text. It reads only the
                    // local store and makes no network call.
                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Search",searchValue.getText().toString());
                    searchMerchantDiscountList = merchantDiscountList;
                    if (searchMerchantDiscountList.size() > 0) {
                        RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                    } else {
                        CustomToast.showToastMessage(context, "decline", "Record Not Found");
                        RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                    }
                } else {
                    Toast.makeText(context, "Please type search  value.", Toast.LENGTH_LONG).show();
                }
            }
        });
        getProductCategory();
        getDiscountService();
        return rootView;
    }
    /**
     * Puts the given name into the search box and runs the same store search as the search button.
     * For empty input it does nothing, not even show a toast.
     */
    public void productWiseSearchSessionValue(String productname){
        searchValue.setText(productname);
        if (!searchValue.getText().toString().isEmpty()) {
            merchantDetailCRUD = new MerchantDetailCRUD(context);
            merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Search",searchValue.getText().toString());
            searchMerchantDiscountList = merchantDiscountList;
            if (searchMerchantDiscountList.size() > 0) {
                RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
            } else {
                CustomToast.showToastMessage(context, "decline", "Record Not Found");
                RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
            }
        }
    }
    /**
     * Loads the categories used by the filter dialog. Without a connection it returns silently,
     * leaving productCategoryList null.
     */
    public void getProductCategory(){
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                sd2 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd2.show();
                mAPIService.productCategoryListRequest().enqueue(new Callback<ProductCategoryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ProductCategoryResponsePOJO> call, Response<ProductCategoryResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    Log.i("response", response.body().toString());
                                    sd2.dismiss();
                                    // Each success builds a new list, so repeated loads never
                                    // append duplicates.
                                    productCategoryList=new ArrayList<>();
                                    productCategoryList.addAll(response.body().getData());

                                } else {
                                    sd2.dismiss();
                                }
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd2.dismiss();
                                if(mError.getMessage().equalsIgnoreCase("Your App is Block") ){
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sd2.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductCategoryResponsePOJO> call, Throwable t) {
                        sd2.dismiss();
                    }
                });
            } catch (Exception e) {
                // This outer catch does not dismiss sd2.
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads discounts for the device's city and shows all of them, then applies productName as a
     * search when one was passed in. It needs a connection and a positive latitude; otherwise it
     * toasts or redirects to the map.
     */
    public void getDiscountService(){
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                // Only a strictly positive latitude proceeds. For example, 0.0, the value before
                // any fix, takes the else branch and opens the map screen.
                if(SplashActivity.currentLatitudeGlobal >0) {
                    Locale locale = Locale.getDefault();
                    Geocoder geoCoder = new Geocoder(getActivity(), locale);
                    List<Address> addresses = geoCoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1);
                    String city = addresses.get(0).getLocality();
                    PromotionAndDiscountRequestPOJO promotionAndDiscountRequestPOJO = new PromotionAndDiscountRequestPOJO();
                    promotionAndDiscountRequestPOJO.setCity(city);
                    promotionAndDiscountRequestPOJO.setProductName(productName);
                    promotionAndDiscountRequestPOJO.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));
                    mAPIService.promotionAndDiscountRequest(promotionAndDiscountRequestPOJO).enqueue(new Callback<PromotionAndDiscountResponsePOJO>() {
                        @Override
                        public void onResponse(Call<PromotionAndDiscountResponsePOJO> call, Response<PromotionAndDiscountResponsePOJO> response) {
                            try {
                                Log.i("url : ", "" + call.request().url());
                                if (response.body() != null && response.isSuccessful()) {
                                    if (response.body().getMessage().equals("Success")) {
                                        Log.i("response", response.body().toString());
                                        merchantDetailCRUD = new MerchantDetailCRUD(context);
                                        merchantDetailCRUD.open();
                                        merchantDetailCRUD.deleteMerchantDiscount();
                                        StringBuilder sb = new StringBuilder();
                                        merchantDetailCRUD.addMerchantDiscountList(response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                        merchantDetailCRUD = new MerchantDetailCRUD(context);
                                        merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("All", "All");
                                        searchMerchantDiscountList = merchantDiscountList;
                                        searchLayout.setVisibility(View.GONE);
                                        RecAdapter adapter = new RecAdapter(context, searchMerchantDiscountList,SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setHasFixedSize(true);
                                        sd1.dismiss();
                                        // Apply the product name passed in the arguments as a search
                                        if(productName!=null&&!productName.isEmpty()){
                                            productWiseSearchSessionValue(productName);
                                        }
                                    } else {
                                        sd1.dismiss();
                                    }
                                } else {
                                    // The fixed toast is shown before the error body is parsed, so
                                    // it appears even when parsing throws.
                                    CustomToast.showToastMessage(context, "decline",  "Watch this space for Discounts and Deals at PSO Outlets");
                                    mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                    sd1.dismiss();
                                    // The same block check as in the refresh path: the login flag
                                    // is cleared and the activity finishes.
                                    if(mError.getMessage().equalsIgnoreCase("Your App is Block") ){
                                        sessionManager.writeBoolean("is_login", false);
                                        getActivity().finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sd1.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<PromotionAndDiscountResponsePOJO> call, Throwable t) {
                            sd1.dismiss();
                        }

                    });
                } else {
                    // The dialog was already shown at the top, so it must be closed before the
                    // fragment is swapped.
                    sd1.dismiss();
                    CustomToast.showToastMessage(getActivity(), "decline", "Please turn on your location");
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // The current screen is replaced with MapClusteringLocationFragment. Because
                    // the transaction is on the back stack, pressing Back returns here, re-creates
                    // this view and retries the requests.
                    fragmentTransaction.replace(R.id.content_frame, new MapClusteringLocationFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            } catch (Exception e) {
                // Catches geocoder or lookup failures; sd1 is checked for null before it is
                // dismissed.
                e.printStackTrace();
                if (sd1 != null) sd1.dismiss();
                CustomToast.showToastMessage(context, "decline", "Record Not Found");
            }
        } else {
            // Unlike getProductCategory, which stays silent, this method tells the user when there
            // is no connection.
            CustomToast.showToastMessage(context, "decline", "No internet Connection");
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the activity's inflater rather than the supplied one. The
        // search item's action view is then registered with this fragment as its query listener.
        getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Connects the SearchView to the searchable configuration of the host activity's
        // component.
        searchView.setSearchableInfo(((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getActivity().getComponentName()));
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
