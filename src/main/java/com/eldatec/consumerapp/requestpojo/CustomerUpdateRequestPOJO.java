/*
 * Sends a card number with a customer name under the keys "CardNo" and "CustomerName". A name left
 * unset stays null and is dropped under Gson's default settings.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerUpdateRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CustomerName")
    @Expose
    private String customerName;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
