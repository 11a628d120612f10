/*
 * Carries an account number, a mobile account number and a one-time code, written under camelCase
 * JSON keys. Each value is a string with only a setter. The object is built up step by step, and
 * its contents are only reachable through serialisation.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddMobileAccountRequest {

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;

    @SerializedName("mobileAccountNo")
    @Expose
    private String mobileAccountNo;

    @SerializedName("otp")
    @Expose
    private String otp;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setMobileAccountNo(String mobileAccountNo) {
        this.mobileAccountNo = mobileAccountNo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
