package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.agent.AgentStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopTest {

    /**
     * Taps the middle of the remote screen, then presses A. Both reach the agent only when input
     * is allowed.
     */
    static ImageView tapScreen(Viewer viewer) {
        ImageView screen = viewer.findViewById(R.id.rd_screen);
        // The view has no frame to tap until the first picture arrives, so this waits for its
        // drawable.
        Flows.waitFor(() -> screen.getDrawable() != null);
        // The centre of the view is sent as the centre of the frame. With a 1280-wide frame that
        // is X 640.
        float x = screen.getWidth() / 2f, y = screen.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // KEYCODE_A is 29, so the agent logs it as "RD KEY 29".
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        return screen;
    }

    /** Chooses Send keys on the toolbar, as a finger does, and waits for the options panel to show. */
    static View sendKeys(Viewer viewer) {
        View panel = viewer.findViewById(R.id.rd_send_keys);
        viewer.toolbar.getMenu().performIdentifierAction(R.id.f_send_keys, 0);
        Flows.waitFor(panel::isShown);
        return panel;
    }

    @Test
    public void showsScreenAndSendsTapsAndKeys() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = Flows.session("5001");

        assertNotNull(viewer.toolbar.getMenu().findItem(R.id.f_send_keys));
        ImageView screen = tapScreen(viewer);
        assertEquals(1280, ((BitmapDrawable) screen.getDrawable()).getBitmap().getWidth());
        sendKeys(viewer);
        viewer.findViewById(R.id.rd_key_ctrl_alt_del).performClick();
        // Four RD messages are awaited before comparing: the refresh, tap, key and Ctrl+Alt+Del.
        Flows.waitFor(() -> agent.received("RD").size() == 4);
        // Y 400 is half the frame's height, as X 640 is half of 1280.
        assertEquals("[RD REFRESH , RD TAP <X>640</X><Y>400</Y>, RD KEY 29, RD KEYS CTRL_ALT_DEL]", agent.received("RD").toString());
    }

    @Test
    public void optionsPanelWizardFullScreenAndDrawer() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        View panel = sendKeys(viewer);
        viewer.findViewById(R.id.rd_wizard).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(viewer.getString(R.string.title_wizard), viewer.toolbar.getTitle().toString());
        viewer.findViewById(R.id.wizard_options_position).performClick();
        assertEquals(viewer.getString(R.string.title_options_position), viewer.toolbar.getTitle().toString());
        // Choosing right in the wizard moves the options panel to the right edge, centred
        // vertically.
        viewer.findViewById(R.id.options_position_right).performClick();
        viewer.onBackPressed();
        assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
        sendKeys(viewer);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);
        // Back closes the open panel first; it does not leave the screen.
        viewer.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());

        sendKeys(viewer).findViewById(R.id.rd_full_screen).performClick();
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, viewer.tabLayout.getVisibility());
        // Back leaves full screen: the window flag clears and the tabs show again.
        viewer.onBackPressed();
        assertEquals(0, viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, viewer.tabLayout.getVisibility());

        sendKeys(viewer);
        ((DrawerLayout) viewer.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening the drawer hides the panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void viewOnlyBlocksInput() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        // "-optdeny viewonly" removes Send keys from the menu and stops taps and keys from being
        // sent.
        Viewer viewer = Flows.openSession(Flows.computerLink(console, "mspancsxvp", SessionTest.PC, "-optdeny viewonly"));
        assertNotNull(viewer.toolbar.getMenu());
        assertNull(viewer.toolbar.getMenu().findItem(R.id.f_send_keys));

        tapScreen(viewer);
        // Nothing arrives to wait for, so this idles a fixed time before checking that only the
        // refresh came.
        Flows.idle(500);
        assertEquals("[RD REFRESH ]", agent.received("RD").toString());
    }
}
