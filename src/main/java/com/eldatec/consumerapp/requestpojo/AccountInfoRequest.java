/*
 * Gson request body carrying a cell number and a card number. @SerializedName maps them to the
 * "CellNo" and "CardNo" JSON keys, and @Expose marks both for serializers that honour exposure.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountInfoRequest {


    @SerializedName("CellNo")
    @Expose
    private String cellNo;


    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
