/*
 * Holds a monthly statement reply. Besides the inherited response fields it carries a single Data
 * object, not a list, with account and card details, the billing month, the quantity consumed and
 * the billed amount. There are no setters, so values come in only through Gson's reflection, and
 * the rest of the code can only read them.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthStatementResponse extends GeneralResponsePOJO {

    public Data getData() {
        return data;
    }

    /**
     * Null when the reply has no Data object, so callers of getData() must check it before reading
     * any field.
     */
    @SerializedName("Data")
    @Expose
    private Data data;

    public class Data {

        @SerializedName("AccountNumber")
        @Expose
        private String accountNumber;
        @SerializedName("AccountTitle")
        @Expose
        private String accountTitle;
        @SerializedName("CardNumber")
        @Expose
        private String cardNumber;
        @SerializedName("NameonCard")
        @Expose
        private String nameonCard;
        @SerializedName("BillingMonth")
        @Expose
        private String billingMonth;
        /**
         * Both boxed Doubles stay null when absent, and unboxing them without a check throws
         * NullPointerException.
         */
        @SerializedName("QuantityConsumed")
        @Expose
        private Double quantityConsumed;
        @SerializedName("BillingAmount")
        @Expose
        private Double billingAmount;

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountTitle() {
            return accountTitle;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getNameonCard() {
            return nameonCard;
        }

        public String getBillingMonth() {
            return billingMonth;
        }

        public Double getQuantityConsumed() {
            return quantityConsumed;
        }

        public Double getBillingAmount() {
            return billingAmount;
        }
    }


}
