/*
 * Profile request body with a single card number, written by Gson under CardNo; if it is left
 * null, default Gson emits an empty object.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
