/*
 * Carries two strings, City and AccountType, that Gson writes under keys of the same names. Unset
 * fields are null and, under Gson's default settings, left out of the JSON.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftRequestPOJO {
    @SerializedName("City")
    @Expose
     String City;
    @SerializedName("AccountType")
    @Expose
     String AccountType;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }
}
