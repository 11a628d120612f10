/*
 * Holds one vehicle's details for mapping to and from JSON through Gson. It implements
 * Serializable, so a whole instance can also go through Java object serialization. Several Java
 * names differ from their JSON keys, so code that reads the JSON directly must use the annotated
 * keys, not the getter names. Primitive int fields fall back to 0 when a key is absent, while the
 * two Integer fields stay null.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchVehicleResponsePojo implements Serializable {
    @SerializedName("VehicleNo")
    @Expose
     String VehicleNo;
    /**
     * The JSON key is lower-case "cardNo", unlike the "CardNo" key in the other request classes.
     * Gson matches keys case-sensitively, so the two spellings are not interchangeable.
     */
    @SerializedName("cardNo")
    @Expose
     String CardNo;
    @SerializedName("MakeId")
    @Expose
     int MakeId;
    /**
     * Read and written under the key "brandId", so getModelId and setModelId actually handle the
     * brandId value.
     */
    @SerializedName("brandId")
    @Expose
     int ModelId;
    /**
     * A plain int, so a missing key leaves 0 rather than a year.
     */
    @SerializedName("modelYear")
    @Expose
     int ModelYear;
    @SerializedName("transmissionType")
    @Expose
     int TransmissionType;
    @SerializedName("vehicleName")
    @Expose
     String VehicleName;
    /**
     * A primitive double, so an absent Odometer key leaves 0.0, which cannot be told apart from a
     * real zero reading.
     */
    @SerializedName("Odometer")
    @Expose
     double Odometer;
    /**
     * ofDate, afDate, boDate, eoDate and cwDate are kept as raw strings. No date parsing happens
     * here, so their format is whatever the JSON carries, and an absent key leaves null.
     */
    @SerializedName("ofDate")
    @Expose
     String ofDate;
    @SerializedName("afDate")
    @Expose
     String afDate;
    @SerializedName("boDate")
    @Expose
     String boDate;
    @SerializedName("eoDate")
    @Expose
     String eoDate;
    @SerializedName("cwDate")
    @Expose
     String cwDate;
    /**
     * Mapped to the shortened key "VCategoryId", not "VehicleCategoryId".
     */
    @SerializedName("VCategoryId")
    @Expose
     int VehicleCategoryId;
    @SerializedName("EngineType")
    @Expose
     String EngineType;
    /**
     * Boxed Integer, unlike the int fields above, so it stays null when the key is absent.
     * Assigning getEstAvgRun() to an int would then throw NullPointerException. The same holds for
     * EstChangeMilage below.
     */
    @SerializedName("EstAvgRun")
    @Expose
     Integer EstAvgRun;
    @SerializedName("EstChangeMilage")
    @Expose
     Integer EstChangeMilage;

    public int getMakeId() {
        return MakeId;
    }

    public void setMakeId(int makeId) {
        MakeId = makeId;
    }

    public int getVehicleCategoryId() {
        return VehicleCategoryId;
    }

    public void setVehicleCategoryId(int vehicleCategoryId) {
        VehicleCategoryId = vehicleCategoryId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public int getModelId() {
        return ModelId;
    }

    public void setModelId(int modelId) {
        ModelId = modelId;
    }

    public int getTransmissionType() {
        return TransmissionType;
    }

    public void setTransmissionType(int transmissionType) {
        TransmissionType = transmissionType;
    }

    public int getModelYear() {
        return ModelYear;
    }

    public void setModelYear(int modelYear) {
        ModelYear = modelYear;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getEoDate() {
        return eoDate;
    }

    public void setEoDate(String eoDate) {
        this.eoDate = eoDate;
    }

    public String getOfDate() {
        return ofDate;
    }

    public void setOfDate(String ofDate) {
        this.ofDate = ofDate;
    }

    public String getAfDate() {
        return afDate;
    }

    public void setAfDate(String afDate) {
        this.afDate = afDate;
    }

    public String getBoDate() {
        return boDate;
    }

    public void setBoDate(String boDate) {
        this.boDate = boDate;
    }

    public String getCwDate() {
        return cwDate;
    }

    public void setCwDate(String cwDate) {
        this.cwDate = cwDate;
    }

    public double getOdometer() {
        return Odometer;
    }

    public void setOdometer(double odometer) {
        Odometer = odometer;
    }

    public Integer getEstAvgRun() {
        return EstAvgRun;
    }

    public void setEstAvgRun(Integer estAvgRun) {
        EstAvgRun = estAvgRun;
    }

    public Integer getEstChangeMilage() {
        return EstChangeMilage;
    }

    public void setEstChangeMilage(Integer estChangeMilage) {
        EstChangeMilage = estChangeMilage;
    }

    public String getEngineType() {
        return EngineType;
    }

    public void setEngineType(String engineType) {
        EngineType = engineType;
    }
}
