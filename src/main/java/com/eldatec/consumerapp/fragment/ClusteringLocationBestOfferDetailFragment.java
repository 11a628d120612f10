/*
 * Shows the promotions and discounts of one merchant, passed in the fragment arguments, and lets
 * the user narrow that list by product category or by area. On creation it starts two independent
 * network calls. One fetches the merchant's offers, stores them through MerchantDetailCRUD and
 * shows every stored row in a RecyclerView. The other fetches the product categories that the
 * filter dialog offers. The filter, search and refresh buttons only re-query the stored rows and
 * rebuild the adapter, while the swipe gesture detaches and reattaches the fragment so that
 * onCreateView, and both requests, run again. Coordinates come from static fields on
 * SplashActivity.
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
import android.view.MenuItem;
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
import com.eldatec.consumerapp.model.Merchant1;
import com.eldatec.consumerapp.model.Promotion1Model;
import com.eldatec.consumerapp.requestpojo.MerchantDetailRequestPOJO;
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
 * Implements search, location and connection callbacks, but their bodies here are empty or return
 * constants, so the list changes only through the button handlers and the two request callbacks.
 */
public class ClusteringLocationBestOfferDetailFragment extends Fragment implements SearchView.OnQueryTextListener,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks {


    /**
     * Holds the rows last read back from the local store; searchMerchantDiscountList is assigned
     * this same list reference, not a copy, so after each query both fields point to one list.
     */
    ArrayList<PromotionAndDiscountResponsePOJO.Data> merchantDiscountList;
    ArrayList<PromotionAndDiscountResponsePOJO.Data> searchMerchantDiscountList;

    public final int CATEGORY_ID = 0;
    SearchView searchView;
    Context context;
    Gson gson;
    ErrorMessage mError;
    LinearLayout searchLayout;
    ImageView search;
    ImageView filter;
    ImageView refresh;
    EditText searchValue;
    String TAG = getClass().toString();
    SessionManager sessionManager;
    private RecyclerView recyclerView;
    private List<ProductCategoryResponsePOJO.Data> productCategoryList;
    private List<Promotion1Model> albumList;
    Dialog dialog;
    SwipeRefreshLayout swipeLayout;
    ApiUtils apiUtils;
    SpotsDialog sd;
    SpotsDialog sd1;
    SpotsDialog sd2;
    APIService mAPIService;
    MerchantDetailCRUD merchantDetailCRUD;
    Merchant1 merchant1;
    ImageView imageView;

