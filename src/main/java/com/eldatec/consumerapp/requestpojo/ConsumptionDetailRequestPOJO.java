/*
 * Sends a card number with an int Paid value. As a primitive, Paid is always written, as 0 when
 * setPaid was never called.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsumptionDetailRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("Paid")
    @Expose
    private int paid;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }
}
