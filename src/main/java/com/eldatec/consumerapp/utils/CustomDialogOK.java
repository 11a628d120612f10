/*
 * An empty class with no fields or methods, so it has no behavior of its own.
 */
package com.eldatec.consumerapp.utils;

public class CustomDialogOK {
}
