/*
 * Maps the reply to a top-up transaction. The top-level object carries TransDateTime and
 * GatewayMessage as text, plus a "TransResponse" object with Amount, BatchNo, InvoiceNo, MID, NII,
 * Stan, STAN, RRN, AuthId, TID, Proccode and the result code and description. Every value in
 * TransResponse is a String, so numbers arrive as their text, and any arithmetic or numeric
 * comparison must parse them first. It does not extend GeneralResponsePOJO, so the outcome is read
 * from TransResponse's ResponseCode and ResponseDescription.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopUpTransactionResponsePojo {


    /**
     * Null when the reply has no "TransResponse" key, so check it before reading any transaction
     * field.
     */
    @SerializedName("TransResponse")
    @Expose
    private TransResponse TransResponse;
    /**
     * Kept as the raw text sent; no date parsing happens here.
     */
    @SerializedName("TransDateTime")
    @Expose
    private String TransDateTime;
    @SerializedName("GatewayMessage")
    @Expose
    private String GatewayMessage;

    public TransResponse getTransResponse() {
        return TransResponse;
    }

    public void setTransResponse(TransResponse TransResponse) {
        this.TransResponse = TransResponse;
    }

    public String getTransDateTime() {
        return TransDateTime;
    }

    public void setTransDateTime(String TransDateTime) {
        this.TransDateTime = TransDateTime;
    }

    public String getGatewayMessage() {
        return GatewayMessage;
    }

    public void setGatewayMessage(String GatewayMessage) {
        this.GatewayMessage = GatewayMessage;
    }

    public class TransResponse {
        /**
         * A String, so a JSON number such as 150.5 arrives as the text "150.5"; parse it before
         * doing arithmetic.
         */
        @SerializedName("Amount")
        @Expose
        private String Amount;
        @SerializedName("BatchNo")
        @Expose
        private String BatchNo;
        @SerializedName("InvoiceNo")
        @Expose
        private String InvoiceNo;
        @SerializedName("MID")
        @Expose
        private String MID;
        @SerializedName("NII")
        @Expose
        private String NII;
        /**
         * "Stan" and the later "STAN" are distinct keys, because Gson matches names
         * case-sensitively. Each fills only its own field, so a reply using one spelling leaves
         * the other null.
         */
        @SerializedName("Stan")
        @Expose
        private String Stan;
        /**
         * Compared as text; a numeric code in the JSON is delivered as its string form.
         */
        @SerializedName("ResponseCode")
        @Expose
        private String ResponseCode;
        @SerializedName("ResponseDescription")
        @Expose
        private String ResponseDescription;
        @SerializedName("TID")
        @Expose
        private String TID;
        /**
         * The setters and getters below come in plain set/get pairs with no extra logic, so values
         * read back exactly as stored, null included.
         */
        @SerializedName("Proccode")
        @Expose
        private String Proccode;
        @SerializedName("STAN")
        @Expose
        private String STAN;
        @SerializedName("RRN")
        @Expose
        private String RRN;
        @SerializedName("AuthId")
        @Expose
        private String AuthId;

        public void setProccode(String proccode) {
            Proccode = proccode;
        }

        public String getProccode() {
            return Proccode;
        }


        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getAmount() {
            return Amount;
        }

        public void setSTAN(String STAN) {
            this.STAN = STAN;
        }

        public String getSTAN() {
            return STAN;
        }

        public void setNII(String NII) {
            this.NII = NII;
        }

        public String getNII() {
            return NII;
        }

        public void setRRN(String RRN) {
            this.RRN = RRN;
        }

        public String getRRN() {
            return RRN;
        }

        public void setAuthId(String authId) {
            AuthId = authId;
        }

        public String getAuthId() {
            return AuthId;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        public String getTID() {
            return TID;
        }

        public void setMID(String MID) {
            this.MID = MID;
        }

        public String getMID() {
            return MID;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setBatchNo(String batchNo) {
            BatchNo = batchNo;
        }

        public String getBatchNo() {
            return BatchNo;
        }

        public void setResponseCode(String ResponseCode) {
            this.ResponseCode = ResponseCode;
        }

        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseDescription(String ResponseDescription) {
            this.ResponseDescription = ResponseDescription;
        }

        public String getResponseDescription() {
            return ResponseDescription;
        }

        public void setStan(String Stan) {
            this.Stan = Stan;
        }

        public String getStan() {
            return Stan;
        }

    }
}
