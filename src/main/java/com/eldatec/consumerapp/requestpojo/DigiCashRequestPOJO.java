/*
 * Collects applicant details: names, CNIC and its issue date, date of birth, mother's name,
 * contact data, card options, city, beneficiary, insurance package detail ID, effective date and
 * referral code. Every field is a string set through its own setter and serialised by Gson under
 * the key in its annotation. Several Java names differ from their keys, so the annotation, not the
 * field name, fixes the wire format. Fields left null are omitted under Gson's default settings.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigiCashRequestPOJO {

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("NameOnCard")
    @Expose
    private String nameOnCard;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    /**
     * The field is named dOB and its setter is setdOB, with a lowercase d after "set", while the
     * key sent is "DOB". Dates here are plain strings, so their format is whatever the caller
     * passes.
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;

    @SerializedName("CNICIssuanceDate")
    @Expose
    private String cnicIssuanceDate;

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

    /**
     * The card-type flags are strings rather than booleans, so their exact text is sent, not a
     * JSON true or false.
     */
    @SerializedName("IsPinBasedCard")
    @Expose
    private String isPinBasedCard;

    @SerializedName("IsPhysicalCard")
    @Expose
    private String isPhysicalCard;

    /**
     * CityID travels as a string here, while InsuranceRequestModelNew sends the same key as an
     * int.
     */
    @SerializedName("CityID")
    @Expose
    private String cityId;

    /**
     * The field beneficaryName is sent as "BeneficiaryName" and benCustRelation as
     * "RelationWithCustomer". Callers must use the setter names setBeneficaryName and
     * setBenCustRelation exactly as written.
     */
    @SerializedName("BeneficiaryName")
    @Expose
    private String beneficaryName;

    @SerializedName("RelationWithCustomer")
    @Expose
    private String benCustRelation;

    @SerializedName("InsurancePkgDetailId")
    @Expose
    private String insurancePkgDetailId;

    @SerializedName("EffectiveDate")
    @Expose
    private String effectiveDate;

    @SerializedName("ReferralCode")
    @Expose
    private String referralCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }

    public void setCnicIssuanceDate(String cnicIssuanceDate) {
        this.cnicIssuanceDate = cnicIssuanceDate;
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

    public void setIsPinBasedCard(String isPinBasedCard) {
        this.isPinBasedCard = isPinBasedCard;
    }

    public void setIsPhysicalCard(String isPhysicalCard) {
        this.isPhysicalCard = isPhysicalCard;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setBeneficaryName(String beneficaryName) {
        this.beneficaryName = beneficaryName;
    }

    public void setBenCustRelation(String benCustRelation) {
        this.benCustRelation = benCustRelation;
    }

    public void setInsurancePkgDetailId(String insurancePkgDetailId) {
        this.insurancePkgDetailId = insurancePkgDetailId;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
