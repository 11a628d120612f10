/*
 * Callback pair reporting which service or fuel filter item was tapped, by position.
 */
package com.eldatec.consumerapp.utils;

public interface MultiFilterItemClickListener {
    void serviceItemClick(int position);
    void fuelItemClick(int position);

}
