/*
 * Holds the parsed reply of a merchant or station lookup. Gson fills the inherited response fields
 * plus a Data list, and each item describes one place: its name, product, coordinates, distance,
 * address and extra details. Every value is kept as delivered. Coordinates and distance arrive as
 * strings, so callers must parse them before doing arithmetic. The @SerializedName keys, not the
 * Java names, decide which JSON member fills each field, and @Expose keeps them in Gson setups
 * that skip unannotated fields. The class and its items implement Serializable, so a whole result
 * can pass through Java serialization.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantStationResponsePOJO extends GeneralResponsePOJO implements Serializable {
    /**
     * Stays null when the reply has no Data key. The getter returns this same list rather than a
     * copy, so changes made through it show up in the response.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<MerchantStationResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MerchantStationResponsePOJO.Data> data) {
        Data = data;
    }


    /**
     * This is an inner (non-static) class, so each item holds a hidden reference to an enclosing
     * response, and Java serialization writes that response along with the item.
     */
    public class Data implements Serializable {
        /**
         * Filled from the JSON key Product, not ElementName. The same renaming applies below: Name
         * fills MerchantName and Facilities fills Facility.
         */
        @SerializedName("Product")
        @Expose
        String ElementName;
        @SerializedName("Latitude")
        @Expose
        String Latitude;
        @SerializedName("Longitude")
        @Expose
        String Longitude;
        @SerializedName("Name")
        @Expose
        String MerchantName;
        @SerializedName("Distance")
        @Expose
        String Distance;
        @SerializedName("City")
        @Expose
        String City;
        @SerializedName("Category")
        @Expose
        String Category;
        @SerializedName("Address")
        @Expose
        String Address;
        @SerializedName("Facilities")
        @Expose
        String Facility;
        /**
         * Declared as Integer rather than int, so a missing Code stays null instead of becoming 0.
         * Unboxing it without a null check throws NullPointerException.
         */
        @SerializedName("Code")
        @Expose
        Integer Code;
        /**
         * Gson matches the keys services, PaymentMethod and merchantInfoCombination
         * case-sensitively, so their spelling and casing must stay exactly as they arrive.
         */
        @SerializedName("services")
        @Expose
        String services;
        @SerializedName("PaymentMethod")
        @Expose
        String paymentMethod;
        @SerializedName("merchantInfoCombination")
        @Expose
        String merchantInfoCombination;

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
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

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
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
    }
}
