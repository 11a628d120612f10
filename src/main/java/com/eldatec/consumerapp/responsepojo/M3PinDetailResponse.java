/*
 * Maps a flat reply of ten strings: response code, description, product name, SKU, unique code,
 * product code, transaction id, account number, a reserved data field and RRN. The class does not
 * extend GeneralResponsePOJO, so any Message or PopupMessage keys in the reply are not kept. Every
 * field is a String, so any key absent from the reply reads as null.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M3PinDetailResponse {
    /**
     * ResponseCode is a String, so compare it with equals rather than ==. Any leading zeros it
     * carries are kept.
     */
    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    /**
     * ProductSKU, ProductUQCode and ProductCode are three separate keys. Each is copied as is, and
     * nothing here checks any link between them.
     */
    @SerializedName("ProductSKU")
    @Expose
    private String productSKU;
    @SerializedName("ProductUQCode")
    @Expose
    private String productUQCode;
    @SerializedName("ProductCode")
    @Expose
    private String productCode;
    @SerializedName("TransactionID")
    @Expose
    private String transactionID;
    @SerializedName("AccountNo")
    @Expose
    private String accountNo;
    @SerializedName("ReservedDataField")
    @Expose
    private String reservedDataField;
    /**
     * The JSON key RRN maps to the field rrn, whose accessors are getRrn and setRrn.
     */
    @SerializedName("RRN")
    @Expose
    private String rrn;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public String getProductUQCode() {
        return productUQCode;
    }

    public void setProductUQCode(String productUQCode) {
        this.productUQCode = productUQCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getReservedDataField() {
        return reservedDataField;
    }

    public void setReservedDataField(String reservedDataField) {
        this.reservedDataField = reservedDataField;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }
}
