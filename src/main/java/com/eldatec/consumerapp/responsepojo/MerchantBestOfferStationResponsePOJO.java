/*
 * Models the list returned for best-offer stations. The parent response type holds the common
 * fields, and "Data" holds one entry per station in array order. Each entry uses the same JSON
 * keys as MerchantBestOfferStationNewResponsePOJO, but Latitude and Longitude are kept as strings
 * here. Code that plots or measures positions must therefore parse them first and handle null or
 * non-numeric text. Gson fills every field by its key and leaves absent ones at their Java
 * defaults.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantBestOfferStationResponsePOJO extends GeneralResponsePOJO implements Serializable {


    /**
     * A missing "Data" key leaves this null, while an empty JSON array leaves it as an empty list;
     * callers handle both.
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

    public class Data implements Serializable {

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
         * Discount and FloorValue are strings, so any arithmetic on them needs parsing first.
         */
        @Expose
        @SerializedName("Discount")
        String Discount;

        /**
         * A string, so a coordinate sent as a plain JSON number is kept as its text.
         * Double.parseDouble on it throws NumberFormatException for text that is not a number and
         * NullPointerException for null.
         */
        @Expose
        @SerializedName("Latitude")
        String Latitude;

        @Expose
        @SerializedName("Longitude")
        String Longitude;

        @Expose
        @SerializedName("Name")
        String MerchantName;

        @Expose
        @SerializedName("DiscountProduct")
        String DiscountProduct;

        @Expose
        @SerializedName("Product")
        String ElementName;

        @Expose
        @SerializedName("Facilities")
        String Facility;

        /**
         * These lower-case keys must match the reply exactly, because Gson matching is
         * case-sensitive; a mismatch leaves the field null without any error.
         */
        @Expose
        @SerializedName("services")
        String services;

        @Expose
        @SerializedName("FloorValue")
        String FloorValue;

        @Expose
        @SerializedName("paymentMethod")
        String paymentMethod;

        /**
         * Unlike the coordinates, Rating is a primitive double, so a missing key gives 0.0 rather
         * than null.
         */
        @Expose
        @SerializedName("Rating")
        double Rating;

        @Expose
        @SerializedName("merchantInfoCombination")
        String merchantInfoCombination;


        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getElementName() {
            return ElementName;
        }

        public void setElementName(String elementName) {
            ElementName = elementName;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getFacility() {
            return Facility;
        }

        public void setFacility(String facility) {
            Facility = facility;
        }

        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
        }

        public String getServices() {
            return services;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public String getMerchantInfoCombination() {
            return merchantInfoCombination;
        }

        public void setMerchantInfoCombination(String merchantInfoCombination) {
            this.merchantInfoCombination = merchantInfoCombination;
        }

        public String getDiscountProduct() {
            return DiscountProduct;
        }

        public void setDiscountProduct(String discountProduct) {
            DiscountProduct = discountProduct;
        }

        public String getFloorValue() {
            return FloorValue;
        }

        public void setFloorValue(String floorValue) {
            FloorValue = floorValue;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public double getRating() {
            return Rating;
        }

        public void setRating(double rating) {
            Rating = rating;
        }
    }
}
