/*
 * Holds a merchant or station lookup reply that declares its own Code, Desc and Data members
 * instead of inheriting response fields. Each Data item has eight place fields whose JSON keys
 * equal the Java names (ElementName, MerchantName), unlike the Product and Name keys used by
 * MerchantStationResponsePOJO. Values are stored exactly as parsed and are returned as the same
 * objects, and no setter checks its input.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantStationResponsePojo1 implements Serializable {

    /**
     * Primitive int, so a reply without Code leaves it at 0, and a code of 0 cannot be told apart
     * from a missing one.
     */
    @SerializedName("Code")
    @Expose
    int Code;
    @SerializedName("Desc")
    @Expose
    String Desc;
    /**
     * Stays null when Data is absent, while an empty JSON array gives an empty list, so callers
     * need both checks.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public ArrayList<MerchantStationResponsePojo1.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MerchantStationResponsePojo1.Data> data) {
        Data = data;
    }

    /**
     * Inner class, so Java serialization of an item also writes its enclosing response.
     */
    public class Data implements Serializable {
        @SerializedName("ElementName")
        @Expose
        String ElementName;
        @SerializedName("Latitude")
        @Expose
        String Latitude;
        @SerializedName("Longitude")
        @Expose
        String Longitude;
        @SerializedName("MerchantName")
        @Expose
        String MerchantName;
        /**
         * Distance is text exactly as sent, not a number. Sorting by it needs parsing first,
         * because in string order "10" comes before "9".
         */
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
    }
}
