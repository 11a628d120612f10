/*
 * Filter for a promotions and discounts lookup: city, account type and product name, each a string
 * that Gson writes under the same capitalised key.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionAndDiscountRequestPOJO {

    /**
     * Under Gson's default settings any field left null is dropped from the JSON, so only the
     * filters that were set appear in the body.
     */
    @SerializedName("City")
    @Expose
    String City;

    @SerializedName("AccountType")
    @Expose
    String AccountType;

    @SerializedName("ProductName")
    @Expose
    String ProductName;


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

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
