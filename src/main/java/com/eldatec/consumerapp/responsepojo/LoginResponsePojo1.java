/*
 * Holds the parsed reply to a login call as Gson fills it from JSON. It carries a numeric Code,
 * Desc text, an AccessToken, one Primary record, one Secondary record and a list of Supplementary
 * records. The three nested types declare the same nine string fields under the same JSON keys, so
 * one JSON shape fits each of them. They are still separate classes, though, and cannot be passed
 * for one another. Gson matches each field through its @SerializedName key, case-sensitively. The
 * getters and setters only read and write those fields, with no checks or conversion.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Code and Desc are declared here rather than inherited, unlike the merchant and loyalty inquiry
 * responses in this package. Serializable is declared here and on all three nested record types,
 * so Java serialization can write a whole parsed reply.
 */
public class LoginResponsePojo1 implements Serializable {
    /**
     * A primitive int, so a reply without a "Code" key leaves it at 0 rather than null, and
     * callers cannot tell an absent code from a real 0. A non-integral number such as 1.5 makes
     * Gson fail the whole parse.
     */
    @Expose
    @SerializedName("Code")
    int Code;

    @Expose
    @SerializedName("Desc")
    String Desc;

    /**
     * Kept exactly as received, with no trimming or validation; it is null when the key is absent
     * or JSON null.
     */
    @Expose
    @SerializedName("AccessToken")
    String AccessToken;

    /**
     * Left null when the reply has no "Primary" object, so callers must check before calling its
     * getters; the same holds for Secondary below.
     */
    @Expose
    @SerializedName("Primary")
    Primary Primary;

    @Expose
    @SerializedName("Secondary")
    Secondary Secondary;

    /**
     * Gson builds an ArrayList in JSON array order. An empty array gives an empty list, while a
     * missing key or JSON null leaves the field null, so code that iterates it must handle both
     * cases.
     */
    @Expose
    @SerializedName("Supplementary")
    ArrayList<Supplementary> Supplementary;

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

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public Primary getPrimary() {
        return Primary;
    }

    public void setPrimary(Primary primary) {
        Primary = primary;
    }

    public Secondary getSecondary() {
        return Secondary;
    }

    public void setSecondary(Secondary secondary) {
        Secondary = secondary;
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing entries through it changes
     * this response.
     */
    public ArrayList<Supplementary> getSupplementary() {
        return Supplementary;
    }

    public void setSupplementary(ArrayList<Supplementary> supplementary) {
        Supplementary = supplementary;
    }

    /**
     * One entry of the "Supplementary" array. All nine fields are strings, so values such as
     * StatusId or Paid are kept as text, and any comparison must be done on the string.
     */
    public class Supplementary implements Serializable {
        @SerializedName("AccNo")
        @Expose
        private String AccNo;
        @SerializedName("CardNo")
        @Expose
        private String CardNo;
        @SerializedName("Description")
        @Expose
        private String Description;
        @SerializedName("InstrumentType")
        @Expose
        private String InstrumentType;
        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;
        @SerializedName("Paid")
        @Expose
        private String Paid;
        @SerializedName("StatusId")
        @Expose
        private String StatusId;
        @SerializedName("Title")
        @Expose
        private String Title;
        @SerializedName("Track2")
        @Expose
        private String Track2;

        public String getAccountNo() {
            return AccNo;
        }

        public void setAccountNo(String accountNo) {
            AccNo = accountNo;
        }

        /**
         * Reads CardNo, the "CardNo" key, under the name InstrumentNo; the setter below writes
         * that same field.
         */
        public String getInstrumentNo() {
            return CardNo;
        }

        public void setInstrumentNo(String instrumentNo) {
            CardNo = instrumentNo;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getInstrumentType() {
            return InstrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            InstrumentType = instrumentType;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getPaid() {
            return Paid;
        }

        public void setPaid(String paid) {
            Paid = paid;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String statusId) {
            StatusId = statusId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTrack2() {
            return Track2;
        }

        public void setTrack2(String track2) {
            Track2 = track2;
        }
    }

    /**
     * Mirrors Supplementary field for field and key for key. A change to the JSON shape must be
     * made in all three nested classes, because Gson by default skips keys it has no field for,
     * and one record type would quietly lose the new value.
     */
    public class Secondary implements Serializable {
        @SerializedName("AccNo")
        @Expose
        private String AccNo;
        @SerializedName("CardNo")
        @Expose
        private String CardNo;
        @SerializedName("Description")
        @Expose
        private String Description;
        @SerializedName("InstrumentType")
        @Expose
        private String InstrumentType;
        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;
        @SerializedName("Paid")
        @Expose
        private String Paid;
        @SerializedName("StatusId")
        @Expose
        private String StatusId;
        @SerializedName("Title")
        @Expose
        private String Title;
        @SerializedName("Track2")
        @Expose
        private String Track2;

        public String getAccountNo() {
            return AccNo;
        }

        public void setAccountNo(String accountNo) {
            AccNo = accountNo;
        }

        public String getInstrumentNo() {
            return CardNo;
        }

        public void setInstrumentNo(String instrumentNo) {
            CardNo = instrumentNo;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getInstrumentType() {
            return InstrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            InstrumentType = instrumentType;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getPaid() {
            return Paid;
        }

        public void setPaid(String paid) {
            Paid = paid;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String statusId) {
            StatusId = statusId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTrack2() {
            return Track2;
        }

        public void setTrack2(String track2) {
            Track2 = track2;
        }
    }

    /**
     * The single "Primary" object; each of its fields is null when its key is absent from that
     * object.
     */
    public class Primary implements Serializable {
        @SerializedName("AccNo")
        @Expose
        private String AccNo;
        @SerializedName("CardNo")
        @Expose
        private String CardNo;
        @SerializedName("Description")
        @Expose
        private String Description;
        @SerializedName("InstrumentType")
        @Expose
        private String InstrumentType;
        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;
        @SerializedName("Paid")
        @Expose
        private String Paid;
        @SerializedName("StatusId")
        @Expose
        private String StatusId;
        @SerializedName("Title")
        @Expose
        private String Title;
        @SerializedName("Track2")
        @Expose
        private String Track2;

        public String getAccountNo() {
            return AccNo;
        }

        public void setAccountNo(String accountNo) {
            AccNo = accountNo;
        }

        public String getInstrumentNo() {
            return CardNo;
        }

        public void setInstrumentNo(String instrumentNo) {
            CardNo = instrumentNo;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getInstrumentType() {
            return InstrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            InstrumentType = instrumentType;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getPaid() {
            return Paid;
        }

        public void setPaid(String paid) {
            Paid = paid;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String statusId) {
            StatusId = statusId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTrack2() {
            return Track2;
        }

        public void setTrack2(String track2) {
            Track2 = track2;
        }
    }
}
