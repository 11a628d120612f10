/*
 * Holds a parsed voucher-by-merchant answer. Gson maps the JSON key Data onto a list of merchant
 * entries, each with a name, an address and coordinates, next to whatever GeneralResponsePOJO
 * declares. The outer class and Data both implement Serializable, so the whole response can go
 * through Java serialization, for example as an Intent extra; that only works if every list
 * element is Serializable too.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VoucherDetailByMerchantResponsePOJO extends GeneralResponsePOJO implements Serializable {
    /**
     * Null when the JSON has no Data key; an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        @SerializedName("MerchantName")
        @Expose
        private String merchantName;
        @SerializedName("Address")
        @Expose
        private String address;
        /**
         * Coordinates are plain doubles, so a missing key leaves 0.0, which looks the same as a
         * real zero.
         */
        @SerializedName("Latitude")
        @Expose
        private double latitude;
        @SerializedName("Longitude")
        @Expose
        private double longitude;

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
