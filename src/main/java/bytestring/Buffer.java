package bytestring;

/**
 * Bytes held in a circular doubly linked list of segments.
 */
final class Buffer {
  /** First segment, or null if the buffer has never held bytes. {@code head.prev} is the tail. */
  Segment head;

  /** Number of readable bytes across all segments. */
  long size;
}
