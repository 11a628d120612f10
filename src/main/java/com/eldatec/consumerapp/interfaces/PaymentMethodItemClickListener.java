/*
 * Callback that reports a clicked payment method by its list position.
 */
package com.eldatec.consumerapp.interfaces;

public interface PaymentMethodItemClickListener {
    public void paymentMethodItemClick(int position);
}
