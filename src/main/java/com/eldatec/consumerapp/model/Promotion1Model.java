/*
 * Declares an empty class with no fields or methods.
 */
package com.eldatec.consumerapp.model;

public class Promotion1Model {
}
