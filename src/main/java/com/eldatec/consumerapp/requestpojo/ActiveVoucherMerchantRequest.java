/*
 * Pairs a card number with a product type string, which Gson writes under the keys "CardNo" and
 * "ProductType". The class has setters only.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveVoucherMerchantRequest {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("ProductType")
    @Expose
    private String productType;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
