/*
 * Pairs a string key with a string value; neither is checked for null.
 */
package org.britedor.mspa.console.utils.tools;

public class KeyValue {
    public final String key;
    public final String value;
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
