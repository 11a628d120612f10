/*
 * Describes a transfer between two card numbers together with an amount. The amount is a string,
 * not a number, so it is sent as a quoted JSON string exactly as set, with no rounding or
 * validation in this class.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceTransferRequest {

    @SerializedName("FromCardNo")
    @Expose
    private String fromCardNo;

    @SerializedName("ToCardNo")
    @Expose
    private String toCardNo;

    @SerializedName("Amount")
    @Expose
    private String amount;

    public void setFromCardNo(String fromCardNo) {
        this.fromCardNo = fromCardNo;
    }

    public void setToCardNo(String toCardNo) {
        this.toCardNo = toCardNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
