/*
 * Holds a vehicle category ID and a make ID, each written under the JSON key in its
 * @SerializedName. Either one stays null, and Gson by default leaves it out of the JSON, until its
 * setter is called.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleBrandRequestPOJO implements Serializable {
    @SerializedName("VCategoryID")
    @Expose
    Integer VCategoryID;
    @SerializedName("MakeId")
    @Expose
    Integer MakeId;
    public Integer getMakeId() {
        return MakeId;
    }
    public void setMakeId(Integer makeId) {
        MakeId = makeId;
    }
    public Integer getVCategoryID() {
        return VCategoryID;
    }

    public void setVCategoryID(Integer VCategoryID) {
        this.VCategoryID = VCategoryID;
    }

}
