package sw.viewer.utils.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a value (e.g. the technician's name) into a fixed-length name that can be used in a
 * preferences file name: the lowercase hex SHA-256 of the bytes.
 */
public class DeviceHasher {

    public String hash(byte[] source) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 with %02x gives exactly two digits per byte, so the result is
                // always 64 characters; byte 0x0a becomes "0a".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
