/*
 * Models the gift voucher reply: Gson fills the inherited base fields and a list under "Data",
 * where each element is one voucher with its ID, RRN, number, gift text, expiry, amount, MIDs,
 * description, title and campaign code. Fields bind to JSON through their @SerializedName keys,
 * which in places differ from the Java names.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftVoucherResponsePOJO extends GeneralResponsePOJO implements Serializable {
    @SerializedName("Data")
    @Expose
    ArrayList<GiftVoucherResponsePOJO.Data> Data;

    public ArrayList<GiftVoucherResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<GiftVoucherResponsePOJO.Data> data) {
        Data = data;
    }

    /**
     * Static nested element type, so list entries are built without an enclosing response. With no
     * explicit serialVersionUID, any change to its fields alters its serialized identity.
     */
    public static class Data implements Serializable {
        @SerializedName("GiftID")
        @Expose
        private int GiftID;
        @SerializedName("RRN")
        @Expose
        private String RRN;
        @SerializedName("VoucherNo")
        @Expose
        private String VoucherNo;
        /**
         * The key is lowercase "gift", unlike the capitalized keys around it; Gson matches keys
         * case-sensitively, so a "Gift" key would not fill this field.
         */
        @SerializedName("gift")
        @Expose
        private String gift;
        @SerializedName("GiftExpiry")
        @Expose
        private String GiftExpiry;
        /**
         * Primitive double, so an absent amount reads as 0.0; GiftID likewise defaults to 0.
         */
        @SerializedName("Amount")
        @Expose
        private double Amount;
        @SerializedName("MIDs")
        @Expose
        private String MIDs;
        @SerializedName("Desc")
        @Expose
        private String Desc;
        /**
         * Filled from the key "TitleTitle", not "Title"; a reply that carries only "Title" leaves
         * this null.
         */
        @SerializedName("TitleTitle")
        @Expose
        private String Title;
        /**
         * Boxed, so an absent code stays null; unboxing it without a null check throws.
         */
        @SerializedName("CampaignCode")
        @Expose
        private Integer CampaignCode;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public int getGiftID() {
            return GiftID;
        }

        public void setGiftID(int giftID) {
            GiftID = giftID;
        }

        public String getRRN() {
            return RRN;
        }

        public void setRRN(String RRN) {
            this.RRN = RRN;
        }

        public String getVoucherNo() {
            return VoucherNo;
        }

        public void setVoucherNo(String voucherNo) {
            VoucherNo = voucherNo;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public String getGiftExpiry() {
            return GiftExpiry;
        }

        public void setGiftExpiry(String giftExpiry) {
            GiftExpiry = giftExpiry;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public String getMIDs() {
            return MIDs;
        }

        public void setMIDs(String MIDs) {
            this.MIDs = MIDs;
        }

        public Integer getCampaignCode() {
            return CampaignCode;
        }

        public void setCampaignCode(Integer campaignCode) {
            CampaignCode = campaignCode;
        }
    }
}
