/*
 * Holds the Gson-mapped reply to a card limit request: a top-level IsCustomize value plus one
 * nested Data object with daily and monthly limits, outlet and location scope, product text and a
 * unit. Gson fills each field from the JSON key named in its @SerializedName, and callers read the
 * values back through plain getters that neither convert, check nor default anything. Data is a
 * single object here, not a list, so the JSON Data value has to be an object.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardLimitResponsePOJO extends GeneralResponsePOJO
{
    @SerializedName("Data")
    @Expose
    Data data;

    /**
     * Kept as text rather than a boolean, so callers compare the raw string the server sends.
     */
    @SerializedName("IsCustomize")
    @Expose
    String isCustomize;

    public String getIsCustomize() {
        return isCustomize;
    }

    public void setIsCustomize(String isCustomize) {
        this.isCustomize = isCustomize;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so in Java terms each instance belongs to an enclosing response
     * object.
     */
    public class Data implements Serializable
    {
        /**
         * The limits are doubles, and when a key is absent Gson leaves the field at 0.0, which
         * reads the same as a real zero limit.
         */
        @SerializedName("DailyLimit")
        @Expose
        double dailyLimit;

        @SerializedName("IsAllOutlet")
        @Expose
        String isAllOutlet;

        @SerializedName("MonthlyLimit")
        @Expose
        double monthlyLimit;

        @SerializedName("ProviceName")
        @Expose
        String proviceName;

        @SerializedName("CityNames")
        @Expose
        String cityNames;

        /**
         * The ProductList key is read into a String field, so its JSON value must be a string; a
         * JSON array there would make Gson fail to parse the reply.
         */
        @SerializedName("ProductList")
        @Expose
        String productListName;

        @SerializedName("Unit")
        @Expose
        String unit;

        public String getProductListName() {
            return productListName;
        }

        public void setProductListName(String productListName) {
            this.productListName = productListName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public double getMonthlyLimit() {
            return monthlyLimit;
        }

        public void setMonthlyLimit(double monthlyLimit) {
            this.monthlyLimit = monthlyLimit;
        }

        public double getDailyLimit() {
            return dailyLimit;
        }

        public void setDailyLimit(double dailyLimit) {
            this.dailyLimit = dailyLimit;
        }

        public String getIsAllOutlet() {
            return isAllOutlet;
        }

        public void setIsAllOutlet(String isAllOutlet) {
            this.isAllOutlet = isAllOutlet;
        }

        public String getProviceName() {
            return proviceName;
        }

        public void setProviceName(String proviceName) {
            this.proviceName = proviceName;
        }

        public String getCityNames() {
            return cityNames;
        }

        public void setCityNames(String cityNames) {
            this.cityNames = cityNames;
        }
    }
}
