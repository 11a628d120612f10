/*
 * Holds a reply with Code, Desc and a Data list of parent entries, each with its own list of child
 * entries, which is the same tree shape as ComplainTypeResponsePOJO. Only the top-level fields
 * carry @SerializedName, while the nested Data and ComplaintSubType fields have none, so Gson
 * matches those by field name. ComplaintSubType sits beside Data in the outer class rather than
 * inside it.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplainTypeSubTypeResponsePojo implements Serializable
{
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

    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<ComplainTypeSubTypeResponsePojo.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<ComplainTypeSubTypeResponsePojo.Data> data) {
        Data = data;
    }

    public class Data implements Serializable
    {
        /**
         * These fields have no annotations, so under Gson's default naming the JSON keys must
         * spell PelementName, ComplaintSubType and Pid exactly as the fields do.
         */
        String PelementName;
        /**
         * The element type is the outer class's ComplaintSubType, not a type nested in Data.
         */
        ArrayList<ComplaintSubType> ComplaintSubType;
        int Pid;

        public int getPid() {
            return Pid;
        }

        public void setPid(int pid) {
            Pid = pid;
        }

        public String getPelementName() {
            return PelementName;
        }

        public void setPelementName(String pelementName) {
            PelementName = pelementName;
        }

        public ArrayList<ComplaintSubType> getComplaintSubType() {
            return ComplaintSubType;
        }

        public void setComplaintSubType(ArrayList<ComplaintSubType> complaintSubType) {
            ComplaintSubType = complaintSubType;
        }


    }


    public class ComplaintSubType implements Serializable
    {
        String CelementName;
        int Cid;

        public int getCid() {
            return Cid;
        }

        public void setCid(int cid) {
            Cid = cid;
        }

        public String getCelementName() {
            return CelementName;
        }

        public void setCelementName(String celementName) {
            CelementName = celementName;
        }
    }

}
