package app.viewer;

import static org.junit.Assert.fail;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

/** What the drawer's tests share: its entries and the toolbar's back arrow. */
final class Drawer {
    private Drawer() {
    }

    /** The drawer entry of that group. */
    static MenuItem entry(Viewer viewer, int group) {
        Menu menu = viewer.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // fail throws an AssertionError, so null is never returned.
        fail("no drawer entry " + group);
        return null;
    }

    /** Chooses the drawer entry of that group. */
    static void choose(Viewer viewer, int group) {
        viewer.onNavigationItemSelected(entry(viewer, group));
    }

    /** Presses the toolbar's navigation button (back arrow or drawer). */
    static void navigate(Viewer viewer) {
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            View child = viewer.toolbar.getChildAt(i);
            // The first ImageButton child is taken as the navigation button.
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        fail("no navigation button");
    }

    /**
     * Plain string, so it can be compared with getString.
     */
    static String title(Viewer viewer) {
        return viewer.toolbar.getTitle().toString();
    }
}
