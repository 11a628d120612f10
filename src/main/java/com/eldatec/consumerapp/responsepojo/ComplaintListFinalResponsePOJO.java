/*
 * Maps a reply holding a list of complaint records, each with a type, a description, dates, a
 * status, a reason and a ticket number, all as plain strings. Gson fills each Data entry from the
 * JSON Data array. The getters return the values unparsed, so callers handle any date formatting
 * or status mapping.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintListFinalResponsePOJO extends GeneralResponsePOJO implements Serializable
{
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<ComplaintListFinalResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<ComplaintListFinalResponsePOJO.Data> data) {
        Data = data;
    }

    public class Data implements Serializable
    {
        /**
         * The key is spelled CamplaintType as it is sent; the field can be renamed, but the
         * annotation value must stay as it is.
         */
        @SerializedName("CamplaintType")
        @Expose
        String CamplaintType;

        /**
         * The dates stay strings, and if CloseDate is absent the field stays null, so check it
         * before use.
         */
        @SerializedName("CloseDate")
        @Expose
        String CloseDate;

        /**
         * The JSON key is Description, while the field and its accessors are named ComDesc, so
         * search by the key when tracing server data.
         */
        @SerializedName("Description")
        @Expose
        String ComDesc;

        @SerializedName("ComplaintDate")
        @Expose
        String ComplaintDate;

        @SerializedName("ComplaintStatus")
        @Expose
        String ComplaintStatus;

        @SerializedName("Reason")
        @Expose
        String Reason;

        @SerializedName("TicketNo")
        @Expose
        String TicketNo;

        public String getTicketNo() {
            return TicketNo;
        }

        public void setTicketNo(String ticketNo) {
            TicketNo = ticketNo;
        }

        public String getComplaintDate() {
            return ComplaintDate;
        }

        public void setComplaintDate(String complaintDate) {
            ComplaintDate = complaintDate;
        }

        public String getCamplaintType() {
            return CamplaintType;
        }

        public void setCamplaintType(String camplaintType) {
            CamplaintType = camplaintType;
        }



        public String getComDesc() {
            return ComDesc;
        }

        public void setComDesc(String comDesc) {
            ComDesc = comDesc;
        }

        public String getComplaintStatus() {
            return ComplaintStatus;
        }

        public void setComplaintStatus(String complaintStatus) {
            ComplaintStatus = complaintStatus;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            Reason = reason;
        }

        public String getCloseDate() {
            return CloseDate;
        }

        public void setCloseDate(String closeDate) {
            CloseDate = closeDate;
        }
    }
}
