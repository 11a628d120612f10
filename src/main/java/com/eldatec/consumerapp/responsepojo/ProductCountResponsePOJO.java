/*
 * Reads a Data object that holds an AvailedDiscount total and a ProductCount array, where each
 * element gives a product's code, name and discount count. Gson fills both inner classes by their
 * @SerializedName keys.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductCountResponsePOJO extends GeneralResponsePOJO{

    @Expose
    @SerializedName("Data")
    Data data;

    /**
     * Element type of the ProductCount array; a non-static inner class that does not implement
     * Serializable.
     */
    public class ProductCount {

        /**
         * ProductCode and NoOfDiscount are primitive ints, so a missing key or JSON null reads as
         * 0, and a fractional number such as 2.5 makes Gson throw JsonSyntaxException.
         */
        @Expose
        @SerializedName("ProductCode")
        private int ProductCode;
        @Expose
        @SerializedName("Product")
        private String Product;
        @Expose
        @SerializedName("NoOfDiscount")
        private int NoOfDiscount;

        public int getProductCode() {
            return ProductCode;
        }

        public void setProductCode(int productCode) {
            ProductCode = productCode;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public int getNoOfDiscount() {
            return NoOfDiscount;
        }

        public void setNoOfDiscount(int noOfDiscount) {
            NoOfDiscount = noOfDiscount;
        }
    }


    public class Data {

        /**
         * Boxed, so this field is null when AvailedDiscount is absent, whereas a missing
         * NoOfDiscount reads as 0; check it for null before unboxing.
         */
        @Expose
        @SerializedName("AvailedDiscount")
        private Double AvailedDiscount;

        @Expose
        @SerializedName("ProductCount")
        ArrayList<ProductCount> ProductCount;

        public ArrayList<ProductCount> getProductCount() {
            return ProductCount;
        }

        public void setProductCount(ArrayList<ProductCount> productCount) {
            ProductCount = productCount;
        }

        public Double getAvailedDiscount() {
            return AvailedDiscount;
        }

        public void setAvailedDiscount(Double availedDiscount) {
            AvailedDiscount = availedDiscount;
        }
    }


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


}
