/*
 * Has the same seven string fields, JSON keys and accessors as
 * LoyaltyPointsInquiryTransactionRequestPojo, but as a separate type. An instance of one cannot be
 * passed where the other is expected, and an edit to one class does not carry over to the other.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyPointsInquiryTransactionRequestPojo1 {
    @SerializedName("MsgType")
    @Expose
     String MsgType;
    /**
     * As in the sibling class, the key stays "Proccode" even though the accessors spell it
     * ProcCode.
     */
    @SerializedName("Proccode")
    @Expose
     String Proccode;
    @SerializedName("PosEntryMode")
    @Expose
     String PosEntryMode;
    @SerializedName("NII")
    @Expose
     String NII;
    @SerializedName("TPDU")
    @Expose
     String TPDU;
    /**
     * Like every field here, a String, so values with leading zeros are preserved in the JSON.
     */
    @SerializedName("PosConditionCode")
    @Expose
     String PosConditionCode;
    @SerializedName("Track2")
    @Expose
     String Track2;

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getProcCode() {
        return Proccode;
    }

    public void setProcCode(String procCode) {
        Proccode = procCode;
    }

    public String getPosEntryMode() {
        return PosEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        PosEntryMode = posEntryMode;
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

    public String getPosConditionCode() {
        return PosConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        PosConditionCode = posConditionCode;
    }

    public String getTrack2() {
        return Track2;
    }

    public void setTrack2(String track2) {
        Track2 = track2;
    }
}
