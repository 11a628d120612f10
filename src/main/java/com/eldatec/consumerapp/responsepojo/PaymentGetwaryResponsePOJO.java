/*
 * Wraps a reply whose JSON holds a Response object with ResponseCode and ResponseDesc; Gson fills
 * both levels by their @SerializedName keys, and the getters return those values unchanged.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentGetwaryResponsePOJO implements Serializable {

    @Expose
    @SerializedName("Response")
    Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Non-static inner class, so each instance has a hidden field for an enclosing
     * PaymentGetwaryResponsePOJO, and Java serialization writes that field too.
     */
    public class Response implements Serializable {
        @Expose
        @SerializedName("ResponseCode")
        String ResponseCode;

        @Expose
        @SerializedName("ResponseDesc")
        String responseDesc;


        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(String responseCode) {
            ResponseCode = responseCode;
        }

        public String getResponseDesc() {
            return responseDesc;
        }

        public void setResponseDesc(String responseDesc) {
            this.responseDesc = responseDesc;
        }
    }
}
