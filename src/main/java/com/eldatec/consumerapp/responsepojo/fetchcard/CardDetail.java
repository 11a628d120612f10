/*
 * One card entry from the CardDetails array of FetchCardResponse: Gson fills the token and the
 * masked number from CardToken and MaskedCardNumber, and each stays null when its key is missing.
 */
package com.eldatec.consumerapp.responsepojo.fetchcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDetail {
    @SerializedName("CardToken")
    @Expose
    private String cardToken;
    @SerializedName("MaskedCardNumber")
    @Expose
    private String maskedCardNumber;

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }
}
