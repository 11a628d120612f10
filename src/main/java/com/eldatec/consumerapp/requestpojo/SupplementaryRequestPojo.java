/*
 * Collects the nine string fields of a supplementary card request for Gson: primary card number,
 * name, card name, CNIC, mobile number, email, mailing address, city and pin flag. It has setters
 * only, because Gson reads the private fields by reflection, and any field left unset is omitted
 * from the JSON by default.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupplementaryRequestPojo {

    @SerializedName("PrimaryCardNo")
    @Expose
    private String primaryCardNo;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("CardName")
    @Expose
    private String cardName;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    /**
     * The Java name emailId maps to the JSON key Email. Renaming the field leaves the wire format
     * unchanged, but changing the annotation changes it.
     */
    @SerializedName("Email")
    @Expose
    private String emailId;

    @SerializedName("MailingAddress")
    @Expose
    private String mailingAddress;

    /**
     * CityID is sent as a string, so the value goes out quoted, for example "12", not as a JSON
     * number.
     */
    @SerializedName("CityID")
    @Expose
    private String cityId;

    /**
     * IsPinBasedCard is a String, so the flag travels as whatever text is set, not as a JSON
     * boolean.
     */
    @SerializedName("IsPinBasedCard")
    @Expose
    private String pinBased;

    public void setPrimaryCardNo(String primaryCardNo) {
        this.primaryCardNo = primaryCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPinBased(String pinBased) {
        this.pinBased = pinBased;
    }
}
