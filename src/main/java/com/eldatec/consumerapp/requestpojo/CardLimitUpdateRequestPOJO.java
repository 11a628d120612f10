/*
 * Describes a card limit change: card number, product code, unit, daily and monthly limits,
 * province and city codes, and two option flags, all serialised by Gson under capitalised keys.
 * Each value is set through its own setter, and the class has no getters.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardLimitUpdateRequestPOJO {

    @SerializedName("CardNo")
    @Expose
    private String cardNo;

    @SerializedName("ProductCode")
    @Expose
    private String productCode;

    @SerializedName("Unit")
    @Expose
    private String unit;

    /**
     * This is a primitive double, so it is always written, as 0.0 if never set. The string fields,
     * by contrast, are omitted while null under Gson's default settings.
     */
    @SerializedName("DailyLimit")
    @Expose
    private double dailyLimit;

    /**
     * As with the daily limit, a monthly limit that was never set still goes out as 0.0.
     */
    @SerializedName("MonthlyLimit")
    @Expose
    private double monthlyLimit;

    @SerializedName("ProvinceCode")
    @Expose
    private String provinceCode;

    @SerializedName("CityCode")
    @Expose
    private String cityCode;

    /**
     * The outlet and customise flags are strings, so their exact text is sent as set, not as a
     * JSON boolean.
     */
    @SerializedName("IsAllOutlet")
    @Expose
    private String isAllOutlet;

    @SerializedName("IsCustomize")
    @Expose
    private String isCustomize;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDailyLimit(double dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setMonthlyLimit(double monthlyLimit) {
        this.monthlyLimit = monthlyLimit;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setIsAllOutlet(String isAllOutlet) {
        this.isAllOutlet = isAllOutlet;
    }

    public void setIsCustomize(String isCustomize) {
        this.isCustomize = isCustomize;
    }
}
