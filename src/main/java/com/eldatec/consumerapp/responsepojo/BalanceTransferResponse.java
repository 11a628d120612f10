package com.eldatec.consumerapp.responsepojo;

/**
 * Adds nothing to GeneralResponsePOJO, so only Message and PopupMessage are kept.
 */
public class BalanceTransferResponse extends GeneralResponsePOJO {
}
