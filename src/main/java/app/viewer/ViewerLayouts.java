package app.viewer;

/** Layout resource ids.
 */
public final class ViewerLayouts {

    /**
     * Value falls in the Android layout id block.
     */
    public static final int layoutFirst = 2130903043;

}
