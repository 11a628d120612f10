/*
 * Fetches the merchant facility catalogue of fuels, services and payment methods from an
 * authorized API as soon as the view is built, and shows each non-empty category as a two-column
 * grid of selectable items. Each category keeps two lists: the items the server returned, and the
 * items the user has toggled on. The adapters hold references to both, so every toggle updates the
 * fragment's list and then redraws the adapter. The search button joins the chosen names into one
 * filter string, stores it in the session and replaces the current screen with the map fragment.
 * onCreateView must run before any request or tap, because it sets the context, views and API
 * client that the later steps use.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.adapter.MultiSelectFuelAdapter;
import com.eldatec.consumerapp.adapter.MultiSelectPaymentAdapter;
import com.eldatec.consumerapp.adapter.MultiSelectServiceAdapter;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.interfaces.FuelItemClickListener;
import com.eldatec.consumerapp.interfaces.PaymentMethodItemClickListener;
import com.eldatec.consumerapp.interfaces.ServiceItemClickListener;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.RecyclerItemClickListener;
import com.eldatec.consumerapp.utils.SessionManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllMerchantFacilityFragment extends Fragment implements View.OnClickListener,FuelItemClickListener,ServiceItemClickListener,PaymentMethodItemClickListener {
    RecyclerView fuelRecyclerView;
    RecyclerView serviceRecyclerView;
    RecyclerView paymentRecyclerView;
    TextView searchSelectItem;
    APIService mAPIService;
    ErrorMessage mError;
    SpotsDialog sd,sd1;
    Context context;
    LayoutInflater inflater;
    Gson gson;
    SessionManager sessionManager;
    LinearLayout fuelLayout,serviceLayout,paymnetLayout;
    MultiSelectFuelAdapter multiSelectFuelAdapter;
    MultiSelectServiceAdapter multiSelectServiceAdapter;
    MultiSelectPaymentAdapter multiSelectPaymentAdapter;

    /**
     * Replaced by the server's list when the response arrives; row positions from the grid index
     * into this list.
     */
    ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> fuelList = new ArrayList<>();
    /**
     * Fuels the user has toggled on. It is created once per fragment instance and is never
     * replaced, so the selection survives a reload of fuelList.
     */
    ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> multiSelectFueList = new ArrayList<>();
    ArrayList<AcquirerFacilityResponsePOJO.Data.Services> serviceList = new ArrayList<>();
    ArrayList<AcquirerFacilityResponsePOJO.Data.Services> multiSelectServiceList = new ArrayList<>();
    ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod> paymentList = new ArrayList<>();
    ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod> multiSelectPaymentList = new ArrayList<>();

    /**
     * Each flag turns to true on the first long press in its grid and is never set back to false
     * here. From then on, plain taps in that grid toggle items too.
     */
    boolean isMultiFuelSelect = false;
    boolean isMultiServiceSelect = false;
    boolean isMultiPaymentSelect = false;
    ActionMode mActionMode;
    List<String> instrumentTypeList;
    String[] selectedInstrumentNumberResult;
    ApiUtils apiUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_merchant_facilities_view,container,false);
        // The activity is stored as the context for dialogs, toasts, the session and the adapters.
        context = getActivity();

        fuelLayout = (LinearLayout)v.findViewById(R.id.fuelLayout);
        serviceLayout = (LinearLayout)v.findViewById(R.id.serviceLayout);
        paymnetLayout = (LinearLayout)v.findViewById(R.id.paymnetLayout);

        searchSelectItem = (TextView)v.findViewById(R.id.searchSelectItem);
        searchSelectItem.setOnClickListener(this);
        fuelRecyclerView = (RecyclerView)v.findViewById(R.id.fuelRecyclerView);

        serviceRecyclerView = (RecyclerView)v.findViewById(R.id.serviceRecyclerView);
        paymentRecyclerView = (RecyclerView)v.findViewById(R.id.paymentRecyclerView);

        sessionManager = new SessionManager(context);
        gson = new Gson();
        apiUtils = new ApiUtils(getActivity());
        // The service is built from the client that adds authorization, so every later call on
        // mAPIService goes through that client.
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);
        mError = new ErrorMessage();

        // Starts the network request last, after every view, the session and the API service are
        // set up, because the callback writes into those views.
        allMerchantFacility();
        return  v;
    }



    /**
     * Loads the facility lists and fills the three grids. With no connection it shows only a
     * toast, and no progress dialog is opened. The outer catch covers errors raised while setting
     * up the request; errors raised inside the callback are handled there.
     */
    private void allMerchantFacility() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                sd = new SpotsDialog(context, R.style.spot_custom_dialog);
                // The spinner stays up until the callback dismisses it. Every branch of
                // onResponse, its catch and onFailure each call sd.dismiss().
                sd.show();
                mAPIService.allMerchantFacilityRequest().enqueue(new Callback<AcquirerFacilityResponsePOJO>() {
                    @Override
                    public void onResponse(Call<AcquirerFacilityResponsePOJO> call, Response<AcquirerFacilityResponsePOJO> response) {
                        try {
                            // Needs both a body and a 2xx status. For example, a 500 response
                            // skips to the else branch and shows a toast such as "500-Internal
                            // Server Error".
                            if (response.body() != null && response.isSuccessful()) {
                                // The server's message is compared to "Success" without regard to
                                // case. Any other message is shown to the user as a decline toast.
                                if (response.body().getMessage().equalsIgnoreCase("Success")) {
                                    sd.dismiss();
                                    // Each category is checked on its own. An empty list hides
                                    // that category's layout and builds no adapter for it, so taps
                                    // for that category have nothing to reach.
                                    if (!response.body().getData().getFuel().isEmpty())
                                    {
                                        fuelRecyclerViewMethod(response.body().getData().getFuel());
                                        fuelLayout.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        fuelLayout.setVisibility(View.GONE);
                                    }
                                    if(!response.body().getData().getServices().isEmpty())
                                    {
                                        serviceRecyclerViewMethod(response.body().getData().getServices());
                                        serviceLayout.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        serviceLayout.setVisibility(View.GONE);
                                    }
                                    if(!response.body().getData().getPaymentMethod().isEmpty())
                                    {
                                        paymentRecyclerViewMethod(response.body().getData().getPaymentMethod());
                                        paymnetLayout.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        paymnetLayout.setVisibility(View.GONE);
                                    }

                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    sd.dismiss();
                                }

                            } else {
                                Log.v("StationFinder", " >> " + response.raw().code());
                                CustomToast.showToastMessage(context, "decline", response.raw().code() + "-" + response.raw().message());
                                sd.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sd.dismiss();

                        }
                    }
                    @Override
                    public void onFailure(Call<AcquirerFacilityResponsePOJO> call, Throwable t) {
                        // The empty string is appended so that a null message still logs as the
                        // text "null" and not as a null argument.
                        Log.i("onFailure", t.getMessage() + "");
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

    /**
     * Binds the server's fuel list to a new adapter that shares both lists with this fragment,
     * puts it in a two-column grid, and attaches the tap and long-press handling.
     */
    private void fuelRecyclerViewMethod(ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> fuel)
    {
        // The list is kept by reference, not copied, so later positions from the grid map straight
        // onto it.
        fuelList = fuel;
        multiSelectFuelAdapter = new MultiSelectFuelAdapter(context, fuelList, multiSelectFueList, this);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context,2);
        fuelRecyclerView.setLayoutManager(linearLayoutManager);
        fuelRecyclerView.setItemAnimator(new DefaultItemAnimator());
        fuelRecyclerView.setAdapter(multiSelectFuelAdapter);
        selectedFuelRecyclerView(fuelRecyclerView, fuel);

    }

    /**
     * Does the same for services: it shares serviceList and multiSelectServiceList with a new
     * adapter in a two-column grid.
     */
    private void serviceRecyclerViewMethod(ArrayList<AcquirerFacilityResponsePOJO.Data.Services> service)
    {
        serviceList = service;
        multiSelectServiceAdapter = new MultiSelectServiceAdapter(context, serviceList, multiSelectServiceList, this);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context,2);
        serviceRecyclerView.setLayoutManager(linearLayoutManager);
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceRecyclerView.setAdapter(multiSelectServiceAdapter);
        selectedServiceRecyclerView(serviceRecyclerView, service);

    }

    /**
     * Does the same for payment methods, sharing paymentList and multiSelectPaymentList with the
     * adapter.
     */
    private void paymentRecyclerViewMethod(ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod> paymentMethod)
    {
        paymentList = paymentMethod;
        multiSelectPaymentAdapter = new MultiSelectPaymentAdapter(context, paymentList, multiSelectPaymentList, this);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context,2);
        paymentRecyclerView.setLayoutManager(linearLayoutManager);
        paymentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        paymentRecyclerView.setAdapter(multiSelectPaymentAdapter);
        selectedPaymentRecyclerView(paymentRecyclerView, paymentMethod);

    }


    /**
     * A tap toggles an item only after multi-select mode is on. A long press turns the mode on and
     * toggles the pressed item in the same gesture. So the first selection in a grid needs a long
     * press, and later ones need only a tap.
     */
    private void selectedFuelRecyclerView(RecyclerView mRecyclerView, final ArrayList<AcquirerFacilityResponsePOJO.Data.Fuel> selected)
    {

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        if (isMultiFuelSelect)
                            multiFuelSelect(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position)
                    {
                        if (!isMultiFuelSelect) {
                            isMultiFuelSelect = true;
                        }

                        multiFuelSelect(position);
                    }
                }));
    }

    /**
     * Handles service taps the same way as the fuel grid, using isMultiServiceSelect.
     */
    private void selectedServiceRecyclerView(RecyclerView mRecyclerView, final ArrayList<AcquirerFacilityResponsePOJO.Data.Services> selected)
    {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (isMultiServiceSelect)
                            multiServiceSelect(position);
                    }

                    @Override
                    public void onItemLongClick (View view,int position){
                    if (!isMultiServiceSelect) {
                        isMultiServiceSelect = true;
                    }

                    multiServiceSelect(position);
                }
                })
        );
    }

    /**
     * Handles payment taps the same way as the fuel grid, using isMultiPaymentSelect.
     */
    private void selectedPaymentRecyclerView(RecyclerView mRecyclerView, final ArrayList<AcquirerFacilityResponsePOJO.Data.PaymentMethod> selected)
    {

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (isMultiPaymentSelect)
                            multiPaymentSelect(position);
                    }

                    @Override
                    public void onItemLongClick (View view,int position){
                    if (!isMultiPaymentSelect) {
                        isMultiPaymentSelect = true;
                    }

                    multiPaymentSelect(position);
                }
                })
        );
    }


    /**
     * Toggles the item at the given position. If it is already selected it is removed, otherwise
     * it is added, so one item never appears twice. Both contains and remove use the element's
     * equals. The position must be a valid index into fuelList, or get throws
     * IndexOutOfBoundsException.
     */
    public void multiFuelSelect(int position)
    {
        if (multiSelectFueList.contains(fuelList.get(position)))
            multiSelectFueList.remove(fuelList.get(position));
        else
            multiSelectFueList.add(fuelList.get(position));

        refreshAdapterFuel();

    }


    /**
     * Toggles a service in multiSelectServiceList by the same add-or-remove rule, then redraws the
     * service grid.
     */
    public void multiServiceSelect(int position)
    {
        if (multiSelectServiceList.contains(serviceList.get(position)))
            multiSelectServiceList.remove(serviceList.get(position));
        else
            multiSelectServiceList.add(serviceList.get(position));

        refreshAdapterService();

    }

    /**
     * Toggles a payment method in multiSelectPaymentList by the same add-or-remove rule, then
     * redraws the payment grid.
     */
    public void multiPaymentSelect(int position)
    {
        if (multiSelectPaymentList.contains(paymentList.get(position)))
            multiSelectPaymentList.remove(paymentList.get(position));
        else
            multiSelectPaymentList.add(paymentList.get(position));

        refreshAdapterPayment();

    }


    /**
     * Points the adapter's public fields back at the fragment's current lists, then calls
     * notifyDataSetChanged. Every row is rebound, so the selected look follows the new selection.
     */
    public void refreshAdapterFuel()
    {
        multiSelectFuelAdapter.selectedFuelList = multiSelectFueList;
        multiSelectFuelAdapter.fuelList = fuelList;
        multiSelectFuelAdapter.notifyDataSetChanged();
    }

    public void refreshAdapterService()
    {
        multiSelectServiceAdapter.selectedServiceList = multiSelectServiceList;
        multiSelectServiceAdapter.servicesList = serviceList;
        multiSelectServiceAdapter.notifyDataSetChanged();
    }

    public void refreshAdapterPayment()
    {
        multiSelectPaymentAdapter.selectedPaymentList = multiSelectPaymentList;
        multiSelectPaymentAdapter.paymentList = paymentList;
        multiSelectPaymentAdapter.notifyDataSetChanged();
    }

    /**
     * Passes an int to the target fragment under the key "Object", which replaces any arguments it
     * already had. It then swaps the target into content_frame and adds the transaction to the
     * back stack.
     */
    private void replaceFragment(Fragment fragment, int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("Object", index);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onClick(View view) {
        // Only the search label is handled here; clicks on any other view are ignored.
        if (view.getId() == R.id.searchSelectItem) {
            String fuelString = "";
            String serviceString = "";
            String paymentString = "";

            // Builds the fuel part. Each name is followed by a comma, and that last comma is kept.
            // For example, selecting Diesel and Petrol gives "Fuel:Diesel,Petrol,br".
            if(multiSelectFueList !=  null && !multiSelectFueList.isEmpty())
            {
                StringBuilder fuelBuilder = new StringBuilder();
                for (int i = 0; i < multiSelectFueList.size(); i++)
                {
                    fuelBuilder.append(multiSelectFueList.get(i).getName()).append(",");
                }
                Log.v("fuelBuilder -1 ",">>>>"+ fuelBuilder );

                fuelString = "Fuel:"+ fuelBuilder+ "br";
                Log.v("fuelString",">>>>"+ fuelString );
            }

            if(multiSelectServiceList !=  null && multiSelectServiceList.size() != 0) {
                StringBuilder serviceBuilder = new StringBuilder();
                for (int i = 0; i < multiSelectServiceList.size(); i++) {

                    serviceBuilder.append(multiSelectServiceList.get(i).getName()).append(",");
                }

                // Here the final comma is removed before "br" is added. For example, selecting Car
                // Wash and ATM gives "Service:Car Wash,ATMbr".
                if(serviceBuilder.length()>0)
                {
                    serviceBuilder.deleteCharAt(serviceBuilder.length() - 1);
                }

                Log.v("serviceBuilder",">>>>"+ serviceBuilder );

                serviceString = "Service:"+ serviceBuilder+ "br";
                Log.v("serviceString",">>>>"+ serviceString );
            }

            if(multiSelectPaymentList !=  null && multiSelectPaymentList.size() != 0)
            {
                StringBuilder paymentBuilder = new StringBuilder();
                for (int i = 0; i < multiSelectPaymentList.size(); i++) {
                    paymentBuilder.append(multiSelectPaymentList.get(i).getName()).append(",");
                }

                if(paymentBuilder.length()>0)
                {
                    paymentBuilder.deleteCharAt(paymentBuilder.length() - 1);
                }

                Log.v("paymentBuilder",">>>>"+ paymentBuilder );

                // The payment part is placed last and gets no "br" suffix. For example, selecting
                // Cash gives "Payment:Cash".
                paymentString = "Payment:"+ paymentBuilder;
                Log.v("paymentString",">>>>"+ paymentString );
            }

            // Sections with no selection add an empty string. With the examples above the result
            // is "Fuel:Diesel,Petrol,brService:Car Wash,ATMbrPayment:Cash". If nothing is selected
            // in any grid, the result is empty.
            String FilterListData =fuelString+serviceString+paymentString;
            Log.v("finalString",">>>>"+ FilterListData );

            if(!FilterListData.equals(""))
            {
                // The filter is passed on through the session under the key
                // "merchant_filter_data", not through fragment arguments. This makes the session
                // the only channel between this screen and the map screen.
                SessionManager.writeString("merchant_filter_data",FilterListData);
                Fragment fragment = new MapClusteringLocationFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // Adding the transaction to the back stack means the Back button returns to this
                // screen. The lists and selections live in fields, so they stay in memory as long
                // as the fragment object does.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
            else
            {
                // Nothing is stored and the screen does not change, so any earlier filter value in
                // the session stays as it was.
                CustomToast.showToastMessage(context, "decline", "Please select filter option");
            }
        }
    }

    /**
     * Called back by the fuel adapter, which was given this fragment as its listener. It toggles
     * through the same path as the grid's touch handling.
     */
    @Override
    public void fuelItemClick(int position) {
        multiFuelSelect(position);
    }

    /**
     * Called back by the service adapter and toggles through multiServiceSelect.
     */
    @Override
    public void serviceItemClick(int position) {
        multiServiceSelect(position);
    }

    /**
     * Called back by the payment adapter and toggles through multiPaymentSelect.
     */
    @Override
    public void paymentMethodItemClick(int position) {
        multiPaymentSelect(position);
    }

}
