/*
 * Callback passing the selected RewardAndOfferOptions object to its implementer.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.model.RewardAndOfferOptions;

public interface RewardAndOfferOptionClickListner {
    public void optionClicked(RewardAndOfferOptions option);
}
