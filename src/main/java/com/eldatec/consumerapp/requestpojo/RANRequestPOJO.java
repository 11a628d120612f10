/*
 * Request body sending a RAN together with a mobile number, a card number, a CNIC and a KSN as
 * strings through Gson.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RANRequestPOJO {

    /**
     * The Java names differ from the keys: mobileNo, cardNo and cnic go out as EncryptCellNo,
     * EncryptCardNo and EncryptCNIC, so searching for a key name will not find the field name.
     */
    @SerializedName("EncryptCellNo")
    @Expose
    String mobileNo;

    @SerializedName("RAN")
    @Expose
    String ran;

    @SerializedName("EncryptCardNo")
    @Expose
    String cardNo;

    @SerializedName("EncryptCNIC")
    @Expose
    String cnic;

    @SerializedName("KSN")
    @Expose
    String ksn;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * The accessor names use RAN in capitals while the field is ran; Gson reads the field
     * directly, so only the annotation decides the key.
     */
    public String getRAN() {
        return ran;
    }

    public void setRAN(String ran) {
        this.ran = ran;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
