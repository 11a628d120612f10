/*
 * Maps a JSON object of the form {"Response": {"ResponseCode": ..., "ResponseDesc": ...}} to one
 * response code and one description, both as strings.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Neither this class nor Response extends GeneralResponsePOJO. The status sits one level down, so
 * getResponse() must be null-checked before its code is read.
 */
public class DirectDebitTransactionResponse {


    @Expose
    @SerializedName("Response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }


    public class Response {


        @Expose
        @SerializedName("ResponseCode")
        private String ResponseCode;
        @Expose
        @SerializedName("ResponseDesc")
        private String ResponseDesc;

        public String getResponseDesc() {
            return ResponseDesc;
        }

        public void setResponseDesc(String responseDesc) {
            ResponseDesc = responseDesc;
        }

        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(String responseCode) {
            ResponseCode = responseCode;
        }
    }

}
