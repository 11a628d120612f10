/*
 * Identifies a user by card number, CNIC and mobile number and supplies a password string, each
 * serialised under its capitalised key. The password is stored and sent exactly as passed to
 * setPassword, and the class has setters only.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneratePasswordRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("Password")
    @Expose
    private String password;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
