/*
 * Reads a balance-inquiry reply that declares its own Code and Desc instead of extending
 * GeneralResponsePOJO, plus two lists, Monetary and Quantity. Each list element pairs an
 * ElementName with a RemainingLimit, both strings, so limits come as name and remaining-value
 * pairs. The two nested types have the same keys but are separate classes, one per list.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceInquiryResponsePojo implements Serializable {

    /**
     * Code is a primitive int, so an absent key leaves 0; Desc and both lists stay null when
     * absent.
     */
    @SerializedName("Code")
    @Expose
    int  Code;
    @SerializedName("Desc")
    @Expose
    String Desc;
    /**
     * The element type is qualified as BalanceInquiryResponsePojo.Monetary, naming the nested
     * class that shares its name with this field.
     */
    @SerializedName("Monetary")
    @Expose
    ArrayList<BalanceInquiryResponsePojo.Monetary> Monetary;
    @SerializedName("Quantity")
    @Expose
    ArrayList<BalanceInquiryResponsePojo.Quantity> Quantity;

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

    public ArrayList<BalanceInquiryResponsePojo.Monetary> getMonetary() {
        return Monetary;
    }

    public void setMonetary(ArrayList<BalanceInquiryResponsePojo.Monetary> monetary) {
        Monetary = monetary;
    }

    public ArrayList<BalanceInquiryResponsePojo.Quantity> getQuantity() {
        return Quantity;
    }

    public void setQuantity(ArrayList<BalanceInquiryResponsePojo.Quantity> quantity) {
        Quantity = quantity;
    }

    public class Quantity implements Serializable {

        @SerializedName("ElementName")
        @Expose
        String ElementName;
        /**
         * RemainingLimit is a String, so a value such as "250.00" must be parsed before it is
         * compared or summed.
         */
        @SerializedName("RemainingLimit")
        @Expose
        String RemainingLimit;

        public String getElementName() {
            return ElementName;
        }

        public void setElementName(String elementName) {
            ElementName = elementName;
        }

        public String getRemainingLimit() {
            return RemainingLimit;
        }

        public void setRemainingLimit(String remainingLimit) {
            RemainingLimit = remainingLimit;
        }
    }

    public class Monetary implements Serializable {
        @SerializedName("ElementName")
        @Expose
        String ElementName;
        @SerializedName("RemainingLimit")
        @Expose
        String RemainingLimit;

        public String getElementName() {
            return ElementName;
        }

        public void setElementName(String elementName) {
            ElementName = elementName;
        }

        public String getRemainingLimit() {
            return RemainingLimit;
        }

        public void setRemainingLimit(String remainingLimit) {
            RemainingLimit = remainingLimit;
        }
    }
}
