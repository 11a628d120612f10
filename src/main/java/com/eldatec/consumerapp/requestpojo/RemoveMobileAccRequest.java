/*
 * Request body naming an account number and a mobile account number to remove, written by Gson
 * under camelCase keys identical to the field names.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveMobileAccRequest {

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;

    /**
     * Both values are strings, and a null one is left out under Gson's default settings.
     */
    @SerializedName("mobileAccountNo")
    @Expose
    private String mobileAccountNo;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getMobileAccountNo() {
        return mobileAccountNo;
    }

    public void setMobileAccountNo(String mobileAccountNo) {
        this.mobileAccountNo = mobileAccountNo;
    }
}
