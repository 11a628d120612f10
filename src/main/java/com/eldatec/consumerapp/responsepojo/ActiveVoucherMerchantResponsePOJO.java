/*
 * Maps a list of vouchers from the Data key, each with number, title, product, discount type,
 * discount value and expiry, on top of the inherited Message and PopupMessage. The outer class,
 * its nested Data and ArrayList all implement Serializable, so a whole response can go through
 * Java serialization.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveVoucherMerchantResponsePOJO extends GeneralResponsePOJO implements Serializable {
    /**
     * This is null if the reply has no Data key, while an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        @SerializedName("VoucherNo")
        @Expose
        private String voucherNo;
        @SerializedName("VoucherTitle")
        @Expose
        private String voucherTitle;
        @SerializedName("Product")
        @Expose
        private String product;
        /**
         * DiscountType is an integer code read as is. This class neither interprets it nor ties it
         * to how Discount is applied, and a missing key reads as 0.
         */
        @SerializedName("DiscountType")
        @Expose
        private int discountType;
        @SerializedName("Discount")
        @Expose
        private double discount;
        /**
         * Expiry stays the raw string from the reply, with no date parsing here, so any comparison
         * against today needs its own parsing.
         */
        @SerializedName("Expiry")
        @Expose
        private String expiry;

        public String getVoucherNo() {
            return voucherNo;
        }

        public void setVoucherNo(String voucherNo) {
            this.voucherNo = voucherNo;
        }

        public String getVoucherTitle() {
            return voucherTitle;
        }

        public void setVoucherTitle(String voucherTitle) {
            this.voucherTitle = voucherTitle;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getExpiry() {
            return expiry;
        }

        public void setExpiry(String expiry) {
            this.expiry = expiry;
        }
    }
}
