/*
 * Top-up request body with a category, an application code and a list of TransPayloads. Each
 * TransPayloads wraps a TransPayload, which holds a TransDE, so Gson writes an array of nested
 * objects under TransPayloads.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopUpCardRequestPOJO {


    @SerializedName("TransCategory")
    @Expose
    String TransCategory;

    @SerializedName("ApplicationCode")
    @Expose
    String ApplicationCode;

    @SerializedName("TransPayloads")
    @Expose
    ArrayList<TransPayloads> transPayloads;

    public String getTransCategory() {
        return TransCategory;
    }

    public void setTransCategory(String transCategory) {
        TransCategory = transCategory;
    }

    public String getApplicationCode() {
        return ApplicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    public ArrayList<TransPayloads> getTransPayloads() {
        return transPayloads;
    }

    /**
     * Stores the list as passed, and the getter returns that same list, so items added later still
     * reach the JSON; an empty list goes out as [], while a null list is omitted by default.
     */
    public void setTransPayloads(ArrayList<TransPayloads> transPayloads) {
        this.transPayloads = transPayloads;
    }
}
