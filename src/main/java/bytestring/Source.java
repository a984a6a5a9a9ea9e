package bytestring;

import java.io.Closeable;

/**
 * A {@link Closeable} whose closing throws no checked exception.
 */
public interface Source extends Closeable {

    /**
     * Overridden without a throws clause, so callers need not catch IOException.
     */
    @Override
    void close();
}
