package bytestring;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Both {@link Closeable} and {@link Flushable}; closing throws no checked exception.
 */
public interface Sink extends Closeable, Flushable {

    /**
     * Overridden without a throws clause, so callers need not catch IOException.
     */
    @Override
    void close();
}
