/*
 * Request body carrying the vehicleId of the vehicle to remove.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveVehicleRequest {

    /**
     * A boxed Integer, so an unset id stays null and default Gson omits the key instead of sending
     * 0.
     */
    @SerializedName("vehicleId")
    @Expose
    private Integer vehicleId;

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
}
