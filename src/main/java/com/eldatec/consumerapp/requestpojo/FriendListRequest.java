/*
 * Sends a card number with an int IsFriend value. Being a primitive, IsFriend is always written,
 * as 0 if setIsFriend was never called.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendListRequest {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("IsFriend")
    @Expose
    private int isFriend;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }
}
