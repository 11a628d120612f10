/*
 * Maps a list of fuel statement rows from the Data key, each with date-time, product, quantity,
 * amount, payment method, PTID, RRN and station, beside the inherited Message and PopupMessage.
 * Unlike VehicleStatementResponsePOJO, its numeric fields are boxed Double and Integer, so an
 * absent key reads as null rather than 0.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleFuelStatementResponsePOJO extends GeneralResponsePOJO {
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
         * TRDatetime stays the raw string from the reply, with no parsing or time zone handling
         * here.
         */
        @SerializedName("TRDatetime")
        @Expose
        private String trDatetime;
        @SerializedName("Product")
        @Expose
        private String product;
        /**
         * Unboxing getQuantity() or getAmount() into a double throws NullPointerException when the
         * key was missing, so check for null first.
         */
        @SerializedName("Quantity")
        @Expose
        private Double quantity;
        @SerializedName("Amount")
        @Expose
        private Double amount;
        @SerializedName("PaymentMethod")
        @Expose
        private String paymentMethod;
        /**
         * The key PTID maps to the field pTID, whose accessors are getpTID and setpTID with a
         * lower-case p.
         */
        @SerializedName("PTID")
        @Expose
        private Integer pTID;
        /**
         * Here the accessors for rrn are getRRN and setRRN, unlike getRrn in
         * VehicleStatementResponsePOJO.
         */
        @SerializedName("RRN")
        @Expose
        private String rrn;
        @SerializedName("Station")
        @Expose
        private String station;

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

        public Double getQuantity() {
            return quantity;
        }

        public void setQuantity(Double quantity) {
            this.quantity = quantity;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public Integer getpTID() {
            return pTID;
        }

        public void setpTID(Integer pTID) {
            this.pTID = pTID;
        }

        public String getRRN() {
            return rrn;
        }

        public void setRRN(String rrn) {
            this.rrn = rrn;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }
    }
}
