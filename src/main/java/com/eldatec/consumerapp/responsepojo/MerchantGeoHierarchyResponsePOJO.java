/*
 * Maps a list of merchant code and name pairs from the Data key, beside the inherited Message and
 * PopupMessage. Each list element is a nested MerchantGeoData.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantGeoHierarchyResponsePOJO extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    private ArrayList<MerchantGeoData> data;

    public ArrayList<MerchantGeoData> getData() {
        return data;
    }

    public void setData(ArrayList<MerchantGeoData> data) {
        this.data = data;
    }

    public static class MerchantGeoData {
        /**
         * MerchantCode is a primitive int, so an entry without it reads as 0. A code too large for
         * int makes Gson's parsing throw instead.
         */
        @SerializedName("MerchantCode")
        @Expose
        private int merchantCode;
        @SerializedName("MerchantName")
        @Expose
        private String merchantName;

        public int getMerchantCode() {
            return merchantCode;
        }

        public void setMerchantCode(int merchantCode) {
            this.merchantCode = merchantCode;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }
    }
}
