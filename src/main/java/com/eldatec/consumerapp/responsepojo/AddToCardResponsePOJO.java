/*
 * Reads a response whose Data key holds an array of card records, on top of the fields from
 * GeneralResponsePOJO. Each record has a name on card, card number, CVV, expiry and an account
 * number.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddToCardResponsePOJO extends GeneralResponsePOJO {

    /**
     * The JSON key is Data while the field and getter say BeneficiaryData; a null list means the
     * key was absent.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<BeneficiaryData> BeneficiaryData ;

    public ArrayList<AddToCardResponsePOJO.BeneficiaryData> getBeneficiaryData() {
        return BeneficiaryData;
    }

    public void setBeneficiaryData(ArrayList<AddToCardResponsePOJO.BeneficiaryData> beneficiaryData) {
        BeneficiaryData = beneficiaryData;
    }

    public class BeneficiaryData{

        @SerializedName("NameOnCard")
        @Expose
        String  NameOnCard;
        @SerializedName("CardNo")
        @Expose
        String  CardNo;
        @SerializedName("CVV")
        @Expose
        String  CVV;
        @SerializedName("Exipry")
        @Expose
        String  Exipry;
        /**
         * The JSON key AccountNo fills the field PSOCardNo, so the getter name does not match the
         * key.
         */
        @SerializedName("AccountNo")
        @Expose
        String  PSOCardNo;

        public String getPSOCardNo() {
            return PSOCardNo;
        }

        public void setPSOCardNo(String PSOCardNo) {
            this.PSOCardNo = PSOCardNo;
        }

        public String getNameOnCard() {
            return NameOnCard;
        }

        public void setNameOnCard(String nameOnCard) {
            NameOnCard = nameOnCard;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String cardNo) {
            CardNo = cardNo;
        }

        public String getCVV() {
            return CVV;
        }

        public void setCVV(String CVV) {
            this.CVV = CVV;
        }

        public String getExipry() {
            return Exipry;
        }

        public void setExipry(String exipry) {
            Exipry = exipry;
        }
    }
}
