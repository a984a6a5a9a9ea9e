/*
 * Represents the first byteCount bytes of a Buffer as a byte string by holding references to the
 * buffer's segment arrays plus a directory of offsets, instead of copying them. Byte reads,
 * comparisons, hashing and writing locate bytes through a binary search of the directory and walk
 * segment by segment. Text encodings and substrings first flatten everything into one contiguous
 * copy. The constructor flags each captured segment as shared.
 */
package bytestring;

import java.util.Arrays;

/**
 * A byte string backed by the segments of a buffer, which are shared rather than copied.
 * <p>
 * <p>{@code directory} holds the cumulative end offset of each segment, followed by the start
 * position of each segment within its array.
 */
final class SegmentedByteString extends ByteString {
  final transient byte[][] segments;
  /**
   * For two segments of 5 and 3 bytes starting at array positions 2 and 0, directory is [5, 8, 2,
   * 0]: the first half gives each segment's end within this string, the second half its start
   * within its array.
   */
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    int segmentCount = 0;
    Segment s = buffer.head;
    // This first pass only counts the segments needed to cover byteCount; the bounds check above
    // ensures the list holds enough bytes.
    for (int byteCountSoFar = 0; byteCountSoFar < byteCount; segmentCount++) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      byteCountSoFar += s.limit - s.pos;
      s = s.next;
    }

    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];

    s = buffer.head;
    for (int i = 0, byteCountSoFar = 0; byteCountSoFar < byteCount; i++) {
      segments[i] = s.data;
      byteCountSoFar += s.limit - s.pos;
      // Only report having up to byteCount, even if the segment holds more bytes.
      directory[i] = byteCountSoFar > byteCount ? byteCount : byteCountSoFar;
      directory[i + segments.length] = s.pos;
      // Marks the segment because its array is now referenced by this string as well as by the
      // buffer.
      s.shared = true;
      s = s.next;
    }
  }

  /**
   * Returns the index of the segment that contains the byte at {@code pos}.
   */
  private int segmentIndex(int pos) {
    // Searches the end offsets for pos + 1 so that a position equal to an end lands in the next
    // segment: with ends [5, 8], pos 4 searches 5 and hits index 0; pos 5 searches 6, misses with
    // insertion point 1, and ~i turns the negative result into 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public byte getByte(int pos) {
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // With directory [5, 8, 2, 0], pos 6 falls in segment 1, which begins at offset 5, so this
    // reads segments[1][6 - 5 + 0].
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      return that.size() == size() && rangeEquals(0, that, 0, size());
    } else {
      return false;
    }
  }

  @Override byte[] internalArray() {
    return toByteArray();
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Out-of-range arguments return false rather than throwing.
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
      int segmentPos = directory[segments.length + segment];
      int segmentSize = directory[segment] - segmentOffset;
      int fromStart = offset - segmentOffset;
      int fromSegment = segmentPos + fromStart;
      // Compares at most what remains in the current segment; after the first pass offset sits at
      // the next segment's start, so fromStart becomes 0.
      int length = Math.min(byteCount, segmentSize - fromStart);
      if (!Util.arrayRangeEquals(segments[segment], fromSegment, other, otherOffset, length)) {
        return false;
      }
      offset += length;
      otherOffset += length;
      byteCount -= length;
      segment++;
    }

    return true;
  }

  @Override public int hashCode() {
    // hashCode caches the hash, and 0 means not yet computed, so a string whose hash is 0 is rehashed on
    // every call.
    int result = hashCode;
    if (result != 0) return result;

    result = 1;
    byte[][] segments = this.segments;
    for (int s = 0, pos = 0, segmentsSize = segments.length; s < segmentsSize; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentsSize + s];
      int nextSegmentOffset = directory[s];
      int segmentSize = nextSegmentOffset - pos;
      int segmentLimit = segmentPos + segmentSize;
      // Visits only the live bytes, in order, so the result equals Arrays.hashCode over
      // toByteArray().
      for (int i = segmentPos; i < segmentLimit; i++) {
        result = 31 * result + segment[i];
      }
      pos = nextSegmentOffset;
    }
    hashCode = result;
    return result;
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override void write(Buffer buffer) {
    int pos = 0;
    for (int s = 0, segmentsSize = segments.length; s < segmentsSize; s++) {
      int segmentPos = directory[segmentsSize + s];
      int nextSegmentOffset = directory[s];
      int segmentSize = nextSegmentOffset - pos;

      // Wraps the same array again in a new Segment over only this string's range, so the target
      // buffer shares the bytes without copying.
      Segment segment = new Segment(segments[s], segmentPos, segmentPos + segmentSize);
      if (buffer.head == null) {
        // An empty buffer gets a one-node circular list that points at itself; otherwise the node
        // is pushed onto head.prev, the tail.
        buffer.head = segment.prev = segment.next = segment;
      } else {
        buffer.head.prev.push(segment);
      }

      pos = nextSegmentOffset;
    }
    // By now pos is the last cumulative offset, which is the total byte count appended.
    buffer.size += pos;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }

    int segment = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
      int segmentPos = directory[segments.length + segment];
      int segmentSize = directory[segment] - segmentOffset;
      int fromStart = offset - segmentOffset;
      int fromSegment = segmentPos + fromStart;
      int length = Math.min(byteCount, segmentSize - fromStart);
      // Swaps roles, checking this segment's slice against other through its byte-array
      // rangeEquals, so other's own bounds check applies too.
      if (!other.rangeEquals(otherOffset, segments[segment], fromSegment, length)) {
        return false;
      }
      offset += length;
      otherOffset += length;
      byteCount -= length;
      segment++;
    }

    return true;
  }

  public byte[] toByteArray() {
    int[] directory = this.directory;
    byte[][] segments = this.segments;
    byte[] result = new byte[directory[segments.length - 1]];
    for (int s = 0, pos = 0, segmentsSize = segments.length; s < segmentsSize; s++) {
      int segmentPos = directory[segmentsSize + s];
      int nextSegmentOffset = directory[s];
      int segmentSize = nextSegmentOffset - pos;
      // Each segment's bytes land at its cumulative start pos, so the copy holds the logical bytes
      // in order.
      System.arraycopy(segments[s], segmentPos, result, pos, segmentSize);
      pos = nextSegmentOffset;
    }
    return result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
