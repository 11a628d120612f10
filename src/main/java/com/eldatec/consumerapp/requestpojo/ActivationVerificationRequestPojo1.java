/*
 * Gson body that sends only an activation code, under the JSON key "Code" rather than the field's
 * name.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationVerificationRequestPojo1 {

    @SerializedName("Code")
    @Expose
    String activationCode;

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
