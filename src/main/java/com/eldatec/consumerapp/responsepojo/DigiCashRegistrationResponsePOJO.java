/*
 * Adds top-level AccountNo and CardNo strings to the inherited Message and PopupMessage. Unlike
 * most replies here, these sit directly on the object, not under a Data key.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigiCashRegistrationResponsePOJO extends GeneralResponsePOJO {
    @SerializedName("AccountNo")
    @Expose
    private String accountNo;
    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
