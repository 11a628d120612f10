/*
 * String encryption helpers: Encrypt turns UTF-8 text into Base64 cipher text, and Decrypt
 * reverses it with the same key.
 */
package com.eldatec.consumerapp.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES/ECB/PKCS5Padding with the key's UTF-8 bytes as the AES key (16, 24 or 32 bytes); cipher text as Base64 text
public class AESEncryption {

    public static String Encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // If the key's UTF-8 bytes are not 16, 24 or 32 long, init throws, and the exception goes
        // to the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // NO_WRAP yields a single line without breaks, which the DEFAULT decoding in Decrypt still
        // accepts.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String Decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }
}
