/*
 * Bundles card number, CNIC and mobile number with an old password and a new password. Every field
 * is a string with a setter only, sent under its capitalised key. Both passwords are stored and
 * serialised exactly as passed to their setters; this class does not change them.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequestPojo {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CNIC")
    @Expose
    private String cnic;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("OldPassword")
    @Expose
    private String oldPassword;

    @SerializedName("NewPassword")
    @Expose
    private String newPassword;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
