/*
 * Collects verification code, card number, expiry year, expiry month, customer ID and device ID,
 * all as strings. The JSON keys are camelCase and match the Java names exactly, unlike the
 * capitalised keys in classes such as LoginRequestPOJO. Expiry year and month are separate
 * strings, so any padding or format is decided by whoever calls the setters.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCardNewRequest {

    @SerializedName("verifyCode")
    @Expose
    private String verifyCode;

    @SerializedName("cardNumber")
    @Expose
    private String cardNumber;

    @SerializedName("expiryYear")
    @Expose
    private String expiryYear;

    @SerializedName("expiryMonth")
    @Expose
    private String expiryMonth;

    @SerializedName("customerId")
    @Expose
    private String customerId;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
