package com.eldatec.consumerapp.bbpos;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class DUKPTServerTest {

    private static final String BDK = "0123456789ABCDEFFEDCBA9876543210";
    /**
     * The PIN mask flips byte 7 and byte 15 of the 16-byte key; the data mask flips bytes 5 and
     * 13.
     */
    private static final BigInteger PIN_VARIANT_MASK = new BigInteger("00000000000000FF00000000000000FF", 16);
    private static final BigInteger DATA_VARIANT_MASK = new BigInteger("0000000000FF00000000000000FF0000", 16);

    @Test
    public void dataKeyMatchesAnsiX924TestVector() {
        // ANSI X9.24-1 Annex A test data: BDK 0123456789ABCDEFFEDCBA9876543210, KSN FFFF9876543210E0000x,
        // published PIN encryption keys for counters 1 and 2 (they turn the PIN block of PIN 1234, PAN 4012345678909
        // into the published 1B9C1845EB993A7A and 10A01C8D02C69107). The expected data key is the PIN key with
        // the PIN variant mask undone and the data variant mask applied.
        String[][] vectors = {
                {"FFFF9876543210E00001", "042666B49184CF5C68DE9628D0397B36"},
                {"FFFF9876543210E00002", "C46551CEF9FD244FAA9AD834130D3B38"},
        };
        for (String[] vector : vectors) {
            BigInteger pinKey = new BigInteger(vector[1], 16);
            // %032X keeps leading zeros that BigInteger drops: the first vector's key starts with
            // 0, and without padding it would come out as 31 digits.
            String expected = String.format("%032X", pinKey.xor(PIN_VARIANT_MASK).xor(DATA_VARIANT_MASK));

            // The KSN is the assertion message, so a failure names the vector.
            assertEquals(vector[0], expected, DUKPTServer.GetDataKeyVar(vector[0], BDK));
        }
    }
}
