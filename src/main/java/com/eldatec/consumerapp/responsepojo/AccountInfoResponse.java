/*
 * Maps an account-info reply: the inherited Message and PopupMessage, plus a Data object holding
 * card number, cell number, name on card, account number and current balance. Gson fills Data from
 * the Data key, and callers read it through getData() and the nested getters.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountInfoResponse extends GeneralResponsePOJO {
    /**
     * This is null when the reply has no Data key or Data is null, so check it before calling its
     * getters.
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

    public static class Data {
        @SerializedName("CardNo")
        @Expose
        private String cardNo;
        @SerializedName("CellNo")
        @Expose
        private String cellNo;
        @SerializedName("NameOnCard")
        @Expose
        private String nameOnCard;
        @SerializedName("AccountNo")
        @Expose
        private String accountNo;
        /**
         * CurrentBalance is a primitive double, so an absent key reads as 0.0 and cannot be told
         * apart from a real zero balance.
         */
        @SerializedName("CurrentBalance")
        @Expose
        private double currentBalance;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCellNo() {
            return cellNo;
        }

        public void setCellNo(String cellNo) {
            this.cellNo = cellNo;
        }

        public String getNameOnCard() {
            return nameOnCard;
        }

        public void setNameOnCard(String nameOnCard) {
            this.nameOnCard = nameOnCard;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public double getCurrentBalance() {
            return currentBalance;
        }

        public void setCurrentBalance(double currentBalance) {
            this.currentBalance = currentBalance;
        }
    }
}
