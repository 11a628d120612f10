/*
 * Bundles a card number, month and year as strings under CardNo, Month and Year for Gson to
 * serialize into a statement request.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthlyStatementRequest {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    /**
     * Month and Year are sent exactly as set, and nothing here checks their format or range.
     */
    @SerializedName("Month")
    @Expose
    private String month;

    @SerializedName("Year")
    @Expose
    private String year;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
