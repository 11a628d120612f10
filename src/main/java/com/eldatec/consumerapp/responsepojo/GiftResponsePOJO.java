/*
 * Models the gift listing reply that Gson builds from JSON: the inherited base fields plus a list
 * under the "Data" key, where each element is one gift offer with merchant, campaign, image,
 * schedule, location and contact values. Each JSON key is bound to a field by @SerializedName, so
 * the key spelling, not the Java name, decides what gets filled. Two values on each element,
 * distance and expand state, carry no Gson annotations and sit beside the parsed values on the
 * same object. The outer class and its element type both implement Serializable, so a parsed reply
 * can be passed on through Java serialization as one graph.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftResponsePOJO extends GeneralResponsePOJO implements Serializable {
    /**
     * The field and the nested type are both called Data; Java keeps field names and type names
     * apart, so ArrayList<Data> here means the nested class. It stays null when the reply has no
     * "Data" key, so callers must check it before iterating.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

    public ArrayList<GiftResponsePOJO.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<GiftResponsePOJO.Data> data) {
        Data = data;
    }


    /**
     * Declared static, so an element needs no enclosing response object and Gson can build each
     * list entry on its own. It has no explicit serialVersionUID, so the JVM derives one from the
     * class shape, and adding, removing or renaming a field makes earlier serialized copies
     * unreadable.
     */
    public static class Data implements Serializable {
        @SerializedName("GiftTitle")
        @Expose
        private String GiftTitle;
        @SerializedName("MerchantName")
        @Expose
        private String MerchantName;
        @SerializedName("CampaignTitle")
        @Expose
        private String CampaignTitle;
        @SerializedName("CampaignDesc")
        @Expose
        private String CampaignDesc;
        @SerializedName("Product")
        @Expose
        private String Product;
        @SerializedName("Image")
        @Expose
        private String Image;
        /**
         * Discount and FloorValue arrive as text, not numbers, so any arithmetic on them needs
         * parsing by the caller first.
         */
        @SerializedName("Discount")
        @Expose
        private String Discount;
        @SerializedName("FloorValue")
        @Expose
        private String FloorValue;
        /**
         * Campaign dates and the start and end times are kept as the raw strings from the reply;
         * nothing here parses them or checks their format.
         */
        @SerializedName("CampaignStart")
        @Expose
        private String CampaignStart;
        @SerializedName("CampaignEnd")
        @Expose
        private String CampaignEnd;
        /**
         * The JSON key is spelled GiftAvability, matching the field; Gson matches keys exactly, so
         * a reply spelling it any other way leaves this null.
         */
        @SerializedName("GiftAvability")
        @Expose
        private String GiftAvability;
        @SerializedName("StartTime")
        @Expose
        private String StartTime;
        @SerializedName("EndTime")
        @Expose
        private String EndTime;
        /**
         * Longitude and Latitude are primitive doubles, so a coordinate missing from the reply
         * stays 0.0 and can't be told apart from a real zero.
         */
        @SerializedName("Longitude")
        @Expose
        private double Longitude;
        @SerializedName("Latitude")
        @Expose
        private double Latitude;
        @SerializedName("CampaignDays")
        @Expose
        private String CampaignDays;
        /**
         * Boxed Integer, so a missing code stays null rather than 0; unboxing it into an int
         * without a null check throws NullPointerException.
         */
        @SerializedName("CampaignCode")
        @Expose
        private Integer CampaignCode;
        @SerializedName("Address")
        @Expose
        private String Address;
        @SerializedName("ContactNo")
        @Expose
        private String ContactNo;
        /**
         * Package-private primitive boolean that defaults to false when the key is absent; code
         * outside the package reads it through isPSOCampaign.
         */
        @SerializedName("IsPSOCampaign")
        @Expose
        boolean IsPSOCampaign;
        private double Distance;
        private boolean isExpand;

        public String getGiftTitle() {
            return GiftTitle;
        }

        public void setGiftTitle(String giftTitle) {
            GiftTitle = giftTitle;
        }

        public String getGiftAvability() {
            return GiftAvability;
        }

        public void setGiftAvability(String giftAvability) {
            GiftAvability = giftAvability;
        }

        public String getCampaignDesc() {
            return CampaignDesc;
        }

        public void setCampaignDesc(String campaignDesc) {
            CampaignDesc = campaignDesc;
        }

        public String getCampaignTitle() {
            return CampaignTitle;
        }

        public void setCampaignTitle(String campaignTitle) {
            CampaignTitle = campaignTitle;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public String getFloorValue() {
            return FloorValue;
        }

        public void setFloorValue(String floorValue) {
            FloorValue = floorValue;
        }

        public String getCampaignStart() {
            return CampaignStart;
        }

        public void setCampaignStart(String campaignStart) {
            CampaignStart = campaignStart;
        }

        public String getCampaignEnd() {
            return CampaignEnd;
        }

        public void setCampaignEnd(String campaignEnd) {
            CampaignEnd = campaignEnd;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        /**
         * Returns whatever setDistance last stored, or 0.0 if it was never called; nothing in this
         * class computes it from Latitude and Longitude.
         */
        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getContactNo() {
            return ContactNo;
        }

        public void setContactNo(String contactNo) {
            ContactNo = contactNo;
        }

        /**
         * Plain flag with no JSON key of its own; it starts false, and within this class only
         * setExpand changes it.
         */
        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isPSOCampaign() {
            return IsPSOCampaign;
        }

        public void setPSOCampaign(boolean PSOCampaign) {
            IsPSOCampaign = PSOCampaign;
        }

        public String getCampaignDays() {
            return CampaignDays;
        }

        public void setCampaignDays(String campaignDays) {
            CampaignDays = campaignDays;
        }

        public Integer getCampaignCode() {
            return CampaignCode;
        }

        public void setCampaignCode(Integer campaignCode) {
            CampaignCode = campaignCode;
        }
    }
}
