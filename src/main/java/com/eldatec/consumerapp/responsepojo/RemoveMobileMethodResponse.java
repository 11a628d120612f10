/*
 * Maps a reply holding a single "Response" object with a result code and a description, both kept
 * as text. It does not extend GeneralResponsePOJO, so the outcome is read only through
 * getResponse().
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveMobileMethodResponse {


    /**
     * Null when the reply lacks a "Response" key.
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

    public class Response {
        /**
         * Read as a String, so a numeric code in the JSON arrives as its text and must be compared
         * as a string.
         */
        @SerializedName("ResponseCode")
        @Expose
        private String ResponseCode;
        @SerializedName("ResponseDesc")
        @Expose
        private String ResponseDesc;

        public String getResponseDesc() {
            return ResponseDesc;
        }

        public void setResponseDesc(String ResponseDesc) {
            this.ResponseDesc = ResponseDesc;
        }

        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(String ResponseCode) {
            this.ResponseCode = ResponseCode;
        }
    }
}
