/*
 * Serialises an activation code together with mobile number, card number and CNIC. The Java field
 * activationCode is sent under the JSON key "Code". Renaming the field therefore leaves the wire
 * format alone, but changing the annotation changes it.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationVerificationRequestPOJO {

    @SerializedName("Code")
    @Expose
    private String activationCode;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }
}
