/*
 * Gson request body for card details. Each field is declared after its accessors and mapped to a
 * JSON key by @SerializedName. Field names and keys differ in places, so the JSON shape has to be
 * read from the annotations.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddToCardRequestPOJO {

    public String getPSOCardNo() {
        return PSOCardNo;
    }

    public void setPSOCardNo(String PSOCardNo) {
        this.PSOCardNo = PSOCardNo;
    }

    /**
     * The field PSOCardNo is sent under "AccountNo", while CardNo below carries the "CardNo" key.
     */
    @SerializedName("AccountNo")
    @Expose
    String PSOCardNo;

    public String getNameOnCard() {
        return NameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        NameOnCard = nameOnCard;
    }

    @SerializedName("NameOnCard")
    @Expose
    String NameOnCard;

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    @SerializedName("CardNo")
    @Expose
    String CardNo;



    public String getCVV() {
        return CVV;
    }

    public void setCVV(String CVV) {
        this.CVV = CVV;
    }

    @SerializedName("CVV")
    @Expose
    String CVV;


    public String getExipry() {
        return Exipry;
    }

    public void setExipry(String exipry) {
        Exipry = exipry;
    }

    /**
     * The field, its accessors and the JSON key all use the spelling "Exipry". Changing the
     * annotation changes the key sent.
     */
    @SerializedName("Exipry")
    @Expose
    String Exipry;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    @SerializedName("CardType")
    @Expose
    String cardType;

}
