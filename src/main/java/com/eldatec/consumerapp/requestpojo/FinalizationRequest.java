/*
 * Carries customer ID, a returnCards value, transaction ID, amount and card number, all as strings
 * under camelCase JSON keys. The amount is a string, so it is sent exactly as the caller formats
 * it. Fields left unset stay null and are dropped under Gson's default settings.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalizationRequest {

    @SerializedName("customerId")
    @Expose
    private String customerId;

    @SerializedName("returnCards")
    @Expose
    private String returnCards;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("cardNumber")
    @Expose
    private String cardNumber;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setReturnCards(String returnCards) {
        this.returnCards = returnCards;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
