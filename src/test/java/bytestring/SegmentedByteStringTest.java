package bytestring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SegmentedByteStringTest {

    /** "hello, segments!" in three segments of 5, 6 and 5 bytes, each starting inside its array. */
    private static SegmentedByteString threeSegments() {
        Buffer buffer = new Buffer();
        String[] parts = {"hello", ", segm", "ents!"};
        for (String part : parts) {
            // The two leading underscores make each segment start at offset 2 of its array, so
            // every read has to add the segment's start rather than assume 0.
            byte[] data = ("__" + part).getBytes();
            Segment segment = new Segment(data, 2, data.length);
            if (buffer.head == null) {
                buffer.head = segment.next = segment.prev = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            // Only the part's bytes count toward the size; the two skipped bytes before it never
            // do.
            buffer.size += part.length();
        }
        return new SegmentedByteString(buffer, (int) buffer.size);
    }

    @Test
    public void equalsAndHashCodeMatchAPlainByteString() {
        SegmentedByteString segmented = threeSegments();
        ByteString plain = new ByteString("hello, segments!".getBytes());
        assertTrue(segmented.equals(plain));
        assertTrue(plain.equals(segmented));
        assertEquals(plain.hashCode(), segmented.hashCode());
        // Same length and differing only in the last byte, which lies in the third segment.
        assertFalse(segmented.equals(new ByteString("hello, segments?".getBytes())));
        assertEquals(plain.hex(), segmented.hex());
    }

    @Test
    public void readsAcrossSegmentBorders() {
        SegmentedByteString segmented = threeSegments();
        byte[] expected = "hello, segments!".getBytes();
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], segmented.getByte(i));
        }
        assertTrue(segmented.rangeEquals(3, "lo, segme".getBytes(), 0, 9));
        assertFalse(segmented.rangeEquals(3, "lo, segmx".getBytes(), 0, 9));
        // Index 1 of the other string skips its 'x', and the four bytes "o, s" cross the border
        // between the first and second segments.
        assertTrue(segmented.rangeEquals(4, new ByteString("xo, s".getBytes()), 1, 4));
        // Bytes 4 to 13 span all three segments.
        assertEquals(new ByteString("o, segmen".getBytes()), segmented.substring(4, 13));
    }
}
