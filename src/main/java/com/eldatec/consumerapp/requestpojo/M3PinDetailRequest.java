/*
 * Holds the six string fields of a pin-detail request body for Gson to serialize, each under the
 * capitalised JSON key in its @SerializedName. It has setters only, because Gson reads the private
 * fields by reflection.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class M3PinDetailRequest {

    @SerializedName("UserName")
    @Expose
    private String userName;

    @SerializedName("Password")
    @Expose
    private String password;

    @SerializedName("Campaign")
    @Expose
    private String campaign;

    @SerializedName("AccountNo")
    @Expose
    private String accountNo;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("PinCode")
    @Expose
    private String pinCode;

    /**
     * Any field whose setter is never called stays null, and with Gson's default settings its key
     * is left out of the JSON instead of being sent as null.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
