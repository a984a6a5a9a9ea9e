package app.viewer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.R;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;

import java.time.Duration;

/** What the drawer's tests share: its entries, the toolbar's back arrow, the snackbar. */
final class Drawer {
    private Drawer() {
    }

    /** Logs in as alice, accepts the request and opens its session, as the app does. */
    static Viewer session(String requestId) {
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        return Flows.openSession(Flows.accept(console, requestId));
    }

    /** The drawer entry of that group. */
    static MenuItem entry(Viewer viewer, int group) {
        Menu menu = viewer.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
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
            if (child instanceof ImageButton) {
                child.performClick();
                return;
            }
        }
        fail("no navigation button");
    }

    static String title(Viewer viewer) {
        return viewer.toolbar.getTitle().toString();
    }

    /** Waits until the snackbar shows that text (letting time pass, so an earlier one goes). */
    static void snackbar(Viewer viewer, int text) {
        String expected = viewer.getString(text);
        Flows.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return expected.equals(SessionTest.text(viewer, R.id.snackbar_text));
        });
    }
}
