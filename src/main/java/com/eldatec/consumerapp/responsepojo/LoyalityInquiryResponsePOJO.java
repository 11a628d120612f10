/*
 * Carries a loyalty points inquiry reply. The parent response type supplies the common fields, and
 * this class adds one "Data" object with three integer point counts that Gson fills from JSON.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyalityInquiryResponsePOJO extends GeneralResponsePOJO implements Serializable {

    @Expose
    @SerializedName("Data")
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{

        /**
         * All three counts are primitive ints, so a missing key reads as 0. AvailablePoint is
         * taken from the reply as sent; nothing here computes it from AwardPoint and RedeemPoint.
         */
        @Expose
        @SerializedName("AwardPoint")
        int AwardPoint;

        @Expose
        @SerializedName("RedeemPoint")
        int RedeemPoint;

        @Expose
        @SerializedName("AvailablePoint")
        int AvailablePoint;

        public int getAwardPoint() {
            return AwardPoint;
        }

        public void setAwardPoint(int awardPoint) {
            AwardPoint = awardPoint;
        }

        public int getRedeemPoint() {
            return RedeemPoint;
        }

        public void setRedeemPoint(int redeemPoint) {
            RedeemPoint = redeemPoint;
        }

        public int getAvailablePoint() {
            return AvailablePoint;
        }

        public void setAvailablePoint(int availablePoint) {
            AvailablePoint = availablePoint;
        }
    }
}
