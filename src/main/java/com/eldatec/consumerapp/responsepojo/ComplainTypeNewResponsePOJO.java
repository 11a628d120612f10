/*
 * Maps a list of code and name pairs from the Data key, added to the inherited Message and
 * PopupMessage.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplainTypeNewResponsePOJO extends GeneralResponsePOJO {
    /**
     * This is null when Data is absent from the reply.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Code is a primitive int, so an entry missing Code reads as 0.
         */
        @SerializedName("Code")
        @Expose
        private int code;
        @SerializedName("Name")
        @Expose
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
