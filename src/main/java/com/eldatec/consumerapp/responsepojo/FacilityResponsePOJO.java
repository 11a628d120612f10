/*
 * Reads a "Data" list of code and name pairs into Data objects, adding it to the fields of
 * GeneralResponsePOJO.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FacilityResponsePOJO extends GeneralResponsePOJO implements Serializable {
    @Expose
    @SerializedName("Data")
    ArrayList<Data> Data;

    public ArrayList<FacilityResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<FacilityResponsePOJO.Data> data) {
        Data = data;
    }

    public class Data implements Serializable {
        /**
         * Code is a primitive int, so a row without a "Code" key reads as 0 and cannot be told
         * apart from a real code of 0.
         */
        @Expose
        @SerializedName("Code")
        int Code;
        @Expose
        @SerializedName("Name")
        String Name;


        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

}
