/*
 * Carries a rating of one merchant: the card number under the key "CardNo", the MerchantCode, and
 * three Float scores for ProductService, Cleanliness and CustomerCare. It implements Serializable,
 * and its fields are boxed types. A score left unset stays null and, under Gson's defaults, is
 * omitted from the JSON instead of being sent as 0.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantRatingRequestPOJO implements Serializable {
    @SerializedName("CardNo")
    @Expose
     String cardNo;
    /**
     * A boxed Integer, unlike the int in MerchantDetailRequestPOJO, so a missing code is null
     * rather than 0.
     */
    @SerializedName("MerchantCode")
    @Expose
     Integer MerchantCode;
    /**
     * Float holds a single-precision value, so a score such as 4.3 is stored only approximately.
     * No range is enforced here, so any float, including a negative one, is accepted.
     */
    @SerializedName("ProductService")
    @Expose
     Float ProductService;
    @SerializedName("Cleanliness")
    @Expose
     Float Cleanliness;
    @SerializedName("CustomerCare")
    @Expose
     Float CustomerCare;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Integer getMerchantCode() {
        return MerchantCode;
    }

    public void setMerchantCode(Integer merchantCode) {
        MerchantCode = merchantCode;
    }

    public Float getProductService() {
        return ProductService;
    }

    public void setProductService(Float productService) {
        ProductService = productService;
    }

    public Float getCleanliness() {
        return Cleanliness;
    }

    public void setCleanliness(Float cleanliness) {
        Cleanliness = cleanliness;
    }

    public Float getCustomerCare() {
        return CustomerCare;
    }

    public void setCustomerCare(Float customerCare) {
        CustomerCare = customerCare;
    }
}
