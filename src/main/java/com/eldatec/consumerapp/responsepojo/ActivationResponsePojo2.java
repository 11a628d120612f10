/*
 * Declares an empty class, so Gson maps any JSON object onto it while keeping no values.
 */
package com.eldatec.consumerapp.responsepojo;

public class ActivationResponsePojo2 {
}
