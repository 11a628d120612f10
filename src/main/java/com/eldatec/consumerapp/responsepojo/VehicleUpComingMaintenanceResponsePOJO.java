/*
 * Maps a reply listing upcoming vehicle maintenance. The top-level "Data" array becomes a list of
 * Data entries, each with a vehicle id, TimetoRC, card number, price, recommended product,
 * recommended date and activity type. Fields declared in GeneralResponsePOJO are read from the
 * same top-level object.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleUpComingMaintenanceResponsePOJO extends GeneralResponsePOJO implements Serializable {


    @SerializedName("Data")
    @Expose
    ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Static, so entries hold no reference to an enclosing object and can be created or serialized
     * on their own.
     */
    public static class Data implements Serializable {
        /**
         * All the numbers are boxed Integers, so a missing key leaves null, and unboxing one into
         * an int then throws NullPointerException.
         */
        @SerializedName("vehicleId")
        @Expose
        private Integer vehicleId;
        /**
         * The JSON key is spelled "TimetoRC" and must match exactly, since Gson compares names
         * case-sensitively; the Java field name does not affect parsing.
         */
        @SerializedName("TimetoRC")
        @Expose
        private Integer timeToRC;
        @SerializedName("cardNo")
        @Expose
        private String cardNo;
        /**
         * Read as a whole number, so a fractional value such as 12.5 makes Gson fail to parse the
         * reply.
         */
        @SerializedName("Price")
        @Expose
        private Integer price;
        @SerializedName("RecommendedProduct")
        @Expose
        private String recommendedProduct;
        @SerializedName("RecommendedDate")
        @Expose
        private String recommendedDate;
        @SerializedName("ActivityType")
        @Expose
        private String activityType;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public Integer getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(Integer vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getRecommendedDate() {
            return recommendedDate;
        }

        public void setRecommendedDate(String recommendedDate) {
            this.recommendedDate = recommendedDate;
        }

        public Integer getTimeToRC() {
            return timeToRC;
        }

        public void setTimeToRC(Integer timeToRC) {
            this.timeToRC = timeToRC;
        }

        public String getRecommendedProduct() {
            return recommendedProduct;
        }

        public void setRecommendedProduct(String recommendedProduct) {
            this.recommendedProduct = recommendedProduct;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

    }

}
