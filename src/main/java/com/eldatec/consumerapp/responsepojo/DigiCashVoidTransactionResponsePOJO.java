/*
 * Maps a reply whose only content is a TransResponse object holding a response code and a
 * description, both strings. The class does not extend GeneralResponsePOJO, so any Message or
 * PopupMessage keys are ignored. Both the outer and nested classes implement Serializable.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigiCashVoidTransactionResponsePOJO implements Serializable {
    /**
     * This is null when the reply lacks a TransResponse key, so check it before reading the code
     * or description.
     */
    @SerializedName("TransResponse")
    @Expose
    private TransResponse transResponse;

    public TransResponse getTransResponse() {
        return transResponse;
    }

    public void setTransResponse(TransResponse transResponse) {
        this.transResponse = transResponse;
    }

    public static class TransResponse implements Serializable {
        @SerializedName("ResponseCode")
        @Expose
        private String responseCode;
        @SerializedName("ResponseDescription")
        @Expose
        private String responseDescription;

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponseDescription() {
            return responseDescription;
        }

        public void setResponseDescription(String responseDescription) {
            this.responseDescription = responseDescription;
        }
    }
}
