/*
 * Gson request body pairing a card number with a notification status string.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettingPOJO {

    @SerializedName("CardNo")
    @Expose
    String cardNo;

    /**
     * There is no accessor, so only code in this package can assign status directly; while it is
     * null, default Gson leaves the key out.
     */
    @SerializedName("status")
    @Expose
    String status;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
