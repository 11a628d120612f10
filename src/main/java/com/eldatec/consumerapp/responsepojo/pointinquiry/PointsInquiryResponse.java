/*
 * Points-inquiry answer: the key Data holds a single object whose only field is the available
 * point balance.
 */
package com.eldatec.consumerapp.responsepojo.pointinquiry;

import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsInquiryResponse extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * An int: a missing key gives 0 and a fractional JSON value fails the parse; if Data
         * itself is absent, getData returns null rather than an object holding 0.
         */
        @SerializedName("AvailablePoint")
        @Expose
        private int availablePoint;

        public int getAvailablePoint() {
            return availablePoint;
        }

        public void setAvailablePoint(int availablePoint) {
            this.availablePoint = availablePoint;
        }
    }
}
