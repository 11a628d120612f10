/*
 * Identifies a card by card number, CNIC and mobile number and adds a status string, all sent
 * under capitalised JSON keys. The CNIC setter here is named setCNIC, not setCnic as in
 * LoginRequestPOJO, so callers must use this exact name.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockUnBlockCardRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("Status")
    @Expose
    private String status;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCNIC(String cnic) {
        this.cnic = cnic;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
