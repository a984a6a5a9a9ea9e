package bytestring;

/**
 * A slice of a byte array, linked with others into a circular doubly linked list by {@link Buffer}.
 */
final class Segment {
  /** Size of the array made for a new, unshared segment. */
  static final int SIZE = 8192;

  final byte[] data;

  /** Position of the first readable byte in {@code data}. */
  int pos;

  /** Position of the first writable byte, one past the last readable byte. */
  int limit;

  /** True if another segment or byte string also references {@code data}. */
  boolean shared;

  Segment next;

  Segment prev;

  Segment() {
    // Owns a fresh array of SIZE bytes; pos and limit start at 0, so it begins empty and unshared.
    this.data = new byte[SIZE];
  }

  /**
   * Wraps {@code data} without copying it, so the segment is marked shared.
   */
  Segment(byte[] data, int pos, int limit) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = true;
  }

  /**
   * Inserts {@code segment} right after this one in the list and returns it.
   */
  Segment push(Segment segment) {
    // This segment must already be in a list: next is read here and must not be null.
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
