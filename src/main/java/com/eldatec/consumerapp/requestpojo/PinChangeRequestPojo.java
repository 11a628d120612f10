/*
 * Request body for a PIN change, holding a card value, a new PIN, a mobile number and a CNIC as
 * strings for Gson.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PinChangeRequestPojo {

    /**
     * Written under the key CardNo; getTrackEnc/setTrackEnc and getTrack2/setTrack2 both read and
     * write this one field, so either pair gives the same result.
     */
    @SerializedName("CardNo")
    @Expose
    String Track2;

    /**
     * Sent under the key Pin, not NewPinEnc.
     */
    @SerializedName("Pin")
    @Expose
    String NewPinEnc;

    @SerializedName("MobileNo")
    @Expose
    String MobNo;

    @SerializedName("CNIC")
    @Expose
    String CNIC;

    public String getTrackEnc() {
        return Track2;
    }

    public void setTrackEnc(String trackEnc) {
        Track2 = trackEnc;
    }

    public String getNewPinEnc() {
        return NewPinEnc;
    }

    public void setNewPinEnc(String newPinEnc) {
        NewPinEnc = newPinEnc;
    }

    public String getMobNo() {
        return MobNo;
    }

    public void setMobNo(String mobNo) {
        MobNo = mobNo;
    }

    public String getCNIC() {
        return CNIC;
    }

    public void setCNIC(String cnic) {
        CNIC = cnic;
    }

    public String getTrack2() { return Track2; }

    public void setTrack2(String track2) { Track2 = track2; }
}
