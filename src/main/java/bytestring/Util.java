/*
 * Static helpers for comparing byte ranges and validating offset and count arguments.
 */
package bytestring;

import java.nio.charset.Charset;

/**
 * Byte array and bounds helpers.
 */
final class Util {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 检查某个字节段是否相等
     */
    public static boolean arrayRangeEquals(
            byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    /**
     * 检查偏移和字节数，抛出异常
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR of offset and byteCount is negative if either is, and comparing size - offset
        // avoids overflowing offset + byteCount: size 10, offset 4, byteCount 7 throws since 6 <
        // 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }


}
