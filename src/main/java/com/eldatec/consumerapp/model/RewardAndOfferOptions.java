package com.eldatec.consumerapp.model;

public class RewardAndOfferOptions {

    String header;
    String bottom;
    /**
     * discount and spendOn are boxed and may be null, and unboxing a null one in arithmetic throws
     * NullPointerException.
     */
    Double discount,spendOn;
    int isAbsolute;





    /**
     * Only header, bottom, discount, spendOn and isAbsolute are stored; name and
     * drawableResourceId are not kept.
     */
    public RewardAndOfferOptions(String name, int drawableResourceId, String header, String bottom, Double discount, Double spendOn,int isAbsolute) {
        this.header = header;
        this.bottom = bottom;
        this.discount = discount;
        this.spendOn = spendOn;
        this.isAbsolute=isAbsolute;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getSpendOn() {
        return spendOn;
    }

    public void setSpendOn(Double spendOn) {
        this.spendOn = spendOn;
    }

    public int getIsAbsolute() {
        return isAbsolute;
    }

    public void setIsAbsolute(int isAbsolute) {
        this.isAbsolute = isAbsolute;
    }
}
