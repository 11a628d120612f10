package com.eldatec.consumerapp.bbpos;

public class SimpleMain {
    // Derives the DUKPT data key for a test KSN, runs a decryption with it and prints the key.
    public static void main(String[] args) {
        String dataKey = DUKPTServer.GetDataKeyVar("00000232100117e00027", "0123456789ABCDEFFEDCBA9876543210");
        // The decrypted result is not kept. Only the derived key is printed.
        TripleDES.decrypt("de8bfe769dca885cf3cc312135fe2cccfacf176235f4bdee773d1865334315ed2aefcab613f1884b5d63051703d5a0e2bd5d1988eeabe641bd5d1988eeabe641",
                dataKey);
        System.out.println(dataKey);
    }
}
