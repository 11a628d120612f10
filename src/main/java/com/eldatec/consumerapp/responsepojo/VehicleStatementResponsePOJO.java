/*
 * Maps a list of statement rows from the Data key, each with date-time, product, quantity, amount
 * and RRN, beside the inherited Message and PopupMessage. Rows are read through getData().
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleStatementResponsePOJO extends GeneralResponsePOJO {
    /**
     * This is null when the reply has no Data key, while an empty array gives an empty list.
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

    public static class Data {
        /**
         * TRDatetime is kept as the raw string, and nothing here parses it or orders rows by it.
         */
        @SerializedName("TRDatetime")
        @Expose
        private String trDatetime;
        @SerializedName("Product")
        @Expose
        private String product;
        /**
         * Quantity and Amount are primitive doubles, so a missing key reads as 0.0 and cannot be
         * told apart from a real zero.
         */
        @SerializedName("Quantity")
        @Expose
        private double quantity;
        @SerializedName("Amount")
        @Expose
        private double amount;
        @SerializedName("RRN")
        @Expose
        private String rrn;

        public String getTrDatetime() {
            return trDatetime;
        }

        public void setTrDatetime(String trDatetime) {
            this.trDatetime = trDatetime;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getRrn() {
            return rrn;
        }

        public void setRrn(String rrn) {
            this.rrn = rrn;
        }
    }
}
