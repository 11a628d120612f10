/*
 * Callback that reports a clicked fuel item by its list position.
 */
package com.eldatec.consumerapp.interfaces;

public interface FuelItemClickListener {

    public void fuelItemClick(int position);
}
