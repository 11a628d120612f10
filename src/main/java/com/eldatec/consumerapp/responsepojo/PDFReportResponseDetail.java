/*
 * Holds a paged transaction report as Gson reads it from JSON: a page count plus a list of row
 * objects. Each row can carry batch totals, single-transaction fields and product line fields
 * under fixed JSON keys. Gson fills the fields by reflection through the @SerializedName keys, so
 * the getters only hand back what was parsed and the setters only overwrite it, with no checks or
 * conversions. Every field is a boxed type or a reference, so any key missing from the JSON leaves
 * its field null.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PDFReportResponseDetail implements Serializable {

    /**
     * Boxed, so a response without TotalPages, or with it set to JSON null, leaves the field null
     * rather than 0; unboxing getTotalPages() into an int then throws NullPointerException.
     */
    @SerializedName("TotalPages")
    @Expose
    private Integer TotalPages;


    public Integer getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(Integer totalPages) {
        TotalPages = totalPages;
    }

    /**
     * Starts null and stays null when the JSON has no TransReportResponse array, so an absent list
     * is distinct from an empty one ([] gives an empty ArrayList). The getter returns this same
     * list, so changes made through it change this object.
     */
    @SerializedName("TransReportResponse")
    @Expose
    private ArrayList<PDFTransReportResponse> transReportResponse = null;

    public ArrayList<PDFTransReportResponse> getTransReportResponse() {
        return transReportResponse;
    }

    public void setTransReportResponse(ArrayList<PDFTransReportResponse> transReportResponse) {
        this.transReportResponse = transReportResponse;
    }

    /**
     * One report row, and a static nested class, so it holds no reference to a
     * PDFReportResponseDetail and Gson builds it through its implicit no-argument constructor. A
     * row fills only the keys the server sent and leaves every other field null.
     */
    public static class PDFTransReportResponse implements Serializable {
        /**
         * Batch, BatchNo and BatchData read three separate JSON keys; Gson matches keys by exact
         * spelling, so none of them is filled from the others.
         */
        @SerializedName("Batch")
        @Expose
        private String Batch;
        @SerializedName("RefundAmount")
        @Expose
        private Double RefundAmount;
        /**
         * RefundCount and RefundVoidCount are Double, unlike the Integer sale counts, so a JSON 2
         * is held as 2.0 and String.valueOf prints it as "2.0".
         */
        @SerializedName("RefundCount")
        @Expose
        private Double RefundCount;
        @SerializedName("RefundVoidAmount")
        @Expose
        private Double RefundVoidAmount;
        @SerializedName("RefundVoidCount")
        @Expose
        private Double RefundVoidCount;


        /**
         * The field and its accessors say VoidAmount, but Gson reads the value from the JSON key
         * SaleVoidAmount. Renaming the Java field leaves parsing unchanged, while editing the
         * annotation changes which key is read.
         */
        @SerializedName("SaleVoidAmount")
        @Expose
        private Double VoidAmount;
        /**
         * Integer count: Gson accepts a JSON 3 or 3.0 here, but a fractional value such as 3.5
         * makes it throw JsonSyntaxException, which fails the parse of the whole response.
         */
        @SerializedName("SaleVoidCount")
        @Expose
        private Integer VoidCount;

        /**
         * Same Integer rule as VoidCount: whole numbers only, and null when the key is absent.
         */
        @SerializedName("SaleCount")
        @Expose
        private Integer SaleCount;
        @SerializedName("SaleAmount")
        @Expose
        private Double SaleAmount;
        /**
         * SNO and the later SNo field are two JSON keys that differ only in letter case. Gson
         * matches case-sensitively, so each field is filled only from its own spelling. Making the
         * two serialized names equal would make Gson reject the class for declaring the same JSON
         * name twice.
         */
        @SerializedName("SNO")
        @Expose
        private String SNO;
        @SerializedName("MerchantName")
        @Expose
        private String merchantName;
        @SerializedName("MID")
        @Expose
        private String mID;
        @SerializedName("TID")
        @Expose
        private String tID;
        @SerializedName("TransactionType")
        @Expose
        private String transactionType;
        @SerializedName("CardNumber")
        @Expose
        private String cardNumber;
        @SerializedName("AuthID")
        @Expose
        private String authID;
        @SerializedName("RRN")
        @Expose
        private String rRN;
        /**
         * TransactionDateTime and TransactionDateTime_Web are separate keys kept as raw strings;
         * nothing here parses dates, so whatever format the server sends reaches callers
         * unchanged.
         */
        @SerializedName("TransactionDateTime")
        @Expose
        private String transactionDateTime;
        @SerializedName("SettlementStatus")
        @Expose
        private String settlementStatus;
        @SerializedName("BatchNo")
        @Expose
        private String BatchNo;
        /**
         * Amount is a String while the summary amounts are Double; Gson's string reader also
         * accepts a bare JSON number here and stores 150.5 as the text "150.5".
         */
        @SerializedName("Amount")
        @Expose
        private String Amount;
        @SerializedName("InvoiceNo")
        @Expose
        private String InvoiceNo;

        @SerializedName("Track2")
        @Expose
        private String Track2;
        @SerializedName("TransactionDateTime_Web")
        @Expose
        private String TransactionDateTime_Web;
        @SerializedName("Stan")
        @Expose
        private String Stan;
        @SerializedName("POSEntryMode")
        @Expose
        private String POSEntryMode;
        @SerializedName("POSConditionCode")
        @Expose
        private String POSConditionCode;
        /**
         * Kept as text like Amount, so any arithmetic needs the caller to parse it first.
         */
        @SerializedName("Tip")
        @Expose
        private String Tip;
        @SerializedName("BatchData")
        @Expose
        private String BatchData;
        @SerializedName("OrderNo")
        @Expose
        private String OrderNo;
        @SerializedName("SNo")
        @Expose
        private String SNo;
        /**
         * A per-row string, separate from the report-level TotalPages Integer; nothing here
         * compares the two.
         */
        @SerializedName("TotalRecords")
        @Expose
        private String TotalRecords;
        @SerializedName("CurrencyCode")
        @Expose
        private String CurrencyCode;


        /**
         * ProductPrice, ProductQuantity and ProductDiscount sit beside Price, Quantity and
         * Discount under different keys. No method derives one set from the other or computes a
         * line total.
         */
        @SerializedName("ProductName")
        @Expose
        private String ProductName;
        @SerializedName("ProductPrice")
        @Expose
        private Double ProductPrice;
        @SerializedName("ProductQuantity")
        @Expose
        private Double ProductQuantity;
        @SerializedName("ProductDiscount")
        @Expose
        private Double ProductDiscount;
        @SerializedName("Price")
        @Expose
        private Double Price;
        @SerializedName("Quantity")
        @Expose
        private Double Quantity;
        @SerializedName("Discount")
        @Expose
        private Double Discount;



        /**
         * Each accessor below returns or stores its field as is, with no null checks or defaults,
         * so any getter may return null.
         */
        public String getBatch() {
            return Batch;
        }

        public void setBatch(String batch) {
            Batch = batch;
        }

        public Double getRefundAmount() {
            return RefundAmount;
        }

        public void setRefundAmount(Double refundAmount) {
            RefundAmount = refundAmount;
        }

        public Double getRefundCount() {
            return RefundCount;
        }

        public void setRefundCount(Double refundCount) {
            RefundCount = refundCount;
        }

        public Double getRefundVoidAmount() {
            return RefundVoidAmount;
        }

        public void setRefundVoidAmount(Double refundVoidAmount) {
            RefundVoidAmount = refundVoidAmount;
        }

        public Double getRefundVoidCount() {
            return RefundVoidCount;
        }

        public void setRefundVoidCount(Double refundVoidCount) {
            RefundVoidCount = refundVoidCount;
        }

        /**
         * Returns the value parsed from the SaleVoidAmount key.
         */
        public Double getVoidAmount() {
            return VoidAmount;
        }

        public void setVoidAmount(Double voidAmount) {
            VoidAmount = voidAmount;
        }

        /**
         * Returns the value parsed from the SaleVoidCount key.
         */
        public Integer getVoidCount() {
            return VoidCount;
        }

        public void setVoidCount(Integer voidCount) {
            VoidCount = voidCount;
        }

        public Integer getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(Integer saleCount) {
            SaleCount = saleCount;
        }

        public Double getSaleAmount() {
            return SaleAmount;
        }

        public void setSaleAmount(Double saleAmount) {
            SaleAmount = saleAmount;
        }

        public String getSNO() {
            return SNO;
        }

        public void setSNO(String SNO) {
            this.SNO = SNO;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        /**
         * Accessor names follow the field spellings mID, tID and rRN letter for letter.
         */
        public String getmID() {
            return mID;
        }

        public void setmID(String mID) {
            this.mID = mID;
        }

        public String gettID() {
            return tID;
        }

        public void settID(String tID) {
            this.tID = tID;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getAuthID() {
            return authID;
        }

        public void setAuthID(String authID) {
            this.authID = authID;
        }

        public String getrRN() {
            return rRN;
        }

        public void setrRN(String rRN) {
            this.rRN = rRN;
        }

        public String getTransactionDateTime() {
            return transactionDateTime;
        }

        public void setTransactionDateTime(String transactionDateTime) {
            this.transactionDateTime = transactionDateTime;
        }

        public String getSettlementStatus() {
            return settlementStatus;
        }

        public void setSettlementStatus(String settlementStatus) {
            this.settlementStatus = settlementStatus;
        }

        public String getBatchNo() {
            return BatchNo;
        }

        public void setBatchNo(String batchNo) {
            BatchNo = batchNo;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getTrack2() {
            return Track2;
        }

        public void setTrack2(String track2) {
            Track2 = track2;
        }

        public String getTransactionDateTime_Web() {
            return TransactionDateTime_Web;
        }

        public void setTransactionDateTime_Web(String transactionDateTime_Web) {
            TransactionDateTime_Web = transactionDateTime_Web;
        }

        public String getStan() {
            return Stan;
        }

        public void setStan(String stan) {
            Stan = stan;
        }

        public String getPOSEntryMode() {
            return POSEntryMode;
        }

        public void setPOSEntryMode(String POSEntryMode) {
            this.POSEntryMode = POSEntryMode;
        }

        public String getPOSConditionCode() {
            return POSConditionCode;
        }

        public void setPOSConditionCode(String POSConditionCode) {
            this.POSConditionCode = POSConditionCode;
        }

        public String getTip() {
            return Tip;
        }

        public void setTip(String tip) {
            Tip = tip;
        }

        public String getBatchData() {
            return BatchData;
        }

        public void setBatchData(String batchData) {
            BatchData = batchData;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        /**
         * Returns the SNo key's value, not SNO's; getSNO reads the other key.
         */
        public String getSNo() {
            return SNo;
        }

        public void setSNo(String SNo) {
            this.SNo = SNo;
        }

        /**
         * Returned as text; Integer.parseInt on it throws NumberFormatException for null or for
         * text such as "12.0".
         */
        public String getTotalRecords() {
            return TotalRecords;
        }

        public void setTotalRecords(String totalRecords) {
            TotalRecords = totalRecords;
        }

        public String getCurrencyCode() {
            return CurrencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            CurrencyCode = currencyCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public Double getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(Double productPrice) {
            ProductPrice = productPrice;
        }

        public Double getProductQuantity() {
            return ProductQuantity;
        }

        public void setProductQuantity(Double productQuantity) {
            ProductQuantity = productQuantity;
        }

        public Double getProductDiscount() {
            return ProductDiscount;
        }

        public void setProductDiscount(Double productDiscount) {
            ProductDiscount = productDiscount;
        }

        public Double getPrice() {
            return Price;
        }

        public void setPrice(Double price) {
            Price = price;
        }

        public Double getQuantity() {
            return Quantity;
        }

        public void setQuantity(Double quantity) {
            Quantity = quantity;
        }

        /**
         * Returns the Discount key's value; getProductDiscount reads the separate ProductDiscount
         * key.
         */
        public Double getDiscount() {
            return Discount;
        }

        public void setDiscount(Double discount) {
            Discount = discount;
        }
    }
}
