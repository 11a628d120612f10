/*
 * Adds an IsPinGenerated string to the inherited Message and PopupMessage. The flag stays text, so
 * compare its value as a string, not as a boolean.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordResponsePOJO extends GeneralResponsePOJO {
    @SerializedName("IsPinGenerated")
    @Expose
    private String isPINGenerated;

    public String getIsPINGenerated() {
        return isPINGenerated;
    }

    public void setIsPINGenerated(String isPINGenerated) {
        this.isPINGenerated = isPINGenerated;
    }
}
