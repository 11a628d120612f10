/*
 * Loads one tab's list of offer providers for the saved city and a category, shows it nearest
 * first, and opens a provider screen on tap. newInstance stores the endpoint URL and category as
 * arguments, and onCreate copies them into fields. onCreateView builds an empty
 * ServiceProviderListAdapter and calls refresh, which pull-to-refresh also triggers. refresh sends
 * the request through the host activity's web service and fills the adapter in the callback. The
 * tab title from getTitle reads the inherited URL field; it picks the empty-result message and is
 * passed on to the provider screen.
 */
package com.fenradex.vouch365sdk.usman;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.fenradex.vouch365sdk.retrofit.WebServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericOfferListFragment extends BaseFragmentExtension{

    private static final String CATEGORY = "cat";
    private static final String URL = "url";

    /**
     * Hides the inherited mUrl of the same name. getTitle reads the inherited one, so every place
     * that sets this field also sets that one.
     */
    private String mUrl;
    private String mCategory;

    private ServiceProviderListAdapter mServiceProviderListAdapter;

    protected ListView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected TextView txtMsg;

    /**
     * Null until onCreateView has built the adapter.
     */
    public List<CompanyData> getAllCompanyData(){
        if(mServiceProviderListAdapter != null)
            return mServiceProviderListAdapter.getAllItems();
        return null;
    }

    /**
     * Ignored before the view exists. Android's Filter runs filtering off the calling thread and
     * publishes results later, so the list does not change at once.
     */
    public void setSearchQuery(CharSequence query){
        if(mServiceProviderListAdapter != null)
            mServiceProviderListAdapter.getFilter().filter(query);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url Service Provider List URL
     * @return A new instance of fragment GenericOfferListFragment.
     */
    public static GenericOfferListFragment newInstance(String url, String category) {
        GenericOfferListFragment fragment = new GenericOfferListFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(CATEGORY, category);
        fragment.setArguments(args);

        // The base class keeps its own URL for getTitle()
        ((BaseFragmentExtension) fragment).mUrl = url;

        return fragment;
    }

    public GenericOfferListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            // Needed because a fragment recreated by the system is built with the empty
            // constructor, not newInstance. Only the restored arguments can then set the inherited
            // field that getTitle reads.
            super.mUrl = mUrl;
            mCategory = getArguments().getString(CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_pull_refresh_list, container, false);
        mListView = (ListView) view.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresher);
        txtMsg = view.findViewById(R.id.txtrefreshMsg);

        // Starts empty so the ListView has an adapter at once; refresh later swaps in the fetched
        // list through dataSetChanged.
        mServiceProviderListAdapter = new ServiceProviderListAdapter(getContext(), new ArrayList<CompanyData>(), this, mCategory);
        mListView.setAdapter(mServiceProviderListAdapter);

        refresh();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refresh();
            }
        });

        return view;
    }

    public void refresh() {
        // The spinner goes on before the request and both callbacks turn it off, so it also shows
        // during the first load.
        mSwipeRefreshLayout.setRefreshing(true);

        // The web service lives on the inherited baseActivity and is created on first use, so
        // fragments on the same activity reuse one instance.
        if(baseActivity.mWebService == null)
            baseActivity.mWebService = WebServiceFactory.getInstance();

        // With mUrl ending in /city/, no saved city and category food, the request goes to mUrl
        // followed by karachi/cat/food. The saved city string is used exactly as stored.
        String getFullUrl = mUrl + baseActivity.pref.getString("city","karachi") + "/cat/" + mCategory;
        baseActivity.mWebService.getCompanyDataList(getFullUrl)
                .enqueue(new Callback<List<CompanyData>>() {
                    @Override
                    public void onResponse(Call<List<CompanyData>> call, Response<List<CompanyData>> response) {
                        if(mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);

                        // Retrofit leaves the body null when the response is not successful or has
                        // no content, and that case lands in the else branch.
                        List<CompanyData> companyData = response.body();
                        if (companyData != null) {
                            txtMsg.setVisibility(View.GONE);
                            for (int i=0; i<companyData.size(); i++) {
                                CompanyData listItem = companyData.get(i);
                            }
                            // Sorts in place by distance, ascending, so the nearest provider comes
                            // first; Float.compare puts NaN after all numbers.
                            Collections.sort(companyData, new Comparator<CompanyData>() {
                                @Override
                                public int compare(CompanyData o1, CompanyData o2) {
                                    return Float.compare(o1.getDistance(), o2.getDistance());
                                }
                            });
                            mServiceProviderListAdapter.dataSetChanged(companyData);
                            // The click listener is attached only after a successful load and is
                            // replaced on each one.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getContext(), ServiceProviderActivity.class);
                                    intent.putExtra("companyData", (CompanyData) mServiceProviderListAdapter.getItem(position));
                                    intent.putExtra("category", ((CompanyData) mServiceProviderListAdapter.getItem(position)).category);
                                    // The current tab title goes along with the provider, so the
                                    // NEW tab, for example, sends "NEW".
                                    intent.putExtra("tab",getTitle());
                                    getActivity().startActivity(intent);
                                }
                            });
                        } else {
                            // Only the four list titles get the empty message. OFFERS, DETAILS or
                            // an unmatched URL leave the message as it was.
                            if (getTitle().equals("ALL OFFERS")) {
                                txtMsg.setVisibility(View.VISIBLE);
                                txtMsg.setText("No Offers Found!");
                            }
                            if (getTitle().equals("NEW")) {
                                txtMsg.setVisibility(View.VISIBLE);
                                txtMsg.setText("No Offers Found!");
                            }

                            if (getTitle().equals("DELIVERY")) {
                                txtMsg.setVisibility(View.VISIBLE);
                                txtMsg.setText("No Offers Found!");
                            }

                            if (getTitle().equals("MONTHLY")) {
                                txtMsg.setVisibility(View.VISIBLE);
                                txtMsg.setText("No Offers Found!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CompanyData>> call, Throwable t) {
                        // On failure the spinner stops, but the old list and message stay as they
                        // were.
                        t.printStackTrace();
                        if(mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

}
