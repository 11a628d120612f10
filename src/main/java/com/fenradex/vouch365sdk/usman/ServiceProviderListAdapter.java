/*
 * Shows companies as rows with a logo, name, locality and distance, and filters them by name for a
 * search box. Three lists work together. dataSet is what the rows show. originalDataSet is a
 * full-list snapshot taken by the constructor and by dataSetChanged. filteredDataSet holds the
 * last set of matches. The filter builds a new list from these and publishResults swaps it into
 * dataSet, so getCount, getItem and getView always read the current filtered view. Row icons and
 * shading depend on shared preferences and on whether the owning fragment's title is "PREMIUM".
 */
package com.fenradex.vouch365sdk.usman;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.AppConstants;
import com.fenradex.vouch365sdk.Utilities.BaseActivity;
import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceProviderListAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = "SPListAdapter";

    private List<CompanyData> dataSet;
    private Context context;
    private List<CompanyData> filteredDataSet;
    private com.fenradex.vouch365sdk.usman.GenericOfferListFragment mFragment;
    private List<CompanyData> originalDataSet;
    private android.view.LayoutInflater inflater;
    private String mCategory;


    /**
     * Length of the last non-empty query. The value 99 means no narrowing has happened yet, so a
     * first query of up to 99 characters starts from the full list.
     */
    private int filterCharLen = 99;

    public ServiceProviderListAdapter(Context context, List<CompanyData> dataSet, Fragment mFragment, String category) {
        this.context = context;
        this.dataSet = dataSet;
        // The fragment passed in must be a GenericOfferListFragment, or this cast throws
        // ClassCastException.
        this.mFragment = (com.fenradex.vouch365sdk.usman.GenericOfferListFragment) mFragment;
        inflater = LayoutInflater.from(context);
        mCategory = category;
        // A separate copy, so the filter can still rebuild from the full list after dataSet has
        // been replaced by filter results.
        originalDataSet = new ArrayList<>(this.dataSet);
    }

    /**
     * Returns the rows currently shown, which after a search is the filtered subset rather than
     * the full list.
     */
    public List<CompanyData> getAllItems() {
        return this.dataSet;
    }

    /**
     * Also resets the filter's base, so the next search covers the new list.
     */
    public void dataSetChanged(List<CompanyData> list) {
        this.dataSet = list;
        this.originalDataSet = new ArrayList<>(this.dataSet);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataSet.size();
    }

    @Override
    public Object getItem(int Position) {
        return this.dataSet.get(Position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when filtering removes rows.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The holder is an instance field shared by every call. It is cleared here and then filled
        // either from a fresh inflate or from the recycled view's tag.
        offerViewHolder = null;

        CompanyData current = (CompanyData) this.dataSet.get(i);

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_my_offer_listview, parent, false);
            offerViewHolder = new OfferViewHolder();
            offerViewHolder.companyLogo = (ImageView) convertView.findViewById(R.id.image);
            offerViewHolder.companyName = (TextView) convertView.findViewById(R.id.name);
            offerViewHolder.companyTypeIcon = (ImageView) convertView.findViewById(R.id.icon);
            offerViewHolder.companyDistance = (TextView) convertView.findViewById(R.id.address);
            offerViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            convertView.setTag(offerViewHolder);
        } else {
            offerViewHolder = (OfferViewHolder) convertView.getTag();
        }


        // user_active defaults to 1, so a user with no stored value counts as active.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int user_active = prefs.getInt(AppConstants.key_user_active, 1);
        if (user_active == 1) {

            // A row is locked (grey background and lock icon) when the user is inactive, or when
            // this is the PREMIUM page and key_user_premium is "0". Otherwise the category icon is
            // shown.
            if (mFragment.getTitle().equals("PREMIUM")) {
                String premium = PreferenceManager.getDefaultSharedPreferences(context).getString(AppConstants.key_user_premium, "");
                if (premium.equals("0")) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switch_check", false)) {
                        offerViewHolder.container.setBackgroundColor(Color.LTGRAY);
                    } else {
                        offerViewHolder.container.setBackgroundColor(Color.LTGRAY);
                    }

                    offerViewHolder.companyTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lock_icon));
                } else {
                    // With no category passed in, the first row drawn sets mCategory from its own
                    // category, and that value is then used for the icon of every later row.
                    if (mCategory == null) {
                        mCategory = current.category;
                    }

                    ((BaseActivity) context).setLogo(mCategory, offerViewHolder.companyTypeIcon);
                }
            } else {
                if (mCategory == null) {
                    mCategory = current.category;
                }

                ((BaseActivity) context).setLogo(mCategory, offerViewHolder.companyTypeIcon);
            }
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switch_check", false)) {
                offerViewHolder.container.setBackgroundColor(Color.LTGRAY);
            } else {
                convertView.setBackgroundColor(Color.LTGRAY);
            }
            offerViewHolder.companyTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lock_icon));

        }
        // An empty logo string loads the placeholder drawable directly, and a logo URL that fails
        // to load also falls back to it through error().
        if (!current.getLogo().isEmpty()) {
            Picasso.with(this.context).load(current.getLogo()).error(R.drawable.vouch_inner_area).into(offerViewHolder.companyLogo);
        } else {
            Picasso.with(this.context).load(R.drawable.vouch_inner_area).error(R.drawable.vouch_inner_area).into(offerViewHolder.companyLogo);
        }
        offerViewHolder.companyName.setText(current.getName());
        offerViewHolder.companyDistance.setText(current.getLocality());
        // A distance of exactly zero adds no suffix. Otherwise "#.#" keeps at most one decimal:
        // 3.46 gives " - 3.5 km away" and 5.0 gives " - 5 km away".
        if (current.getDistance().floatValue() != 0.0F) {
            offerViewHolder.companyDistance.append(" - " + new DecimalFormat("#.#").format(current.getDistance()) + " km away");

        }


        return convertView;
    }

    private static class OfferViewHolder {
        ImageView companyLogo, companyTypeIcon;
        TextView companyDistance, companyName;
        ProgressBar loader;
        RelativeLayout container;

    }

    private OfferViewHolder offerViewHolder;


    @Override
    public Filter getFilter() {
        return this.groupFilter;
    }

    /**
     * performFiltering runs on the Filter's worker thread and publishResults runs on the main
     * thread, so dataSet is only swapped on the main thread.
     */
    private Filter groupFilter = new Filter() {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterResult = new Filter.FilterResults();
            Log.e(TAG, "Filter String: " + constraint);
            // A null or empty query restores a copy of the full list and resets the narrowing
            // length to 99.
            if (constraint == null || constraint.length() <= 0) {
                List<CompanyData> allItems = new ArrayList<>(ServiceProviderListAdapter.this.originalDataSet);
                filterResult.values = allItems;
                filterResult.count = allItems.size();
                filterCharLen = 99;
            } else {
                // A longer query narrows the previous results; otherwise start again from the full list
                if (constraint.length() <= filterCharLen) {
                    // Typing "p" and then "pi" searches for "pi" only among the matches for "p" (2
                    // > 1). Deleting back to "p" (1 <= 2) starts again from the full list.
                    filteredDataSet = new ArrayList<>(originalDataSet);
                }

                List<CompanyData> matches = new ArrayList<>();
                for (int i = 0; i < filteredDataSet.size(); i++) {
                    // A case-insensitive substring match on the company name, so "Pi" matches any
                    // name containing "pi".
                    if (filteredDataSet.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        Log.e(TAG, "Matched item: " + filteredDataSet.get(i).getName());
                        matches.add(filteredDataSet.get(i));
                    }
                }

                filteredDataSet = new ArrayList<>(matches);
                filterResult.values = filteredDataSet;
                filterResult.count = filteredDataSet.size();
                // Stored so the next query can tell whether it is longer than this one.
                filterCharLen = constraint.length();
            }
            return filterResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            ServiceProviderListAdapter.this.dataSet = (List<CompanyData>) results.values;
            // With zero matches, the list view is invalidated instead of just refreshed.
            if (results.count > 0) {
                ServiceProviderListAdapter.this.notifyDataSetChanged();
            } else {
                ServiceProviderListAdapter.this.notifyDataSetInvalidated();
            }
        }
    };


}
