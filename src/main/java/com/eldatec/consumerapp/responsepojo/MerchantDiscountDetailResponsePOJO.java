/*
 * Models a list of merchants with discount details. The parent response type carries the common
 * fields, and "Data" holds one entry per merchant in JSON array order. Gson fills each entry's
 * name, code, position, distance, contact number and address. Every numeric field is boxed, so
 * absent values stay null.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantDiscountDetailResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when "Data" is missing, and an empty list for an empty array.
     */
    @Expose
    @SerializedName("Data")
    ArrayList<Data> Data;

    public ArrayList<Data> getData() {
        return Data;
    }

    public void setData(ArrayList<Data> data) {
        Data = data;
    }

    public class Data{

        @Expose
        @SerializedName("MerchantName")
        private String MerchantName;

        @Expose
        @SerializedName("Code")
        private Integer Code;

        /**
         * Latitude, Longitude and Distance are Double, so unboxing a missing one into a double
         * throws NullPointerException.
         */
        @Expose
        @SerializedName("Latitude")
        private Double Latitude;

        @Expose
        @SerializedName("Longitude")
        private Double Longitude;

        @Expose
        @SerializedName("Distance")
        private Double Distance;

        /**
         * Held as a string, so a number sent as a JSON string keeps any leading zeros or a leading
         * plus sign.
         */
        @Expose
        @SerializedName("ContactNo")
        private String ContactNo;

        @Expose
        @SerializedName("Address")
        private String Address;

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }

        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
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

        public Double getDistance() {
            return Distance;
        }

        public void setDistance(Double distance) {
            Distance = distance;
        }

        public String getContactNo() {
            return ContactNo;
        }

        public void setContactNo(String contactNo) {
            ContactNo = contactNo;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }
    }
}
