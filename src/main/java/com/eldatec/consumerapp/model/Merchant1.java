/*
 * Maps a merchant record from JSON through Gson with the fields of Merchant plus code, service,
 * payment method, rating, cheapest offer, a combined info string and validity. Latitude and
 * longitude stay strings; MyItemReader.readMerchant parses them with Double.valueOf, skips records
 * where either is null or blank, and builds the marker title from the name, cheapest offer and
 * validity. All fields except Distance are reference types, so a key missing from the JSON reads
 * back as null.
 */
package com.eldatec.consumerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Merchant1 implements Serializable{

    @SerializedName("Address")
    @Expose
    String Address;
    @SerializedName("Category")
    @Expose
    String Category;

    @SerializedName("City")
    @Expose
    String City;
    @SerializedName("Product")
    @Expose
    String ElementName;
    /**
     * Kept as text; readMerchant turns it into a double and throws NumberFormatException on
     * non-numeric text, which ends the whole conversion rather than skipping this record.
     */
    @SerializedName("Latitude")
    @Expose
    String Latitude;
    @SerializedName("Longitude")
    @Expose
    String Longitude;
    @SerializedName("Name")
    @Expose
    String MerchantName;
    /**
     * Primitive double, so an absent "Distance" reads as 0.0.
     */
    @SerializedName("Distance")
    @Expose
    double Distance;
    @SerializedName("Facilities")
    @Expose
    String Facility;

    /**
     * Boxed Integer so a missing code stays null; readMerchant appends it to an empty string, so
     * null becomes the text "null" and 42 becomes "42".
     */
    @SerializedName("Code")
    @Expose
    Integer Code;
    @SerializedName("Service")
    @Expose
    String Service;
    @SerializedName("PaymentMethod")
    @Expose
    String PaymentMethod;
    @SerializedName("Rating")
    @Expose
    String Rating;
    /**
     * Inserted as given by readMerchant between "Discount : " and " %", so a value of "15" shows
     * as "Discount : 15 % ".
     */
    @SerializedName("CheapestOffer")
    @Expose
    String CheapestOffer;

    /**
     * This JSON key is lower camel case, unlike the other keys here, and must match the JSON
     * exactly.
     */
    @SerializedName("merchantInfoCombination")
    @Expose
    String merchantInfoCombination;

    /**
     * readMerchant shows this after "Validity : " when the type is 2 or 3.
     */
    @SerializedName("Validity")
    @Expose
    String Validity;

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

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public String getCity() { return City; }

    public void setCity(String city) { City = city; }

    public String getFacility() { return Facility; }

    public void setFacility(String facility) { Facility = facility; }

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        Code = code;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getCheapestOffer() {
        return CheapestOffer;
    }

    public void setCheapestOffer(String cheapestOffer) {
        CheapestOffer = cheapestOffer;
    }

    public String getMerchantInfoCombination() {
        return merchantInfoCombination;
    }

    public void setMerchantInfoCombination(String merchantInfoCombination) {
        this.merchantInfoCombination = merchantInfoCombination;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
    }
}
