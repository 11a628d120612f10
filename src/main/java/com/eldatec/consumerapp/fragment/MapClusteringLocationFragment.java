/*
 * Shows merchant stations as clustered markers on a map in one of three modes held in markerType:
 * 1 reads stations from the local merchant table, 2 asks the server for the cheapest discounts,
 * and 3 asks for discounts near the device. Each mode button, fuel chip and the search box sets
 * markerType and switches between the multi-select and single-select fuel rows through
 * showFuelList. Control then runs through startDemo or setMerchants into showMarkers, which
 * rebuilds the cluster items. The ClusterManager exists only between onMapReady and onDestroyView,
 * so showMarkers does nothing before the map is ready, and onMapReady then draws whatever
 * merchantList already holds. The device position is kept in SplashActivity's static coordinates,
 * which the camera, the city lookup, the proximity request and the merchant download all read.
 */
package com.eldatec.consumerapp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.SplashActivity;
import com.eldatec.consumerapp.adapter.MapMultiSelectFuelAdapter;
import com.eldatec.consumerapp.adapter.MapSingleSelectFuelAdapter;
import com.eldatec.consumerapp.database.MerchantDetailCRUD;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.model.Merchant1;
import com.eldatec.consumerapp.model.MyItem;
import com.eldatec.consumerapp.model.MyItemReader;
import com.eldatec.consumerapp.model.VenueMarkerRender;
import com.eldatec.consumerapp.requestpojo.ApproximatelyDiscountRequestPOJO;
import com.eldatec.consumerapp.requestpojo.PromotionAndDiscountRequestPOJO;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantApproximatelyResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantBestOfferStationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantStationResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.FilterItemClickListener;
import com.eldatec.consumerapp.utils.FilterSingleItemClickListener;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PSO Navigator: the merchants on a clustered map.
 * "Everywhere" shows all stations (narrowed by the fuel chips or by the filter of AllMerchantFacilityFragment),
 * "Saver" the cheapest discounts and "Proximity" the discounts near the user.
 */
public class MapClusteringLocationFragment extends BaseDemoFragment implements FilterItemClickListener, FilterSingleItemClickListener {

