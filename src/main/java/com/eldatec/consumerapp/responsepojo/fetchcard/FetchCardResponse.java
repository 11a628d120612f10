/*
 * Fetch-card answer; unlike its sibling responses it reads its list from the key CardDetails
 * rather than Data, turning each element into a CardDetail, and the list is null when that key is
 * absent.
 */
package com.eldatec.consumerapp.responsepojo.fetchcard;

import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchCardResponse extends GeneralResponsePOJO {
    @SerializedName("CardDetails")
    @Expose
    private List<CardDetail> cardDetails;

    public List<CardDetail> getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(List<CardDetail> cardDetails) {
        this.cardDetails = cardDetails;
    }
}
