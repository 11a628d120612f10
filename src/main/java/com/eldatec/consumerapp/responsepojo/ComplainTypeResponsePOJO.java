/*
 * Models a two-level tree from the reply: a list of parent entries (Pid, PelementName), each
 * holding its own list of child entries (Cid, CelementName). Gson builds the whole tree in one
 * pass from the Data array, so callers walk Data and then each entry's ComplaintSubType list.
 * Either list stays null if its key is absent.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplainTypeResponsePOJO extends GeneralResponsePOJO implements Serializable {

    /**
     * The field shares the name Data with the nested type, and Java tells them apart by context.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<Data> getData() {
        return Data;
    }

    public void setData(ArrayList<Data> data) {
        Data = data;
    }



    public class Data implements Serializable
    {
        @SerializedName("ComplaintSubType")
        @Expose
       ArrayList<ComplaintSubType> ComplaintSubType;

        @SerializedName("PelementName")
        @Expose
        String PelementName;

        @SerializedName("Pid")
        @Expose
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

        /**
         * Data.ComplaintSubType is the same nested type as the field's element type; the qualifier
         * only keeps the type apart from the field that is also called ComplaintSubType.
         */
        public ArrayList<Data.ComplaintSubType> getComplaintSubType() {
            return ComplaintSubType;
        }

        public void setComplaintSubType(ArrayList<Data.ComplaintSubType> complaintSubType) {
            ComplaintSubType = complaintSubType;
        }

        /**
         * Nested inside Data, whereas ComplainTypeSubTypeResponsePojo declares its
         * ComplaintSubType beside Data.
         */
        public class ComplaintSubType implements Serializable
        {
            @SerializedName("CelementName")
            @Expose
            String CelementName;

            @SerializedName("Cid")
            @Expose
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
}
