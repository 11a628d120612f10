/*
 * Maps a consumption-trend reply into Java objects through Gson. The root's Data object holds two
 * lists, Monthly and Yearly, and each row pairs a period label with a consumption amount. Values
 * are only stored; nothing is sorted, summed or checked.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConsumptionTrendResponsePOJO extends GeneralResponsePOJO {

    /**
     * The field and its type share the name Data; the getter's qualified return type names the
     * type explicitly.
     */
    @SerializedName("Data")
    @Expose
    Data Data;

    public ConsumptionTrendResponsePOJO.Data getData() {
        return Data;
    }

    public void setData(ConsumptionTrendResponsePOJO.Data data) {
        Data = data;
    }

    /**
     * Both lists stay null when their keys are absent, while an empty JSON array gives an empty
     * list.
     */
    public class Data {
        @SerializedName("Monthly")
        @Expose
        private java.util.ArrayList<Monthly> Monthly;

        @SerializedName("Yearly")
        @Expose
        ArrayList<Yearly> Yearly;

        public ArrayList<Monthly> getMonthly() {
            return Monthly;
        }

        public void setMonthly(ArrayList<Monthly> monthly) {
            Monthly = monthly;
        }

        public ArrayList<Yearly> getYearly() {
            return Yearly;
        }

        /**
         * The parameter, named monthly, becomes the Yearly list.
         */
        public void setYearly(ArrayList<Yearly> monthly) {
            Yearly = monthly;
        }

        public class Monthly {
            @SerializedName("Period")
            @Expose
            private String Period;

            /**
             * A boxed Double, so an absent or null "Consumption" stays null, and unboxing it into
             * a double then throws NullPointerException.
             */
            @SerializedName("Consumption")
            @Expose
            private Double Consumption;

            public String getPeriod() {
                return Period;
            }

            public void setPeriod(String period) {
                Period = period;
            }

            public Double getConsumption() {
                return Consumption;
            }

            public void setConsumption(Double consumption) {
                Consumption = consumption;
            }
        }

        /**
         * Has the same fields and keys as Monthly but is a separate class, so a Monthly row cannot
         * go into the Yearly list.
         */
        public class Yearly {
            @SerializedName("Period")
            @Expose
            private String Period;

            @SerializedName("Consumption")
            @Expose
            private Double Consumption;

            public String getPeriod() {
                return Period;
            }

            public void setPeriod(String period) {
                Period = period;
            }

            public Double getConsumption() {
                return Consumption;
            }

            public void setConsumption(Double consumption) {
                Consumption = consumption;
            }
        }
    }
}
