/*
 * Gson request body with five string fields: two card numbers, a relation type, a mobile number
 * and a name on card. The card numbers go out as "CardNo" and "CurrentCardNo". Each field has a
 * plain getter and setter with no checks on format or emptiness.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddFriendRequest {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;
    @SerializedName("RelationType")
    @Expose
    private String relationType;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    /**
     * Separate from cardNo above and serialized under its own key, so both card numbers travel in
     * one request.
     */
    @SerializedName("CurrentCardNo")
    @Expose
    private String currentCardNo;
    @SerializedName("NameOnCard")
    @Expose
    private String nameOnCard;

    public String getCurrentCardNo() {
        return currentCardNo;
    }

    public void setCurrentCardNo(String currentCardNo) {
        this.currentCardNo = currentCardNo;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
