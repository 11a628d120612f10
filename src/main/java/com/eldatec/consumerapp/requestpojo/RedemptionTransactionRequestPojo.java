/*
 * Request body for a redemption transaction sent through Gson, made of eleven string fields that
 * include the amount, Track2, KSN and PIN block. Each camelCase Java field is written under a
 * PascalCase key such as MsgType or PinBlock. All values are strings, so the caller formats them;
 * nothing here validates or fills defaults, and a null field is dropped under Gson's default
 * settings.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedemptionTransactionRequestPojo {

    @SerializedName("MsgType")
    @Expose
    String msgType;

    /**
     * Written as Proccode, the same key QrSaleTransactionRequestPojo uses, although the field here
     * is named procCode.
     */
    @SerializedName("Proccode")
    @Expose
    String procCode;

    /**
     * A string, so setAmount("250") is sent as "250" in quotes rather than as a JSON number.
     */
    @SerializedName("Amount")
    @Expose
    String amount;

    @SerializedName("NII")
    @Expose
    String NII;

    @SerializedName("TPDU")
    @Expose
    String TPDU;

    @SerializedName("PosEntryMode")
    @Expose
    String posEntryMode;


    @SerializedName("PosConditionCode")
    @Expose
    String posConditionCode;


    @SerializedName("Track2")
    @Expose
    String track2;

    @SerializedName("KSN")
    @Expose
    String KSN;

    /**
     * Sent under PinBlock exactly as given; this class does not build or change it.
     */
    @SerializedName("PinBlock")
    @Expose
    String pinBlock;

    /**
     * ProductCode is the last field; unlike the QR sale body, this one has no STAN, TID, MID or
     * invoice number.
     */
    @SerializedName("ProductCode")
    @Expose
    String productCode;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getProcCode() {
        return procCode;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNII() {
        return NII;
    }

    public void setNII(String NII) {
        this.NII = NII;
    }

    public String getTPDU() {
        return TPDU;
    }

    public void setTPDU(String TPDU) {
        this.TPDU = TPDU;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getKSN() {
        return KSN;
    }

    public void setKSN(String KSN) {
        this.KSN = KSN;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
