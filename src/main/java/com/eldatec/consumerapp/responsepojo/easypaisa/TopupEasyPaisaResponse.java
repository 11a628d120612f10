/*
 * Declares an empty class with no fields or methods, so parsing JSON into it keeps nothing.
 */
package com.eldatec.consumerapp.responsepojo.easypaisa;

public class TopupEasyPaisaResponse {
}
