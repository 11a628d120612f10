/*
 * Adds no fields, so it carries only what GeneralResponsePOJO declares.
 */
package com.eldatec.consumerapp.responsepojo;

public class ActivationResponsePOJO extends GeneralResponsePOJO {
}
