/*
 * Holds a mini statement reply with its own Code, Desc and a Data list of transactions. The Data
 * fields carry no annotations, so Gson matches them by their Java names (ElementName, TrDateTime,
 * Invoice). If Gson is set to skip fields without @Expose, every item comes back with all fields
 * null. TransactionValue is text here, unlike the Double in MiniStatementResponsePOJO.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MiniStatementResponsePojo1 {
    /**
     * Primitive int, so a missing Code reads as 0.
     */
    @SerializedName("Code")
    @Expose
    int Code;
    @SerializedName("Desc")
    @Expose
    String Desc;
    /**
     * Null when the reply has no Data key, and the getter returns this list itself.
     */
    @SerializedName("Data")
    @Expose
    ArrayList<Data> Data;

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

    public ArrayList<MiniStatementResponsePojo1.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MiniStatementResponsePojo1.Data> data) {
        Data = data;
    }

    public class Data {
        String ElementName;
        String Unit;
        String TransactionValue;
        String TrDateTime;
        String TransactionStatus;
        String NoOfProduct;
        String Invoice;

        public String getElementName() {
            return ElementName;
        }

        public void setElementName(String elementName) {
            ElementName = elementName;
        }

        public String getNoOfProduct() {
            return NoOfProduct;
        }

        public void setNoOfProduct(String noOfProduct) {
            NoOfProduct = noOfProduct;
        }

        public String getTrDateTime() {
            return TrDateTime;
        }

        public void setTrDateTime(String trDateTime) {
            TrDateTime = trDateTime;
        }

        public String getTransactionValue() {
            return TransactionValue;
        }

        public void setTransactionValue(String transactionValue) {
            TransactionValue = transactionValue;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getTransactionStatus() {
            return TransactionStatus;
        }

        public void setTransactionStatus(String transactionStatus) {
            TransactionStatus = transactionStatus;
        }

        public String getInvoice() {
            return Invoice;
        }

        public void setInvoice(String invoice) {
            Invoice = invoice;
        }
    }
}
