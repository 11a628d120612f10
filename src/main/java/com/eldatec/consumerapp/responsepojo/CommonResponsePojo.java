/*
 * Carries only a numeric Code and a Desc text from a server reply, which Gson maps from the JSON
 * keys Code and Desc.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponsePojo implements Serializable
{
    /**
     * A missing Code key leaves the field at 0, which cannot be told apart from a real code of 0.
     */
    @SerializedName("Code")
    @Expose
    int Code;

    @SerializedName("Desc")
    @Expose
    String Desc;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
