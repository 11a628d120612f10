/*
 * Maps a reward information reply whose top-level "Data" key is an array. Each element becomes a
 * Data entry with a product name, a MiniAmount and a Point value, and the list is returned as
 * parsed. Fields declared in GeneralResponsePOJO are read from the same top-level object.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardInfoResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when "Data" is absent, and empty for an empty array.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<RewardInfoResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<RewardInfoResponsePOJO.Data> data) {
        Data = data;
    }

    /**
     * Implements Serializable; as a non-static inner class, each entry also carries a hidden
     * reference to its enclosing RewardInfoResponsePOJO.
     */
    public class Data implements Serializable {
        @SerializedName("Product")
        @Expose
        private String Product;
        /**
         * Ints, so a missing "MiniAmount" or "Point" reads as 0, not null.
         */
        @SerializedName("MiniAmount")
        @Expose
        private int MiniAmount;
        @SerializedName("Point")
        @Expose
        private int Point;

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public int getMiniAmount() {
            return MiniAmount;
        }

        public void setMiniAmount(int miniAmount) {
            MiniAmount = miniAmount;
        }

        public int getPoint() {
            return Point;
        }

        public void setPoint(int point) {
            Point = point;
        }
    }

}
