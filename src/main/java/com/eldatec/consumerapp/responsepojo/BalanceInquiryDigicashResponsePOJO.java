/*
 * Reads a balance reply whose Data object gives the current balance, the daily and monthly limits
 * with how much of each is consumed, a customisation flag and a product, on top of the
 * GeneralResponsePOJO fields. Balance and limit values are Strings, so any sum or comparison must
 * parse them first, and a missing key leaves null.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceInquiryDigicashResponsePOJO extends GeneralResponsePOJO{

    @SerializedName("Data")
    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * Each limit and its consumed counterpart are separate strings; for example,
         * TotalDailyLimit "5000" and DailyConsumedLimit "1200" give 3800 left only after the
         * caller parses both.
         */
        @SerializedName("CurrentBalance")
        @Expose
        String CurrentBalance;
        @SerializedName("TotalDailyLimit")
        @Expose
        String TotalDailyLimit;
        @SerializedName("DailyConsumedLimit")
        @Expose
        String DailyConsumedLimit;
        @SerializedName("TotalMonthlyLimit")
        @Expose
        String TotalMonthlyLimit;
        @SerializedName("MonthlyConsumedLimit")
        @Expose
        String MonthlyConsumedLimit;
        /**
         * IsCustomize is a primitive int, so a reply without the key leaves it 0 rather than null,
         * and 0 cannot be told apart from an absent flag.
         */
        @SerializedName("IsCustomize")
        @Expose
        int IsCustomize;
        @SerializedName("Product")
        @Expose
        String Product;

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public void setCurrentBalance(String currentBalance) {
            CurrentBalance = currentBalance;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public String getTotalDailyLimit() {
            return TotalDailyLimit;
        }

        public void setTotalDailyLimit(String totalDailyLimit) {
            TotalDailyLimit = totalDailyLimit;
        }

        public String getDailyConsumedLimit() {
            return DailyConsumedLimit;
        }

        public void setDailyConsumedLimit(String dailyConsumedLimit) {
            DailyConsumedLimit = dailyConsumedLimit;
        }

        public String getTotalMonthlyLimit() {
            return TotalMonthlyLimit;
        }

        public void setTotalMonthlyLimit(String totalMonthlyLimit) {
            TotalMonthlyLimit = totalMonthlyLimit;
        }

        public String getMonthlyConsumedLimit() {
            return MonthlyConsumedLimit;
        }

        public void setMonthlyConsumedLimit(String monthlyConsumedLimit) {
            MonthlyConsumedLimit = monthlyConsumedLimit;
        }

        public int getIsCustomize() {
            return IsCustomize;
        }

        public void setIsCustomize(int isCustomize) {
            IsCustomize = isCustomize;
        }
    }
}
