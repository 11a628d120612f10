/*
 * Gson serialises this as an object with the single key "AccountType". The @Expose marks only
 * matter if the Gson instance is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountTypeRequestPOJO {

    @SerializedName("AccountType")
    @Expose
    private String accountType;

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
