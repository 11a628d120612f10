/*
 * Maps a reply with a list of complaint rows carrying ticket, merchant and hierarchy ids,
 * severity, turnaround text, description, date, status and level name. Gson reads each row from
 * the Data array using the keys in @SerializedName, and the accessors return the stored values
 * unchanged. ComplaintListResponsePojo1 declares the same row fields without annotations.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintListResponsePOJO extends GeneralResponsePOJO implements Serializable
{
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<ComplaintListResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<ComplaintListResponsePOJO.Data> data) {
        Data = data;
    }

    public class Data implements Serializable
    {
        @SerializedName("ComDesc")
        @Expose
        String ComDesc;

        /**
         * The integer ids default to 0 when their key is missing, so a 0 cannot tell an absent id
         * from a real one.
         */
        @SerializedName("ComHierID")
        @Expose
        int ComHierID;

        @SerializedName("ComplaintDate")
        @Expose
        String ComplaintDate;

        @SerializedName("ComplaintStatus")
        @Expose
        String ComplaintStatus;

        @SerializedName("LevelName")
        @Expose
        String LevelName;

        @SerializedName("MerchantID")
        @Expose
        int MerchantID;

        /**
         * Although it is named as an ID, this is held as a String, so it is compared as text.
         */
        @SerializedName("SeverityID")
        @Expose
        String SeverityID;

        /**
         * TAT is kept as the raw string the server sends; no unit or number parsing happens here.
         */
        @SerializedName("TAT")
        @Expose
        String TAT;

        @SerializedName("TicketNo")
        @Expose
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
         * Uses this because the parameter has the same name as the field.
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