    /**
     * Request code passed to requestPermissions in enableMyLocation; onRequestPermissionsResult
     * ignores any result whose code differs.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    Context context;
    ApiUtils apiUtils;
    APIService mAPIService;
    Gson gson;
    ErrorMessage mError;
    /**
     * Progress dialog shown while a server request runs; each request creates a new one and
     * dismisses it in both its response and failure callbacks.
     */
    SpotsDialog sd;
    /**
     * Null until onMapReady builds it and null again after onDestroyView; showMarkers checks it
     * before touching the map.
     */
    ClusterManager<MyItem> mClusterManager;
    /**
     * Merchants currently drawn on the map; setMerchants replaces it and openMerchantDetail
     * searches it to match a tapped marker.
     */
    ArrayList<Merchant1> merchantList = new ArrayList<>();
    /**
     * Holds at most one fuel, because onItemClickSingleSelection clears it before adding; its
     * first entry gives the brand for saver mode and the product code for proximity mode.
     */
    ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> singleSelectFuelList = new ArrayList<>();
    // 1 = everywhere, 2 = saver (cheapest discount), 3 = proximity
    int markerType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view must exist before the fuel rows and buttons below are wired; a null view
        // ends setup early.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            return null;
        }
        context = getActivity();
        sessionManager = new SessionManager(context);
        gson = new Gson();
        mError = new ErrorMessage();
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        // Both adapters are built over the same fuelList, so one server reply refreshes both rows,
        // while each writes its selection into its own list.
        multiSelectFuelAdapter = new MapMultiSelectFuelAdapter(context, fuelList, multiSelectFueList, this);
        fuelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fuelRecyclerView.setAdapter(multiSelectFuelAdapter);

        mapSingleSelectFuelAdapter = new MapSingleSelectFuelAdapter(context, fuelList, singleSelectFuelList, this);
        fuelRecyclerViewSingleSelection.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fuelRecyclerViewSingleSelection.setAdapter(mapSingleSelectFuelAdapter);
        // Sets the initial row visibility from markerType, which starts at 1, so the multi-select
        // row shows first.
        showFuelList();

        psoEveryWhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everywhere ignores the single-select fuel, so startDemo gets null and
                // showEveryWhere filters by the multi-select chips instead.
                markerType = 1;
                showFuelList();
                startDemo(null);
            }
        });

        psoSaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markerType = 2;
                showFuelList();
                // The name of the one selected fuel, or null if none is selected, narrows the
                // cheapest-discount query.
                startDemo(getSelectedBrand());
            }
        });

        psoProximity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markerType = 3;
                showFuelList();
                // startDemo ignores the brand in mode 3; the proximity request reads the selected
                // fuel's code from singleSelectFuelList itself.
                startDemo(getSelectedBrand());
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment and keeps it on the back stack, so Back returns here and
                // the view is built again with a new map.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new AllMerchantFacilityFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved filter, the search text and both fuel selections leaves
                // showEveryWhere with nothing to narrow by, so after the reload every stored
                // merchant is drawn.
                SessionManager.writeString("merchant_filter_data", "");
                searchText.setText("");
                multiSelectFueList.clear();
                singleSelectFuelList.clear();
                multiSelectFuelAdapter.notifyDataSetChanged();
                mapSingleSelectFuelAdapter.notifyDataSetChanged();
                markerType = 1;
                showFuelList();
                // Downloads the merchant list again; the reply redraws the map only if markerType
                // is still 1 by then.
                merchantListRequest();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchText.getText().toString().trim();
                // The text is trimmed, so a keyword made only of spaces counts as empty and
                // nothing is searched.
                if (keyword.isEmpty()) {
                    CustomToast.showToastMessage(context, "missing", "Please type search value.");
                } else {
                    MerchantDetailCRUD merchantDetailCRUD = new MerchantDetailCRUD(context);
                    ArrayList<Merchant1> list = merchantDetailCRUD.searchMerchantByKeyword(keyword);
                    merchantDetailCRUD.close();
                    // An empty result still goes to setMerchants below, which clears all markers
                    // from the map.
                    if (list.isEmpty()) {
                        CustomToast.showToastMessage(context, "decline", "Record Not Found");
                    }
                    // Search results are local stations, so the mode drops back to everywhere and
                    // a tapped marker opens the plain merchant detail.
                    markerType = 1;
                    showFuelList();
                    setMerchants(list);
                }
            }
        });

        mapChangeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs only once a map exists; any type other than normal, such as
                // satellite, switches back to normal.
                if (getMap() != null) {
                    if (getMap().getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        getMap().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else {
                        getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }
            }
        });

        // Both requests run asynchronously. The merchant reply may land before or after
        // onMapReady, and either order ends with showMarkers drawing the list.
        fuelListRequest();
        merchantListRequest();
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        // Prevents a second setup for the same view and waits for both a map and a context;
        // onDestroyView clears mClusterManager so the next view sets up again.
        if (mClusterManager != null || getMap() == null || context == null) {
            return;
        }
        mClusterManager = new ClusterManager<>(context, getMap());
        mClusterManager.setRenderer(new VenueMarkerRender(context, getMap(), mClusterManager));
        // The ClusterManager has to receive the map's camera-idle, marker and info-window events
        // to recluster on zoom and to pass taps on to its own listeners.
        getMap().setOnCameraIdleListener(mClusterManager);
        getMap().setOnMarkerClickListener(mClusterManager);
        getMap().setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<MyItem>() {
            @Override
            public void onClusterItemInfoWindowClick(MyItem item) {
                openMerchantDetail(item);
            }
        });

        // A stored latitude of zero or below counts as no known position, so the camera moves only
        // for a positive value; enableMyLocation may move it again once a fresh fix arrives.
        if (SplashActivity.currentLatitudeGlobal > 0) {
            moveCamera(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
        }
        enableMyLocation();
        // Draws any merchants that loaded before the map was ready.
        showMarkers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a new map comes with the next view
        mMap = null;
        mClusterManager = null;
    }

    @Override
    protected void startDemo(String brandSelected) {
        // Chooses the data source by mode: 2 and 3 ask the server, and any other value reads the
        // local table; only mode 2 uses the brand.
        if (markerType == 2) {
            cheapestDiscountRequest(brandSelected);
        } else if (markerType == 3) {
            approximatelyDiscountRequest();
        } else {
            showEveryWhere();
        }
    }

    @Override
    public void onItemClick(int position) {
        AcquirerFacilityResponsePOJO.Data.Fuel fuel = fuelList.get(position);
        // Tapping a fuel toggles it, so a second tap on the same fuel removes it again; contains
        // and remove rely on the fuel type's equality.
        if (multiSelectFueList.contains(fuel)) {
            multiSelectFueList.remove(fuel);
        } else {
            multiSelectFueList.add(fuel);
        }
        multiSelectFuelAdapter.notifyDataSetChanged();
        // Passes null because everywhere mode filters by the multi-select list itself, not by a
        // brand name.
        startDemo(null);
    }

    @Override
    public void onItemClickSingleSelection(int position) {
        // Clearing first keeps a single selected fuel, so tapping another fuel replaces it rather
        // than adding to it.
        singleSelectFuelList.clear();
        singleSelectFuelList.add(fuelList.get(position));
        mapSingleSelectFuelAdapter.notifyDataSetChanged();
        startDemo(getSelectedBrand());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // Only the first result is checked because only one permission is requested; an empty
            // array, as after a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (getMap() != null) {
                    enableMyLocation();
                }
            } else {
                CustomToast.showToastMessage(context, "decline", "Please turn on your location");
            }
        }
    }

    private void enableMyLocation() {
        // Without fine location permission this asks for it and returns; the answer arrives in
        // onRequestPermissionsResult, which calls back here once permission is granted and a map
        // exists.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getMap().setMyLocationEnabled(true);
            // The last known location can be null, for example when no fix has been recorded yet,
            // and then the stored coordinates and the camera stay as they were.
            LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        // Stored in SplashActivity's static fields so getCity, the proximity
                        // request and the merchant download use the newest position.
                        SplashActivity.currentLatitudeGlobal = location.getLatitude();
                        SplashActivity.currentLongitudeGlobal = location.getLongitude();
                        // The success callback can arrive after the view is gone, so the map is
                        // checked again before moving the camera.
                        if (getMap() != null) {
                            moveCamera(location.getLatitude(), location.getLongitude());
                        }
                    }
                }
            });
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    private void moveCamera(double latitude, double longitude) {
        // Centres the camera on the point at zoom level 12 without animation.
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12f));
    }

    private void showFuelList() {
        // Only everywhere uses the multi-select row; saver and proximity show the single-select
        // row because their requests take one fuel.
        if (markerType == 1) {
            fuelRecyclerView.setVisibility(View.VISIBLE);
            fuelRecyclerViewSingleSelection.setVisibility(View.GONE);
        } else {
            fuelRecyclerView.setVisibility(View.GONE);
            fuelRecyclerViewSingleSelection.setVisibility(View.VISIBLE);
        }
    }

    private String getSelectedBrand() {
        // With no fuel selected this returns null, and the cheapest-discount request then carries
        // a null product name.
        return singleSelectFuelList.isEmpty() ? null : singleSelectFuelList.get(0).getName();
    }

    private void setMerchants(ArrayList<Merchant1> list) {
        // A null list becomes an empty one so showMarkers always has a list to read.
        merchantList = list != null ? list : new ArrayList<Merchant1>();
        showMarkers();
    }

    private void showMarkers() {
        // Before onMapReady there is nothing to draw on; merchantList keeps the data and
        // onMapReady calls back here.
        if (getMap() == null || mClusterManager == null) {
            return;
        }
        // Items are cleared first so each call shows only the current list, not the union with
        // earlier ones.
        mClusterManager.clearItems();
        try {
            // markerType is passed on so the items match the current mode; if building them fails,
            // the error is logged and the map stays empty after the clear above.
            mClusterManager.addItems(new MyItemReader().readMerchant(merchantList, markerType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cluster() is needed for the new items to appear; adding items alone does not redraw the
        // markers.
        mClusterManager.cluster();
    }

    /**
     * Stations from the local merchant table: by the selected fuels, by the saved filter, or all of them.
     */
    private void showEveryWhere() {
        MerchantDetailCRUD merchantDetailCRUD = new MerchantDetailCRUD(context);
        // A null or empty saved string means no filter is set, as after refresh.
        String filterData = sessionManager.getString("merchant_filter_data");
        ArrayList<Merchant1> list;
        // Selected fuel chips win over the saved filter: with one chip selected and a filter
        // saved, only the chip query runs, and with neither, every stored merchant is loaded.
        if (!multiSelectFueList.isEmpty()) {
            list = merchantDetailCRUD.fetchMerchantDBProduct(multiSelectFueList);
        } else if (filterData != null && !filterData.isEmpty()) {
            list = merchantDetailCRUD.fetchMerchantDB(filterData);
        } else {
            list = merchantDetailCRUD.findAllMerchant1();
            merchantDetailCRUD.close();
        }
        setMerchants(list);
    }

    private void openMerchantDetail(MyItem item) {
        // The tapped item is matched by comparing its snippet with each merchant's code as a
        // string; the first match opens, and with no match nothing opens.
        for (Merchant1 merchant : merchantList) {
            if (String.valueOf(merchant.getCode()).equals(item.getSnippet())) {
                Fragment fragment;
                // Stations from the local table open the merchant detail, while saver and
                // proximity results carry discount fields and open the best-offer detail.
                if (markerType == 1) {
                    fragment = new MerchantDetailViewFragment();
                } else {
                    fragment = new ClusteringLocationBestOfferDetailFragment();
                }
                Bundle bundle = new Bundle();
                // The whole merchant goes to the detail screen as a serializable argument under
                // the key Object.
                bundle.putSerializable("Object", merchant);
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack(null)
                        .commit();
                return;
            }
        }
    }

    private String getCity() {
        try {
            // Reverse-geocodes the stored position to one address and returns its locality. If the
            // lookup fails or finds no address, the exception is logged and null is returned, so
            // the request then goes out without a city.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal, 1);
            return addresses.get(0).getLocality();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showError(Response<?> response) {
        try {
            // Reads the error body as an ErrorMessage. A missing body, JSON that does not parse or
            // a null message throws into the catch below, which falls back to the HTTP status, for
            // example 500 - Internal Server Error.
            mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
            CustomToast.showToastMessage(context, "decline", mError.getMessage());
            // When the server says the app is blocked, the stored login flag is cleared and the
            // hosting activity finishes.
            if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                sessionManager.writeBoolean("is_login", false);
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
        }
    }

    private void fuelListRequest() {
        try {
            // Without a connection the fuel rows stay as they are and no message is shown.
            if (ConnectionUtil.isInternetConnected(context)) {
                mAPIService.allMerchantFacilityRequest().enqueue(new Callback<AcquirerFacilityResponsePOJO>() {
                    @Override
                    public void onResponse(Call<AcquirerFacilityResponsePOJO> call, Response<AcquirerFacilityResponsePOJO> response) {
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                // Only a message of Success, in any letter case, replaces the fuel
                                // list; both adapters are notified because they share fuelList.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    fuelList.clear();
                                    fuelList.addAll(response.body().getData().getFuel());
                                    multiSelectFuelAdapter.notifyDataSetChanged();
                                    mapSingleSelectFuelAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A failed reply is only logged with its HTTP code, and unlike the
                                // merchant requests no toast appears.
                                Log.v("StationFinder", " >> " + response.raw().code());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<AcquirerFacilityResponsePOJO> call, Throwable t) {
                        Log.i("onFailure", "" + t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads all merchants from the server into the local merchant table, then shows them.
     */
    private void merchantListRequest() {
        try {
            // Offline, a toast appears and the map falls back to the merchants already stored
            // locally.
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();
                mAPIService.merchantListRequest1().enqueue(new Callback<MerchantStationResponsePOJO>() {
                    @Override
                    public void onResponse(Call<MerchantStationResponsePOJO> call, Response<MerchantStationResponsePOJO> response) {
                        // The dialog is dismissed before parsing, so it closes even if reading the
                        // reply throws.
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    MerchantDetailCRUD merchantDetailCRUD = new MerchantDetailCRUD(context);
                                    // The table is emptied before the new list goes in, so
                                    // merchants the server no longer sends disappear; the current
                                    // coordinates are passed along with the list.
                                    merchantDetailCRUD.deleteMerchant1();
                                    merchantDetailCRUD.addMerchantList(response.body().getData(), SplashActivity.currentLatitudeGlobal, SplashActivity.currentLongitudeGlobal);
                                    // The map is redrawn only if the user is still in everywhere
                                    // mode, so a late reply does not overwrite saver or proximity
                                    // markers on screen.
                                    if (markerType == 1) {
                                        showEveryWhere();
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                showError(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantStationResponsePOJO> call, Throwable t) {
                        Log.i("onFailure", "" + t.getMessage());
                        // On network failure the dialog closes and the map keeps what it already
                        // showed.
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
                showEveryWhere();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cheapestDiscountRequest(String productName) {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                // The city comes from getCity and may be null; the account type is the stored
                // login type with every space removed, so Gold Member becomes GoldMember.
                PromotionAndDiscountRequestPOJO request = new PromotionAndDiscountRequestPOJO();
                request.setCity(getCity());
                request.setProductName(productName);
                request.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));

                mAPIService.cheapestDiscount(request).enqueue(new Callback<MerchantBestOfferStationResponsePOJO>() {
                    @Override
                    public void onResponse(Call<MerchantBestOfferStationResponsePOJO> call, Response<MerchantBestOfferStationResponsePOJO> response) {
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    // Each offer becomes a Merchant1 so the same marker and detail
                                    // code can show it; the discount goes into cheapestOffer and
                                    // the rating is stored as text.
                                    ArrayList<Merchant1> list = new ArrayList<>();
                                    // A null data list leaves the list empty, which clears the
                                    // saver markers.
                                    if (response.body().getData() != null) {
                                        for (MerchantBestOfferStationResponsePOJO.Data data : response.body().getData()) {
                                            Merchant1 merchant = new Merchant1();
                                            merchant.setCode(data.getCode());
                                            merchant.setMerchantName(data.getMerchantName());
                                            merchant.setAddress(data.getAddress());
                                            merchant.setCity(data.getCity());
                                            merchant.setLatitude(data.getLatitude());
                                            merchant.setLongitude(data.getLongitude());
                                            merchant.setElementName(data.getElementName());
                                            merchant.setFacility(data.getFacility());
                                            merchant.setService(data.getServices());
                                            merchant.setPaymentMethod(data.getPaymentMethod());
                                            merchant.setMerchantInfoCombination(data.getMerchantInfoCombination());
                                            merchant.setRating(String.valueOf(data.getRating()));
                                            merchant.setCheapestOffer(data.getDiscount());
                                            list.add(merchant);
                                        }
                                    }
                                    // The reply is dropped if the user left saver mode while the
                                    // request ran, so the newer mode's markers stay.
                                    if (markerType == 2) {
                                        setMerchants(list);
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                showError(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantBestOfferStationResponsePOJO> call, Throwable t) {
                        Log.i("onFailure", "" + t.getMessage());
                        sd.dismiss();
                    }
                });
            } else {
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void approximatelyDiscountRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                sd.show();

                ApproximatelyDiscountRequestPOJO request = new ApproximatelyDiscountRequestPOJO();
                request.setCity(getCity());
                request.setAccountType(sessionManager.getString("user_login_type").replaceAll(" ", ""));
                request.setLatitude(SplashActivity.currentLatitudeGlobal);
                request.setLongitude(SplashActivity.currentLongitudeGlobal);
                // The product code is sent only when a fuel is selected; otherwise that field is
                // left unset.
                if (!singleSelectFuelList.isEmpty()) {
                    request.setProductCode(String.valueOf(singleSelectFuelList.get(0).getCode()));
                }
                request.setIsProximity(1);

                mAPIService.approximatelyDiscount(request).enqueue(new Callback<MerchantApproximatelyResponsePOJO>() {
                    @Override
                    public void onResponse(Call<MerchantApproximatelyResponsePOJO> call, Response<MerchantApproximatelyResponsePOJO> response) {
                        sd.dismiss();
                        try {
                            if (response.body() != null && response.isSuccessful()) {
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    ArrayList<Merchant1> list = new ArrayList<>();
                                    if (response.body().getData() != null) {
                                        for (MerchantApproximatelyResponsePOJO.Data data : response.body().getData()) {
                                            // Stations without both coordinates cannot be placed
                                            // as markers and are skipped.
                                            if (data.getLatitude() == null || data.getLongitude() == null) {
                                                continue;
                                            }
                                            Merchant1 merchant = new Merchant1();
                                            merchant.setCode(data.getCode());
                                            merchant.setMerchantName(data.getMerchantName());
                                            merchant.setAddress(data.getAddress());
                                            merchant.setCity(data.getCity());
                                            merchant.setLatitude(String.valueOf(data.getLatitude()));
                                            merchant.setLongitude(String.valueOf(data.getLongitude()));
                                            // Distance is copied only when the server sends one;
                                            // otherwise the merchant keeps its own default.
                                            if (data.getDistance() != null) {
                                                merchant.setDistance(data.getDistance());
                                            }
                                            // The discounted product goes into the element name
                                            // field, which saver results also fill from
                                            // elementName.
                                            merchant.setElementName(data.getDiscountProduct());
                                            merchant.setCheapestOffer(String.valueOf(data.getDiscount()));
                                            merchant.setValidity(data.getValidity());
                                            list.add(merchant);
                                        }
                                    }
                                    // As in the saver request, a reply that arrives after a mode
                                    // change is ignored.
                                    if (markerType == 3) {
                                        setMerchants(list);
                                    }
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                }
                            } else {
                                showError(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantApproximatelyResponsePOJO> call, Throwable t) {
                        Log.i("onFailure", "" + t.getMessage());
                        sd.dismiss();
                    }
                });
            } else {
                // Offline, only a toast appears and the markers from the previous mode stay on the
                // map.
                CustomToast.showToastMessage(context, "decline", "No internet Connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
