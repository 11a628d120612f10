/*
 * Holds the reply to a loyalty points transaction inquiry: Code and Desc are declared directly,
 * plus Points and Amount as floats, all filled by Gson from the matching JSON keys.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyaltyPointsInquiryTransactionResponsePojo  implements Serializable {

    @Expose
    @SerializedName("Code")
    int Code;

    @Expose
    @SerializedName("Desc")
    String Desc;
    /**
     * A float keeps only about seven significant digits, so a value such as 16777217 is stored as
     * 16777216. An absent key gives 0.0f here and in amount below.
     */
    @Expose
    @SerializedName("Points")
    float points;
    @Expose
    @SerializedName("Amount")
    float amount;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
