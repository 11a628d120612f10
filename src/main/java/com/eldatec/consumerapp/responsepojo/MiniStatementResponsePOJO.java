/*
 * Holds a mini statement reply. Gson fills the inherited response fields and a Data list of
 * transactions, each with product, quantity, amounts, time, status, merchant and reference
 * numbers. Several JSON keys differ from the Java names (Product fills ElementName,
 * TransactionTime fills TrDateTime), so match fields against server output by their
 * @SerializedName key. Monetary values are boxed Doubles that may be null, and everything else,
 * including the quantity, is kept as text. Unlike the merchant replies, neither the class nor its
 * items implement Serializable.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MiniStatementResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when no Data key is present. The getter hands out this list itself rather than a copy.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<MiniStatementResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MiniStatementResponsePOJO.Data> data) {
        Data = data;
    }

    /**
     * Has no constructor of its own. Gson fills the fields by reflection, so they need no setters
     * to be read from JSON.
     */
    public class Data {
        @SerializedName("Product")
        @Expose
        String ElementName;
        @SerializedName("Unit")
        @Expose
        String Unit;
        /**
         * Boxed Double, so an absent or JSON null value stays null, and using it in arithmetic
         * unboxes it and throws NullPointerException.
         */
        @SerializedName("TransactionValue")
        @Expose
        Double TransactionValue;
        @SerializedName("TransactionTime")
        @Expose
        String TrDateTime;
        @SerializedName("TransactionStatus")
        @Expose
        String TransactionStatus;
        /**
         * The quantity is a String, so a value such as "2" must be parsed before it is multiplied
         * by anything.
         */
        @SerializedName("NoOfProduct")
        @Expose
        String NoOfProduct;
        @SerializedName("MerchantName")
        @Expose
        String MerchantName;
        @SerializedName("MerchantAddress")
        @Expose
        String MerchantAddress;
        /**
         * RRN and TransactionNo are kept as text, so leading zeros, as in 000123, survive where a
         * numeric type would drop them.
         */
        @SerializedName("RRN")
        @Expose
        String RRN;
        @SerializedName("TransactionNo")
        @Expose
        String TransactionNo;
        /**
         * Discount and GrossAmount are stored independently of TransactionValue. Nothing here
         * checks that they add up, so any relation between them rests on the server.
         */
        @SerializedName("Discount")
        @Expose
        Double Discount;
        @SerializedName("GrossAmount")
        @Expose
        Double GrossAmount;
        @SerializedName("TransMode")
        @Expose
        String TransMode;

        public String getTransactionNo() {
            return TransactionNo;
        }

        public void setTransactionNo(String transactionNo) {
            TransactionNo = transactionNo;
        }

        public String getElementName() {
            return ElementName;
        }

        public void setElementName(String elementName) {
            ElementName = elementName;
        }

        public String getNoOfProduct() {
            return NoOfProduct;
        }

        public void setNoOfProduct(String noOfProduct) {
            NoOfProduct = noOfProduct;
        }

        public String getTrDateTime() {
            return TrDateTime;
        }

        public void setTrDateTime(String trDateTime) {
            TrDateTime = trDateTime;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getTransactionStatus() {
            return TransactionStatus;
        }

        public void setTransactionStatus(String transactionStatus) {
            TransactionStatus = transactionStatus;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }

        public String getMerchantAddress() {
            return MerchantAddress;
        }

        public void setMerchantAddress(String merchantAddress) {
            MerchantAddress = merchantAddress;
        }

        public String getRRN() {
            return RRN;
        }

        /**
         * The parameter shadows the field, so this.RRN is needed to assign it.
         */
        public void setRRN(String RRN) {
            this.RRN = RRN;
        }

        public Double getTransactionValue() {
            return TransactionValue;
        }

        public void setTransactionValue(Double transactionValue) {
            TransactionValue = transactionValue;
        }

        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }

        public Double getGrossAmount() {
            return GrossAmount;
        }

        public void setGrossAmount(Double grossAmount) {
            GrossAmount = grossAmount;
        }

        public String getTransMode() {
            return TransMode;
        }

        public void setTransMode(String transMode) {
            TransMode = transMode;
        }
    }

}
