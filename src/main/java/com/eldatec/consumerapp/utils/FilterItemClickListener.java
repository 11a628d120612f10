/*
 * Callback for a click on a list item, receiving that item's position.
 */
package com.eldatec.consumerapp.utils;

public interface FilterItemClickListener {
    void onItemClick(int position);
}
