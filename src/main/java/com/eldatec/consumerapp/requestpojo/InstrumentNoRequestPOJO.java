/*
 * Wraps one string that the Java code calls InstrumentNo but Gson reads and writes under the JSON
 * key "CardNo".
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstrumentNoRequestPOJO {
    @SerializedName("CardNo")
    @Expose
    String InstrumentNo;

    public String getInstrumentNo() {
        return InstrumentNo;
    }

    public void setInstrumentNo(String instrumentNo) {
        InstrumentNo = instrumentNo;
    }
}
