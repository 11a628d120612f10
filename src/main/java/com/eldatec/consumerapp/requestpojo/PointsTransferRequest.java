/*
 * Holds a transfer's source card, target card and point count as strings, keyed FromCardNo,
 * ToCardNo and Point for Gson serialization.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsTransferRequest {

    @SerializedName("FromCardNo")
    @Expose
    private String fromCardNo;

    @SerializedName("ToCardNo")
    @Expose
    private String toCardNo;

    /**
     * The point count is a String, so it goes out as a JSON string such as "50", not as the number
     * 50.
     */
    @SerializedName("Point")
    @Expose
    private String point;

    public void setFromCardNo(String fromCardNo) {
        this.fromCardNo = fromCardNo;
    }

    public void setToCardNo(String toCardNo) {
        this.toCardNo = toCardNo;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
