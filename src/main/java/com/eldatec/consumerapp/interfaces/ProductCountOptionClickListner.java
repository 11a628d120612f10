/*
 * Callback that passes the chosen ProductCountOptions value to its implementer.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.model.ProductCountOptions;

public interface ProductCountOptionClickListner {
    public void optionClicked(ProductCountOptions option);
}
