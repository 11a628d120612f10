/*
 * Maps a transaction reply that has no setters, so its private fields can be set from outside only
 * by reflection, as Gson does, and are read through getters. The top level holds a "TransResponse"
 * object, a date-time, a gateway message and an int TransResponseId. TransResponse carries
 * amounts, terminal and batch identifiers, a quantity, a result code, and a nested "Discount"
 * object that may be absent. Discount holds campaign setup ids, discount schemes, discounted
 * amounts and a gross amount.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResponse implements Serializable {


    /**
     * Explicitly null, which is also the default; it stays null when the reply has no
     * "TransResponse" key.
     */
    @SerializedName("TransResponse")
    private TransResponse TransResponse=null;
    @SerializedName("TransDateTime")
    private String TransDateTime;
    @SerializedName("GatewayMessage")
    private String GatewayMessage;
    /**
     * A primitive int, so a missing "TransResponseId" reads as 0.
     */
    @SerializedName("TransResponseId")
    private int TransResponseId;

    public TransactionResponse.TransResponse getTransResponse() {
        return TransResponse;
    }



    public String getTransDateTime() {
        return TransDateTime;
    }



    public int getTransResponseId() {
        return TransResponseId;
    }



    public String getGatewayMessage() {
        return GatewayMessage;
    }



    /**
     * Non-static and Serializable, so each instance holds a hidden reference to its enclosing
     * TransactionResponse, which Java serialization writes out with it when that reference is set.
     */
    public class TransResponse implements Serializable{
        @SerializedName("Proccode")
        private String Proccode;
        /**
         * Amount and Price are doubles here, so a missing key reads as 0.0, and a quoted JSON
         * number such as "150.5" is still parsed to 150.5 by Gson.
         */
        @SerializedName("Amount")
        private double Amount;
        @SerializedName("Price")
        private double Price;

        @SerializedName("Stan")
        private String Stan;
        @SerializedName("NII")
        private String NII;
        @SerializedName("RRN")
        private String RRN;
        @SerializedName("AuthId")
        private String AuthId;
        @SerializedName("TID")
        private String TID;
        @SerializedName("MID")
        private String MID;
        @SerializedName("InvoiceNo")
        private String InvoiceNo;

        @SerializedName("BatchNo")
        private String BatchNo;
        /**
         * Quantity is kept as text, not a number, even though Amount and Price are numeric.
         */
        @SerializedName("Quantity")
        private String Quantity;
        /**
         * Null when the reply carries no "Discount" object, so check it before reading any
         * discount figure.
         */
        @SerializedName("Discount")
        private Discount Discount;

        @Expose
        @SerializedName("ResponseCode")
        private String ResponseCode;
        @Expose
        @SerializedName("ResponseDescription")
        private String ResponseDescription;

        public String getProccode() {
            return Proccode;
        }
       
        

        public double getAmount() {
            return Amount;
        }



        public double getPrice() {
            return Price;
        }


        public String getStan() {
            return Stan;
        }



        public String getNII() {
            return NII;
        }


        public String getRRN() {
            return RRN;
        }


        public String getAuthId() {
            return AuthId;
        }



        public String getTID() {
            return TID;
        }


        public String getMID() {
            return MID;
        }


        public String getInvoiceNo() {
            return InvoiceNo;
        }


        public String getBatchNo() {
            return BatchNo;
        }


        public String getQuantity() {
            return Quantity;
        }



        public Discount getDiscount() {
            return Discount;
        }




        public String getResponseCode() {
            return ResponseCode;
        }




        public String getResponseDescription() {
            return ResponseDescription;
        }




        /**
         * A non-static inner class of TransResponse, so it also holds a hidden reference to its
         * enclosing object, which travels with it through Java serialization.
         */
        public class Discount implements Serializable {
            @SerializedName("PSOCampaignSetupID")
            private int PSOCampaignSetupID;
            @SerializedName("MerchantCampaignSetupID")
            private int MerchantCampaignSetupID;
            @SerializedName("DiscountSchemePSO")
            private String DiscountSchemePSO;
            @SerializedName("DiscountSchemeMerchant")
            private String DiscountSchemeMerchant;
            /**
             * The doubles default to 0.0 and the ids to 0 when their keys are missing, so an
             * absent figure and a real zero look the same.
             */
            @SerializedName("DiscountedAmountPSO")
            private double DiscountedAmountPSO;
            @SerializedName("DiscountedAmountMerchant")
            private double DiscountedAmountMerchant;
            @SerializedName("GrossAmount")
            private double GrossAmount;

            public double getDiscountedAmountPSO() {
                return DiscountedAmountPSO;
            }

            public String getDiscountSchemePSO() {
                return DiscountSchemePSO;
            }

            public String getDiscountSchemeMerchant() {
                return DiscountSchemeMerchant;
            }

            public int getPSOCampaignSetupID() {
                return PSOCampaignSetupID;
            }

            public int getMerchantCampaignSetupID() {
                return MerchantCampaignSetupID;
            }

            public double getDiscountedAmountMerchant() {
                return DiscountedAmountMerchant;
            }

            public double getGrossAmount() {
                return GrossAmount;
            }


        }
    }
}
