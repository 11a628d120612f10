/*
 * Request body for a QR sale sent as JSON through Gson, made of fifteen string fields whose JSON
 * keys match the field names letter for letter. Every value, the amount included, is a String, so
 * the caller formats each one before setting it and Gson writes it as a quoted string. Nothing
 * here validates, pads or defaults a field, and any field left null is omitted from the output
 * under Gson's default settings.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QrSaleTransactionRequestPojo {

    @SerializedName("MsgType")
    @Expose
    String MsgType;

    /**
     * The key is spelled Proccode, with two c's, matching the field and its accessors.
     */
    @SerializedName("Proccode")
    @Expose
    String Proccode;

    @SerializedName("STAN")
    @Expose
    String STAN;

    @SerializedName("PosEntryMode")
    @Expose
    String PosEntryMode;

    @SerializedName("NII")
    @Expose
    String NII;

    @SerializedName("TPDU")
    @Expose
    String TPDU;

    @SerializedName("Track2")
    @Expose
    String  Track2;

    @SerializedName("PosConditionCode")
    @Expose
    String PosConditionCode;

    @SerializedName("TID")
    @Expose
    String TID;

    @SerializedName("MID")
    @Expose
    String MID;

    @SerializedName("ProductCode")
    @Expose
    String ProductCode;

    /**
     * A string with no format enforced here; the caller chooses the date-time layout.
     */
    @SerializedName("TranDateTime")
    @Expose
    String TranDateTime;

    /**
     * Held as text, so setAmount("100.00") goes out as the JSON string "100.00" rather than as a
     * number, and nothing ties it to a currency format.
     */
    @SerializedName("Amount")
    @Expose
    String Amount;

    @SerializedName("InvoiceNo")
    @Expose
    String InvoiceNo;

    @SerializedName("MerchantApplicationCode")
    @Expose
    String MerchantApplicationCode;

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getProccode() {
        return Proccode;
    }

    public void setProccode(String proccode) {
        Proccode = proccode;
    }

    public String getSTAN() {
        return STAN;
    }

    public void setSTAN(String STAN) {
        this.STAN = STAN;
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

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getTranDateTime() {
        return TranDateTime;
    }

    public void setTranDateTime(String tranDateTime) {
        TranDateTime = tranDateTime;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getMerchantApplicationCode() {
        return MerchantApplicationCode;
    }

    public void setMerchantApplicationCode(String merchantApplicationCode) {
        MerchantApplicationCode = merchantApplicationCode;
    }
}
