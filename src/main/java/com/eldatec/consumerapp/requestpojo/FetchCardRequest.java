/*
 * Wraps one customer ID, serialised under the camelCase key "customerId".
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchCardRequest {

    @SerializedName("customerId")
    @Expose
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
