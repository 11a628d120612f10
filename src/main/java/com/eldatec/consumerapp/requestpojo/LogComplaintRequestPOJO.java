/*
 * Carries a complaint: CardNo and the free-text ComDesc as strings, and ComHierID, MerchantID and
 * CityID as ints, each under a JSON key of its own name.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogComplaintRequestPOJO {
    @SerializedName("CardNo")
    @Expose
    String CardNo;
    /**
     * ComHierID, MerchantID and CityID are primitive ints, so any that are not set go out as 0
     * rather than being omitted. A complaint built without setMerchantID therefore sends
     * "MerchantID": 0.
     */
    @SerializedName("ComHierID")
    @Expose
     int ComHierID;
    @SerializedName("ComDesc")
    @Expose
     String ComDesc;
    @SerializedName("MerchantID")
    @Expose
     int MerchantID;
    @SerializedName("CityID")
    @Expose
     int CityID;

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public int getComHierID() {
        return ComHierID;
    }

    public void setComHierID(int comHierID) {
        ComHierID = comHierID;
    }

    public String getComDesc() {
        return ComDesc;
    }

    public void setComDesc(String comDesc) {
        ComDesc = comDesc;
    }

    public int getMerchantID() {
        return MerchantID;
    }

    public void setMerchantID(int merchantID) {
        MerchantID = merchantID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }
}
