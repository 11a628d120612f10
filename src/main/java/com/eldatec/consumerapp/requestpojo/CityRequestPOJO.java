/*
 * Pairs a city string with a card number, serialised as "City" and "CardNo". The two setters are
 * independent, so either value may be left null.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityRequestPOJO {

    @SerializedName("City")
    @Expose
    private String city;

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
