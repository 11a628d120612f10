/*
 * Maps a reply whose Message sits inside a Response object, not at the top level, and is read as
 * getResponse().getMessage(). The class does not extend GeneralResponsePOJO.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemovePaymentMethodResponse {
    /**
     * This is null when the Response key is missing.
     */
    @SerializedName("Response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        @SerializedName("Message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
