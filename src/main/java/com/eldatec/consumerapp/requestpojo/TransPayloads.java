/*
 * List element of TopUpCardRequestPOJO that pairs one TransPayload with an app code and a
 * transaction type; Gson writes it as an object whose TransPayload key holds the nested payload.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransPayloads {

    @SerializedName("TransPayload")
    @Expose
    private TransPayload TransPayload;

    @SerializedName("AppCode")
    @Expose
    private String AppCode;

    @SerializedName("TransType")
    @Expose
    private String TransType;

    public String getTransType() {
        return TransType;
    }

    public void setTransType(String transType) {
        TransType = transType;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public TransPayload getTransPayload() {
        return TransPayload;
    }

    /**
     * The fully qualified parameter type names the same TransPayload class as the field's type.
     */
    public void setTransPayload(com.eldatec.consumerapp.requestpojo.TransPayload transPayload) {
        TransPayload = transPayload;
    }
}
