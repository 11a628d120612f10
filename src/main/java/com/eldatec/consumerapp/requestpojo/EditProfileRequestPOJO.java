/*
 * Carries the profile fields for one card: card number, names, date of birth, mother's name,
 * mobile number, email, mailing address, city and CNIC, each under a capitalised JSON key. Every
 * value is a string set independently. Gson's default settings omit any field left null, so a
 * partly filled object sends only the fields that were set.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("NameOnCard")
    @Expose
    private String nameOnCard;

    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * The field and its setter use the dOB spelling (setdOB), while the JSON key is "DOB".
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;

    @SerializedName("MotherName")
    @Expose
    private String motherName;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("MailingAddress")
    @Expose
    private String mailingAddress;

    @SerializedName("CityID")
    @Expose
    private String cityId;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * The CNIC setter here is setCNIC, not setCnic as in DigiCashRequestPOJO.
     */
    public void setCNIC(String cnic) {
        this.cnic = cnic;
    }
}
