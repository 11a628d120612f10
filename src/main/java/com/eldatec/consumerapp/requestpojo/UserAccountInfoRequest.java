/*
 * Carries a card number plus start and end dates, all strings, under CardNo, StartDate and EndDate
 * for a Gson request body.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccountInfoRequest {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    /**
     * Nothing here enforces a date format or checks that the start date comes before the end date.
     * The values go out as set.
     */
    @SerializedName("StartDate")
    @Expose
    private String startDate;

    @SerializedName("EndDate")
    @Expose
    private String endDate;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
