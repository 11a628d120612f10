/*
 * Serializable Gson request body describing a vehicle. It holds integer ids for make, category,
 * model and transmission, plus a model year. Text fields cover the card and vehicle numbers, the
 * name, the engine type and five date strings. It also carries an odometer reading and two
 * optional mileage figures. JSON keys mix styles ("MakeId", "cardNo", "VCategoryId", "Odometer"),
 * so each key comes from its annotation, not from the field name. Being Serializable, the object
 * can be placed in Intent extras or a Bundle.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddVehicleRequestPojo implements Serializable {

    /**
     * Primitive int fields default to 0 and are always serialized. An unset id is therefore sent
     * as 0 rather than omitted.
     */
    @SerializedName("MakeId")
    @Expose
    int makeId;


    public int getMakeId() {
        return makeId;
    }

    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    @SerializedName("cardNo")
    @Expose
    String cardNo;

    @SerializedName("VCategoryId")
    @Expose
    int vehicleCategoryId;

    public int getVehicleCategoryId() {
        return vehicleCategoryId;
    }

    public void setVehicleCategoryId(int vehicleCategoryId) {
        this.vehicleCategoryId = vehicleCategoryId;
    }

    @SerializedName("vehicleNo")
    @Expose
    String vehicleNo;


    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }


    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * The field modelId is serialized as "brandId", so setModelId fills the JSON "brandId" key.
     */
    @SerializedName("brandId")
    @Expose
    int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }


    @SerializedName("transmissionType")
    @Expose
    int transmissionType;

    public int getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }


    /**
     * A plain int, so a year that was never set goes out as 0.
     */
    @SerializedName("modelYear")
    @Expose
    int modelYear;


    public int getModelYear() {
        return modelYear;
    }

    public void setModelYear(int modelYear) {
        this.modelYear = modelYear;
    }

    @SerializedName("vehicleName")
    @Expose
    String vehicleName;
    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     * Each of the five date fields is passed through as a caller-formatted string. No date format
     * is enforced here.
     */
    @SerializedName("eoDate")
    @Expose
    String eoDate;

    public String getEoDate() {
        return eoDate;
    }

    public void setEoDate(String eoDate) {
        this.eoDate = eoDate;
    }

    @SerializedName("ofDate")
    @Expose
    String ofDate;

    public String getOfDate() {
        return ofDate;
    }

    public void setOfDate(String ofDate) {
        this.ofDate = ofDate;
    }

    @SerializedName("afDate")
    @Expose
    String afDate;

    public String getAfDate() {
        return afDate;
    }

    public void setAfDate(String afDate) {
        this.afDate = afDate;
    }

    @SerializedName("boDate")
    @Expose
    String boDate;
    public String getBoDate() {
        return boDate;
    }

    public void setBoDate(String boDate) {
        this.boDate = boDate;
    }

    @SerializedName("cwDate")
    @Expose
    String cwDate;

    public String getCwDate() {
        return cwDate;
    }

    public void setCwDate(String cwDate) {
        this.cwDate = cwDate;
    }

    /**
     * A primitive double, so an unset reading is sent as 0.0.
     */
    @SerializedName("Odometer")
    @Expose
    double Odometer;

    public double getOdometer() {
        return Odometer;
    }

    public void setOdometer(double odometer) {
        Odometer = odometer;
    }
    /**
     * Boxed Integer, unlike the other numbers. Leaving it unset yields null, which Gson drops from
     * the JSON by default instead of sending 0.
     */
    @SerializedName("estAvgRun")
    @Expose
    Integer estAvgRun;

    public Integer getEstAvgRun() {
        return estAvgRun;
    }

    public void setEstAvgRun(Integer estAvgRun) {
        this.estAvgRun = estAvgRun;
    }

    public Integer getEstChangeMilage() {
        return estChangeMilage;
    }

    public void setEstChangeMilage(Integer estChangeMilage) {
        this.estChangeMilage = estChangeMilage;
    }

    /**
     * Also a boxed Integer and optional in the same way. Its accessors sit above the field.
     */
    @SerializedName("estChangeMilage")
    @Expose
    Integer estChangeMilage;

    /**
     * Capitalised field with key "EngineType". The setter below assigns it without this.
     */
    @SerializedName("EngineType")
    @Expose
    String EngineType;

    public String getEngineType() {
        return EngineType;
    }
    public void setEngineType(String engineType) {
        EngineType = engineType;
    }
}
