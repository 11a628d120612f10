/*
 * One friend row of the friends-and-family dashboard, filled by Gson from the Detail array of
 * FriendAndFamilyResponse.Data. It pairs what was sent to the friend (TransferAmount,
 * TransferPoint, TransferVoucher) with what was received (ReceivedAmount, ReceivedPoint,
 * ReceivedVoucher), plus the friend's name, card number and a numeric Code. No field is derived
 * from another: every value is copied straight from the JSON.
 */
package com.eldatec.consumerapp.responsepojo.fnfdashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Detail {
    /**
     * Numeric fields default to 0 when their key is missing, so a zero can mean either none or not
     * sent.
     */
    @SerializedName("Code")
    @Expose
    private int code;
    @SerializedName("FriendName")
    @Expose
    private String friendName;
    @SerializedName("CardNo")
    @Expose
    private String cardNo;
    /**
     * Amounts are doubles while points and vouchers are ints; a fractional value such as 2.5 under
     * an int key makes Gson fail the whole parse, while 2.0 is accepted as 2.
     */
    @SerializedName("TransferAmount")
    @Expose
    private double transferAmount;
    @SerializedName("TransferPoint")
    @Expose
    private int transferPoint;
    @SerializedName("TransferVoucher")
    @Expose
    private int transferVoucher;
    @SerializedName("ReceivedAmount")
    @Expose
    private double receivedAmount;
    @SerializedName("ReceivedPoint")
    @Expose
    private int receivedPoint;
    @SerializedName("ReceivedVoucher")
    @Expose
    private int receivedVoucher;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(double transferAmount) {
        this.transferAmount = transferAmount;
    }

    public int getTransferPoint() {
        return transferPoint;
    }

    public void setTransferPoint(int transferPoint) {
        this.transferPoint = transferPoint;
    }

    public int getTransferVoucher() {
        return transferVoucher;
    }

    public void setTransferVoucher(int transferVoucher) {
        this.transferVoucher = transferVoucher;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getReceivedPoint() {
        return receivedPoint;
    }

    public void setReceivedPoint(int receivedPoint) {
        this.receivedPoint = receivedPoint;
    }

    public int getReceivedVoucher() {
        return receivedVoucher;
    }

    public void setReceivedVoucher(int receivedVoucher) {
        this.receivedVoucher = receivedVoucher;
    }
}
