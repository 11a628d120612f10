/*
 * Reads a reply whose Data key holds an array of cards, beside the GeneralResponsePOJO fields.
 * Each card has a card type, status, card number and virtual-card status, all as strings.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CardHeirarchyStatusResponsePOJO extends GeneralResponsePOJO {

    /**
     * The list keeps the order of the JSON array; it is null when Data is absent and empty when
     * Data is an empty array.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {

        @SerializedName("CardType")
        @Expose
        String CardType;
        @SerializedName("Status")
        @Expose
        String Status;
        @SerializedName("CardNo")
        @Expose
        String CardNo;
        /**
         * The JSON key VirtualStatus fills the field VirtualCardStatus, so the accessor names do
         * not match the key.
         */
        @SerializedName("VirtualStatus")
        @Expose
        String VirtualCardStatus;



        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String cardNo) {
            CardNo = cardNo;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getCardType() {
            return CardType;
        }

        public void setCardType(String cardType) {
            CardType = cardType;
        }

        public String getVirtualCardStatus() {
            return VirtualCardStatus;
        }

        public void setVirtualCardStatus(String virtualCardStatus) {
            VirtualCardStatus = virtualCardStatus;
        }
    }
}
