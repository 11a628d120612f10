/*
 * Wallet dashboard answer: the key Data holds one object with the account balance, daily and
 * monthly limits, top-up, transfer, received and spent amounts, and three point counts. Money
 * values are doubles and points are ints, each copied straight from the JSON. No field is computed
 * from another, so TotalPoint, for example, is never checked against AwardPoint and RedeemPoint. A
 * missing key leaves 0 or 0.0, and a missing Data makes getData return null.
 */
package com.eldatec.consumerapp.responsepojo.walletdashboard;

import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletDashBoardResponse extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Doubles hold binary approximations, for example 0.1 plus 0.2 reads back as
         * 0.30000000000000004, so shown values need rounding, for example to two decimals.
         */
        @SerializedName("AccountBalance")
        @Expose
        private double accountBalance;
        /**
         * The limits are only stored here; nothing in this class compares spending against them.
         */
        @SerializedName("DailyLimit")
        @Expose
        private double dailyLimit;
        @SerializedName("MonthlyLimit")
        @Expose
        private double monthlyLimit;
        /**
         * TopAmount, FundTransfer, FundReceived and SpentAmount are separate server totals; the
         * balance is not derived from them here.
         */
        @SerializedName("TopAmount")
        @Expose
        private double topAmount;
        @SerializedName("FundTransfer")
        @Expose
        private double fundTransfer;
        @SerializedName("FundReceived")
        @Expose
        private double fundReceived;
        @SerializedName("SpentAmount")
        @Expose
        private double spentAmount;
        /**
         * Point fields are ints: a fractional JSON value such as 10.5 makes the whole parse fail,
         * while 10.0 is accepted.
         */
        @SerializedName("TotalPoint")
        @Expose
        private int totalPoint;
        @SerializedName("AwardPoint")
        @Expose
        private int awardPoint;
        @SerializedName("RedeemPoint")
        @Expose
        private int redeemPoint;

        public double getAccountBalance() {
            return accountBalance;
        }

        public void setAccountBalance(double accountBalance) {
            this.accountBalance = accountBalance;
        }

        public double getDailyLimit() {
            return dailyLimit;
        }

        public void setDailyLimit(double dailyLimit) {
            this.dailyLimit = dailyLimit;
        }

        public double getMonthlyLimit() {
            return monthlyLimit;
        }

        public void setMonthlyLimit(double monthlyLimit) {
            this.monthlyLimit = monthlyLimit;
        }

        public double getTopAmount() {
            return topAmount;
        }

        public void setTopAmount(double topAmount) {
            this.topAmount = topAmount;
        }

        public double getFundTransfer() {
            return fundTransfer;
        }

        public void setFundTransfer(double fundTransfer) {
            this.fundTransfer = fundTransfer;
        }

        public double getFundReceived() {
            return fundReceived;
        }

        public void setFundReceived(double fundReceived) {
            this.fundReceived = fundReceived;
        }

        public double getSpentAmount() {
            return spentAmount;
        }

        public void setSpentAmount(double spentAmount) {
            this.spentAmount = spentAmount;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(int totalPoint) {
            this.totalPoint = totalPoint;
        }

        public int getAwardPoint() {
            return awardPoint;
        }

        public void setAwardPoint(int awardPoint) {
            this.awardPoint = awardPoint;
        }

        public int getRedeemPoint() {
            return redeemPoint;
        }

        public void setRedeemPoint(int redeemPoint) {
            this.redeemPoint = redeemPoint;
        }
    }
}
