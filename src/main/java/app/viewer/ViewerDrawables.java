/*
 * Declares two integer constants used as drawable resource identifiers.
 */
package app.viewer;

/** Drawable resource ids.
 */
public final class ViewerDrawables {

    public static final int drawableFirst = 2130837504;

    public static final int drawableSecond = 2130837505;

}
