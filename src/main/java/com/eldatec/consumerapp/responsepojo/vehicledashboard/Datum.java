/*
 * One vehicle entry of the vehicle dashboard, filled by Gson from an element of the Data list in
 * VehicleDashBoardResponse. VehicleId is an int and Odometer a double. Every other field,
 * including the three spending figures and the recommended date, is a String kept exactly as the
 * server sent it, so comparing dates or adding up spending needs parsing by the caller.
 */
package com.eldatec.consumerapp.responsepojo.vehicledashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    /**
     * A missing key leaves 0, so 0 does not prove a real vehicle id was sent.
     */
    @SerializedName("VehicleId")
    @Expose
    private int vehicleId;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("UpcomingActivity")
    @Expose
    private String upcomingActivity;
    @SerializedName("RecommendedDate")
    @Expose
    private String recommendedDate;
    /**
     * A double, so readings such as 12345.6 keep their fraction; an absent key yields 0.0.
     */
    @SerializedName("Odometer")
    @Expose
    private double odometer;
    @SerializedName("LastActivity")
    @Expose
    private String lastActivity;
    /**
     * Gson copies a JSON number or string into these fields unchanged, so "1500" and "1,500.00"
     * both arrive as they are.
     */
    @SerializedName("FuelingSpent")
    @Expose
    private String fuelingSpent;
    @SerializedName("ServiceSpent")
    @Expose
    private String serviceSpent;
    @SerializedName("SpentPerKM")
    @Expose
    private String spentPerKM;

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUpcomingActivity() {
        return upcomingActivity;
    }

    public void setUpcomingActivity(String upcomingActivity) {
        this.upcomingActivity = upcomingActivity;
    }

    public String getRecommendedDate() {
        return recommendedDate;
    }

    public void setRecommendedDate(String recommendedDate) {
        this.recommendedDate = recommendedDate;
    }

    public double getOdometer() {
        return odometer;
    }

    public void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getFuelingSpent() {
        return fuelingSpent;
    }

    public void setFuelingSpent(String fuelingSpent) {
        this.fuelingSpent = fuelingSpent;
    }

    public String getServiceSpent() {
        return serviceSpent;
    }

    public void setServiceSpent(String serviceSpent) {
        this.serviceSpent = serviceSpent;
    }

    public String getSpentPerKM() {
        return spentPerKM;
    }

    public void setSpentPerKM(String spentPerKM) {
        this.spentPerKM = spentPerKM;
    }
}
