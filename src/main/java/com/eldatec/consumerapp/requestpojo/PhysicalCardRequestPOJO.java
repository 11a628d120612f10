/*
 * Request body pairing a card number and an account number with a physical-card PIN, each a string
 * that Gson writes under the key in its annotation.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhysicalCardRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    String cardNo;

    @SerializedName("AccountNo")
    @Expose
    String AccountNo;

    /**
     * Kept as a plain string; this class applies no formatting or length check before Gson writes
     * it.
     */
    @SerializedName("PhysicalCardPin")
    @Expose
    String PhysicalCardPin;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getPhysicalCardPin() {
        return PhysicalCardPin;
    }

    public void setPhysicalCardPin(String physicalCardPin) {
        PhysicalCardPin = physicalCardPin;
    }
}
