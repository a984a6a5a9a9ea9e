package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.SystemInfoHandler;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    /**
     * Gives an empty list while the view is absent, so it can be polled.
     */
    static List<String> rows(Viewer viewer, int list) {
        List<String> rows = new ArrayList<>();
        ListView view = viewer.findViewById(list);
        for (int i = 0; view != null && i < view.getAdapter().getCount(); i++) {
            rows.add(view.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    // Waits for a row holding the text on the list shown, and taps it
    static void tap(Viewer viewer, int list, String text) {
        // Rows are joined so one check covers every row. Afterwards the first matching row is
        // tapped.
        Flows.waitFor(() -> String.join("\n", rows(viewer, list)).contains(text));
        List<String> rows = rows(viewer, list);
        int at = 0;
        while (!rows.get(at).contains(text)) at++;
        ((ListView) viewer.findViewById(list)).performItemClick(null, at, at);
    }

    static Viewer openTab(Viewer viewer, int tab) {
        viewer.tabLayout.getTabAt(tab).select();
        Flows.waitFor(() -> true);
        return viewer;
    }

    @Test
    public void listsPagesEndsOwnProcessStopsService() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        SystemInfoHandler si = agent.handler(SystemInfoHandler.class);
        Viewer viewer = openTab(Flows.session("5001"), 2);
        // A process the agent started, which it is allowed to end.
        Process own = si.own;

        assertTrue(viewer.toolbar.getMenu().findItem(R.id.f_process_action_2).isVisible());
        // Process rows show the pid in parentheses.
        tap(viewer, R.id.sysinfo_list, "(" + own.pid() + ")");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_process_action_2));
        Flows.waitFor(() -> !String.join("\n", rows(viewer, R.id.sysinfo_list)).contains("(" + own.pid() + ")"));
        assertFalse(own.isAlive());
        // A process the agent did not start is refused
        long self = ProcessHandle.current().pid();
        tap(viewer, R.id.sysinfo_list, "(" + self + ")");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_process_action_2));
        Flows.waitFor(() -> SessionTest.text(viewer, com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(viewer.getString(R.string.sysinfo_action_failed, "Access is denied (process " + self + ")"),
                SessionTest.text(viewer, com.google.android.material.R.id.snackbar_text));

        TabLayout pages = viewer.findViewById(R.id.sysinfo_tabs);
        pages.getTabAt(2).select();
        tap(viewer, R.id.sysinfo_list, "Print Spooler");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Flows.waitFor(() -> rows(viewer, R.id.sysinfo_list).contains("Print Spooler (Spooler) — Stopped"));
        // Element 1 of the agent's entry holds the service state.
        assertEquals("Stopped", si.services.get("Spooler")[1]);

        pages.getTabAt(1).select();
        // Page 1 lists applications once when selected and again for this menu action, which is
        // why "LIST applist" is logged twice.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_release_keys));
        Flows.waitFor(() -> viewer.findViewById(R.id.sysinfo_applications) != null
                && ((RecyclerView) viewer.findViewById(R.id.sysinfo_applications)).getAdapter().getItemCount() == 3);
        Flows.waitFor(() -> "Archive Tool".equals(SessionTest.text(viewer, R.id.application_title)));
        // The refused end is still sent; the agent is what refuses it.
        assertEquals("[SI LIST proclist, SI END_PROCESS " + own.pid() + ", SI END_PROCESS " + self
                + ", SI LIST servlist, SI STOP_SERVICE Spooler, SI LIST applist, SI LIST applist]", agent.received("SI").toString());
    }

    @Test
    public void blockedActionsAreHidden() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        // "-optdeny procact,srvact" hides the process actions and the service dialog.
        Viewer viewer = openTab(Flows.openSession(Flows.computerLink(console, "mspancsxvp", SessionTest.PC, "-optdeny procact,srvact")), 2);

        assertFalse(viewer.toolbar.getMenu().findItem(R.id.f_process_action_1).isVisible());
        assertFalse(viewer.toolbar.getMenu().findItem(R.id.f_process_action_2).isVisible());
        ((TabLayout) viewer.findViewById(R.id.sysinfo_tabs)).getTabAt(2).select();
        tap(viewer, R.id.sysinfo_list, "Print Spooler");
        Flows.idle(300);
        // Only a dialog of this session counts: the console behind it may show its own.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof AlertDialog && shown.getOwnerActivity() == viewer);
        // Only the two listings reach the agent.
        assertEquals("[SI LIST proclist, SI LIST servlist]", agent.received("SI").toString());
    }
}
