/*
 * Loads the vehicles linked to the activated card and shows one swipeable tab per vehicle, each
 * page a ViewVehicleFragment. onCreateView sets up the tab strip, API client, session and empty
 * lists, then sends the request. The pager is attached only in the success callback, after
 * dataArrayList, vehicleNameList and vehicleCodeList have been filled. The adapter reads
 * dataArrayList and vehicleCodeList at the same position, so both must stay in step.
 */
package com.eldatec.consumerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.interfaces.APIService;
import com.eldatec.consumerapp.model.ErrorMessage;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.utils.AESEncryption;
import com.eldatec.consumerapp.utils.ApiUtils;
import com.eldatec.consumerapp.utils.ConnectionUtil;
import com.eldatec.consumerapp.utils.CustomToast;
import com.eldatec.consumerapp.utils.SessionManager;
import com.eldatec.consumerapp.utils.StringUtils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleMainFragment extends Fragment {
    public static int int_items = 1;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    VehicleCodeNameResponsePOJO vehicleResponse;
    List<String> vehicleNameList;
    Context context;
    SessionManager sessionManager;

    APIService mAPIService;
    ApiUtils apiUtils;
    ErrorMessage mError;
    Gson gson;

    /**
     * Replaced by the response's list on success; its size is the page count.
     */
    ArrayList<VehicleCodeNameResponsePOJO.Data> dataArrayList = new ArrayList<VehicleCodeNameResponsePOJO.Data>();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.vehicle_main_fragment_layout, null);
        context = getActivity();
        tabLayout = x.findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable mode, since the number of tabs depends on how many vehicles come back.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager = x.findViewById(R.id.viewpager);
        apiUtils = new ApiUtils(getActivity());
        mAPIService = apiUtils.getClientWithAuthorization().create(APIService.class);

        mError = new ErrorMessage();
        gson = new Gson();
        sessionManager = new SessionManager(context);

        // Fresh lists on every view creation, so entries from an earlier view are not carried
        // over.
        dataArrayList = new ArrayList<VehicleCodeNameResponsePOJO.Data>();
        vehicleNameList = new ArrayList<>();
        vehicleCodeList = new ArrayList<>();

        getCustomerVehicleRequest();

        return x;
    }

    /**
     * Attaches a new adapter and links the tabs to the pager. setupWithViewPager is posted to the
     * tab strip's message queue, so it runs after the current UI work rather than inline.
     */
    private void createPageView(ViewPager viewPager) {
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Vehicle codes parsed to Integer, at the same index as the matching entry of dataArrayList.
     */
    List<Integer> vehicleCodeList;

    /**
     * Sends the request only when a connection is present. Otherwise a no-connection toast is
     * shown and nothing else happens.
     */
    private void getCustomerVehicleRequest() {
        try {
            if (ConnectionUtil.isInternetConnected(context)) {
                SpotsDialog spotsDailog = new SpotsDialog(context, R.style.spot_custom_dialog);
                spotsDailog.show();
                sessionManager = new SessionManager(context);
                CardNoRequestPOJO cardNoRequestPOJO = new CardNoRequestPOJO();
                // The card number is the text before the first comma of the stored
                // user_activated_data, or the whole string if there is no comma. It is
                // AES-encrypted with a fixed key literal and encoded before sending.
                String cardNO = sessionManager.getString("user_activated_data").split("\\,")[0];
                cardNO = StringUtils.EncodeString(AESEncryption.Encrypt(cardNO, "AES_KEY_16_BYTES"));
                cardNoRequestPOJO.setCardNo(cardNO);

                mAPIService.getCustomerVehicleRequest(cardNoRequestPOJO).enqueue(new Callback<VehicleCodeNameResponsePOJO>() {

                    @Override
                    public void onResponse(Call<VehicleCodeNameResponsePOJO> call, Response<VehicleCodeNameResponsePOJO> response) {
                        try {

                            if (response.body() != null && (response.isSuccessful())) {
                                if (response.body().getMessage().equals("Success")) {
                                    vehicleResponse = response.body();
                                    dataArrayList = vehicleResponse.getData();

                                    // Each vehicle adds its name and its code parsed with
                                    // Integer.valueOf. A code that is not a number throws and
                                    // lands in the catch below.
                                    if (vehicleResponse != null && !dataArrayList.isEmpty()) {
                                        for (int i = 0; i < dataArrayList.size(); i++) {
                                            vehicleNameList.add(dataArrayList.get(i).getName());
                                            vehicleCodeList.add(Integer.valueOf(dataArrayList.get(i).getCode()));
                                        }
                                    }

                                    // The pager is built even for an empty list, which gives no
                                    // pages.
                                    createPageView(viewPager);

                                    spotsDailog.dismiss();
                                } else {
                                    CustomToast.showToastMessage(context, "decline", response.body().getMessage());
                                    spotsDailog.dismiss();
                                }
                            } else {
                                // parse the error body
                                mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                                CustomToast.showToastMessage(context, "decline", mError.getMessage());
                                spotsDailog.dismiss();
                                // The block message clears is_login and closes the host activity.
                                if (mError.getMessage().equalsIgnoreCase("Your App is Block")) {
                                    sessionManager.writeBoolean("is_login", false);
                                    getActivity().finish();
                                }
                            }

                        } catch (Exception ex) {
                            // Any failure while handling the reply, such as an unparsable error
                            // body or vehicle code, shows the raw HTTP status code and message
                            // instead.
                            ex.printStackTrace();
                            CustomToast.showToastMessage(context, "decline", response.raw().code() + " - " + response.raw().message());
                            spotsDailog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleCodeNameResponsePOJO> call, Throwable t) {
                        // A network failure only closes the dialog.
                        spotsDailog.dismiss();
                    }
                });

            } else {
                CustomToast.showToastMessage(context, "decline", getString(R.string.no_internet_connection));
            }
        } catch (Exception ex) {
            // Catches exceptions raised before the request is queued, such as from reading the
            // session value or encrypting it.
            ex.printStackTrace();
        }
    }

    /**
     * Page count, pages and titles are all read from dataArrayList when the pager asks for them.
     */
    class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its vehicle data, its parsed code and the stored context.
            return (new ViewVehicleFragment(dataArrayList.get(position), vehicleCodeList.get(position), context));
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataArrayList.get(position).getName();
        }
    }
}
