package sw.viewer.utils.crypto;

import android.util.Base64;

/**
 * Standard Base64 (with padding). Encoding adds no line breaks; decoding skips characters outside
 * the alphabet, such as line breaks.
 */
public class Base642 {

    public static byte[] decode(String source) {
        return Base64.decode(source, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] source) {
        return Base64.decode(source, Base64.DEFAULT);
    }

    public static String encode(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
