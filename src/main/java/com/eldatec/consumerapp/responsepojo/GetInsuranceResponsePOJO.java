/*
 * Maps a two-level list: Data holds entries with an ID, a name and an InsuranceDetail list, and
 * each detail pairs a name with an amount. Gson fills both levels from the reply alongside the
 * inherited Message and PopupMessage. Callers walk getData(), then each entry's
 * getInsuranceDetail().
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetInsuranceResponsePOJO extends GeneralResponsePOJO {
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
        @SerializedName("ID")
        @Expose
        private int id;
        @SerializedName("Name")
        @Expose
        private String name;
        /**
         * This is null when an entry has no InsuranceDetail key, while an empty JSON array gives
         * an empty list.
         */
        @SerializedName("InsuranceDetail")
        @Expose
        private ArrayList<InsuranceDetail> insuranceDetail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<InsuranceDetail> getInsuranceDetail() {
            return insuranceDetail;
        }

        public void setInsuranceDetail(ArrayList<InsuranceDetail> insuranceDetail) {
            this.insuranceDetail = insuranceDetail;
        }
    }

    /**
     * InsuranceDetail is a static nested class of the outer type, not of Data, though only Data
     * refers to it.
     */
    public static class InsuranceDetail {
        @SerializedName("Name")
        @Expose
        private String name;
        /**
         * Amount is a primitive double, so a missing key reads as 0.0.
         */
        @SerializedName("Amount")
        @Expose
        private double amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
