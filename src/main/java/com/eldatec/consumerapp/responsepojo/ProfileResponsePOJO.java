/*
 * Holds a user's profile as Gson reads it from the JSON Data object: names, date of birth, contact
 * and address fields, card fields, CNIC and a device ID, all as plain strings. The getters and
 * setters only return and replace those strings, with no parsing or validation. DOB, CardNo and
 * MobileNo therefore keep whatever format the server sends.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when the response has no Data key, so check getData() for null before reading its
     * fields.
     */
    @Expose
    @SerializedName("Data")
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance has a hidden field for an enclosing
     * ProfileResponsePOJO; it does not implement Serializable.
     */
    public class Data {

        @Expose
        @SerializedName("Name")
        private String Name;
        @Expose
        @SerializedName("CardName")
        private String CardName;
        /**
         * DOB is a raw string; nothing here parses it, so callers get the server's format
         * unchanged.
         */
        @Expose
        @SerializedName("DOB")
        private String DOB;
        @Expose
        @SerializedName("MotherName")
        private String MotherName;
        @Expose
        @SerializedName("MailingAddress")
        private String MailingAddress;
        @Expose
        @SerializedName("Email")
        private String Email;
        @Expose
        @SerializedName("Province")
        private String Province;
        @Expose
        @SerializedName("City")
        private String City;
        /**
         * CardNo and CardName are separate keys, and CardName is not derived from Name.
         */
        @Expose
        @SerializedName("CardNo")
        private String CardNo;
        @Expose
        @SerializedName("CNIC")
        private String CNIC;
        @Expose
        @SerializedName("MobileNo")
        private String MobileNo;
        @Expose
        @SerializedName("DeviceID")
        private String DeviceID;

        /**
         * Each setter stores its argument as given, including null, and each getter returns the
         * stored string.
         */
        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getCardName() {
            return CardName;
        }

        public void setCardName(String cardName) {
            this.CardName = cardName;
        }

        public String getDOB() {
            return DOB;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public String getMotherName() {
            return MotherName;
        }

        public void setMotherName(String motherName) {
            this.MotherName = motherName;
        }

        public String getMailingAddress() {
            return MailingAddress;
        }

        public void setMailingAddress(String mailingAddress) {
            this.MailingAddress = mailingAddress;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            this.Email = email;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            this.Province = province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            this.City = city;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String cardNo) {
            this.CardNo = cardNo;
        }

        public String getCNIC() {
            return CNIC;
        }

        public void setCNIC(String CNIC) {
            this.CNIC = CNIC;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.MobileNo = mobileNo;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String deviceID) {
            this.DeviceID = deviceID;
        }


    }


}
