/*
 * Base reply type holding the Message and PopupMessage strings. The response classes here that
 * extend it get both filled by Gson, which also reads inherited fields.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, which every subclass inherits.
 */
public class GeneralResponsePOJO implements Serializable {
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("PopupMessage")
    @Expose
    private String popupMessage;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }
}
