/*
 * One transaction payload in a top-up request: it nests a TransDE and adds a discount amount,
 * payment method, campaign setup ID and transaction date-time for Gson. TransPayloads wraps it,
 * and TopUpCardRequestPOJO holds a list of those wrappers.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransPayload {

    @SerializedName("TransDE")
    @Expose
    private TransDE transDE;

    /**
     * DiscountAmount and CampaignSetupID are primitive ints, so they are always written, as 0 when
     * never set; the discount cannot hold a fractional part, unlike the double in
     * TransactionRequest.TransPayload.
     */
    @SerializedName("DiscountAmount")
    @Expose
    private int DiscountAmount;

    @SerializedName("PaymentMethod")
    @Expose
    private String PaymentMethod;

    @SerializedName("CampaignSetupID")
    @Expose
    private int CampaignSetupID;

    @SerializedName("TransDateTime")
    @Expose
    private String TransDateTime;

    public String getTransDateTime() {
        return TransDateTime;
    }

    public void setTransDateTime(String transDateTime) {
        TransDateTime = transDateTime;
    }

    public int getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        DiscountAmount = discountAmount;
    }

    public int getCampaignSetupID() {
        return CampaignSetupID;
    }

    public void setCampaignSetupID(int campaignSetupID) {
        CampaignSetupID = campaignSetupID;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public TransDE getTransDE() {
        return transDE;
    }

    public void setTransDE(TransDE transDE) {
        this.transDE = transDE;
    }
}
