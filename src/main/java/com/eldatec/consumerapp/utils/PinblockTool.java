/*
 * Builds and reverses format 0 PIN blocks, where a length-prefixed, F-padded PIN is XORed byte by
 * byte with twelve account digits. It also derives keys from a base key and a KSN by repeated XORs
 * with fixed masks. Encode and decode prepare the account number the same way, so a block decodes
 * only with the account number it was built from.
 */
package com.eldatec.consumerapp.utils;

import java.math.BigInteger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class PinblockTool {
    private static BigInteger Reg3Mask = new BigInteger("1FFFFF", 16);
    private static BigInteger ShiftRegMask = new BigInteger("100000", 16);

    private static BigInteger Reg8Mask = new BigInteger("FFFFFFFFFFE00000", 16);
    private static BigInteger Ls16Mask = new BigInteger("FFFFFFFFFFFFFFFF", 16);
    private static BigInteger Ms16Mask = new BigInteger("FFFFFFFFFFFFFFFF0000000000000000", 16);
    private static BigInteger KeyMask = new BigInteger("C0C0C0C000000000C0C0C0C000000000", 16);
    private static BigInteger PekMask = new BigInteger("FF00000000000000FF", 16);
    private static BigInteger KsnMask = new BigInteger("FFFFFFFFFFFFFFE00000", 16);
    private static BigInteger DekMask = new BigInteger("0000000000FF00000000000000FF0000", 16);


    /**
     * pad common way
     * pin length push to 2 digit of hex + pin + 'F' to full with 8 byte
     * example : [08] [12345678 FFFFFFFF] then xor with acct
     */
    public static String format0Encode(String pin, String accNo) {
        try {
            accNo = extractPanAccountNumberPart(accNo);

            // Length as two decimal digits, then the PIN, padded with F to 16 hex digits; for
            // example, PIN 1234 gives 041234FFFFFFFFFF. Non-hex characters make decodeHex fail.
            byte[] padPin = Hex.decodeHex((org.apache.commons.lang.StringUtils.rightPad
                    (org.apache.commons.lang.StringUtils.leftPad(Integer.toString(pin.length()), 2, '0') + pin, 16, 'F')).toCharArray());

            accNo = org.apache.commons.lang.StringUtils.leftPad(accNo, 16, '0');
            byte[] accNoByte = Hex.decodeHex(accNo.toCharArray());

            byte[] encode = new byte[8];
            for (int i = 0; i < encode.length; i++) {
                encode[i] = (byte) (padPin[i] ^ accNoByte[i]);
            }
            // For example, PIN 1234 with account 1234567890123456 (padded part 0000456789012345)
            // gives 0412719876FEDCBA.
            return new String(Hex.encodeHex(encode)).toUpperCase();
        } catch (DecoderException e) {
            throw new RuntimeException("Hex decoder failed!", e);
        }
    }

    /**
     * Input longer than 12 characters yields the 12 before the last one, so 1234567890123456 gives
     * 456789012345; shorter input comes back unchanged.
     */
    public static String extractPanAccountNumberPart(String pan) {
        if (pan.length() > 12) {
            return pan.substring(pan.length() - 13, pan.length() - 1);
        }
        return pan;
    }

    /**
     * decode pinblock
     * pin length push to 2 digit of hex + pin + 'F' to full with 8 byte
     * example : [08] [12345678 FFFFFFFF] then xor with acct
     */
    public static String format0decode(String pinBlock, String accno) {
        try {
            accno = extractPanAccountNumberPart(accno);
            accno = org.apache.commons.lang.StringUtils.leftPad(accno, 16, '0');
            byte[] accnoByte = Hex.decodeHex(accno.toCharArray());
            byte[] pinBlockByte = Hex.decodeHex(pinBlock.toCharArray());
            byte[] decode = new byte[8];
            for (int i = 0; i < decode.length; i++) {
                decode[i] = (byte) (pinBlockByte[i] ^ accnoByte[i]);
            }
            String decodeStr = new String(Hex.encodeHex(decode));
            // encodeHex gives lower case. The first two digits are read as the decimal PIN length
            // n, and the n digits after them are returned; for example, 041234ffffffffff gives
            // 1234.
            return decodeStr.substring(2, Integer.parseInt(decodeStr.substring(0, 2)) + 2);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Invalid pinblock format!");
        } catch (DecoderException e) {
            throw new RuntimeException("Hex decoder failed!", e);
        }
    }

    public static BigInteger CreateSessionKey(BigInteger ipek, BigInteger KSN) {
        return DeriveKey(ipek, KSN).xor(PekMask);
    }

    public static BigInteger DeriveKey(BigInteger key, BigInteger KSN) {
        BigInteger Reg8 = KSN.and(Ls16Mask);
        Reg8 = Reg8.and(Reg8Mask);
        BigInteger keyReg = new BigInteger(key.toString());
        BigInteger ksnReg = new BigInteger(KSN.toString());
        BigInteger Reg3 = new BigInteger(ShiftRegMask.toString());
        BigInteger curKey;
        String str = key.toString();
        ksnReg = KSN;
        str = ksnReg.toString();
        // iteration count is the last decimal digit of the KSN
        str = str.substring(str.length() - 1);
        int data = Integer.parseInt(str);
        curKey = keyReg;
        // Each round ORs the current Reg3 bit into Reg8, XORs the key with KeyMask and Reg8, then
        // moves Reg3 one bit right. A count of 0 returns the key unchanged. With a count of 2, the
        // KeyMask terms and the shared Reg8 bits cancel, leaving key XOR 0x80000.
        for (int i = 0; data > i; i++) {
            Reg8 = Reg8.or(Reg3);
            curKey = GenerateKey(curKey, Reg8);
            Reg3 = Reg3.shiftRight(1);
        }
        return curKey;
    }

    public static BigInteger GenerateKey(BigInteger key, BigInteger Reg8) {
        return key.xor(KeyMask).xor(Reg8);
    }

}
