/*
 * Callback handing its implementer the chosen DigicashTransactionDetailResponse.Data entry.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.responsepojo.DigicashTransactionDetailResponse;

public interface LubricantOptionClickListener {

    public void optionClicked(DigicashTransactionDetailResponse.Data data);
}
