/*
 * Bundles login values: card number, CNIC, mobile number, password, account type and a GCM token,
 * each sent under its capitalised JSON key. All are strings with setters only and no checks, so
 * the caller decides which identifiers to fill in. Fields left null are omitted under Gson's
 * default settings, so a login built from a subset of identifiers sends only those keys.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequestPOJO {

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

    @SerializedName("AccountType")
    @Expose
    private String accountType;

    @SerializedName("GCMToken")
    @Expose
    private String gcmToken;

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

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }
}
