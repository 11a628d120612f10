/*
 * Wraps one int MerchantCode sent under the key of the same name. As a primitive, it goes out as 0
 * when never set.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantDetailRequestPOJO {
    @SerializedName("MerchantCode")
    @Expose
     int MerchantCode;

    public int getMerchantCode() {
        return MerchantCode;
    }

    public void setMerchantCode(int merchantCode) {
        MerchantCode = merchantCode;
    }
}
