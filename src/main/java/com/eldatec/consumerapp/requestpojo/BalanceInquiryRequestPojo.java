/*
 * Declares an empty class; Gson serialises an instance as an empty JSON object.
 */
package com.eldatec.consumerapp.requestpojo;

public class BalanceInquiryRequestPojo {
}
