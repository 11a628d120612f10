/*
 * Maps a voucher count reply. The top-level "Data" object holds an AvailedDiscount amount and a
 * "ProductCount" array whose entries give a product code, a product name and NoOfDiscount. Fields
 * declared in GeneralResponsePOJO are read from the same top-level object.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VoucherCountResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when the reply lacks "Data".
     */
    @SerializedName("Data")
    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class ProductCount {
        /**
         * The ints default to 0 when their keys are missing, so a product with no "NoOfDiscount"
         * key shows 0.
         */
        @SerializedName("ProductCode")
        @Expose
        private int ProductCode;
        @SerializedName("Product")
        @Expose
        private String Product;
        @SerializedName("NoOfDiscount")
        @Expose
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
         * A boxed Double, so it stays null when "AvailedDiscount" is missing, and unboxing it then
         * throws NullPointerException.
         */
        @SerializedName("AvailedDiscount")
        @Expose
        private Double AvailedDiscount;
        /**
         * Null when "ProductCount" is absent, and empty for an empty array.
         */
        @SerializedName("ProductCount")
        @Expose
        ArrayList<ProductCount> ProductCount;

        public ArrayList<com.eldatec.consumerapp.responsepojo.VoucherCountResponsePOJO.ProductCount> getProductCount() {
            return ProductCount;
        }

        public void setProductCount(ArrayList<com.eldatec.consumerapp.responsepojo.VoucherCountResponsePOJO.ProductCount> productCount) {
            ProductCount = productCount;
        }

        public Double getAvailedDiscount() {
            return AvailedDiscount;
        }

        public void setAvailedDiscount(Double availedDiscount) {
            AvailedDiscount = availedDiscount;
        }
    }

}
