/*
 * Holds insurance type, package ID, name and pricing, card and account numbers, personal and
 * contact details, city and beneficiary data. Gson serialises it through the key in each
 * annotation. It also implements Serializable, so an instance can be passed whole wherever Java
 * serialisation is used, for example Bundle.putSerializable. Only package name, current balance
 * and annual premium can be read back through getters; every other field can only be set from
 * Java.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceRequestModelNew implements Serializable {

    @SerializedName("InsuranceType")
    @Expose
    private String insuranceType;

    /**
     * PackageID and CityID are primitive ints, so both are always serialised, as 0 when never set.
     * The string fields are omitted while null under Gson's default settings.
     */
    @SerializedName("PackageID")
    @Expose
    private int packageID;

    @SerializedName("PackageName")
    @Expose
    private String packageName;

    /**
     * This is a boxed Double rather than a double, so a balance that was never set stays null and
     * getCurrentBalance returns null. Unboxing that null throws, so callers must check it first.
     */
    @SerializedName("CurrentBalance")
    @Expose
    private Double currentBalance;

    /**
     * Also a boxed Double: null when unset, and then left out of the JSON under Gson's default
     * settings instead of being sent as 0.
     */
    @SerializedName("AnnualPremium")
    @Expose
    private Double annualPremium;

    @SerializedName("Prefix")
    @Expose
    private String prefix;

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

    @SerializedName("MotherName")
    @Expose
    private String motherName;

    @SerializedName("DOB")
    @Expose
    private String dob;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    /**
     * The field cnicNo is sent as "CNIC". The issue and expiry dates that follow use the keys
     * "CNICIssueDate" and "CNICExpiryDate" and are plain strings in whatever format the caller
     * sets.
     */
    @SerializedName("CNIC")
    @Expose
    private String cnicNo;

    @SerializedName("CNICIssueDate")
    @Expose
    private String cnicIssueDate;

    @SerializedName("CNICExpiryDate")
    @Expose
    private String cnicExpiryDate;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("ResidentialAddress")
    @Expose
    private String residentialAddress;

    /**
     * CityID is an int here, while DigiCashRequestPOJO and EditProfileRequestPOJO send the same
     * key as a string.
     */
    @SerializedName("CityID")
    @Expose
    private int cityId;

    /**
     * Java names and keys differ for the beneficiary fields. nameOfBeneficiary goes out as
     * "BeneficiaryName" and relationshipBeneficiary as "RelationWithCustomer", the same keys
     * DigiCashRequestPOJO uses.
     */
    @SerializedName("BeneficiaryName")
    @Expose
    private String nameOfBeneficiary;

    @SerializedName("BeneficiaryCNIC")
    @Expose
    private String beneficiaryCNIC;

    @SerializedName("RelationWithCustomer")
    @Expose
    private String relationshipBeneficiary;

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(Double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public Double getAnnualPremium() {
        return annualPremium;
    }

    public void setAnnualPremium(Double annualPremium) {
        this.annualPremium = annualPremium;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCnicNo(String cnicNo) {
        this.cnicNo = cnicNo;
    }

    public void setCnicIssueDate(String cnicIssueDate) {
        this.cnicIssueDate = cnicIssueDate;
    }

    public void setCnicExpiryDate(String cnicExpiryDate) {
        this.cnicExpiryDate = cnicExpiryDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setNameOfBeneficiary(String nameOfBeneficiary) {
        this.nameOfBeneficiary = nameOfBeneficiary;
    }

    public void setBeneficiaryCNIC(String beneficiaryCNIC) {
        this.beneficiaryCNIC = beneficiaryCNIC;
    }

    public void setRelationshipBeneficiary(String relationshipBeneficiary) {
        this.relationshipBeneficiary = relationshipBeneficiary;
    }
}
