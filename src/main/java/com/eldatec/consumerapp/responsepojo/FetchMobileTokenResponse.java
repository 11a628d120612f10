/*
 * Reads a "MobileTokens" list of mobile number and token pairs into MobileToken objects, on top of
 * the fields of GeneralResponsePOJO.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FetchMobileTokenResponse extends GeneralResponsePOJO {

    /**
     * The JSON key is plural while the field and accessors are singular; the list is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("MobileTokens")
    private ArrayList<MobileToken> mobileToken;

    public ArrayList<MobileToken> getMobileToken() {
        return mobileToken;
    }

    public void setMobileToken(ArrayList<MobileToken> mobileToken) {
        this.mobileToken = mobileToken;
    }

    /**
     * MobileToken is a static nested class, so new FetchMobileTokenResponse.MobileToken() creates
     * one without an enclosing response object.
     */
    public static class MobileToken {

        @Expose
        @SerializedName("MobileNumber")
        private String MobileNumber;
        @Expose
        @SerializedName("Token")
        private String Token;

        public String getMobileNumber() {
            return MobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            MobileNumber = mobileNumber;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }
    }
}
