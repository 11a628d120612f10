/*
 * Referral request body holding a card number, a cell number, the referred cell number and
 * free-text comments, all private strings written by Gson.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralRequest {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("CellNo")
    @Expose
    private String cellNo;

    /**
     * The JSON key is spelled ReferalCellNo with one r, matching the field, and changing that
     * spelling changes what is sent.
     */
    @SerializedName("ReferalCellNo")
    @Expose
    private String referalCellNo;

    /**
     * Free text, with no length limit set here.
     */
    @SerializedName("Comments")
    @Expose
    private String comments;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    public String getReferalCellNo() {
        return referalCellNo;
    }

    public void setReferalCellNo(String referalCellNo) {
        this.referalCellNo = referalCellNo;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
