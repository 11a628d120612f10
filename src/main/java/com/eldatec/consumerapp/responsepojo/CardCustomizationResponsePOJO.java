/*
 * Reads a reply whose Data object holds a customisation flag and the current balance, beside the
 * GeneralResponsePOJO fields.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardCustomizationResponsePOJO extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable {

        /**
         * Both fields are primitives, so if the JSON omits a key the value stays 0 or 0.0, and a
         * missing balance reads as a zero balance.
         */
        @SerializedName("IsCustomize")
        @Expose
        int IsCustomize;
        @SerializedName("CurrentBalance")
        @Expose
        double CurrentBalance;

        public int getIsCustomize() {
            return IsCustomize;
        }

        public void setIsCustomize(int isCustomize) {
            IsCustomize = isCustomize;
        }

        public double getCurrentBalance() {
            return CurrentBalance;
        }

        public void setCurrentBalance(double currentBalance) {
            CurrentBalance = currentBalance;
        }
    }

}
