/*
 * Carries an insurance update as five strings (CardNo, InsuranceCode, EffectiveDate,
 * BeneficiaryName and RelationWithCustomer), each written by Gson under a JSON key of the same
 * name. Because every field is a String, nothing is parsed or validated here.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceUpdateRequestPOJO {
    @SerializedName("CardNo")
    @Expose
    String CardNo;
    @SerializedName("InsuranceCode")
    @Expose
     String InsuranceCode;
    /**
     * Kept in whatever text form the caller supplies. No date type or format check stands between
     * the setter and the JSON.
     */
    @SerializedName("EffectiveDate")
    @Expose
     String EffectiveDate;
    @SerializedName("BeneficiaryName")
    @Expose
     String BeneficiaryName;
    /**
     * Free text with no fixed set of allowed values in this class. Unset, it is null and dropped
     * from the JSON under Gson's defaults.
     */
    @SerializedName("RelationWithCustomer")
    @Expose
     String RelationWithCustomer;

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getInsuranceCode() {
        return InsuranceCode;
    }

    public void setInsuranceCode(String insuranceCode) {
        InsuranceCode = insuranceCode;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public String getRelationWithCustomer() {
        return RelationWithCustomer;
    }

    public void setRelationWithCustomer(String relationWithCustomer) {
        RelationWithCustomer = relationWithCustomer;
    }
}
