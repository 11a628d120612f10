/*
 * Gson target for an add-card reply holding an OTP flag, a message, a transaction ID and a
 * redirection URL; unlike its neighbours it does not extend GeneralResponsePOJO.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCardNewResponse {

    /**
     * Boolean, not boolean, so a reply without OTPRequired leaves it null, and callers must check
     * for null before unboxing.
     */
    @SerializedName("OTPRequired")
    @Expose
    private Boolean oTPRequired;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("TransactionId")
    @Expose
    private String transactionId;
    @SerializedName("RedirectionURL")
    @Expose
    private String redirectionURL;


    /**
     * The getoTPRequired/setoTPRequired pair and the getOTPRequired/setOTPRequired pair both read
     * and write the same oTPRequired field, so either pair may be used.
     */
    public Boolean getoTPRequired() {
        return oTPRequired;
    }

    public void setoTPRequired(Boolean oTPRequired) {
        this.oTPRequired = oTPRequired;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Boolean getOTPRequired() {
        return oTPRequired;
    }

    public void setOTPRequired(Boolean oTPRequired) {
        this.oTPRequired = oTPRequired;
    }

    public String getRedirectionURL() {
        return redirectionURL;
    }

    public void setRedirectionURL(String redirectionURL) {
        this.redirectionURL = redirectionURL;
    }

}
