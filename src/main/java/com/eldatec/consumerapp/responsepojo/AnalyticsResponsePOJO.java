/*
 * Holds spending analytics from a response. Under the key Data sit a monthly total, a yearly total
 * and a list named detail, each entry naming a product with its monthly and yearly consumption and
 * three percentage fields. All numbers are boxed Doubles, so any value the JSON omits stays null
 * and must be checked before unboxing or arithmetic. A caller reads getData(), then the totals or
 * getDetail() to walk the entries.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnalyticsResponsePOJO extends GeneralResponsePOJO {

    /**
     * The field shares its name with the nested class; the getter and setter use the qualified
     * AnalyticsResponsePOJO.Data to name the type.
     */
    @SerializedName("Data")
    @Expose
    Data Data;

    public AnalyticsResponsePOJO.Data getData() {
        return Data;
    }

    public void setData(AnalyticsResponsePOJO.Data data) {
        Data = data;
    }

    /**
     * The totals and the detail list are read independently, so a list can be present while a
     * total is null.
     */
    public class Data{
        @SerializedName("MonthlyTotal")
        @Expose
        private Double MonthlyTotal;
        @SerializedName("YearlyTotal")
        @Expose
        private Double YearlyTotal;

        /**
         * Unlike the other keys here, detail is lower case, and Gson matches keys by exact case,
         * so a Detail key in the JSON would leave this null.
         */
        @SerializedName("detail")
        @Expose
        ArrayList<Detail> detail;

        public Double getYearlyTotal() {
            return YearlyTotal;
        }

        public void setYearlyTotal(Double yearlyTotal) {
            YearlyTotal = yearlyTotal;
        }

        public Double getMonthlyTotal() {
            return MonthlyTotal;
        }

        public void setMonthlyTotal(Double monthlyTotal) {
            MonthlyTotal = monthlyTotal;
        }

        public ArrayList<Detail> getDetail() {
            return detail;
        }

        public void setDetail(ArrayList<Detail> detail) {
            this.detail = detail;
        }

        /**
         * Percentage, MonthlyPercentage and YearlyPercentage arrive as separate keys; nothing here
         * derives them from the consumption values, so they hold whatever the JSON sent.
         */
        public class Detail{
            @SerializedName("Product")
            @Expose
            private String Product;
            @SerializedName("MonthlyConsumption")
            @Expose
            private Double MonthlyConsumption;
            @SerializedName("YearlyConsumption")
            @Expose
            private Double YearlyConsumption;
            @SerializedName("Percentage")
            @Expose
            private Double Percentage;
            @SerializedName("MonthlyPercentage")
            @Expose
            private Double MonthlyPercentage;
            @SerializedName("YearlyPercentage")
            @Expose
            private Double YearlyPercentage;

            public String getProduct() {
                return Product;
            }

            public void setProduct(String product) {
                Product = product;
            }

            public Double getMonthlyConsumption() {
                return MonthlyConsumption;
            }

            public void setMonthlyConsumption(Double monthlyConsumption) {
                MonthlyConsumption = monthlyConsumption;
            }

            public Double getYearlyConsumption() {
                return YearlyConsumption;
            }

            public void setYearlyConsumption(Double yearlyConsumption) {
                YearlyConsumption = yearlyConsumption;
            }

            public Double getPercentage() {
                return Percentage;
            }

            public void setPercentage(Double percentage) {
                Percentage = percentage;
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
