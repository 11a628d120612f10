/*
 * Shows a list of merchant discounts for the device's current city. The list is backed by a local
 * database that is reloaded from the server each time the view is created. onCreateView turns the
 * coordinates held in SplashActivity into a city name and sends it, with the account type, to the
 * promotion endpoint. It then replaces the stored discounts with the response, reads them back and
 * binds them to a RecyclerView. A second request loads the product categories that the filter
 * dialog needs. The refresh, filter and area search buttons each re-query the database with a
 * different field and value, then rebuild the adapter.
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
 * This is used to show Best offer promotion detail screen
 */
public class ClusteringBestOfferDiscountDetailFragment extends Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener, LocationListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Holds the runtime class string, e.g. "class
     * com.eldatec.consumerapp.fragment.ClusteringBestOfferDiscountDetailFragment", not the simple
     * name.
     */
    String TAG = getClass().toString();
    SessionManager sessionManager;
    ApiUtils apiUtils;
    APIService mAPIService;
    ErrorMessage mError;
    Context context;
    /**
     * merchantDiscountList holds the latest database query result, and searchMerchantDiscountList
     * is pointed at that same list before it is given to RecAdapter, so the two always refer to
     * one list.
     */
    ArrayList<PromotionAndDiscountResponsePOJO.Data> merchantDiscountList, searchMerchantDiscountList;
    private RecyclerView recyclerView;
    private List<Promotion1Model> albumList;
    private List<ProductCategoryResponsePOJO.Data> productCategoryList;
    SearchView searchView;
    Dialog dialog;
    LinearLayout searchLayout;
    ImageView search, filter, refresh;
    EditText searchValue;
    SwipeRefreshLayout swipeLayout;
    Gson gson;
    /**
     * sd1 covers the promotion request and sd2 the category request; each callback dismisses its
     * own dialog on every exit path.
     */
    SpotsDialog sd, sd1, sd2;
    ImageView imageView;
    MerchantDetailCRUD merchantDetailCRUD;
    public final int CATEGORY_ID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must provide every id looked up below, including recview, which the handlers
        // find again from rootView each time they rebuild the list.
        View rootView = inflater.inflate(R.layout.promotion_fragment, container, false);
        context = getActivity();

        searchLayout = rootView.findViewById(R.id.search_layout);
        search = rootView.findViewById(R.id.search);
        filter = rootView.findViewById(R.id.filter);
        refresh = rootView.findViewById(R.id.refresh);
        swipeLayout = rootView.findViewById(R.id.swiperefresh);
        searchValue = rootView.findViewById(R.id.search_value);


        // The search bar is shown before any data arrives and set visible again after a successful
        // load.
        searchLayout.setVisibility(View.VISIBLE);
        apiUtils = new ApiUtils();
        // Every request made through mAPIService uses the client that adds authorization.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        gson = new Gson();
        mError = new ErrorMessage();

        sessionManager = new SessionManager(context);
        // When offline, neither request runs and no list is bound, though the buttons still query
        // whatever discounts the database kept from an earlier load.
        if (ConnectionUtil.isInternetConnected(context)) {
            try {
                sd1 = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd1.show();
                // Asks for at most one address for the stored coordinates; if none is found,
                // addresses.get(0) throws, and the outer catch dismisses sd1 and shows "Record Not
                // Found" without sending any request.
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1);
                // getLocality can be null for some addresses, and the value is sent as it is.
                String city = addresses.get(0).getLocality();
                PromotionAndDiscountRequestPOJO promotionAndDiscountRequestPOJO = new PromotionAndDiscountRequestPOJO();
                promotionAndDiscountRequestPOJO.setCity(city);
                // Spaces are removed from the stored login type, so "Business User" would be sent
                // as "BusinessUser".
                promotionAndDiscountRequestPOJO.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));


                // The call runs asynchronously, and Retrofit delivers these callbacks on the
                // Android main thread, which is why they can touch views directly.
                mAPIService.promotionAndDiscountRequest(promotionAndDiscountRequestPOJO).enqueue(new Callback<PromotionAndDiscountResponsePOJO>() {
                    @Override
                    public void onResponse(Call<PromotionAndDiscountResponsePOJO> call, Response<PromotionAndDiscountResponsePOJO> response) {
                        try {
                            Log.i("url : ", "" + call.request().url());
                            // Data is used only when the body is non-null and the status is 2xx,
                            // and the message must equal "Success" exactly (case-sensitive); any
                            // other message just dismisses the dialog.
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equals("Success")) {
                                    Log.i("response", response.body().toString());
                                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                                    merchantDetailCRUD.open();
                                    // Old discounts are deleted before the new ones are added, so
                                    // the table holds only the latest response, stored together
                                    // with the current coordinates.
                                    merchantDetailCRUD.deleteMerchantDiscount();
                                    merchantDetailCRUD.addMerchantDiscountList(response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                                    // ("All", "All") reads every stored discount; the filter and
                                    // search handlers call the same method with ("Product",
                                    // category) and ("Area", text).
                                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("All", "All");
                                    searchMerchantDiscountList = merchantDiscountList;
                                    searchLayout.setVisibility(View.VISIBLE);
                                    RecAdapter recAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    // The view is looked up from rootView captured by the
                                    // callback, so the list is bound to the view that made the
                                    // request.
                                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recview);
                                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                    // A new LinearLayoutManager and adapter are set each time, so
                                    // the list is replaced outright rather than updated in place.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    recyclerView.setAdapter(recAdapter);
                                    // Declares that changes to the items do not change the
                                    // RecyclerView's own size, so it can skip re-measuring itself.
                                    recyclerView.setHasFixedSize(true);

                                    sd1.dismiss();
                                } else {
                                    sd1.dismiss();
                                }
                            } else {
                                // On an error status the error body is parsed into mError; a body
                                // that is not valid JSON throws and lands in the catch below.
                                mError = gson.fromJson(response.errorBody()
                                        .string(), ErrorMessage.class);
                                sd1.dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception here, including a null message, still ends by
                            // dismissing sd1, so the spinner never stays up.
                            e.printStackTrace();
                            sd1.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PromotionAndDiscountResponsePOJO> call, Throwable t) {
                        // Network or conversion failures only close the spinner, and whatever list
                        // is on screen stays.
                        sd1.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // sd1 can still be null here only if creating the SpotsDialog itself threw.
                if (sd1 != null) sd1.dismiss();
                CustomToast.showToastMessage(context, "decline", "Record Not Found");
            }

        }

        // Reload the whole fragment by detaching and re-attaching it
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Detaching and re-attaching in one transaction destroys and recreates
                        // this fragment's view, so onCreateView runs again along with both network
                        // requests.
                        getFragmentManager().beginTransaction()
                                .detach(ClusteringBestOfferDiscountDetailFragment.this)
                                .attach(ClusteringBestOfferDiscountDetailFragment.this)
                                .commit();
                        // The swipe spinner stops at once, since sd1 and sd2 show progress for the
                        // reload.
                        swipeLayout.setRefreshing(false);
                    }
                }
        );


        // This request does not depend on the promotion request, so both can be in flight at once
        // with two dialogs shown.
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
                                    // The category list is replaced only on a "Success" reply;
                                    // before that, or after a failure, it stays null or keeps
                                    // earlier data, which the filter button checks.
                                    productCategoryList = new ArrayList<>();
                                    productCategoryList.addAll(response.body().getData());
                                } else {
                                    sd2.dismiss();
                                }
                            } else {
                                mError = gson.fromJson(response.errorBody()
                                        .string(), ErrorMessage.class);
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
                // Errors thrown while starting the request are only logged.
                e.printStackTrace();
            }
        }


        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no categories loaded (null or empty), no dialog opens and a toast is shown
                // instead.
                if (productCategoryList != null && productCategoryList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    // Inflated with no parent because the AlertDialog supplies the container
                    // through setView.
                    View layout = inflater.inflate(R.layout.category_dialog, null);
                    GridView gridView = (GridView) layout.findViewById(R.id.gridview);
                    ProductCategoryAdapter gridAdapter = new ProductCategoryAdapter(context, productCategoryList);
                    gridView.setAdapter(gridAdapter);
                    builder.setView(layout);
                    // This local dialog is captured by the item and close listeners below, so they
                    // dismiss this instance and not the field of the same name.
                    Dialog dialog = builder.create();
                    dialog.show();

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {
                            dialog.dismiss();
                            merchantDetailCRUD = new MerchantDetailCRUD(context);
                            // position indexes the same list that backs the grid adapter, so a tap
                            // on the third cell filters by
                            // productCategoryList.get(2).getCategory().
                            merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Product", productCategoryList.get(position).getCategory());
                            searchMerchantDiscountList = merchantDiscountList;
                            // An empty result leaves the previous list on screen and only shows a
                            // toast.
                            if (searchMerchantDiscountList.size() > 0) {
                                RecAdapter recAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recview);
                                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setAdapter(recAdapter);
                                recyclerView.setHasFixedSize(true);
                            } else {
                                CustomToast.showToastMessage(context, "decline", "Record Not Found");
                            }
                        }
                    });

                    // The close icon must exist in category_dialog; it dismisses the dialog
                    // without changing the list.
                    ImageView close = (ImageView) layout.findViewById(R.id.close);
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
            public void onClick(View view) {
                // Refresh reads only the local database and makes no network call, so it shows
                // what the last successful load stored.
                try {
                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("All", "All");
                    searchMerchantDiscountList = merchantDiscountList;
                    searchLayout.setVisibility(View.VISIBLE);
                    RecAdapter recAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recview);
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(recAdapter);
                    recyclerView.setHasFixedSize(true);
                } catch (Exception e) {
                    // Failures are only logged, and the current list stays on screen.
                    e.printStackTrace();
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused; text made of spaces passes and is sent to the
                // query as it is.
                if (!searchValue.getText().toString().isEmpty()) {
                    merchantDetailCRUD = new MerchantDetailCRUD(context);
                    // The typed text is matched against the "Area" field; how that match is done
                    // is up to MerchantDetailCRUD.
                    merchantDiscountList = merchantDetailCRUD.findAllMerchantDiscount("Area", searchValue.getText().toString());
                    searchMerchantDiscountList = merchantDiscountList;
                    if (searchMerchantDiscountList.size() > 0) {
                        RecAdapter recAdapter = new RecAdapter(context, searchMerchantDiscountList, SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recview);
                        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(recAdapter);
                        recyclerView.setHasFixedSize(true);
                    } else {
                        // As with the filter, no matches keeps the old list and shows a toast.
                        CustomToast.showToastMessage(context, "decline", "Record Not Found");
                    }
                } else {
                    Toast.makeText(context, "Please insert", Toast.LENGTH_LONG).show();
                }
            }
        });


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the activity's menu inflater; menu_search must contain an action_search item whose
        // action view is an androidx SearchView, or the cast below fails.
        getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);

        // Get the SearchView and set the searchable configuration
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Routes query submit and text-change events to the two methods below.
        searchView.setOnQueryTextListener(this);

        // Gets the same action view again and binds it to the host activity's searchable
        // configuration; getSearchableInfo returns null if the activity declares none.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit, which sends the search to the
        // activity configured above.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true marks text changes as handled, and the list is not filtered as the user
        // types.
        return true;
    }

    /**
     * Location updates are ignored; every query uses the coordinates stored in SplashActivity.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Nothing is done when the Google API client connects.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * A suspended connection is likewise ignored.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
}
