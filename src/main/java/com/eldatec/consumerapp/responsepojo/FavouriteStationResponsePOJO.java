/*
 * Holds per-station statistics read from a "Data" object that contains two lists, "Velocity" and
 * "Volume". Each entry names a station and gives yearly and monthly figures plus monthly and
 * yearly percentages, all as boxed Doubles. Velocity and Volume are separate classes with
 * identical fields, so code written for one cannot accept the other without converting. None of
 * these classes implements Serializable.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavouriteStationResponsePOJO extends GeneralResponsePOJO {
    /**
     * The top-level "Data" key holds one object, not a list; getData() returns null when it is
     * absent.
     */
    @Expose
    @SerializedName("Data")
    Data Data;

    public FavouriteStationResponsePOJO.Data getData() {
        return Data;
    }

    public void setData(FavouriteStationResponsePOJO.Data data) {
        Data = data;
    }


    /**
     * Data is an inner class, and Volume and Velocity are inner classes of Data, which is why the
     * accessors use qualified names such as FavouriteStationResponsePOJO.Data.Volume.
     */
    public class Data {

        /**
         * Either list is null when its key is missing and empty when the key holds [], so check
         * both before indexing.
         */
        @Expose
        @SerializedName("Velocity")
        ArrayList<Velocity> Velocity;
        @Expose
        @SerializedName("Volume")
        ArrayList<Volume> Volume;


        public ArrayList<FavouriteStationResponsePOJO.Data.Volume> getVolume() {
            return Volume;
        }

        public void setVolume(ArrayList<FavouriteStationResponsePOJO.Data.Volume> volume) {
            Volume = volume;
        }

        public ArrayList<FavouriteStationResponsePOJO.Data.Velocity> getVelocity() {
            return Velocity;
        }

        public void setVelocity(ArrayList<FavouriteStationResponsePOJO.Data.Velocity> velocity) {
            Velocity = velocity;
        }

        /**
         * One station's volume figures. The percentages are read as sent: Monthly 40.0 and Yearly
         * 400.0 do not produce a MonthlyPercentage of 10.0 here, it is whatever the JSON carried.
         */
        public class Volume {


            @Expose
            @SerializedName("Station")
            private String Station;
            /**
             * Boxed Double fields are null when their key is missing, so unboxing a missing figure
             * throws NullPointerException; check for null before doing arithmetic.
             */
            @Expose
            @SerializedName("Yearly")
            private Double Yearly;
            @Expose
            @SerializedName("Monthly")
            private Double Monthly;
            @Expose
            @SerializedName("MonthlyPercentage")
            private Double MonthlyPercentage;
            @Expose
            @SerializedName("YearlyPercentage")
            private Double YearlyPercentage;

            public String getStation() {
                return Station;
            }

            public void setStation(String station) {
                Station = station;
            }

            public Double getYearly() {
                return Yearly;
            }

            public void setYearly(Double yearly) {
                Yearly = yearly;
            }

            public Double getMonthly() {
                return Monthly;
            }

            public void setMonthly(Double monthly) {
                Monthly = monthly;
            }

            public Double getMonthlyPercentage() {
                return MonthlyPercentage;
            }

            public void setMonthlyPercentage(Double monthlyPercentage) {
                MonthlyPercentage = monthlyPercentage;
            }

            public Double getYearlyPercentage() {
                return YearlyPercentage;
            }

            public void setYearlyPercentage(Double yearlyPercentage) {
                YearlyPercentage = yearlyPercentage;
            }
        }

        /**
         * Velocity rows carry the same five keys as Volume rows but are a separate type, read from
         * the "Velocity" list.
         */
        public class Velocity {
            @Expose
            @SerializedName("Station")
            private String Station;
            @Expose
            @SerializedName("Yearly")
            private Double Yearly;
            @Expose
            @SerializedName("Monthly")
            private Double Monthly;
            @Expose
            @SerializedName("MonthlyPercentage")
            private Double MonthlyPercentage;
            @Expose
            @SerializedName("YearlyPercentage")
            private Double YearlyPercentage;

            public String getStation() {
                return Station;
            }

            public void setStation(String station) {
                Station = station;
            }

            public Double getYearly() {
                return Yearly;
            }

            public void setYearly(Double yearly) {
                Yearly = yearly;
            }

            public Double getMonthly() {
                return Monthly;
            }

            public void setMonthly(Double monthly) {
                Monthly = monthly;
            }

            public Double getMonthlyPercentage() {
                return MonthlyPercentage;
            }

            public void setMonthlyPercentage(Double monthlyPercentage) {
                MonthlyPercentage = monthlyPercentage;
            }

            public Double getYearlyPercentage() {
                return YearlyPercentage;
            }

            public void setYearlyPercentage(Double yearlyPercentage) {
                YearlyPercentage = yearlyPercentage;
            }
        }

    }
}
