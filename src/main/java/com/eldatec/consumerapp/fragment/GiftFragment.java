/*
 * Shows gift offers near the user's current position, with local search and category filtering.
 * When the view is created it turns the global coordinates held by SplashActivity into a city
 * name. It sends a gift request for that city, overwrites the gift rows in MerchantDetailCRUD with
 * the response, then reads all rows back into the RecyclerView. A product-category request runs
 * alongside and feeds the filter dialog. Search and filter query only the stored rows, never the
 * server. If either request's error message says the app is blocked, the login flag is cleared and
 * the activity is finished.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.adapter.GiftRecAdapter;
import com.eldatec.consumerapp.adapter.ProductCategoryAdapter;
import com.eldatec.consumerapp.database.MerchantDetailCRUD;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Promotion1Model;
import com.eldatec.consumerapp.requestpojo.GiftRequestPOJO;
import com.eldatec.consumerapp.responsepojo.GiftResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProductCategoryResponsePOJO;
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

public class GiftFragment extends MyFragment implements SearchView.OnQueryTextListener, LocationListener, GoogleApiClient.ConnectionCallbacks {
    String TAG = getClass().toString();
    public final int CATEGORY_ID = 0;
    /**
     * searchMerchantDiscountList is always assigned this same list object rather than a copy, so
     * both names refer to one list and the adapter is handed that shared instance.
     */
    ArrayList<GiftResponsePOJO.Data> merchantDiscountList;
    ArrayList<GiftResponsePOJO.Data> searchMerchantDiscountList;
    MerchantDetailCRUD merchantDetailCRUD;
    private RecyclerView recyclerView;
    private List<Promotion1Model> albumList;
    /**
     * Stays null until the category request answers with "Success"; the filter button checks for
     * null or empty before opening its dialog.
     */
    private List<ProductCategoryResponsePOJO.Data> productCategoryList;
    SearchView searchView;
    LinearLayout searchLayout;
    ErrorMessage mError;
    APIService mAPIService;
    Gson gson;
    EditText searchValue;
    Context context;
    ApiUtils apiUtils;
    ImageView imageView, search, filter, refresh;
    Dialog dialog;
    SessionManager sessionManager;
    SwipeRefreshLayout swipeLayout;
    /**
     * sd1 is the loading dialog for the gift request and sd2 the one for the category request;
     * each callback dismisses whichever dialog its field holds when it runs.
     */
    SpotsDialog sd, sd1, sd2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.gift_fragment, container, false);
        context = getActivity();
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        search = (ImageView) rootView.findViewById(R.id.search);
        filter = (ImageView) rootView.findViewById(R.id.filter);
        refresh = (ImageView) rootView.findViewById(R.id.refresh);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        searchValue = (EditText) rootView.findViewById(R.id.search_value);
        // The search bar is shown at once; the gift request's success path sets it visible again
        // after binding the list.
        searchLayout.setVisibility(View.VISIBLE);
        apiUtils = new ApiUtils(getActivity());
        // Both requests below enqueue on this service, so it must be built before loadGiftsRequest
        // and getProductCategoryList are called.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        sessionManager = new SessionManager(context);
        gson = new Gson();
        mError = new ErrorMessage();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Detach and re-attach to rebuild the fragment's view
                getFragmentManager().beginTransaction().detach(GiftFragment.this).attach(GiftFragment.this).commit();
                // The spinner is stopped right away, without waiting for the network; the spots
                // dialogs show request progress instead.
                swipeLayout.setRefreshing(false);
            }
        });
        // Both calls return before their responses arrive, and the two results can come back in
        // either order; until categories arrive, the filter button only shows a toast.
        loadGiftsRequest(rootView);
        getProductCategoryList();

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text keeps a stale query out of the box while the category results
                // are listed.
                searchValue.setText("");
                if (productCategoryList != null && productCategoryList.size() > 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View view = inflater.inflate(R.layout.category_dialog, null);
                    GridView gridView = (GridView) view.findViewById(R.id.gridview);
                    gridView.setAdapter(new ProductCategoryAdapter(context, productCategoryList));
                    builder.setView(view);
                    // This local dialog shadows the field of the same name; the item and close
                    // listeners capture this one, so they dismiss exactly the dialog they belong
                    // to.
                    final Dialog dialog = builder.create();
                    dialog.show();
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            merchantDetailCRUD = new MerchantDetailCRUD(context);
                            // The position indexes productCategoryList because the grid adapter
                            // was built from that list. The "Product" query reads only rows stored
                            // by the last successful gift request, so filtering works offline but
                            // shows nothing if no gift load has succeeded.
                            merchantDiscountList = merchantDetailCRUD.findAllMerchantGift("Product", productCategoryList.get(position).getCategory());
                            searchMerchantDiscountList = merchantDiscountList;
                            // Both branches bind a new adapter. In the empty case this replaces
                            // the previously shown rows with an empty list, besides showing the
                            // toast.
                            if (searchMerchantDiscountList.size() > 0) {
                                final GiftRecAdapter adapter = new GiftRecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                final RecyclerView recView = rootView.findViewById(R.id.recview);
                                ((SimpleItemAnimator) recView.getItemAnimator()).setSupportsChangeAnimations(false);
                                recView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recView.setAdapter(adapter);
                                // This tells the RecyclerView that adapter changes do not alter
                                // its own size, so it can skip a full relayout.
                                recView.setHasFixedSize(true);
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Record Not Found");
                                final GiftRecAdapter adapter = new GiftRecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                final RecyclerView recView = rootView.findViewById(R.id.recview);
                                ((SimpleItemAnimator) recView.getItemAnimator()).setSupportsChangeAnimations(false);
                                recView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recView.setAdapter(adapter);
                                recView.setHasFixedSize(true);
                            }
                        }
                    });
                    ImageView close = view.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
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

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the gift list is refetched here; the category list keeps whatever the last
                // category request loaded.
                searchValue.setText("");
                loadGiftsRequest(rootView);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so whitespace-only input such as "  " counts as
                // non-empty and is passed to the query as is.
                if (!searchValue.getText().toString().isEmpty()) {
                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                    // The raw text goes to the local store in "Search" mode; results come from
                    // stored gift rows, not the server.
                    merchantDiscountList = merchantDetailCRUD.findAllMerchantGift("Search", searchValue.getText().toString());
                    searchMerchantDiscountList = merchantDiscountList;
                    if (searchMerchantDiscountList.size() > 0) {
                        final GiftRecAdapter adapter = new GiftRecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                        final RecyclerView recView = rootView.findViewById(R.id.recview);
                        ((SimpleItemAnimator) recView.getItemAnimator()).setSupportsChangeAnimations(false);
                        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recView.setAdapter(adapter);
                        recView.setHasFixedSize(true);
                    } else {
                        CustomToast.showToastMessage(context, "decline", "Record Not Found");
                        final GiftRecAdapter adapter = new GiftRecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                        final RecyclerView recView = rootView.findViewById(R.id.recview);
                        ((SimpleItemAnimator) recView.getItemAnimator()).setSupportsChangeAnimations(false);
                        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recView.setAdapter(adapter);
                        recView.setHasFixedSize(true);
                    }
                } else {
                    Toast.makeText(context, "Please insert", Toast.LENGTH_LONG).show();
                }

            }
        });
        return rootView;
    }

    /**
     * Location updates are ignored; every position used here comes from the static fields in
     * SplashActivity.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    private void getProductCategoryList() {

        // Without a connection only a toast is shown; no dialog is opened and productCategoryList
        // keeps its previous value.
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                sd2 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd2.show();
                mAPIService.productCategoryListRequest().enqueue(new Callback<ProductCategoryResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ProductCategoryResponsePOJO> call, Response<ProductCategoryResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // A successful body whose message is anything other than "Success"
                                // just closes the dialog, with no toast.
                                if (response.body().getMessage().equals("Success")) {
                                    Log.i("response", response.body().toString());
                                    sd2.dismiss();
                                    // A fresh list is created each time, so reloading replaces the
                                    // categories instead of appending duplicates.
                                    productCategoryList = new ArrayList<>();
                                    productCategoryList.addAll(response.body().getData());

                                } else {
                                    sd2.dismiss();
                                }
                            } else {
                                // The error body is parsed as ErrorMessage. If it is missing or
                                // not in that form, the exception goes to the catch below, which
                                // still dismisses sd2.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd2.dismiss();
                                // Compared without regard to case; the same check and logout
                                // appear in the gift request.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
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
                e.printStackTrace();
            }
        } else {
            CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
        }

    }

    private void loadGiftsRequest(View rootView) {
        try {
            final View finalView = rootView;
            if (ConnectionUtil.isInternetConnected(context)) {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                // The reverse geocode runs synchronously before the request is built. At most one
                // address is asked for, and only the first is used.
                List<Address> addresses = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1);
                // An empty address list throws here. The outer catch then dismisses sd1 and shows
                // "Record Not Found", and no request is sent.
                Address fetchedAddress = addresses.get(0);
                // The locality can be null for some coordinates; it is passed to the request
                // unchecked.
                String city = fetchedAddress.getLocality();
                GiftRequestPOJO giftRequestPOJO = new GiftRequestPOJO();
                giftRequestPOJO.setCity(city);
                // Spaces are stripped from the stored login type, for example "Gold Member"
                // becomes "GoldMember".
                giftRequestPOJO.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));
                mAPIService.giftRequest(giftRequestPOJO).enqueue(new Callback<GiftResponsePOJO>() {
                    @Override
                    public void onResponse(Call<GiftResponsePOJO> call, Response<GiftResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    Log.i("response", response.body().toString());
                                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                                    // The old gift rows are deleted before the new ones are added,
                                    // so the store holds only the latest response. Search and
                                    // filter depend on this, and gifts from a previous city do not
                                    // linger.
                                    merchantDetailCRUD.open();
                                    merchantDetailCRUD.deleteMerchantGift();
                                    StringBuilder sb = new StringBuilder();
                                    // The current coordinates are stored with each gift row. The
                                    // adapter also receives them when the list is bound.
                                    merchantDetailCRUD.addGiftList(response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                                    // The list is read back from the store with "All"/"All"
                                    // instead of using the response directly, so this view shows
                                    // the same rows the search and filter queries read.
                                    merchantDiscountList = merchantDetailCRUD.findAllMerchantGift("All", "All");
                                    searchMerchantDiscountList = merchantDiscountList;
                                    searchLayout.setVisibility(View.VISIBLE);

                                    final GiftRecAdapter adapter = new GiftRecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    // finalView is the root passed in. On a swipe refresh, that is
                                    // the newly inflated view, not the old one.
                                    final RecyclerView recView = finalView.findViewById(R.id.recview);
                                    ((SimpleItemAnimator) recView.getItemAnimator()).setSupportsChangeAnimations(false);
                                    recView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    recView.setAdapter(adapter);
                                    recView.setHasFixedSize(true);
                                    // The dialog closes only after the list is bound. An exception
                                    // while binding goes to the catch below, which also dismisses
                                    // it.
                                    sd1.dismiss();
                                } else {
                                    // Unlike the category request, a non-"Success" message here is
                                    // shown to the user.
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd1.dismiss();
                                }
                            } else {
                                // Same error handling as the category request: the parsed message
                                // is shown, and a blocked-app message clears "is_login" and
                                // finishes the activity.
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                sd1.dismiss();
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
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
                    public void onFailure(Call<GiftResponsePOJO> call, Throwable t) {
                        // A network failure only closes the dialog; the previously shown list and
                        // stored rows are left unchanged.
                        sd1.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", context.getString(R.string.missing_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch covers geocoder errors and any other failure before the call is enqueued.
            // The null check covers the case where no dialog has been created yet.
            if (sd1 != null) sd1.dismiss();
            CustomToast.showToastMessage(context, "decline", "Record Not Found");
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The field receives the query listener. The local variable declared below looks up the
        // same menu item's action view, so the searchable info set on it applies to the same
        // widget.
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(this);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    @Override
    public void permissionStatus(boolean status) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
