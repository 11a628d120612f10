/*
 * Holds a reply whose Data is a list of items, each with a title, an image value and a
 * description. All three are kept as strings exactly as parsed from the Title, Image and
 * Description keys, on top of the inherited response fields.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewListResponsePOJO extends GeneralResponsePOJO {

    /**
     * Null when the reply has no Data key. The getter returns this same list, so edits made
     * through it change the response.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<NewListResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<NewListResponsePOJO.Data> data) {
        Data = data;
    }

    public class Data {

        @SerializedName("Title")
        @Expose
        private String Title;
        /**
         * Stored as an unprocessed string; nothing here loads or checks it.
         */
        @SerializedName("Image")
        @Expose
        private String Image;
        @SerializedName("Description")
        @Expose
        private String Description;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }
}
