/*
 * Maps a reply with a top-level "Message" string and a "Data" object. That object holds an int
 * Code, a Desc, a further "Data" value and an IsPinGenerated value kept as text. The key "Data"
 * appears at two depths: the outer one is an object and the inner one is a String.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TridResponsePOJO implements Serializable{


    @SerializedName("Message")
    @Expose
    String message;
    @SerializedName("Data")
    @Expose
    Data Data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TridResponsePOJO.Data getData() {
        return Data;
    }

    public void setData(TridResponsePOJO.Data data) {
        Data = data;
    }

    public class Data implements Serializable {
        /**
         * A primitive int, so a missing "Code" reads as 0, the same as a real 0.
         */
        @SerializedName("Code")
        @Expose
        int Code;
        @SerializedName("Desc")
        @Expose
        String Desc;
        @SerializedName("Data")
        @Expose
        String Data;
        /**
         * Held as a String, so a JSON true or false here arrives as the text "true" or "false" and
         * must be compared as a string.
         */
        @SerializedName("IsPinGenerated")
        @Expose
        String IsPinGenerated;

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

        public String getData() {
            return Data;
        }

        public void setData(String data) {
            Data = data;
        }

        public String getIsPinGenerated() {
            return IsPinGenerated;
        }

        public void setIsPinGenerated(String isPinGenerated) {
            IsPinGenerated = isPinGenerated;
        }
    }
}
