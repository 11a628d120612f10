/*
 * Carries three integer parameters under the keys Level, ParentID and ForMerchant for Gson to
 * write into a request body. It has setters only.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantGeoHierarchyRequestPOJO {

    /**
     * Every field is primitive, so each is always written, as 0 when its setter is never called.
     */
    @SerializedName("Level")
    @Expose
    private int level;

    @SerializedName("ParentID")
    @Expose
    private int parentId;

    @SerializedName("ForMerchant")
    @Expose
    private int forMerchant;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setForMerchant(int forMerchant) {
        this.forMerchant = forMerchant;
    }
}
