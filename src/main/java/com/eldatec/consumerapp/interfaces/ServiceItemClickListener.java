/*
 * Callback that reports a clicked service item by its list position.
 */
package com.eldatec.consumerapp.interfaces;

public interface ServiceItemClickListener {

    public void serviceItemClick(int position);
}
