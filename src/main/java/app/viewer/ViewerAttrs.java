/*
 * Declares two integer constants used as attribute resource identifiers.
 */
package app.viewer;

/** Attribute resource ids.
 */
public final class ViewerAttrs {

    public static final int attrFirst = 2130772003;

    public static final int attrSecond = 2130772007;
}
