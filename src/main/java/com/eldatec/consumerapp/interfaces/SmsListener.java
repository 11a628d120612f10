/*
 * Callback that delivers the text of a received message as a String.
 */
package com.eldatec.consumerapp.interfaces;

public interface SmsListener {
    public void messageReceived(String messageText);
}
