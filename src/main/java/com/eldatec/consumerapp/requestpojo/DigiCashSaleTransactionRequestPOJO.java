/*
 * Holds a sale request as a three-level object tree that Gson turns into JSON. The top level
 * carries TransType and ApplicationCode, TransPayload carries the date-time and payment method,
 * and TransDE carries the card and terminal fields with the amount. No constructor or setter
 * creates the nested objects, so the caller must build a TransDE, set it on a TransPayload, then
 * set that payload here before serializing. Setters only store values, and nothing is validated or
 * formatted.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigiCashSaleTransactionRequestPOJO {
    @SerializedName("TransType")
    @Expose
     String TransType;
    @SerializedName("ApplicationCode")
    @Expose
     String ApplicationCode;
    /**
     * Starts as null. Under Gson's default settings a null payload is left out of the JSON
     * entirely rather than sent as an empty object, so forgetting setTransPayload drops all card
     * and amount data silently.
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
     * The fully qualified nested type makes the return type name the class, not the field that
     * shares the name TransPayload.
     */
    public com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO.TransPayload getTransPayload() {
        return TransPayload;
    }

    public void setTransPayload(com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO.TransPayload transPayload) {
        TransPayload = transPayload;
    }

    /**
     * Static nested, so it can be created as new DigiCashSaleTransactionRequestPOJO.TransPayload()
     * without an outer instance. The void request declares its own TransPayload class, so a
     * payload built here cannot be passed to that request's setter.
     */
    public static class TransPayload{
        /**
         * A plain string whose format is whatever the caller puts in; nothing here parses or
         * checks it.
         */
        @SerializedName("TransDateTime")
        @Expose
         String TransDateTime;
        @SerializedName("PaymentMethod")
        @Expose
        String PaymentMethod;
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

        /**
         * Returns null until setTransDE has been called.
         */
        public com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO.TransPayload.TransDE getTransDE() {
            return TransDE;
        }

        public void setTransDE(com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO.TransPayload.TransDE transDE) {
            TransDE = transDE;
        }

        /**
         * Card and terminal identifiers are strings, so any leading zeros the caller supplies
         * reach the JSON unchanged.
         */
        public static class TransDE {
            @SerializedName("MID")
            @Expose
            String MID;
            @SerializedName("TID")
            @Expose
             String TID;
            @SerializedName("PosConditionCode")
            @Expose
             String PosConditionCode;
            @SerializedName("PosEntryMode")
            @Expose
             String PosEntryMode;
            @SerializedName("Expiry")
            @Expose
             String Expiry;
            @SerializedName("PAN")
            @Expose
             String PAN;
            /**
             * A primitive double, so an amount that was never set is still sent as 0.0 rather than
             * omitted. Gson writes a whole value such as 150 as 150.0.
             */
            @SerializedName("Amount")
            @Expose
             double Amount;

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

            public String getExpiry() {
                return Expiry;
            }

            public void setExpiry(String expiry) {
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
    }
}
