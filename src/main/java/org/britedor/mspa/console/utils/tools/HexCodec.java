package org.britedor.mspa.console.utils.tools;

import java.nio.charset.Charset;
import java.util.Random;

/**
 * The instance fields and the random generator are never read.
 */
public class HexCodec {
    private final String NAME_ASCII = "windows-1252";
    private final String NAME_UNICODE = "UTF-16LE";
    private static final Random randomNumberGenerator;

    static {
        randomNumberGenerator = new Random();
    }

    /**
     * The constructor only checks availability, so Charset.forName throws if either name is
     * unsupported.
     */
    public HexCodec() {
        // Throws if a required charset is not available
        Charset.forName(this.NAME_UNICODE);
        Charset.forName(this.NAME_ASCII);
    }

    public static String toHex(byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            // Each signed byte becomes two uppercase digits, for example (byte) -1 gives "FF".
            hex = hex + String.format("%02X", bytes[i]);
        }
        // The result is lowercase, so {0x0A, -1} gives "0aff"; an empty array gives "".
        return hex.toLowerCase();
    }
}
