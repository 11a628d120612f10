/*
 * Carries the same complaint row fields as ComplaintListResponsePOJO, but declares Code and Desc
 * itself instead of extending GeneralResponsePOJO. Only Code, Desc and Data have @SerializedName,
 * while the row fields in Data have none, so Gson matches them by their exact field names. Because
 * those names mirror the other class's annotation values, both classes read rows with the same
 * JSON keys under Gson's default naming.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintListResponsePojo1 implements Serializable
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

    /**
     * This field is declared after the Code and Desc accessors, but where a field sits in the
     * source has no effect on how Gson maps it.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<ComplaintListResponsePojo1.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<ComplaintListResponsePojo1.Data> data) {
        Data = data;
    }

    public class Data implements Serializable
    {
        /**
         * No annotations here, so the keys must match these capitalised names exactly; for
         * example, a key ComHierID fills ComHierID, while a key comHierID would be ignored.
         */
        String ComDesc;
        /**
         * The primitive ints stay 0 when their keys are absent.
         */
        int ComHierID;
        String ComplaintDate;
        String ComplaintStatus;
        String LevelName;
        int MerchantID;
        String SeverityID;
        String TAT;
        String TicketNo;

        public String getTicketNo() {
            return TicketNo;
        }

        public void setTicketNo(String ticketNo) {
            TicketNo = ticketNo;
        }

        public int getMerchantID() {
            return MerchantID;
        }

        public void setMerchantID(int merchantID) {
            MerchantID = merchantID;
        }

        public int getComHierID() {
            return ComHierID;
        }

        public void setComHierID(int comHierID) {
            ComHierID = comHierID;
        }

        public String getTAT() {
            return TAT;
        }

        /**
         * this is needed because the parameter shadows the field TAT.
         */
        public void setTAT(String TAT) {
            this.TAT = TAT;
        }

        public String getSeverityID() {
            return SeverityID;
        }

        public void setSeverityID(String severityID) {
            SeverityID = severityID;
        }

        public String getComDesc() {
            return ComDesc;
        }

        public void setComDesc(String comDesc) {
            ComDesc = comDesc;
        }

        public String getComplaintDate() {
            return ComplaintDate;
        }

        public void setComplaintDate(String complaintDate) {
            ComplaintDate = complaintDate;
        }

        public String getComplaintStatus() {
            return ComplaintStatus;
        }

        public void setComplaintStatus(String complaintStatus) {
            ComplaintStatus = complaintStatus;
        }

        public String getLevelName() {
            return LevelName;
        }

        public void setLevelName(String levelName) {
            LevelName = levelName;
        }
    }

}
