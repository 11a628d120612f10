/*
 * Models a list of merchants, each with position, distance and discount data. The parent response
 * type carries the common fields, and "Data" holds one entry per merchant in JSON array order.
 * Gson fills each entry key for key. Numeric values use boxed Integer and Double, so an absent or
 * JSON null value stays null instead of becoming 0.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantApproximatelyResponsePOJO extends GeneralResponsePOJO implements Serializable {


    /**
     * Null when "Data" is missing, and an empty list for an empty array, so callers check for both
     * before reading entries.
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

    public class Data implements Serializable{

        @Expose
        @SerializedName("Address")
        String Address;

        @Expose
        @SerializedName("City")
        String City;

        @Expose
        @SerializedName("Code")
        Integer Code;

        /**
         * Boxed, so unboxing getDistance() or either coordinate getter into a double throws
         * NullPointerException when the reply left that value out; no unit is recorded here.
         */
        @Expose
        @SerializedName("Distance")
        Double Distance;

        @Expose
        @SerializedName("Latitude")
        Double Latitude;

        @Expose
        @SerializedName("Longitude")
        Double Longitude;

        @Expose
        @SerializedName("MerchantName")
        String MerchantName;

        /**
         * Kept as the raw string from the reply; nothing in this class parses or checks it.
         */
        @Expose
        @SerializedName("Validity")
        String Validity;

        @Expose
        @SerializedName("DiscountProduct")
        String DiscountProduct;

        /**
         * Numeric here, while both best-offer station responses in this package carry Discount as
         * a String, so code moving values between them must convert.
         */
        @Expose
        @SerializedName("Discount")
        Double Discount;

        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
        }

        public String getDiscountProduct() {
            return DiscountProduct;
        }

        public void setDiscountProduct(String discountProduct) {
            DiscountProduct = discountProduct;
        }

        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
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

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getValidity() {
            return Validity;
        }

        public void setValidity(String validity) {
            Validity = validity;
        }
    }
}
