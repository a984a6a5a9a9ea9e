package app.viewer;

/** Drawable resource ids read by name by the session code.
 */
public final class DrawableIds {

    /**
     * Icon drawn under a row while it is swiped (RecyclerItemClickListener).
     */
    public static final int D = org.britedor.mspa.console.dameware.R.drawable.ic_swipe_action;

    /**
     * Expand button of an application row: collapsed, expanded.
     */
    public static final int G = org.britedor.mspa.console.dameware.R.drawable.ic_expand_more;

    /**
     * The expanded-state icon of the pair; G is its collapsed-state counterpart.
     */
    public static final int H = org.britedor.mspa.console.dameware.R.drawable.ic_expand_less;

    /**
     * Password manager: toolbar navigation icons and the show / hide password buttons.
     */
    public static final int backIcon = org.britedor.mspa.console.dameware.R.drawable.ic_back;

    public static final int passportalIcon = org.britedor.mspa.console.dameware.R.drawable.ic_passportal;

    public static final int iconShowPassword = org.britedor.mspa.console.dameware.R.drawable.ic_show_password;

    /**
     * Counterpart of iconShowPassword, used for the hide button.
     */
    public static final int iconHidePassword = org.britedor.mspa.console.dameware.R.drawable.ic_hide_password;
}
