/*
 * Reads a QR sale reply with an int Code and a Desc string; a missing Code key reads as 0 because
 * the field is primitive.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRSaleTransactionResponsePojo implements Serializable {

    @Expose
    @SerializedName("Code")
    int Code;


    @Expose
    @SerializedName("Desc")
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
