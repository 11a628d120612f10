/*
 * Gson request body with a city, account type, product code, a location given as boxed latitude
 * and longitude, and an isProximity flag. The coordinates are Double, so unset values are null and
 * omitted under Gson's default settings. isProximity is a primitive int and is always sent, as 0
 * when not set.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApproximatelyDiscountRequestPOJO {


    @SerializedName("City")
    @Expose
    String City;
    @SerializedName("AccountType")
    @Expose
    String AccountType;

    @SerializedName("Latitude")
    @Expose
    Double Latitude;

    @SerializedName("Longitude")
    @Expose
    Double Longitude;

    @SerializedName("ProductCode")
    @Expose
    String ProductCode;

    public int getIsProximity() {
        return isProximity;
    }

    public void setIsProximity(int isProximity) {
        this.isProximity = isProximity;
    }

    /**
     * Serialized as "isProximity" in lower camel case, unlike the capitalised keys of the other
     * fields.
     */
    @SerializedName("isProximity")
    @Expose
    int isProximity;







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

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }
}
