/*
 * Wraps a list of transaction detail rows read from the "Data" key, on top of the fields of
 * GeneralResponsePOJO. Each row has a date, time, outlet, RRN, amount and product name.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DigicashTransactionDetailResponse extends GeneralResponsePOJO implements Serializable {

    @Expose
    @SerializedName("Data")
    private List<Data> Data = null;

    /**
     * The return type names the nested Data class by its full name, which sets it apart from the
     * field that is also called Data.
     */
    public List<com.eldatec.consumerapp.responsepojo.DigicashTransactionDetailResponse.Data> getData() {
        return Data;
    }

    public void setData(List<com.eldatec.consumerapp.responsepojo.DigicashTransactionDetailResponse.Data> data) {
        Data = data;
    }

    /**
     * Row class with getters only, so its values arrive solely through deserialization.
     */
    public class Data implements Serializable {
        @Expose
        @SerializedName("Date")
        private String Date;
        @Expose
        @SerializedName("Time")
        private String Time;
        @Expose
        @SerializedName("Outlet")
        private String Outlet;
        @Expose
        @SerializedName("RRN")
        private String RRN;
        /**
         * Amount is a boxed Double. It is null when the key is missing, and unboxing it to double
         * would then throw NullPointerException.
         */
        @Expose
        @SerializedName("Amount")
        private Double Amount;
        @Expose
        @SerializedName("ProductName")
        private String ProductName;

        public String getDate() {
            return Date;
        }

        public String getTime() {
            return Time;
        }

        public String getOutlet() {
            return Outlet;
        }

        public String getRRN() {
            return RRN;
        }

        public Double getAmount() {
            return Amount;
        }

        public String getProductName() {
            return ProductName;
        }
    }

}
