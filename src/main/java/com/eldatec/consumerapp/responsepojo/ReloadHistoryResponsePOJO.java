/*
 * Maps a reload history reply for Gson. The top-level "Data" object becomes a Data holder, and its
 * "detail" array becomes a list of Detail rows. Each row carries an amount, a transaction type, a
 * date, a MID and a merchant. Fields declared in GeneralResponsePOJO are read from the same
 * top-level object as "Data".
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReloadHistoryResponsePOJO extends GeneralResponsePOJO {


    /**
     * Left null when the reply has no "Data" key, so check getData() before calling getDetail() on
     * it.
     */
    @SerializedName("Data")
    @Expose
    private Data data;

 public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public  class Data {
        @SerializedName("detail")
        @Expose
        private List<Detail> detail;

        /**
         * Null when "detail" is absent, and an empty list when it is an empty array.
         */
        public List<Detail> getDetail() {
            return detail;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }
    }
    public  class  Detail {
        /**
         * A primitive double, so a missing or null "LoadAmount" leaves 0.0 here rather than null.
         */
        @SerializedName("LoadAmount")
        @Expose
        private double LoadAmount;
        @SerializedName("TransactionType")
        @Expose
        private String TransactionType;
        /**
         * Kept as the text the server sends; nothing here parses it into a date.
         */
        @SerializedName("Date")
        @Expose
        private String Date;
        @SerializedName("MID")
        @Expose
        private String MID;
        @SerializedName("Merchant")
        @Expose
        private String Merchant;

        public double getLoadAmount() {
            return LoadAmount;
        }

        public void setLoadAmount(double loadAmount) {
            LoadAmount = loadAmount;
        }

        public String getTransactionType() {
            return TransactionType;
        }

        public void setTransactionType(String transactionType) {
            TransactionType = transactionType;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getMID() {
            return MID;
        }

        public void setMID(String mid) {
            MID = mid;
        }

        public String getMerchant() {
            return Merchant;
        }

        public void setMerchant(String merchant) {
            Merchant = merchant;
        }
    }
};
