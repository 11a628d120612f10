/*
 * Card and terminal details placed inside the top-level TransPayload: a PAN, entry and condition
 * codes, MID, TID, an int expiry and a double amount. It is distinct from
 * TransactionRequest.TransPayload.TransDE, which stores expiry as a String and adds QRString and
 * ProductCode.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransDE {

    @SerializedName("PAN")
    @Expose
    private String PAN;

    @SerializedName("PosConditionCode")
    @Expose
    private String PosConditionCode;

    /**
     * An int holds no leading zeros, so the digits that are set go out as a bare JSON number; for
     * example, setExpiry(925) writes 925.
     */
    @SerializedName("Expiry")
    @Expose
    private int Expiry;

    /**
     * A primitive double is always present, and Gson writes it as a JSON number; for example, 100
     * is sent as 100.0.
     */
    @SerializedName("Amount")
    @Expose
    private double Amount;

    @SerializedName("MID")
    @Expose
    private String MID;

    @SerializedName("PosEntryMode")
    @Expose
    private String PosEntryMode;

    @SerializedName("TID")
    @Expose
    private String TID;

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getPAN() {
        return PAN;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public int getExpiry() {
        return Expiry;
    }

    public void setExpiry(int expiry) {
        Expiry = expiry;
    }

    public String getPosEntryMode() {
        return PosEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        PosEntryMode = posEntryMode;
    }

    public String getPosConditionCode() {
        return PosConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        PosConditionCode = posConditionCode;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }
}
