/*
 * Maps the rewards and offers menu reply. The top-level "Data" object holds four arrays, "Fuel",
 * "Lubricant", "Referral" and "Vehicle", and each is read into a list of offer items. The item
 * classes Fuel, Lubricant, Referral and Vehicle declare the same seven keys: Header, ProductCode,
 * Product, Discount, SpendOn, OfferType and IsAbsolute. They are still separate types, so a list
 * of one cannot be passed where another is expected. Fields declared in GeneralResponsePOJO are
 * read from the same top-level object as "Data".
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RewardAndOfferMenuResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when the reply has no "Data" key.
     */
    @SerializedName("Data")
    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each list stays null when its key is missing and is empty when the server sends an empty
     * array, so callers need to handle both cases before iterating.
     */
    public class Data {
        @SerializedName("Fuel")
        @Expose
        ArrayList<Fuel> Fuel;
        @SerializedName("Lubricant")
        @Expose
        ArrayList<Lubricant> Lubricant;
        @SerializedName("Referral")
        @Expose
        ArrayList<Referral> Referral;
        /**
         * The "Vehicle" array is read into Referral elements, which carry the same seven keys, so
         * getVehicle() and setVehicle() work with Referral lists.
         */
        @SerializedName("Vehicle")
        @Expose
        ArrayList<Referral> Vehicle;

        /**
         * The fully qualified name refers to the nested Fuel class, the same type as the field of
         * that name.
         */
        public ArrayList<com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO.Fuel> getFuel() {
            return Fuel;
        }

        public void setFuel(ArrayList<com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO.Fuel> fuel) {
            Fuel = fuel;
        }

        public ArrayList<com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO.Lubricant> getLubricant() {
            return Lubricant;
        }

        public void setLubricant(ArrayList<com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO.Lubricant> lubricant) {
            Lubricant = lubricant;
        }

        public ArrayList<com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO.Referral> getReferral() {
            return Referral;
        }

        public void setReferral(ArrayList<com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO.Referral> referral) {
            Referral = referral;
        }

        public ArrayList<RewardAndOfferMenuResponsePOJO.Referral> getVehicle() {
            return Vehicle;
        }

        public void setVehicle(ArrayList<RewardAndOfferMenuResponsePOJO.Referral> vehicle) {
            Vehicle = vehicle;
        }
    }

    /**
     * One offer entry from the "Fuel" array.
     */
    public class Fuel {
        @SerializedName("Header")
        @Expose
        private String Header;
        /**
         * A primitive int, so a missing "ProductCode" reads as 0, while the boxed Discount and
         * SpendOn fields stay null when absent.
         */
        @SerializedName("ProductCode")
        @Expose
        private int ProductCode;
        @SerializedName("Product")
        @Expose
        private String Product;
        /**
         * A boxed Double, so a missing or null "Discount" leaves null, and unboxing it to double
         * would throw NullPointerException; check it before doing arithmetic.
         */
        @SerializedName("Discount")
        @Expose
        private Double Discount;
        @SerializedName("SpendOn")
        @Expose
        private Double SpendOn;
        @SerializedName("OfferType")
        @Expose
        private int OfferType;
        /**
         * Read as an int, so the JSON must carry a number here; a true or false value makes Gson
         * fail to parse the reply.
         */
        @SerializedName("IsAbsolute")
        @Expose
        private int IsAbsolute;

        public String getHeader() {
            return Header;
        }

        public void setHeader(String header) {
            Header = header;
        }

        public int getProductCode() {
            return ProductCode;
        }

        public void setProductCode(int productCode) {
            ProductCode = productCode;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }

        public Double getSpendOn() {
            return SpendOn;
        }

        public void setSpendOn(Double spendOn) {
            SpendOn = spendOn;
        }

        public int getOfferType() {
            return OfferType;
        }

        public void setOfferType(int offerType) {
            OfferType = offerType;
        }

        public int getIsAbsolute() {
            return IsAbsolute;
        }

        public void setIsAbsolute(int isAbsolute) {
            IsAbsolute = isAbsolute;
        }
    }

    /**
     * One offer entry from the "Lubricant" array; its fields and their defaults match Fuel key for
     * key.
     */
    public class Lubricant {
        @SerializedName("Header")
        @Expose
        private String Header;
        @SerializedName("ProductCode")
        @Expose
        private int ProductCode;
        @SerializedName("Product")
        @Expose
        private String Product;
        /**
         * Null when absent, as with Fuel's Discount, while the int fields ProductCode, OfferType
         * and IsAbsolute fall back to 0 instead.
         */
        @SerializedName("Discount")
        @Expose
        private Double Discount;
        @SerializedName("SpendOn")
        @Expose
        private Double SpendOn;
        @SerializedName("OfferType")
        @Expose
        private int OfferType;
        @SerializedName("IsAbsolute")
        @Expose
        private int IsAbsolute;

        public String getHeader() {
            return Header;
        }

        public void setHeader(String header) {
            Header = header;
        }

        public int getProductCode() {
            return ProductCode;
        }

        public void setProductCode(int productCode) {
            ProductCode = productCode;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }

        public Double getSpendOn() {
            return SpendOn;
        }

        public void setSpendOn(Double spendOn) {
            SpendOn = spendOn;
        }

        public int getOfferType() {
            return OfferType;
        }

        public void setOfferType(int offerType) {
            OfferType = offerType;
        }

        public int getIsAbsolute() {
            return IsAbsolute;
        }

        public void setIsAbsolute(int isAbsolute) {
            IsAbsolute = isAbsolute;
        }
    }

    /**
     * One entry from the "Referral" array; the same type also holds the entries of the "Vehicle"
     * array, so a change to its keys affects both lists.
     */
    public class Referral {
        @SerializedName("Header")
        @Expose
        private String Header;
        @SerializedName("ProductCode")
        @Expose
        private int ProductCode;
        @SerializedName("Product")
        @Expose
        private String Product;
        /**
         * Null when absent; getDiscount() and getSpendOn() return the boxed value unchanged, null
         * included.
         */
        @SerializedName("Discount")
        @Expose
        private Double Discount;
        @SerializedName("SpendOn")
        @Expose
        private Double SpendOn;
        @SerializedName("OfferType")
        @Expose
        private int OfferType;
        @SerializedName("IsAbsolute")
        @Expose
        private int IsAbsolute;

        public String getHeader() {
            return Header;
        }

        public void setHeader(String header) {
            Header = header;
        }

        public int getProductCode() {
            return ProductCode;
        }

        public void setProductCode(int productCode) {
            ProductCode = productCode;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }

        public Double getSpendOn() {
            return SpendOn;
        }

        public void setSpendOn(Double spendOn) {
            SpendOn = spendOn;
        }

        public int getOfferType() {
            return OfferType;
        }

        public void setOfferType(int offerType) {
            OfferType = offerType;
        }

        public int getIsAbsolute() {
            return IsAbsolute;
        }

        public void setIsAbsolute(int isAbsolute) {
            IsAbsolute = isAbsolute;
        }
    }

    /**
     * Has the same seven keys and the same defaults as Fuel, Lubricant and Referral.
     */
    public class Vehicle {
        @SerializedName("Header")
        @Expose
        private String Header;
        @SerializedName("ProductCode")
        @Expose
        private int ProductCode;
        @SerializedName("Product")
        @Expose
        private String Product;
        /**
         * As in the other item classes, Discount and SpendOn are boxed and may be null, while the
         * int fields default to 0.
         */
        @SerializedName("Discount")
        @Expose
        private Double Discount;
        @SerializedName("SpendOn")
        @Expose
        private Double SpendOn;
        @SerializedName("OfferType")
        @Expose
        private int OfferType;
        @SerializedName("IsAbsolute")
        @Expose
        private int IsAbsolute;

        public String getHeader() {
            return Header;
        }

        public void setHeader(String header) {
            Header = header;
        }

        public int getProductCode() {
            return ProductCode;
        }

        public void setProductCode(int productCode) {
            ProductCode = productCode;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }

        public Double getSpendOn() {
            return SpendOn;
        }

        public void setSpendOn(Double spendOn) {
            SpendOn = spendOn;
        }

        public int getOfferType() {
            return OfferType;
        }

        public void setOfferType(int offerType) {
            OfferType = offerType;
        }

        public int getIsAbsolute() {
            return IsAbsolute;
        }

        public void setIsAbsolute(int isAbsolute) {
            IsAbsolute = isAbsolute;
        }
    }

}
