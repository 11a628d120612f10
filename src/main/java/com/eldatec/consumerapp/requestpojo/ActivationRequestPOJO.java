/*
 * Gathers card number, CNIC, mobile number, device ID and GCM token into one Gson-serialisable
 * object, with each field mapped to the capitalised JSON key in its @SerializedName. Every value
 * is a string set independently. Any field left unset stays null and is dropped from the output
 * under Gson's default settings. Card number and device ID can also be read back.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("DeviceID")
    @Expose
    private String deviceID;

    @SerializedName("GCMToken")
    @Expose
    private String gcmToken;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }
}
