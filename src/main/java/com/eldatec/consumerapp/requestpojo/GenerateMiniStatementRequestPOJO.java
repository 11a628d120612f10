/*
 * Carries three string inputs: InstrumentNo plus StartDate and EndDate, each sent under a JSON key
 * of the same name. The dates are plain strings, so nothing here formats them or checks that
 * StartDate comes before EndDate. An unset field is null and omitted under Gson's defaults.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateMiniStatementRequestPOJO {
    @SerializedName("InstrumentNo")
    @Expose
    String InstrumentNo;
    @SerializedName("StartDate")
    @Expose
     String StartDate;
    @SerializedName("EndDate")
    @Expose
     String EndDate;

    public String getInstrumentNo() {
        return InstrumentNo;
    }

    public void setInstrumentNo(String instrumentNo) {
        InstrumentNo = instrumentNo;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
