package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import sw.viewer.fragments.registry.VaultFragment;
import sw.viewer.fragments.registry.VaultHelper;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * Each row is followed by ";".
     */
    static String list(VaultFragment vault, int id) {
        ListView list = vault.getView().findViewById(id);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            rows.append(list.getItemAtPosition(i)).append(";");
        }
        return rows.toString();
    }

    static void add(Viewer viewer, String name, String value) {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_add_secret));
        assertNotNull(viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault"));
        ((EditText) viewer.findViewById(R.id.vault_add_name)).setText(name);
        // A name alone does not enable Save.
        assertFalse(viewer.findViewById(R.id.vault_add_save).isEnabled());
        ((EditText) viewer.findViewById(R.id.vault_add_value)).setText(value);
        viewer.findViewById(R.id.vault_add_save).performClick();
    }

    /** Presses the toolbar's navigation button (the back arrow of the status screen's views). */
    static void navigate(Viewer viewer) {
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            if (viewer.toolbar.getChildAt(i) instanceof ImageButton) viewer.toolbar.getChildAt(i).performClick();
        }
    }

    static void longPress(VaultFragment vault, int row) {
        ListView list = vault.getView().findViewById(R.id.vault_secrets);
        // Rows are counted among laid-out children, so this waits until the row exists.
        Flows.waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performLongClick();
    }

    @Test
    public void remoteDesktopVaultAddsCopiesAndShowsHistory() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_send_keys));
        viewer.findViewById(R.id.rd_vault).performClick();
        VaultFragment vault = viewer.remoteDesktopFragment.vaultView;
        assertEquals(viewer.getString(R.string.vault), viewer.toolbar.getTitle().toString());
        Flows.waitFor(() -> viewer.toolbar.getMenu().findItem(R.id.f_add_secret) != null);

        add(viewer, "Router admin", "R0uter!pw");
        add(viewer, "Printer", "Pr1nt");
        // Secrets are sorted by name, not by the order added.
        assertEquals("Printer;Router admin;", list(vault, R.id.vault_secrets));
        // Row 1 is "Router admin". A long press copies its value.
        longPress(vault, 1);
        assertEquals("R0uter!pw", PasswordManagerTest.clip(viewer));

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_history));
        assertEquals(1, vault.viewFlipper.getDisplayedChild());
        // History runs newest first, and each line starts with a time.
        assertTrue(list(vault, R.id.vault_history), list(vault, R.id.vault_history).matches(
                "[^;]+ Copied: Router admin;[^;]+ Added: Printer;[^;]+ Added: Router admin;"));
        // The first back leaves history, the second closes the vault.
        viewer.onBackPressed();
        assertEquals(0, vault.viewFlipper.getDisplayedChild());
        viewer.onBackPressed();
        assertFalse(vault.isAdded());
        assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
    }

    @Test
    public void pauseMenuOpensVaultAndPasswordManager() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        // Dropping the agent's connections brings up the countdown screen, whose menu offers the
        // vault and password manager.
        StandIns.agent().dropConnections();
        Flows.waitFor(() -> viewer.sessionFragment.isAdded() && viewer.sessionFragment.viewFlipper.getDisplayedChild() == 1);
        Menu menu = viewer.toolbar.getMenu();
        assertTrue(menu.findItem(R.id.f_vault_menu).isVisible() && menu.findItem(R.id.f_passportal).isVisible());

        viewer.onOptionsItemSelected(menu.findItem(R.id.f_vault_menu));
        add(viewer, "Router admin", "R0uter!pw");
        assertEquals("Router admin;", list(viewer.sessionFragment.vaultView, R.id.vault_secrets));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_add_secret));
        // The first navigate closes the add dialog, the second closes the vault.
        navigate(viewer);
        assertEquals(null, viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault"));
        navigate(viewer);
        assertEquals(null, viewer.getSupportFragmentManager().findFragmentByTag("VaultsCredentials"));

        viewer.onOptionsItemSelected(viewer.toolbar.getMenu().findItem(R.id.f_passportal));
        assertEquals(1, viewer.sessionFragment.passportalView.viewFlipper.getDisplayedChild());
        navigate(viewer);
        assertEquals(null, viewer.getSupportFragmentManager().findFragmentByTag("PassportalCredentials"));
        // Leaving the password manager returns to the countdown screen.
        assertEquals(1, viewer.sessionFragment.viewFlipper.getDisplayedChild());
    }

    @Test
    public void overlayOnRegistryTabCopiesSelectedValue() throws Exception {
        Flows.server();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Viewer viewer = Flows.openSession(Flows.computerLink(console, "mspancsxvp", SessionTest.PC, ""));
        // The secret is added before the vault opens, so its list has one row.
        new VaultHelper(viewer).addSecret("Router admin", "R0uter!pw");
        // Tab 4 is the registry.
        viewer.tabLayout.getTabAt(4).select();
        Flows.waitFor(() -> viewer.registryFragment.isVisible());
        viewer.findViewById(R.id.registry_open_vault).performClick();
        Flows.waitFor(() -> viewer.toolbar.getMenu().findItem(R.id.f_copy_value) != null);

        viewer.onOptionsItemSelected(viewer.toolbar.getMenu().findItem(R.id.f_copy_value));
        // Copying with no row selected only shows a snackbar.
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.vault_nothing_selected));
        ListView list = viewer.vaultFragment.getView().findViewById(R.id.vault_secrets);
        Flows.waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        viewer.onOptionsItemSelected(viewer.toolbar.getMenu().findItem(R.id.f_copy_value));
        assertEquals("R0uter!pw", PasswordManagerTest.clip(viewer));
        viewer.onBackPressed();
        assertFalse(viewer.vaultFragment.isAdded());
    }
}
