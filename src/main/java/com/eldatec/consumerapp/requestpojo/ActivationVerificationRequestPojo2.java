/*
 * Verification request body pairing an activation code with a mobile number and an application
 * code. Gson serializes them as "Code", "MobileNo" and "ApplicationCode". Any field left unset is
 * null and, with Gson's default settings, absent from the JSON.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationVerificationRequestPojo2 {

    @SerializedName("Code")
    @Expose
    String activationCode;

    @SerializedName("MobileNo")
    @Expose
    String mobileNo;

    @SerializedName("ApplicationCode")
    @Expose
    String applicationCode;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }
}