    /**
     * Stays 0 when the "Object" argument is null, and the offers request is then sent with
     * merchant code 0.
     */
    int merchantCode = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.promotion_fragment, container, false);
        context = getActivity();
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        search = (ImageView) rootView.findViewById(R.id.search);
        filter = (ImageView) rootView.findViewById(R.id.filter);
        refresh = (ImageView) rootView.findViewById(R.id.refresh);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        searchValue = (EditText) rootView.findViewById(R.id.search_value);

        searchLayout.setVisibility(View.VISIBLE);

        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();
        sessionManager = new SessionManager(context);

        // getArguments() returns null when the fragment was created without a bundle, so this line
        // needs one to be set before the fragment is shown.
        merchant1 = (Merchant1) getArguments().getSerializable("Object");
        if (merchant1 != null) {
            merchantCode = merchant1.getCode();
            Log.v("merchantCode ", " >> " + merchantCode);
        }
        // When offline, neither request is sent, so the list stays empty and productCategoryList
        // stays null; the filter button then shows "Record Not Found".
        if (ConnectionUtil.isInternetConnected(context)) {

            try {
                // sd1 stays on screen until the callback dismisses it, which happens on every
                // path: success, a non-"Success" message, an error body, an exception or a
                // failure.
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();

                Geocoder geocoder;
                List<Address> addresses;
                // Reverse-geocodes the global coordinates. Any failure, including an empty address
                // list that makes get(0) throw, is only logged, and the offers request below is
                // still sent.
                try {
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    addresses = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1);
                    String addressfull = addresses.get(0).getLocality();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                MerchantDetailRequestPOJO merchantDetailRequestPOJO = new MerchantDetailRequestPOJO();
                merchantDetailRequestPOJO.setMerchantCode(merchantCode);

                // Retrofit's enqueue runs the call in the background and on Android delivers the
                // callbacks on the main thread, which lets onResponse touch views directly.
                mAPIService.promotionAndDiscountDetailRequest(merchantDetailRequestPOJO).enqueue(new Callback<PromotionAndDiscountResponsePOJO>() {
                    @Override
                    public void onResponse(Call<PromotionAndDiscountResponsePOJO> call, Response<PromotionAndDiscountResponsePOJO> response) {

                        try {
                            Log.i("url : ", "" + call.request().url());
                            // Two checks must both pass for success: the HTTP status must be
                            // successful and the body's message must equal "Success" exactly, with
                            // case mattering.
                            if (response.body() != null && response.isSuccessful()) {

                                if ((response.body().getMessage()).equals("Success")) {
                                    Log.i("response", response.body().toString());
                                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                                    merchantDetailCRUD.open();
                                    // deleteMerchantDiscount runs before addMerchantDiscountList,
                                    // so the store is refilled from this response. The filter,
                                    // search and refresh handlers below later read from the same
                                    // store.
                                    merchantDetailCRUD.deleteMerchantDiscount();

                                    StringBuilder merchantCode1 = new StringBuilder();
                                    // The current latitude and longitude are passed along with the
                                    // fetched rows to the store.
                                    merchantDetailCRUD.addMerchantDiscountList(response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);

                                    merchantDetailCRUD = new MerchantDetailCRUD(context);

                                    // The pair "All", "All" asks for every row. The handlers below
                                    // pass "Product" with a category name or "Area" with the typed
                                    // text in the same two arguments.
                                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("All", "All");
                                    searchMerchantDiscountList = merchantDiscountList;
                                    searchLayout.setVisibility(View.VISIBLE);
                                    RecAdapter mAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    // Setting a new layout manager and adapter each time replaces
                                    // whatever list was on screen before. The same steps are
                                    // repeated in the filter, refresh and search handlers.
                                    RecyclerView my_recycler_view = (RecyclerView) rootView.findViewById(R.id.recview);
                                    ((SimpleItemAnimator) my_recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
                                    my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    my_recycler_view.setAdapter(mAdapter);
                                    // Tells the RecyclerView that its own size does not change
                                    // when the adapter's contents change, so it can skip a
                                    // relayout of itself.
                                    my_recycler_view.setHasFixedSize(true);

                                    sd1.dismiss();
                                } else {
                                    sd1.dismiss();
                                }
                            } else {
                                // On an HTTP error the error body is parsed into mError and only
                                // the spinner is closed; the user sees no message here.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                sd1.dismiss();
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
                e.printStackTrace();
            }
        }
        // Swiping detaches and reattaches this fragment, which makes onCreateView run again and so
        // refetches both the offers and the categories.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Detach and re-attach to rebuild the view and reload its data
                getFragmentManager().beginTransaction().detach(ClusteringLocationBestOfferDetailFragment.this).attach(ClusteringLocationBestOfferDetailFragment.this).commit();
                // Hides the swipe indicator at once; the reload that follows shows its own sd1 and
                // sd2 spinners.
                swipeLayout.setRefreshing(false);
            }
        });
        if (ConnectionUtil.isInternetConnected(context)) {

            try {
                // sd2 is shown while sd1 may still be visible; each spinner is dismissed only by
                // its own request's callback.
                sd2 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd2.show();
                mAPIService.productCategoryListRequest().enqueue(new Callback<ProductCategoryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ProductCategoryResponsePOJO> call, Response<ProductCategoryResponsePOJO> response) {

                        try {

                            if (response.body() != null && response.isSuccessful()) {

                                if ((response.body().getMessage()).equals("Success")) {
                                    Log.i("response", response.body().toString());
                                    sd2.dismiss();
                                    // A new list is created on each success, so a reload replaces
                                    // the categories rather than appending to them.
                                    productCategoryList = new ArrayList<>();
                                    productCategoryList.addAll(response.body().getData());

                                } else {
                                    sd2.dismiss();
                                }
                            } else {
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                sd2.dismiss();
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
                e.printStackTrace();
            }
        }

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The category dialog opens only after the category request has succeeded with at
                // least one item; until then the user just sees a toast.
                if (productCategoryList != null && productCategoryList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View convertView = getActivity().getLayoutInflater().inflate(R.layout.category_dialog, null);
                    GridView lv = (GridView) convertView.findViewById(R.id.gridview);
                    lv.setAdapter(new ProductCategoryAdapter(context, productCategoryList));
                    builder.setView(convertView);
                    // This local dialog shadows the dialog field, and the item and close listeners
                    // below dismiss this local one.
                    final Dialog dialog = builder.create();
                    dialog.show();
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            merchantDetailCRUD = new MerchantDetailCRUD(context);
                            // position indexes productCategoryList directly, which matches because
                            // the grid adapter was built from that same list.
                            merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Product", productCategoryList.get(position).getCategory());
                            searchMerchantDiscountList = merchantDiscountList;
                            // When nothing matches, the list already on screen stays as it is and
                            // only a toast appears, although merchantDiscountList now holds the
                            // empty result.
                            if (searchMerchantDiscountList.size() > 0) {
                                RecAdapter mAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                RecyclerView my_recycler_view = (RecyclerView) rootView.findViewById(R.id.recview);
                                ((SimpleItemAnimator) my_recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
                                my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                                my_recycler_view.setAdapter(mAdapter);
                                my_recycler_view.setHasFixedSize(true);
                            } else {
                                CustomToast.showToastMessage(context,"decline","Record Not Found");
                            }
                        }
                    });
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.close);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(context, "Record Not Found", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Reloads every stored row from the local store with no network call, undoing any category
        // or area filter.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    merchantDetailCRUD = new MerchantDetailCRUD(context);

                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("All", "All");
                    searchMerchantDiscountList = merchantDiscountList;
                    searchLayout.setVisibility(View.VISIBLE);
                    RecAdapter mAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                    RecyclerView my_recycler_view = (RecyclerView) rootView.findViewById(R.id.recview);
                    ((SimpleItemAnimator) my_recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
                    my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                    my_recycler_view.setAdapter(mAdapter);
                    my_recycler_view.setHasFixedSize(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isEmpty does not trim, so text such as two spaces has a length of 2, passes this
                // check and is sent as an area query.
                if (!searchValue.getText().toString().isEmpty()) {
                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                    // The raw typed text is used as the area value, with no trimming or case
                    // change.
                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Area", searchValue.getText().toString());
                    searchMerchantDiscountList = merchantDiscountList;

                    if (searchMerchantDiscountList.size() > 0) {
                        RecAdapter mAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                        RecyclerView my_recycler_view = (RecyclerView) rootView.findViewById(R.id.recview);
                        ((SimpleItemAnimator) my_recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
                        my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                        my_recycler_view.setAdapter(mAdapter);
                        my_recycler_view.setHasFixedSize(true);
                    } else {
                        CustomToast.showToastMessage(context, "decline", "Record Not Found");
                    }
                } else {

                    // Shown only when the search field is empty; the list on screen is left
                    // unchanged.
                    Toast.makeText(context, "Please insert", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Android calls this only when setHasOptionsMenu(true) has been set. The menu is inflated
        // with the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Connects the action bar SearchView to the activity's searchable configuration through
        // SearchManager.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    @Override
    public boolean onQueryTextChange(String query) {


        return true;
    }

    /**
     * Returning false lets the SearchView handle the submit itself, which can launch the
     * activity's search intent.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    /**
     * The connection and location callbacks do nothing; the coordinates used elsewhere are the
     * SplashActivity static fields.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Location updates are ignored, so distances shown by RecAdapter keep the coordinates read
     * when each adapter was built.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

}
