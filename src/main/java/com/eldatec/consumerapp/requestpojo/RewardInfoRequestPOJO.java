/*
 * Reward-info request body sending a card number and an account type as strings under the keys
 * CardNo and AccountType.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardInfoRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    String CardNo;

    /**
     * Under Gson's default settings, null values are dropped from the JSON.
     */
    @SerializedName("AccountType")
    @Expose
    String AccountType;

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }
}
