/*
 * Single-field Gson request body that sends an account number under the "AccountNo" key. It offers
 * a setter but no getter.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountNoRequest {


    @SerializedName("AccountNo")
    @Expose
    private String accountNumber;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

}
