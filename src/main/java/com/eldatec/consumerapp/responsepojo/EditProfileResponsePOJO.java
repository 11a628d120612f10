/*
 * Maps a profile reply: the inherited Message and PopupMessage, plus one Data object of twelve
 * strings. These cover card and account numbers, name, name on card, CNIC, mobile, email, mother's
 * name, date of birth, residential address, province and city. Gson fills Data from the Data key,
 * and callers read each value through getData() and the nested getters.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileResponsePOJO extends GeneralResponsePOJO {
    /**
     * This is null if the reply has no Data key, so getData() needs a null check before its
     * getters are used.
     */
    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Every field here is a String, so any key missing from the reply leaves its getter
         * returning null rather than an empty string.
         */
        @SerializedName("CardNo")
        @Expose
        private String cardNo;
        @SerializedName("AccountNo")
        @Expose
        private String accountNo;
        @SerializedName("Name")
        @Expose
        private String name;
        @SerializedName("NameOnCard")
        @Expose
        private String nameOnCard;
        /**
         * The JSON key CNIC maps to the Java name cnicNo, so getCnicNo and setCnicNo are its
         * accessors. Renaming the field leaves the key unchanged.
         */
        @SerializedName("CNIC")
        @Expose
        private String cnicNo;
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        @SerializedName("Email")
        @Expose
        private String email;
        @SerializedName("MotherName")
        @Expose
        private String motherName;
        /**
         * DOB is kept as the raw string from the reply, and no date parsing or format check
         * happens here.
         */
        @SerializedName("DOB")
        @Expose
        private String dob;
        @SerializedName("ResidentialAddress")
        @Expose
        private String residentialAddress;
        /**
         * Province and City arrive as plain strings, not ids, unlike the CityID that
         * SupplementaryRequestPojo sends.
         */
        @SerializedName("Province")
        @Expose
        private String province;
        @SerializedName("City")
        @Expose
        private String city;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameOnCard() {
            return nameOnCard;
        }

        public void setNameOnCard(String nameOnCard) {
            this.nameOnCard = nameOnCard;
        }

        public String getCnicNo() {
            return cnicNo;
        }

        public void setCnicNo(String cnicNo) {
            this.cnicNo = cnicNo;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMotherName() {
            return motherName;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getResidentialAddress() {
            return residentialAddress;
        }

        public void setResidentialAddress(String residentialAddress) {
            this.residentialAddress = residentialAddress;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
