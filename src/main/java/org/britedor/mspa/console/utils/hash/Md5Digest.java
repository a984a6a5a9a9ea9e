package org.britedor.mspa.console.utils.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.tools.HexCodec;

/**
 * Holds the MD5 of the last successful hash; stays null until then, and keeps its old value when
 * the algorithm is unavailable.
 */
public class Md5Digest {
    public byte[] digest;

    public String getHexDigest() {
        new HexCodec();
        // toHex returns lowercase, so this converts to uppercase; the constructor call only checks
        // that the charsets exist.
        return HexCodec.toHex(this.digest).toUpperCase();
    }

    public void hashBuffer(byte[] bytes) {
        hashBytes(bytes, bytes.length);
    }

    /**
     * Hashes only the first length bytes; a length above bytes.length throws from arraycopy, and
     * a length of zero hashes empty input.
     */
    public void hashBytes(byte[] bytes, int length) {
        byte[] prefix = new byte[length];
        System.arraycopy(bytes, 0, prefix, 0, length);
        try {
            this.digest = MessageDigest.getInstance("MD5").digest(prefix);
        } catch (NoSuchAlgorithmException e) {
            FileLogger.writeLog("[TDMD5] HashBuffer error: " + e.getLocalizedMessage());
        }
    }
}
