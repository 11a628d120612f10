/*
 * An empty class with no fields, so Gson serializes an instance as {}.
 */
package com.eldatec.consumerapp.requestpojo;

public class LoginRequestPojo1 {
}
