/*
 * Holds an amount and token as strings under the lower-case keys amount and token. The amount is
 * sent as a JSON string such as "500".
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopupVisaMasterRequest {

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("token")
    @Expose
    private String token;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
