/*
 * Carries two account identifiers, accountNumber and mobileAccountNo, as private strings that Gson
 * writes under keys of the same names. These are the same first two fields and keys as
 * DirectDebitTransactionRequest, without the amount. A field left unset is null and omitted under
 * Gson's defaults.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchMobileTokenRequest {
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("mobileAccountNo")
    @Expose
    private String mobileAccountNo;

    public String getMobileAccountNo() {
        return mobileAccountNo;
    }

    public void setMobileAccountNo(String mobileAccountNo) {
        this.mobileAccountNo = mobileAccountNo;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
