/*
 * Callback that passes the selected VoucherCountOptions value to its implementer.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.model.VoucherCountOptions;

public interface VoucherCountOptionClickListner {

    public void optionClicked(VoucherCountOptions option);
}
