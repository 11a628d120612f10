/*
 * Models the insurance package catalogue reply as a tree that Gson fills from JSON. A "Data"
 * object holds a list of package types, each type holds a list of package details, and each detail
 * holds a list of cover lines with amounts plus an annual premium. Every list starts null, so a
 * missing key at any level leaves null where callers might expect a list. The nested classes are
 * inner classes with setters, so code can also build or adjust the tree by hand.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InsuranceResponse extends GeneralResponsePOJO implements Serializable {

    @SerializedName("Data")
    @Expose
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
    }

    /**
     * Inner class, so each instance holds a reference to an enclosing InsuranceResponse; unlike
     * the three types below, it declares no serialVersionUID.
     */
    public class Data implements Serializable{

        @SerializedName("InsurancePackageType")
        @Expose
        private List<InsurancePackageType> insurancePackageType = null;

        public List<InsurancePackageType> getInsurancePackageType() {
            return insurancePackageType;
        }

        public void setInsurancePackageType(List<InsurancePackageType> insurancePackageType) {
            this.insurancePackageType = insurancePackageType;
        }
    }


    public class InsurancePackageType implements Serializable{

        /**
         * A fixed serialVersionUID keeps earlier serialized copies readable after compatible field
         * changes; change it only when the class changes incompatibly.
         */
        private static final long serialVersionUID = -7318628433888549855L;
        @SerializedName("InsuranceType")
        @Expose
        private String insuranceType;
        @SerializedName("PackageDetails")
        @Expose
        private List<PackageDetail> packageDetails = null;

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }

        public List<PackageDetail> getPackageDetails() {
            return packageDetails;
        }

        public void setPackageDetails(List<PackageDetail> packageDetails) {
            this.packageDetails = packageDetails;
        }

    }

    public class PackageDetail implements Serializable{

        private static final long serialVersionUID = 2148217979083802548L;
        /**
         * Primitive long, so an absent ID reads as 0.
         */
        @SerializedName("PackageID")
        @Expose
        private long packageID;
        /**
         * Bound to the JSON key "Package". Both getPackage/setPackage and
         * getPackageName/setPackageName read and write this one field, so a change made through
         * either pair shows through the other.
         */
        @SerializedName("Package")
        @Expose
        private String packageName;
        @SerializedName("InsuranceDetail")
        @Expose
        private List<InsuranceDetail> insuranceDetail = null;
        /**
         * Primitive double that reads 0.0 when the key is missing; nothing in this class totals it
         * from the InsuranceDetail amounts.
         */
        @SerializedName("AnnualPremium")
        @Expose
        private double annualPremium;

        public long getPackageID() {
            return packageID;
        }

        public void setPackageID(long packageID) {
            this.packageID = packageID;
        }

        public String getPackage() {
            return packageName;
        }

        public void setPackage(String Package) {
            this.packageName = Package;
        }

        public List<InsuranceDetail> getInsuranceDetail() {
            return insuranceDetail;
        }

        public void setInsuranceDetail(List<InsuranceDetail> insuranceDetail) {
            this.insuranceDetail = insuranceDetail;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public double getAnnualPremium() {
            return annualPremium;
        }

        public void setAnnualPremium(double annualPremium) {
            this.annualPremium = annualPremium;
        }
    }

    public class InsuranceDetail  implements Serializable{

        private static final long serialVersionUID = 1632008418421347109L;
        @SerializedName("Cover")
        @Expose
        private String cover;
        /**
         * Primitive double, so a missing amount reads as 0.0.
         */
        @SerializedName("Amount")
        @Expose
        private double amount;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

    }
}
