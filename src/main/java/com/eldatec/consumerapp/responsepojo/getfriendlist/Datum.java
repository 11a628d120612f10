/*
 * One friend-list entry: the friend's name and card number, copied by Gson from FriendName and
 * CardNo and null when missing. This is a different class from vehicledashboard.Datum, which has
 * the same simple name.
 */
package com.eldatec.consumerapp.responsepojo.getfriendlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("FriendName")
    @Expose
    private String friendName;
    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
