/*
 * Wraps a single card number, which Gson serialises as an object with the one key "CardNo".
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsumptionSummaryRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
