/*
 * Builds a transaction request whose JSON holds TransType, ApplicationCode and a nested
 * TransPayload, which in turn nests a TransDE. Both nested types are non-static inner classes
 * that, inside this file, shadow the package's top-level TransPayload and TransDE. They also
 * differ from them: discount is a double, expiry is a String, and Channel, QRString and
 * ProductCode are added. Only setters exist because Gson reads the fields directly.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionRequest implements Serializable {
    @SerializedName("TransType")
    private String TransType;

    @SerializedName("ApplicationCode")
    private String ApplicationCode;

    /**
     * Typed as the inner TransactionRequest.TransPayload, not the top-level class of the same
     * name, so setTransPayload accepts only the inner type.
     */
    @SerializedName("TransPayload")
    private TransPayload TransPayload;

    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    public void setTransPayload(TransPayload transPayload) {
        TransPayload = transPayload;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    /**
     * As a non-static inner class, it must be created through an enclosing request, e.g.
     * request.new TransPayload(), and then passed to setTransPayload; creating it does not attach
     * it.
     */
    public class TransPayload implements Serializable {
        @SerializedName("TransDateTime")
        private String transDateTime;

        /**
         * A double here, so 5.5 is written as 5.5, whereas the top-level TransPayload keeps
         * DiscountAmount as an int.
         */
        @SerializedName("DiscountAmount")
        private double discountAmount;

        @SerializedName("CampaignSetupID")
        private int campaignSetupID;

        @SerializedName("PaymentMethod")
        private String paymentMethod;

        @SerializedName("Channel")
        private String channel;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        @SerializedName("TransDE")
        private TransDE transDE;

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setCampaignSetupID(int campaignSetupID) {
            this.campaignSetupID = campaignSetupID;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setTransDE(TransDE transDE) {
            this.transDE = transDE;
        }

        public void setTransDateTime(String transDateTime) {
            this.transDateTime = transDateTime;
        }

        /**
         * Also non-static, so it is created from a payload, e.g. payload.new TransDE(), and then
         * handed to setTransDE; Java serialization of it also carries the enclosing payload and
         * request.
         */
        public class TransDE implements Serializable{
            @SerializedName("PAN")
            private String pAN;

            /**
             * Expiry is a String here, so leading zeros survive, unlike the int Expiry in the
             * top-level TransDE.
             */
            @SerializedName("Expiry")
            private String expiry;

            @SerializedName("PosEntryMode")
            private String posEntryMode;

            @SerializedName("PosConditionCode")
            private String posConditionCode;

            @SerializedName("Amount")
            private double amount;

            @SerializedName("MID")
            private String mID;

            @SerializedName("TID")
            private String tID;

            @SerializedName("QRString")
            private String QRString;

            @SerializedName("ProductCode")
            private String productCode;

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            /**
             * Setter names follow the lower-case-first field names, which gives setmID, settID and
             * setpAN.
             */
            public void setmID(String mID) {
                this.mID = mID;
            }

            public void setPosConditionCode(String posConditionCode) {
                this.posConditionCode = posConditionCode;
            }

            public void setPosEntryMode(String posEntryMode) {
                this.posEntryMode = posEntryMode;
            }

            public void settID(String tID) {
                this.tID = tID;
            }

            public void setpAN(String pAN) {
                this.pAN = pAN;
            }

            public void setExpiry(String expiry) {
                this.expiry = expiry;
            }

            public void setQRString(String QRString) {
                this.QRString = QRString;
            }
        }
    }
}
