/*
 * Vehicle dashboard answer: the key Data becomes a list of this package's Datum rows, and the list
 * is null when the key is absent.
 */
package com.eldatec.consumerapp.responsepojo.vehicledashboard;

import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleDashBoardResponse extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
