/*
 * Holds a void request with the same three-level shape as the sale request: top-level TransType
 * and ApplicationCode, a TransPayload with date-time and payment method, and a TransDE with card
 * and terminal data. Here TransDE adds BatchNo, InvoiceNo, RRN, Track2, AuthId and Stan, and it
 * has no PAN or Expiry. The caller must fill a TransDE, set it on a TransPayload, and set that
 * payload here before handing the object to Gson. Nothing is created, defaulted or checked
 * automatically.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigiCashVoidTransactionRequestPOJO {
    @SerializedName("TransType")
    @Expose
     String TransType;
    @SerializedName("ApplicationCode")
    @Expose
     String ApplicationCode;
    /**
     * Null until setTransPayload is called. With Gson's default settings the TransPayload key is
     * then omitted altogether, not sent empty.
     */
    @SerializedName("TransPayload")
    @Expose
     TransPayload TransPayload;

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getApplicationCode() {
        return ApplicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    /**
     * The fully qualified nested type makes the return type name the class rather than the field
     * of the same name.
     */
    public com.eldatec.consumerapp.requestpojo.DigiCashVoidTransactionRequestPOJO.TransPayload getTransPayload() {
        return TransPayload;
    }

    public void setTransPayload(com.eldatec.consumerapp.requestpojo.DigiCashVoidTransactionRequestPOJO.TransPayload transPayload) {
        TransPayload = transPayload;
    }

    /**
     * A separate class from the sale request's TransPayload even though its three fields match, so
     * the two cannot be swapped at compile time.
     */
    public static class TransPayload{
        @SerializedName("TransDateTime")
        @Expose
        String TransDateTime;
        @SerializedName("PaymentMethod")
        @Expose
        String PaymentMethod;
        /**
         * Null until setTransDE is called. In that case the payload serializes with only its
         * date-time and payment method.
         */
        @SerializedName("TransDE")
        @Expose
        TransDE TransDE;

        public String getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            PaymentMethod = paymentMethod;
        }

        public String getTransDateTime() {
            return TransDateTime;
        }

        public void setTransDateTime(String transDateTime) {
            TransDateTime = transDateTime;
        }

        public com.eldatec.consumerapp.requestpojo.DigiCashVoidTransactionRequestPOJO.TransPayload.TransDE getTransDE() {
            return TransDE;
        }

        public void setTransDE(com.eldatec.consumerapp.requestpojo.DigiCashVoidTransactionRequestPOJO.TransPayload.TransDE transDE) {
            TransDE = transDE;
        }

        /**
         * Static nested, so it is built on its own with new
         * DigiCashVoidTransactionRequestPOJO.TransPayload.TransDE() and then attached through
         * setTransDE.
         */
        public static class TransDE{
            @SerializedName("MID")
            @Expose
             String MID;
            @SerializedName("TID")
            @Expose
             String TID;
            /**
             * BatchNo, InvoiceNo, RRN, AuthId and Stan are strings, not numbers, so a value such
             * as "000123" keeps its leading zeros in the JSON.
             */
            @SerializedName("BatchNo")
            @Expose
             String BatchNo;
            @SerializedName("InvoiceNo")
            @Expose
             String InvoiceNo;
            @SerializedName("PosConditionCode")
            @Expose
             String PosConditionCode;
            @SerializedName("PosEntryMode")
            @Expose
             String PosEntryMode;
            @SerializedName("RRN")
            @Expose
             String RRN;
            /**
             * A primitive double, so a void sent without setAmount carries 0.0 instead of omitting
             * the key. A whole amount such as 250 is written as 250.0.
             */
            @SerializedName("Amount")
            @Expose
             double Amount;
            /**
             * Stored and sent exactly as the caller sets it; no parsing or formatting happens in
             * this class.
             */
            @SerializedName("Track2")
            @Expose
             String Track2;
            @SerializedName("AuthId")
            @Expose
             String AuthId;
            @SerializedName("Stan")
            @Expose
             String Stan;

            /**
             * Returns the stored double as is; no rounding to currency units is applied.
             */
            public double getAmount() {
                return Amount;
            }

            public void setAmount(double amount) {
                Amount = amount;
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

            public String getAuthId() {
                return AuthId;
            }

            public void setAuthId(String authId) {
                AuthId = authId;
            }

            public String getRRN() {
                return RRN;
            }

            public void setRRN(String RRN) {
                this.RRN = RRN;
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

            public String getInvoiceNo() {
                return InvoiceNo;
            }

            public void setInvoiceNo(String invoiceNo) {
                InvoiceNo = invoiceNo;
            }

            public String getStan() {
                return Stan;
            }

            public void setStan(String stan) {
                Stan = stan;
            }

            public String getTrack2() {
                return Track2;
            }

            public void setTrack2(String track2) {
                Track2 = track2;
            }

            public String getBatchNo() {
                return BatchNo;
            }

            public void setBatchNo(String batchNo) {
                BatchNo = batchNo;
            }
        }
    }
}
