/*
 * Holds a reply whose Data is a list of field entries, each giving a field name, a type string and
 * a content string. These are read from the FieldName, Type and Content keys, on top of the
 * inherited response fields.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewResponsePOJO extends GeneralResponsePOJO {

    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    /**
     * The unqualified Data resolves to the inner class, and the field of the same name does not
     * clash because types and variables live in separate namespaces. The list itself is returned,
     * not a copy.
     */
    public ArrayList<Data> getData() {
        return Data;
    }

    public void setData(ArrayList<Data> data) {
        Data = data;
    }

    public class Data {
        @SerializedName("FieldName")
        @Expose
        private String FieldName;
        /**
         * Type is free text, and nothing here checks it against a fixed set of values, so code
         * that branches on it must handle unknown strings.
         */
        @SerializedName("Type")
        @Expose
        private String Type;
        @SerializedName("Content")
        @Expose
        private String Content;

        public String getFieldName() {
            return FieldName;
        }

        public void setFieldName(String fieldName) {
            FieldName = fieldName;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
