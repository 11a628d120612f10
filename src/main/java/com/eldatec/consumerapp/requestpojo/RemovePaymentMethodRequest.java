/*
 * Holds an account number and token for Gson under the lower-case keys accountNumber and token,
 * unlike the capitalised keys of most other request classes here.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemovePaymentMethodRequest {

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;

    @SerializedName("token")
    @Expose
    private String token;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
