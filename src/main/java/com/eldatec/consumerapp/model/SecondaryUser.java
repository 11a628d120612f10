/*
 * Holds one secondary user's account and instrument record as eight string fields with matching
 * getters and setters, the same field set as PrimaryUser and SupplementaryUser. UserInformation
 * keeps a single instance of this type.
 */
package com.eldatec.consumerapp.model;

public class SecondaryUser {

        /**
         * Fields are null until set; no setter checks or trims its argument.
         */
        private String accountNo;
        private String instrumentNo;
        private String instrumentStatus;
        private String instrumentType;
        private String mobileNo;
        /**
         * Stored as whatever text was given, so comparisons against it need equals rather than ==.
         */
        private String paid;
        private String statusId;
        private String title;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getInstrumentNo() {
            return instrumentNo;
        }

        public void setInstrumentNo(String instrumentNo) {
            this.instrumentNo = instrumentNo;
        }

        public String getInstrumentStatus() {
            return instrumentStatus;
        }

        public void setInstrumentStatus(String instrumentStatus) {
            this.instrumentStatus = instrumentStatus;
        }

        public String getInstrumentType() {
            return instrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            this.instrumentType = instrumentType;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getPaid() {
            return paid;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

}
