/*
 * Carries an instrument number and three status values: a status ID, a physical card status and a
 * card request status. All four are strings with setters only. Each is serialised under the
 * capitalised key in its annotation, and the Java names match those keys except for case.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardRequestPOJO {

    @SerializedName("InstrumentNo")
    @Expose
    private String instrumentNo;

    @SerializedName("StatusId")
    @Expose
    private String statusId;

    @SerializedName("PhysicalCardStatus")
    @Expose
    private String physicalCardStatus;

    @SerializedName("CardRequestStatus")
    @Expose
    private String cardRequestStatus;

    public void setInstrumentNo(String instrumentNo) {
        this.instrumentNo = instrumentNo;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setPhysicalCardStatus(String physicalCardStatus) {
        this.physicalCardStatus = physicalCardStatus;
    }

    public void setCardRequestStatus(String cardRequestStatus) {
        this.cardRequestStatus = cardRequestStatus;
    }
}
