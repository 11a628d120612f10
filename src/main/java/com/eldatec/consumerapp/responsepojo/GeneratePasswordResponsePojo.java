/*
 * An empty class with no fields or methods, so Gson stores nothing in it.
 */
package com.eldatec.consumerapp.responsepojo;

public class GeneratePasswordResponsePojo {
}
