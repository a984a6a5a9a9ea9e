package bytestring;

import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
  /**
   * Indexed by a 4-bit value from 0 to 15.
   */
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  private static final char[] BASE64 =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  /** The bytes, never modified. Null in subclasses that store their bytes elsewhere. */
  final byte[] data;

  /** Cached hash code, 0 until computed. */
  transient int hashCode;

  /**
   * Wraps {@code data} without copying it; callers must not modify it afterwards.
   */
  ByteString(byte[] data) {
    this.data = data;
  }

  /**
   * Returns the byte at {@code pos}.
   */
  public byte getByte(int pos) {
    // Throws ArrayIndexOutOfBoundsException for pos outside 0 to size() - 1; there is no other
    // check.
    return data[pos];
  }

  /**
   * Returns the bytes as lowercase hex, two digits per byte.
   */
  public String hex() {
    char[] result = new char[data.length * 2];
    int i = 0;
    for (byte b : data) {
      // The shift sign-extends a negative byte, so the mask keeps only the high nibble: 0xab gives
      // 'a', then 'b'.
      result[i++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[i++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  /**
   * Returns the bytes as standard Base64 with padding.
   */
  public String base64() {
    // Capacity is the exact padded length: 4 bytes give (4 + 2) / 3 * 4 = 8 characters.
    StringBuilder result = new StringBuilder((data.length + 2) / 3 * 4);
    for (int i = 0; i < data.length; i += 3) {
      // Packs up to three bytes into 24 bits, then emits them six bits at a time.
      int n = Math.min(3, data.length - i);
      int bits = (data[i] & 0xff) << 16;
      if (n > 1) bits |= (data[i + 1] & 0xff) << 8;
      if (n > 2) bits |= data[i + 2] & 0xff;
      result.append(BASE64[(bits >> 18) & 0x3f]);
      result.append(BASE64[(bits >> 12) & 0x3f]);
      // A short last group is padded: one byte 0xff gives "/w==", and two bytes end with a single
      // '='.
      result.append(n > 1 ? BASE64[(bits >> 6) & 0x3f] : '=');
      result.append(n > 2 ? BASE64[bits & 0x3f] : '=');
    }
    return result.toString();
  }

  /**
   * Returns the number of bytes.
   */
  public int size() {
    return data.length;
  }

  /**
   * Returns the bytes from {@code beginIndex} (inclusive) to {@code endIndex} (exclusive).
   */
  public ByteString substring(int beginIndex, int endIndex) {
    if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
    if (endIndex > data.length) {
      throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
    }
    if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
    // The whole range returns this without copying; an empty range, with begin equal to end, gives
    // an empty copy.
    if (beginIndex == 0 && endIndex == data.length) return this;
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  /**
   * Returns true if the bytes at {@code offset} equal {@code byteCount} bytes of {@code other}
   * at {@code otherOffset}; false if either range is out of bounds.
   */
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Comparing offset with length - byteCount avoids overflowing offset + byteCount.
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  /**
   * Same as the byte array form, comparing against {@code other}'s bytes.
   */
  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // other may be segmented, so it walks its own layout against this array.
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  /**
   * Returns a copy of the bytes.
   */
  public byte[] toByteArray() {
    return data.clone();
  }

  /**
   * Returns the backing array without copying; callers must not modify it.
   */
  byte[] internalArray() {
    return data;
  }

  /**
   * Appends the bytes to {@code buffer} as one new segment that shares the backing array.
   */
  void write(Buffer buffer) {
    if (data.length == 0) return; // An empty segment would break SegmentedByteString.
    // The segment wraps data without copying, so the array is shared and must stay unmodified.
    Segment segment = new Segment(data, 0, data.length);
    if (buffer.head == null) {
      // A lone segment points to itself both ways, forming a one-element circular list.
      buffer.head = segment.prev = segment.next = segment;
    } else {
      // head.prev is the tail, so this appends at the end.
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ByteString)) return false;
    ByteString that = (ByteString) o;
    // Delegates to that, so a SegmentedByteString compares by its own layout.
    return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    // Same as SegmentedByteString's hash over its bytes.
    int result = hashCode;
    // A hash that comes out 0 is recomputed on every call, because 0 means not yet cached.
    return result != 0 ? result : (hashCode = Arrays.hashCode(data));
  }

  @Override public String toString() {
    // Prints every byte in hex, so the output grows with size.
    return "[size=" + data.length + " hex=" + hex() + "]";
  }
}
