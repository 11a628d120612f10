/*
 * Reads a list of product categories from the JSON Data array, where each entry gives an int code,
 * a category name and an image URL string; Gson fills the objects by their @SerializedName keys.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCategoryResponsePOJO extends GeneralResponsePOJO implements Serializable {
    /**
     * Null when the Data key is absent, while [] gives an empty list; the getter returns this same
     * list, so changes made through it show here.
     */
    @Expose
    @SerializedName("Data")
    ArrayList<Data> Data;

    public ArrayList<ProductCategoryResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<ProductCategoryResponsePOJO.Data> data) {
        this.Data = data;
    }

    public class Data implements Serializable {

        /**
         * Primitive int, so an entry without Code reads as 0.
         */
        @Expose
        @SerializedName("Code")
        private int Code;
        @Expose
        @SerializedName("Category")
        private String Category;
        @Expose
        @SerializedName("ImageUrl")
        private String ImageUrl;

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }
    }
}
