/*
 * An ArrayAdapter over ClipData.Item values whose two constructors pass straight to ArrayAdapter,
 * so each row shows the item's toString() in the given layout.
 */
package com.eldatec.consumerapp.adapter;

import android.content.ClipData;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MultiLimitCustomAdapter extends ArrayAdapter<ClipData.Item> {

    Context context;
    public MultiLimitCustomAdapter(Context context, int resource) {
        super(context, resource);
    }

    public MultiLimitCustomAdapter(Context context, int resource,List<ClipData.Item> items) {
        super(context, resource, items);
    }
}
