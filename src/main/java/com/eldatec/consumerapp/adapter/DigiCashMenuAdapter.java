/*
 * Feeds an expandable navigation menu from DigiCashMenuModel entries, one group per model with its
 * children as sub-items. Group headers get a name and an icon chosen by position. Tapping a child
 * passes the group and child indexes to fn_selectedPosition on the hosting activity. The list is
 * read live on every call, so changes to it need a notify call on this adapter.
 */
package com.eldatec.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldatec.consumerapp.R;
import com.eldatec.consumerapp.activity.MainActivityCommercialFleet;
import com.eldatec.consumerapp.activity.MainActivityCorporate;
import com.eldatec.consumerapp.activity.MainActivityDigiCash;
import com.eldatec.consumerapp.model.DigiCashMenuModel;

import java.util.ArrayList;

public class DigiCashMenuAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<DigiCashMenuModel> children;
    /**
     * There is one icon per group position, so the menu may have at most ten groups in this order;
     * the news icon appears at two positions.
     */
    private int[] drawerHeaderIcon = {R.drawable.home_icon, R.drawable.station_locator, R.drawable.wallet,
            R.drawable.discount, R.drawable.user_icon, R.drawable.friends_family, R.drawable.news,
            R.drawable.queries_feedback,R.drawable.news,R.drawable.logout};


    public DigiCashMenuAdapter(Context activity, ArrayList<DigiCashMenuModel> childrenArrayList) {
        children = childrenArrayList;
        context = activity;

    }


    @Override
    public int getGroupCount() {
        return children.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return children.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are not unique across the menu;
        // hasStableIds is false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a header; recycled ones just get new text and a new
        // icon.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.digicash_adapter_header, null);
        }
        TextView menuName = convertView.findViewById(R.id.tv_name);
        menuName.setText(children.get(groupPosition).getParentName());
        // The group index selects the icon; an index of ten or more throws
        // ArrayIndexOutOfBoundsException.
        menuName.setCompoundDrawablesWithIntrinsicBounds(drawerHeaderIcon[groupPosition], 0, 0, 0);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.digicash_adapter_childview, null);

        }
        TextView menuName = convertView.findViewById(R.id.tv_name);

        menuName.setText(children.get(groupPosition).getChildren().get(childPosition).getDisplayName());
        // The listener is replaced on every bind so a recycled row reports its current indexes.
        // Any context that is neither of the first two checked activities is cast to
        // MainActivityDigiCash, so any other host throws ClassCastException on the first tap.
        menuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the Corporate and Commercial/Fleet activities use this adapter too
                if (context instanceof MainActivityCorporate) {
                    ((MainActivityCorporate) context).fn_selectedPosition(groupPosition, childPosition);
                } else if (context instanceof MainActivityCommercialFleet) {
                    ((MainActivityCommercialFleet) context).fn_selectedPosition(groupPosition, childPosition);
                } else {
                    ((MainActivityDigiCash) context).fn_selectedPosition(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report not selectable, so taps reach the host only through the text view
        // listener.
        return false;
    }

}
