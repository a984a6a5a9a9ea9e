package app.viewer;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.RegistryHandler;

@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    /**
     * Selects the value row, opens the edit dialog from the menu, replaces the data and confirms.
     */
    static void edit(Viewer viewer, String value, String data) {
        SystemInfoTest.tap(viewer, R.id.registry_keys, value);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_edit_secret));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.registry_data)).setText(data);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void browsesKeysAndEditsValue() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        agent.service = true;
        // Tab 4 is the registry.
        Viewer viewer = SystemInfoTest.openTab(Flows.session("5001"), 4);
        // Each tap goes one key level down.
        for (String key : new String[] {"HKEY_LOCAL_MACHINE", "SOFTWARE", "Northwind", "Agent"}) {
            SystemInfoTest.tap(viewer, R.id.registry_keys, key);
        }

        // Value rows read "name (type) = data".
        edit(viewer, "Port (REG_DWORD) = 443", "8443");
        Flows.waitFor(() -> SystemInfoTest.rows(viewer, R.id.registry_keys).contains("Port (REG_DWORD) = 8443"));
        // Index 1 of the stored array holds the value's data.
        assertEquals("8443", agent.handler(RegistryHandler.class).key("HKEY_LOCAL_MACHINE\\SOFTWARE\\Northwind\\Agent").values.get("Port")[1]);
        // The agent refuses data its type can't hold
        edit(viewer, "Port (REG_DWORD)", "eighty");
        // The text is null until a snackbar appears.
        Flows.waitFor(() -> SessionTest.text(viewer, com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(viewer.getString(R.string.registry_failed, "Not a DWORD: eighty"), SessionTest.text(viewer, com.google.android.material.R.id.snackbar_text));

        viewer.onBackPressed();
        // Back goes one key level up.
        assertEquals("HKEY_LOCAL_MACHINE\\SOFTWARE\\Northwind", SessionTest.text(viewer, R.id.registry_path));
    }
}
