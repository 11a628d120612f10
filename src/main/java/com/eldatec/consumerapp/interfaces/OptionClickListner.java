/*
 * Callback that passes the selected Options object to its implementer.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.model.Options;

public interface OptionClickListner {
    public void optionClicked(Options option);
}
