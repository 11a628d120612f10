package com.eldatec.consumerapp.bbpos;

// Server side of DUKPT (ANSI X9.24-1): derives the key a device used for a given KSN from the BDK.
public class DUKPTServer {

    private static final byte[] KEY_MASK = Utils.hexToByteArray("C0C0C0C000000000C0C0C0C000000000");
    private static final byte[] DATA_VARIANT_MASK = Utils.hexToByteArray("0000000000FF00000000000000FF0000");

    // Data encryption key (the data variant of the current key) for a 10 byte KSN and a 16 byte BDK, both in hex
    public static String GetDataKeyVar(String ksn, String bdk) {
        byte[] dataKey = xor(GetCurrentKey(Utils.hexToByteArray(ksn), Utils.hexToByteArray(bdk)), DATA_VARIANT_MASK);
        return Utils.toHexString(dataKey).toUpperCase();
    }

    // IPEK: the BDK (and the BDK XOR C0C0C0C0...) 3DES-encrypts the leftmost 8 bytes of the KSN with its 21 bit counter cleared
    private static byte[] GetIPEK(byte[] ksn, byte[] bdk) {
        byte[] ksnBase = new byte[8];
        System.arraycopy(ksn, 0, ksnBase, 0, 8);
        ksnBase[7] &= (byte) 0xE0;

        byte[] ipek = new byte[16];
        System.arraycopy(TripleDES.encrypt(ksnBase, bdk), 0, ipek, 0, 8);
        System.arraycopy(TripleDES.encrypt(ksnBase, xor(bdk, KEY_MASK)), 0, ipek, 8, 8);
        return ipek;
    }

    // Future key for the KSN's counter: one non-reversible key generation step for each counter bit set, from the top bit down
    private static byte[] GetCurrentKey(byte[] ksn, byte[] bdk) {
        byte[] key = GetIPEK(ksn, bdk);

        // rightmost 8 bytes of the KSN, counter cleared
        byte[] register = new byte[8];
        System.arraycopy(ksn, 2, register, 0, 8);
        long counter = ((register[5] & 0x1FL) << 16) | ((register[6] & 0xFFL) << 8) | (register[7] & 0xFFL);
        register[5] &= (byte) 0xE0;
        register[6] = 0;
        register[7] = 0;

        for (long shiftBit = 0x100000; shiftBit > 0; shiftBit >>= 1) {
            if ((counter & shiftBit) != 0) {
                register[5] |= (byte) (shiftBit >> 16);
                register[6] |= (byte) (shiftBit >> 8);
                register[7] |= (byte) shiftBit;
                key = NonReversibleKeyGeneration(key, register);
            }
        }
        return key;
    }

    private static byte[] NonReversibleKeyGeneration(byte[] key, byte[] register) {
        byte[] newKey = new byte[16];
        System.arraycopy(EncryptHalf(key, register), 0, newKey, 8, 8);
        System.arraycopy(EncryptHalf(xor(key, KEY_MASK), register), 0, newKey, 0, 8);
        return newKey;
    }

    // (register XOR right half) single-DES encrypted under the left half, XOR right half
    private static byte[] EncryptHalf(byte[] key, byte[] register) {
        byte[] left = new byte[8];
        byte[] right = new byte[8];
        System.arraycopy(key, 0, left, 0, 8);
        System.arraycopy(key, 8, right, 0, 8);
        return xor(TripleDES.encrypt(xor(register, right), left), right);
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }
}
