/*
 * Home screen of category buttons with a header banner fetched from the deals server. onAttach
 * keeps the host dashboard, and onCreateView inflates the layout, wires the six buttons to onClick
 * and gets the web service. onViewCreated then calls loadHeader, which relies on both the
 * dashboard and the service being set. A tap opens ServiceProviderListActivity with a category key
 * in the "cat" extra.
 */
package com.fenradex.vouch365sdk.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.AppConstants;
import com.fenradex.vouch365sdk.V365Dashboard;
import com.fenradex.vouch365sdk.retrofit.WebService;
import com.fenradex.vouch365sdk.retrofit.WebServiceFactory;
import com.fenradex.vouch365sdk.usman.ServiceProviderListActivity;
import com.fenradex.vouch365sdk.usman.TopEnt;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener
{
    private ImageButton btnFood;
    private ImageButton btnSaloon;
    private ImageButton btnLeisure;
    private ImageButton btnHealthCare;
    private ImageButton btnServices;
    private ImageButton btnTravel;
    public ImageView imgHeader;
    private V365Dashboard mV365Dashboard;

    protected WebService webService;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a V365Dashboard, or this cast throws ClassCastException; loadHeader
        // reads that host's preferences.
        mV365Dashboard = (V365Dashboard) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.ptz_content,null,false);

        imgHeader = (ImageView)v.findViewById(R.id.imgHeader);

        btnFood = (ImageButton) v.findViewById(R.id.btnFood);
        btnSaloon = (ImageButton) v.findViewById(R.id.btnSaloon);
        btnLeisure = (ImageButton) v.findViewById(R.id.btnLeisure);
        btnHealthCare = (ImageButton) v.findViewById(R.id.btnHealthCare);
        btnServices = (ImageButton) v.findViewById(R.id.btnServices);
        btnTravel = (ImageButton) v.findViewById(R.id.btnTravel);

        btnFood.setOnClickListener(this);
        btnSaloon.setOnClickListener(this);
        btnLeisure.setOnClickListener(this);
        btnHealthCare.setOnClickListener(this);
        btnServices.setOnClickListener(this);
        btnTravel.setOnClickListener(this);

        webService = WebServiceFactory.getInstance();

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        loadHeader();
    }

    public void loadHeader() {

        // Built from the base path, the user id (empty if unset), a slash and the city (karachi if
        // unset); for user 42 with no city stored, the path ends in getSlidesJson/42/karachi.
        String top_url = AppConstants.url("https://api.dealshub.example/slider/getSlidesJson/")+mV365Dashboard.pref.getString(AppConstants.key_user_id,"")+"/"+mV365Dashboard.pref.getString(AppConstants.key_CITY,"karachi");
        final Call<TopEnt> getTopCall = webService.getAllSliderDetails(top_url);

        getTopCall.enqueue(new Callback<TopEnt>() {
            @Override
            public void onResponse(final Call<TopEnt> call, final Response<TopEnt> response) {

                // Skips the update when there is no body, when the fragment has detached
                // (getActivity() is null) or when the slide list is empty; only the first slide's
                // header is shown.
                if(response.body() != null && getActivity() != null && !response.body().getTop().isEmpty()) {
                    // White is used both while loading and on error, so a failed image leaves a
                    // blank header.
                    Picasso.with(getActivity()).load(Uri.parse(response.body().getTop().get(0).getHeader())).placeholder(R.color.white).error(R.color.white).into(imgHeader);
                }

            }

            // Network failures are dropped and the header keeps whatever it showed.
            @Override
            public void onFailure(Call<TopEnt> call, Throwable t)
            {

            }
        });

    }

    @Override
    public void onClick(View v)
    {

        Intent intent = new Intent(getContext(), ServiceProviderListActivity.class);

        // These keys match the ones BaseActivity.setLogo and getCategoryTitle switch on; for
        // example, the health-care button sends "kids", which is titled "Health Care" there.
        int id = v.getId();
        if (id == R.id.btnFood) {
            intent.putExtra("cat","restaurant");
        } else if (id == R.id.btnSaloon) {
            intent.putExtra("cat","body");
        } else if (id == R.id.btnLeisure) {
            intent.putExtra("cat","leisure");
        } else if (id == R.id.btnHealthCare) {
            intent.putExtra("cat","kids");
        } else if (id == R.id.btnServices) {
            intent.putExtra("cat","services");
        } else if (id == R.id.btnTravel) {
            intent.putExtra("cat","travel");
        }

        // If the id matches none of the six buttons, the activity still starts, with no "cat"
        // extra.
        startActivity(intent);
    }

}
