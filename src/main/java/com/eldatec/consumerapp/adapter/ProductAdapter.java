/*
 * Shows the product list as checkbox rows and keeps the selection in static state on
 * CardCustomization1Fragment: chechboxArray holds one flag per row, and totalSelectedProductSale
 * holds the count shown in mSelectedItems. Row 0 acts as select-all, so toggling it sets or clears
 * every flag. Clicking a checkbox calls setText for that row, which flips the flag and updates the
 * count and label. The second constructor replays a comma-separated saved selection through the
 * same setText. chechboxArray must already have at least getCount() entries before rows are drawn
 * or toggled.
 */
package com.eldatec.consumerapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.fragment.CardCustomization1Fragment;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    String selectedProduct = "";

    /**
     * The Mlist items.
     */
    private ArrayList<String> mListItems;
    /**
     * The M inflater.
     */
    private LayoutInflater mInflater;
    /**
     * The Holder.
     */
    private ViewHolder holder;
    /**
     * The M selected items.
     */
    public TextView mSelectedItems;
    public static int selectedCount = 0 ;
    public static int selectedCount2 = 0 ;
    boolean[] chechboxArray;
    String selected;
    Context context;
    Activity activity;
    String myClass;
    private String fetchListItem;

    /**
     * Instantiates a new product adapter.
     *
     * @param context the context
     * @param mList   the m list
     * @param Tv      the tv
     */
    public ProductAdapter(final Context context, List<String> mList, TextView Tv) {
        mSelectedItems=Tv;
        this.context = context;
        this.selected = selected;
        // The context is cast to Activity, so this constructor needs an Activity.
        activity = (Activity) context;
        // The list is copied, so later changes to mList do not reach the adapter.
        mListItems = new ArrayList<>();
        mListItems.addAll(mList);
        mInflater = LayoutInflater.from(context);
        // Records the simple class name of the hosting context.
        myClass = context.getClass().getSimpleName().toString();
    }

    /**
     * Takes the inflater from the label's context instead of a stored context, then marks each
     * saved product as selected.
     */
    public ProductAdapter(String selectedItems, List<String> mlist, final TextView Tv) {
        mListItems = new ArrayList<>();
        mListItems.addAll(mlist);
        mSelectedItems = Tv;
        mInflater = LayoutInflater.from(Tv.getContext());
        UpdateFetchProduct(selectedItems);

    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are read from mListItems directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.product_drop_down_list_row, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.SelectOption);
            holder.chkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(mListItems.get(position));
        // The click listener captures this bind's position, so a recycled row toggles the entry it
        // now shows.
        holder.chkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setText(position);

            }
        });

        // The checkbox state is always reset from the shared flag array, so recycled rows do not
        // keep an old tick.
        if (CardCustomization1Fragment.chechboxArray[position]) {
            holder.chkbox.setChecked(true);
        } else {
            holder.chkbox.setChecked(false);
        }

        return convertView;
    }

    private class ViewHolder {
        /**
         * The Chkbox.
         */
        CheckBox chkbox;
        /**
         * The Tv.
         */
        TextView tv;
    }

    /**
     * Toggles the product at the given position; position 0 selects or clears all.
     *
     * @param position the position
     */
    public void setText(int position) {

        // Flips the row's flag, moves the counter by one in the same direction, then shows the new
        // count.
        if (!CardCustomization1Fragment.chechboxArray[position]) {
            CardCustomization1Fragment.chechboxArray[position] = true;
            CardCustomization1Fragment.totalSelectedProductSale++;
            mSelectedItems.setText(CardCustomization1Fragment.totalSelectedProductSale+" Product Selected");
        } else {
            CardCustomization1Fragment.chechboxArray[position] = false;
            CardCustomization1Fragment.totalSelectedProductSale--;
            mSelectedItems.setText(CardCustomization1Fragment.totalSelectedProductSale+" Product Selected");
        }

        // Row 0 is select-all: its new state is copied to every entry of a fresh array sized to
        // the list.
        if (position == 0) {

            if (CardCustomization1Fragment.chechboxArray[position]) {

                Log.i("ProductAdapter","ischecked  >>  true");
                CardCustomization1Fragment.chechboxArray = new boolean[getCount()];

                for (int i = 0; i < CardCustomization1Fragment.chechboxArray.length; i++) {
                    CardCustomization1Fragment.chechboxArray[i] = true;

                }
                // The count excludes the select-all row itself; with 5 rows it becomes 4.
                CardCustomization1Fragment.totalSelectedProductSale=getCount()-1;
                mSelectedItems.setText(CardCustomization1Fragment.totalSelectedProductSale+" Product Selected");
                this.notifyDataSetChanged();

            }
            else
            {
                CardCustomization1Fragment.chechboxArray = new boolean[getCount()];
                for (int i = 0; i < CardCustomization1Fragment.chechboxArray.length; i++) {
                    CardCustomization1Fragment.chechboxArray[i] = false;
                }
                // Clearing resets the count to 0 and redraws every row.
                CardCustomization1Fragment.totalSelectedProductSale=0;
                mSelectedItems.setText(CardCustomization1Fragment.totalSelectedProductSale+" Product Selected");
                this.notifyDataSetChanged();

            }
        }

    }
    public void UpdateFetchProduct(String product)
    {
        // Matching is case-insensitive against every row, and each match goes through setText,
        // which toggles. A name listed twice, as in "Diesel,diesel", is switched on and then off
        // again.
        String[] productArray = product.split(",");
        for (int i=0;i<productArray.length;i++)
        {
            for(int j=0;j<mListItems.size();j++)
            {
                if (mListItems.get(j).equalsIgnoreCase(productArray[i]))
                {
                    setText(j);
                }
            }
        }
    }

    /**
     * Returns the stored string, "" until setSelectedProduct is called; it is not derived from the
     * checkbox flags.
     */
    public String getSelectedProduct() {
        return selectedProduct;
    }
    public void setSelectedProduct(String selectedProduct) {
        this.selectedProduct = selectedProduct;
    }
}
