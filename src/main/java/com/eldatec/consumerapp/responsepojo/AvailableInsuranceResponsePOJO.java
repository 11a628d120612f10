/*
 * Maps an insurance-availability reply. Beside the inherited GeneralResponsePOJO fields, a Data
 * object holds whether insurance is available, the beneficiary's name and relation to the
 * customer, an effective date and a package name. Every value is kept as a String, so availability
 * and dates are not parsed here and must be converted by the caller.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailableInsuranceResponsePOJO extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable {
        /**
         * IsInsuranceAvail is read as a String, not a boolean, into a field renamed
         * insuranceAvailStatus, so callers compare its text.
         */
        @SerializedName("IsInsuranceAvail")
        @Expose
        private String insuranceAvailStatus;
        @SerializedName("RelationWithCustomer")
        @Expose
        private String beneficiaryRelationWithCustomer;

        @SerializedName("BeneficiaryName")
        @Expose
        private String beneficiaryName;

        @SerializedName("EffectiveDate")
        @Expose
        private String effectiveDate;

        @SerializedName("PackageName")
        @Expose
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public void setBeneficiaryName(String beneficiaryName) {
            this.beneficiaryName = beneficiaryName;
        }

        public String getBeneficiaryRelationWithCustomer() {
            return beneficiaryRelationWithCustomer;
        }

        public void setBeneficiaryRelationWithCustomer(String beneficiaryRelationWithCustomer) {
            this.beneficiaryRelationWithCustomer = beneficiaryRelationWithCustomer;
        }

        public String getInsuranceAvailStatus() {
            return insuranceAvailStatus;
        }

        public void setInsuranceAvailStatus(String insuranceAvailStatus) {
            this.insuranceAvailStatus = insuranceAvailStatus;
        }


    }
}
