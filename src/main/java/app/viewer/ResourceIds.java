package app.viewer;

/** Colour resource ids read by name by the session code.
 */
public final class ResourceIds {

    /**
     * Snackbar backgrounds of the password manager.
     */
    public static final int error = org.britedor.mspa.console.dameware.R.color.error;

    /**
     * Snackbar background for a successful action; error is the failure counterpart.
     */
    public static final int success = org.britedor.mspa.console.dameware.R.color.success;

    /**
     * Tint of the swipe icon (RecyclerItemClickListener).
     */
    public static final int c = org.britedor.mspa.console.dameware.R.color.swipe_icon;
}
