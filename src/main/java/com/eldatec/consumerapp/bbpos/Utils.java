/*
 * Converts between byte arrays and lowercase hex strings for use within this package.
 */
package com.eldatec.consumerapp.bbpos;

import java.io.ByteArrayOutputStream;

class Utils {

    protected static String toHexString(byte[] byteArray) {
        String outString = "";

        for (int i = 0; i < byteArray.length; i++)
            outString += Integer.toString((byteArray[i] & 0xff) + 0x100, 16).substring(1);

        return outString;
    }

    protected static byte[] hexToByteArray(String hex) {
        if (hex == null)
            hex = "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Stopping at length - 1 drops a trailing odd character; null or empty input yields an
        // empty array.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            baos.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return baos.toByteArray();
    }
}
