/*
 * Holds one voucher's fields as plain strings with getters and setters and no logic. Dates,
 * savings and flags such as monthly, hot and premium stay as raw text. This class does no parsing,
 * checks or type conversion, so callers have to interpret them.
 */
package com.fenradex.vouch365sdk.Utilities.WebData;

public class VouchData {

    /**
     * Eligibility text for the voucher, stored as given.
     */
    private String eligibility;
    /**
     * Voucher id; sp_ID holds a separate id, the same name CompanyData uses for its own id field.
     */
    private String vc_ID;
    private String sp_ID;
    private String name;
    private String desc;
    /**
     * Expiry and activation dates, kept as unparsed strings.
     */
    private String expdate;
    private String actdate;
    /**
     * Savings and redeemed are text, so any arithmetic or counting needs the caller to convert
     * them first.
     */
    private String savings;
    private String redeemed;
    private String status;
    /**
     * Every flag field from here down is a string, so a test for a flag compares text rather than
     * a boolean.
     */
    private String my;
    private String monthly;
    private String new_;
    /**
     * Named with a trailing underscore because new is a Java keyword; it is read and written
     * through getNew and setNew.
     */
    private String hot;
    private String premium;

    public String getEligibility() {
        return eligibility;
    }

    public void setEligibility(String eligibility) {
        this.eligibility = eligibility;
    }
    public String getVc_ID() {
        return vc_ID;
    }

    public void setVc_ID(String vc_ID) {
        this.vc_ID = vc_ID;
    }

    public String getSp_ID() {
        return sp_ID;
    }

    public void setSp_ID(String sp_ID) {
        this.sp_ID = sp_ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getActdate() {
        return actdate;
    }

    public void setActdate(String actdate) {
        this.actdate = actdate;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(String redeemed) {
        this.redeemed = redeemed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getNew() {
        return new_;
    }

    public void setNew(String new_) {
        this.new_ = new_;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

}
