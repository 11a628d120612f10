/*
 * Holds one city as Gson reads it from JSON: the image field comes from the key city_ID, the title
 * from name and the position field from icon. CityAdapter loads the image field with Picasso and
 * shows the title.
 */
package com.fenradex.vouch365sdk.Utilities.WebData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Besides its own fields, each instance is also an ArrayList of CityData.
 */
public class CityData extends ArrayList<CityData> {

    @SerializedName("city_ID")
    @Expose
    private String CTImg;

    @SerializedName("name")
    @Expose
    private String CTTitle;

    @SerializedName("icon")
    @Expose
    private String CTPosition;


    public CityData(String CTImg, String CTTitle, String CTPosition) {
        this.CTImg = CTImg;
        this.CTTitle = CTTitle;
        this.CTPosition = CTPosition;
    }


    public String getCTImg() {
        return CTImg;
    }

    public void setCTImg(String CTImg) {
        this.CTImg = CTImg;
    }

    public String getCTTitle() {
        return CTTitle;
    }

    public void setCTTitle(String CTTitle) {
        this.CTTitle = CTTitle;
    }

    public String getCTPosition() {
        return CTPosition;
    }

    public void setCTPosition(String CTPosition) {
        this.CTPosition = CTPosition;
    }


}
