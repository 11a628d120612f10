/*
 * Reads a QR generation reply: an int Code, a Desc string, the QRCode string and a nested
 * LoyaltyPoints object with its own response code, description, points and points value. Gson
 * fills both levels by their @SerializedName keys, and the accessors only return or replace what
 * was parsed.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRGenerateResponsePojo implements Serializable {

    /**
     * Primitive int, so a missing Code reads as 0, not null.
     */
    @Expose
    @SerializedName("Code")
    int Code;


    @Expose
    @SerializedName("Desc")
    String Desc;

    @Expose
    @SerializedName("QRCode")
    String QRCode;


    /**
     * Null when the JSON has no LoyaltyPoints object, so check it for null before calling its
     * getters.
     */
    @Expose
    @SerializedName("LoyaltyPoints")
    LoyaltyPoints loyaltyPoints;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public QRGenerateResponsePojo.LoyaltyPoints getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(QRGenerateResponsePojo.LoyaltyPoints loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    /**
     * Non-static inner class; since it implements Serializable, Java serialization also writes its
     * hidden reference to the enclosing QRGenerateResponsePojo.
     */
    public class LoyaltyPoints implements Serializable {
        @Expose
        @SerializedName("ResponseCode")
        String ResponseCode;

        @Expose
        @SerializedName("ResponseDescription")
        String ResponseDescription;

        /**
         * Points and PointsValue are primitive doubles, so a missing key reads as 0.0.
         */
        @Expose
        @SerializedName("Points")
        double Points;

        @Expose
        @SerializedName("PointsValue")
        double PointsValue;

        public double getPoints() {
            return Points;
        }

        public void setPoints(double points) {
            Points = points;
        }

        public double getPointsValue() {
            return PointsValue;
        }

        public void setPointsValue(double pointsValue) {
            PointsValue = pointsValue;
        }

        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(String responseCode) {
            ResponseCode = responseCode;
        }

        public String getResponseDescription() {
            return ResponseDescription;
        }

        public void setResponseDescription(String responseDescription) {
            ResponseDescription = responseDescription;
        }
    }

}
