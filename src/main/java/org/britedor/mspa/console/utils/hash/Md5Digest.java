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

    public void hashBuffer(byte[] bArr) {
        hashBytes(bArr, bArr.length);
    }

    /**
     * Hashes only the first i bytes; i above bArr.length throws from arraycopy, and i of zero
     * hashes empty input.
     */
    public void hashBytes(byte[] bArr, int i) {
        byte[] bArr2 = new byte[i];
        System.arraycopy(bArr, 0, bArr2, 0, i);
        try {
            this.digest = MessageDigest.getInstance("MD5").digest(bArr2);
        } catch (NoSuchAlgorithmException e) {
            FileLogger.writeLog("[TDMD5] HashBuffer error: " + e.getLocalizedMessage());
        }
    }
}
