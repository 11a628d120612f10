/*
 * Holds one account-statement answer: the JSON key Data becomes a list of Datum rows, each a
 * single statement line with date, time, activity, location, product, amount and the
 * RunningAgeTotal value. Every row field is a String, so values stay exactly as the server sent
 * them, and any arithmetic or ordering by date needs parsing first. Unlike the voucher response,
 * neither class here implements Serializable.
 */
package com.eldatec.consumerapp.responsepojo.accountstatement;

import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountStatementResponse extends GeneralResponsePOJO {
    /**
     * Null when Data is absent; rows keep the order of the JSON array.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public static class Datum {
        @SerializedName("Date")
        @Expose
        private String date;
        @SerializedName("Time")
        @Expose
        private String time;
        @SerializedName("Activity")
        @Expose
        private String activity;
        @SerializedName("Location")
        @Expose
        private String location;
        @SerializedName("Product")
        @Expose
        private String product;
        /**
         * Gson copies a JSON string or number into a String field as text, so "1250" and
         * "1,250.00" both arrive unchanged and no format is enforced here.
         */
        @SerializedName("Amount")
        @Expose
        private String amount;
        /**
         * Named after the key RunningAgeTotal and kept as text, like Amount.
         */
        @SerializedName("RunningAgeTotal")
        @Expose
        private String runningAgeTotal;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRunningAgeTotal() {
            return runningAgeTotal;
        }

        public void setRunningAgeTotal(String runningAgeTotal) {
            this.runningAgeTotal = runningAgeTotal;
        }
    }
}
