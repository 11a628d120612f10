/*
 * Wraps a single vehicle ID that Gson writes under the key "VehicleID". The field is a primitive
 * int, so an instance never given an ID sends 0.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchVehicleRequestPojo implements Serializable {
    @SerializedName("VehicleID")
    @Expose
     int VehicleId;

    public int getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(int vehicleId) {
        VehicleId = vehicleId;
    }
}
