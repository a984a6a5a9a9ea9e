/*
 * Holds one style id, appTheme, set once in its static initializer.
 */
package app.viewer;

/**
 * Style resource ids
 */

public final class StyleIds {

    public static final int appTheme;

    static {
        appTheme = 2131886523;
    }
}
