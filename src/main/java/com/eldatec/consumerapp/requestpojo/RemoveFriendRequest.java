/*
 * Sends a Code and Status pair as strings through Gson. Each key is written only if it was set,
 * since Gson skips null fields by default.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveFriendRequest {

    @SerializedName("Code")
    @Expose
    private String code;

    @SerializedName("Status")
    @Expose
    private String status;

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
