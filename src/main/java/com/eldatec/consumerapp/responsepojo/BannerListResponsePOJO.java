/*
 * Reads a banner list reply, besides the inherited GeneralResponsePOJO fields. It holds a Data
 * array of title, image and description entries, plus two voucher keys, vouchEnable and vouchMsg.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerListResponsePOJO extends GeneralResponsePOJO {

 /**
  * vouchEnable is a String rather than a boolean, so callers compare its text, and it is null when
  * the key is absent.
  */
 @SerializedName("vouchEnable")
 @Expose
 private String vouchEnable;

 /**
  * The key vouchMsg fills the field vouchMessage, so the Java name is longer than the JSON key.
  */
 @SerializedName("vouchMsg")
 @Expose
 private String vouchMessage;

 public String getVouchEnable() {
  return vouchEnable;
 }

 public void setVouchEnable(String vouchEnable) {
  this.vouchEnable = vouchEnable;
 }

 public String getVouchMessage() {
  return vouchMessage;
 }

 public void setVouchMessage(String vouchMessage) {
  this.vouchMessage = vouchMessage;
 }

 /**
  * Declared after the voucher accessors, but Gson maps by key, not position, so field order does
  * not matter.
  */
 @SerializedName("Data")
    @Expose
    ArrayList<BannerListResponsePOJO.Data> Data;

    public ArrayList<BannerListResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<BannerListResponsePOJO.Data> data) {
        Data = data;
    }

    public class Data{
        @SerializedName("Title")
        @Expose
        private String Title;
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
