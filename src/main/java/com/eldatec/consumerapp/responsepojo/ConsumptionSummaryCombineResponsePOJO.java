/*
 * Maps a combined consumption-summary reply into Java objects through Gson. The root carries a
 * limit type, a card type and a list of ProductConsumption rows, each with a name, a unit and
 * consumed, remaining and total amounts. Fields are only stored; nothing is computed or checked.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConsumptionSummaryCombineResponsePOJO extends GeneralResponsePOJO {

    @SerializedName("LimitType")
    @Expose
    String limitType;

    @SerializedName("CardType")
    @Expose
    String cardType;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("ProductConsumption")
    @Expose
    ArrayList<ProductConsumption> productConsumption;

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public ArrayList<ProductConsumption> getProductConsumption() {
        return productConsumption;
    }

    public void setProductConsumption(ArrayList<ProductConsumption> productConsumption) {
        this.productConsumption = productConsumption;
    }

    public class ProductConsumption {
        /**
         * Read from the key "ElementName", whereas ConsumptionSummaryResponsePOJO's otherwise
         * identical row reads it from "Product"; parsing one reply with the other class leaves the
         * name null.
         */
        @SerializedName("ElementName")
        @Expose
        String elementName;

        @SerializedName("Unit")
        @Expose
        String unit;

        @SerializedName("Consumed")
        @Expose
        float consumed;

        @SerializedName("Remaining")
        @Expose
        float remaining;

        /**
         * Taken as sent, not computed as consumed plus remaining: 30 consumed, 70 remaining and a
         * total of 90 are stored unchanged.
         */
        @SerializedName("Total")
        @Expose
        float total;

        public String getElementName() {
            return elementName;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }

        public float getConsumed() {
            return consumed;
        }

        public void setConsumed(float consumed) {
            this.consumed = consumed;
        }

        public float getRemaining() {
            return remaining;
        }

        public void setRemaining(float remaining) {
            this.remaining = remaining;
        }

        public float getTotal() {
            return total;
        }

        public void setTotal(float total) {
            this.total = total;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
