/*
 * Holds the result of a sale transaction as Gson reads it. The top level has a gateway message and
 * a date-time string, and a TransResponse object carries the transaction's codes, identifiers and
 * amount. It does not extend GeneralResponsePOJO, so any status has to be read from the
 * TransResponse fields or the gateway message. Every value is kept as a string and none is parsed
 * or checked here.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigiCashSaleTransactionResponsePOJO implements Serializable {
    @Expose
    @SerializedName("GatewayMessage")
    String gatewayMessage;
    @Expose
    @SerializedName("TransDateTime")
    String transDateTime;

    /**
     * Nested object from the "TransResponse" key; null when the JSON has no such key, so check it
     * before reading any code.
     */
    @Expose
    @SerializedName("TransResponse")
    TransResponse transResponse;

    public TransResponse getTransResponse() {
        return transResponse;
    }

    public void setTransResponse(TransResponse transResponse) {
        this.transResponse = transResponse;
    }


    /**
     * Returned as the raw string; any date parsing, and knowledge of its format, belongs to the
     * caller.
     */
    public String getTransDateTime() {
        return transDateTime;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }


    public String getGatewayMessage() {
        return gatewayMessage;
    }

    public void setGatewayMessage(String gatewayMessage) {
        this.gatewayMessage = gatewayMessage;
    }


    /**
     * Public inner class holding the transaction's fields. Each field maps one JSON key to a
     * String, so Amount stays text and callers parse it themselves.
     */
    public class TransResponse implements Serializable {
        /**
         * The JSON key is "Proccode", spelled differently from the field proCode; only the
         * annotation value governs parsing.
         */
        @Expose
        @SerializedName("Proccode")
        String proCode;
        @Expose
        @SerializedName("Amount")
        String amount;
        @Expose
        @SerializedName("TID")
        String TID;
        @Expose
        @SerializedName("NII")
        String NII;
        @Expose
        @SerializedName("RRN")
        String RRN;
        @Expose
        @SerializedName("AuthId")
        String authId;
        @Expose
        @SerializedName("ICCData")
        String ICCData;
        @Expose
        @SerializedName("InvoiceNo")
        String invoiceNo;
        @Expose
        @SerializedName("BatchNo")
        String batchNo;
        /**
         * ResponseCode is kept as text, so "00" and "0" are distinct values here and are not
         * treated as the same number.
         */
        @Expose
        @SerializedName("ResponseCode")
        String responseCode;
        @Expose
        @SerializedName("ResponseDescription")
        String responseDescription;
        @Expose
        @SerializedName("Stan")
        String stan;

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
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

        public String getRRN() {
            return RRN;
        }

        public void setRRN(String RRN) {
            this.RRN = RRN;
        }

        public String getAuthId() {
            return authId;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public String getTID() {
            return TID;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        public String getICCData() {
            return ICCData;
        }

        public void setICCData(String ICCData) {
            this.ICCData = ICCData;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponseDescription() {
            return responseDescription;
        }

        public void setResponseDescription(String responseDescription) {
            this.responseDescription = responseDescription;
        }

        public String getStan() {
            return stan;
        }

        public void setStan(String stan) {
            this.stan = stan;
        }
    }
}
