package org.britedor.mspa.console.utils.tools;

/**
 * An immutable pair; either part may be null.
 */
public class KeyValue {
    public final String key;
    public final String value;
    public KeyValue(String str, String str2) {
        this.key = str;
        this.value = str2;
    }
}
