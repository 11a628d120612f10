/*
 * Holds a vehicle ID and a fuel-statement flag, written as the JSON keys vehicleId and
 * isFuelStatement.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleStatementRequestPOJO implements Serializable {

    /**
     * The flag is an Integer, not a Boolean, and goes out under the key isFuelStatement although
     * the field is named isFuel.
     */
    @SerializedName("isFuelStatement")
    @Expose
    private Integer isFuel;
    @SerializedName("vehicleId")
    @Expose
    private Integer vehicleId;


    public Integer getIsFuel() {
        return isFuel;
    }

    public void setIsFuel(Integer isFuel) {
        this.isFuel = isFuel;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

}
