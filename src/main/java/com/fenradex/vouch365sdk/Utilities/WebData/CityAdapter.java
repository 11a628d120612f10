/*
 * Fills a list view with city rows, each showing an icon loaded by Picasso, the city name with its
 * first letter upper-cased, and a check box. The chosen city is kept in the host activity's shared
 * preferences under AppConstants.key_CITY, with "karachi" as the default. A row is checked when
 * its lowercase title matches that value, and checking a box writes that title back. A click also
 * records the row in selectedPosition and redraws the list, so every row re-reads the stored city.
 * The context must be a BaseActivity, because its pref field is read through a cast.
 */
package com.fenradex.vouch365sdk.Utilities.WebData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.vouch365.R;
import com.fenradex.vouch365sdk.Utilities.AppConstants;
import com.fenradex.vouch365sdk.Utilities.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Backing list; the constructor replaces this empty default with the caller's list, keeping
     * that same reference.
     */
    List<CityData> arrayList = new ArrayList<>();
    private int selectedPosition = -1;

    public CityAdapter(Context context,List<CityData> arr) {
        this.mContext = context;
        this.arrayList = arr;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes from the end of the list: with 5 cities, getItem(0) returns element 4 and
        // getItem(4) returns element 0.
        return arrayList.get(getCount() - i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and the recycled view argument is ignored.
        View gridView = inflater.inflate(R.layout.item_bottom_sheet_city_selection, parent, false);

        ImageView imgRVIItem = (ImageView) gridView
                .findViewById(R.id.imgCT);

        TextView txtRVIName = (TextView) gridView
                .findViewById(R.id.txtCTName);

        AppCompatCheckBox chKLIitem = (AppCompatCheckBox) gridView
                .findViewById(R.id.chKLIitem);

        String img_url = arrayList.get(position).getCTImg();
        Picasso.with(mContext).load(img_url).error(R.drawable.vector_drawable_mazarequaid).into(imgRVIItem);

        txtRVIName.setText(arrayList.get(position).getCTTitle());

        // Needs a non-empty title, because charAt(0) reads the first character; "lahore" becomes
        // "Lahore".
        txtRVIName.setText(String.valueOf(txtRVIName.getText().charAt(0)).toUpperCase() +
                txtRVIName.getText().subSequence(1, txtRVIName.length()));


        // Lowercased so it matches the stored city, which is always written in lowercase below.
        final String title=arrayList.get(position).getCTTitle().toLowerCase().toString();

        String present_city = ((BaseActivity) mContext).pref.getString(AppConstants.key_CITY, "karachi");
        if (present_city.equals(title)){
            chKLIitem.setChecked(true);
        }

        chKLIitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){

                    // Both branches end the same way, with the lowercase title saved under the
                    // city key and the box left checked; they differ only in whether the write or
                    // the re-check comes first.
                    chKLIitem.setChecked(false);

                    String present_city = ((BaseActivity) mContext).pref.getString(AppConstants.key_CITY, "karachi");
                    if (!present_city.equals(title)){

                        ((BaseActivity) mContext).pref.edit().putString(AppConstants.key_CITY, ""+title).apply();

                        chKLIitem.setChecked(true);
                    }else {

                        chKLIitem.setChecked(true);
                        ((BaseActivity) mContext).pref.edit().putString(AppConstants.key_CITY, ""+title).apply();
                    }

                }

            }
        });

        // A click fires after the box has toggled, so isChecked already shows the new state.
        chKLIitem.setOnClickListener(onStateChangedListener(chKLIitem, position));


        return gridView;
    }

    private View.OnClickListener onStateChangedListener(final CheckBox checkBox,
                                                        final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;

                }
                // Redraws every row, so each one reads the stored city again and sets its own box.
                notifyDataSetChanged();
            }
        };
    }


}
