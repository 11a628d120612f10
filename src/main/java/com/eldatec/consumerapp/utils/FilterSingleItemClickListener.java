/*
 * Callback for a click in a single-selection list, receiving the chosen position.
 */
package com.eldatec.consumerapp.utils;

public interface FilterSingleItemClickListener {
    void onItemClickSingleSelection(int position);
}
