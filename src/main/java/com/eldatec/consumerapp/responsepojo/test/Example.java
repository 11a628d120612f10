/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.eldatec.consumerapp.responsepojo.test;

public class Example {
}
