/*
 * Request body with the same five keys as ActivationRequestPojo1 plus an "Email" key, serialized
 * by Gson. Unset fields are null and left out of the JSON under Gson's default settings. A caller
 * that never sets the email therefore sends the same keys as the shorter request.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationRequestPojo2 {

    @SerializedName("InstrumentNo")
    @Expose
    String instrumentNo;

    @SerializedName("CNIC")
    @Expose
    String cnic;

    @SerializedName("MobileNo")
    @Expose
    String mobileNo;

    @SerializedName("InstrumentType")
    @Expose
    String instrumentType;

    /**
     * The field name is capitalised, so setEmail assigns it without this. The JSON key is "Email"
     * in either case.
     */
    @SerializedName("Email")
    @Expose
    String Email;

    @SerializedName("GCMToken")
    @Expose
    String gcmToken;

    public String getInstrumentNo() {
        return instrumentNo;
    }

    public void setInstrumentNo(String instrumentNo) {
        this.instrumentNo = instrumentNo;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

}
