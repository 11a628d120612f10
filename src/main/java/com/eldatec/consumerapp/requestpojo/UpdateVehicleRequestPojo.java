/*
 * Holds a vehicle update: odometer and a purchase's time, amount, quantity, product, payment
 * method and PTID, each mapped by Gson to the JSON key in its @SerializedName. Key case differs
 * between fields, such as vehicleId against Amount, so each key must be copied exactly as written.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateVehicleRequestPojo implements Serializable {

    /**
     * Boxed types let a field stay null until its setter is called, and Gson by default leaves
     * null fields out of the JSON, so unset values are not sent.
     */
    @SerializedName("vehicleId")
    @Expose
    private Integer vehicleId;

    @SerializedName("odometer")
    @Expose
    private Double odometer;

    /**
     * The timestamp is a plain String, so its format is whatever the caller builds.
     */
    @SerializedName("TRDatetime")
    @Expose
    private String trDatetime;

    @SerializedName("Amount")
    @Expose
    private Double amount;

    @SerializedName("Quantity")
    @Expose
    private Double quantity;

    /**
     * The field name starts with a capital, so the setter assigns it without this; the parameter
     * product differs from it only in case.
     */
    @SerializedName("Product")
    @Expose
    private String Product;

    @SerializedName("PaymentMethod")
    @Expose
    private String paymentMethod;

    @SerializedName("PTID")
    @Expose
    private Integer pTID;

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Double getOdometer() {
        return odometer;
    }

    public void setOdometer(Double odometer) {
        this.odometer = odometer;
    }

    public String getTrDatetime() {
        return trDatetime;
    }

    public void setTrDatetime(String trDatetime) {
        this.trDatetime = trDatetime;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Integer getpTID() {
        return pTID;
    }

    public void setpTID(Integer pTID) {
        this.pTID = pTID;
    }
}
