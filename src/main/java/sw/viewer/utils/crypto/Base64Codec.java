package sw.viewer.utils.crypto;

import android.util.Base64;

import java.io.IOException;

/**
 * Standard Base64 (with padding). Encoding adds no line breaks; decoding skips characters outside
 * the alphabet, such as line breaks. Bytes that still do not decode (e.g. misplaced padding) throw
 * an IOException from decode(byte[]), which the session link readers catch.
 */
public class Base64Codec {

    /**
     * Bad input throws an IllegalArgumentException here, unlike decode(byte[]), which wraps it in
     * an IOException.
     */
    public static byte[] decode(String source) {
        return Base64.decode(source, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] source) throws IOException {
        try {
            return Base64.decode(source, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static String encode(byte[] source) {
        // NO_WRAP keeps the output on one line; for example, 3 bytes become 4 characters.
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
