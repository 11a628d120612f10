/*
 * Models a complaint submission reply: the inherited base fields plus the ticket number Gson reads
 * from the "TicketNo" key, held as text and null when absent.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogComplaintResponsePOJO extends GeneralResponsePOJO implements Serializable {
    @SerializedName("TicketNo")
    @Expose
    String ticketNo;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
