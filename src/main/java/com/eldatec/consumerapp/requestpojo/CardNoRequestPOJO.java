/*
 * Sends a card number with a boolean status. Because the status is a primitive, it goes out as
 * false whenever setStatus was never called.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardNoRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("Status")
    @Expose
    private boolean status;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
