package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.ChatHandler;
import stubs.agent.ElevationHandler;
import sw.viewer.fragments.SecondaryFragment;

@RunWith(RobolectricTestRunner.class)
public class CustomerAsksTest {

    /**
     * True while any secondary fragment is visible, which is the overlay a blocked tab gets.
     */
    static boolean covered(Viewer viewer) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondaryFragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Domain and user are fixed, so attempts differ only in the password.
     */
    static void sendCredentials(Viewer viewer, String password) {
        ((EditText) viewer.findViewById(R.id.credentials_domain)).setText("contoso");
        ((EditText) viewer.findViewById(R.id.credentials_username)).setText("Administrator");
        ((EditText) viewer.findViewById(R.id.credentials_password)).setText(password);
        viewer.findViewById(R.id.credentials_send).performClick();
    }

    @Test
    public void privilegeElevationAndSystemCredentials() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        ElevationHandler elevation = agent.handler(ElevationHandler.class);
        Viewer viewer = Flows.session("5001");

        elevation.ask(agent);
        Flows.waitFor(() -> viewer.privilegeElevationFragment.isVisible());
        assertEquals(viewer.getString(R.string.title_privilege_elevation), Drawer.title(viewer));
        ListView sessions = viewer.findViewById(R.id.privilege_sessions);
        assertEquals("Session 1: jcarter (Active);Session 2: Administrator (Disconnected)",
                sessions.getAdapter().getItem(0) + ";" + sessions.getAdapter().getItem(1));
        // Position 1 is the second row, "Session 2". The agent records it in runsIn as "2".
        sessions.performItemClick(null, 1, 1);
        Flows.waitFor(() -> !viewer.privilegeElevationFragment.isAdded());
        assertEquals("2", elevation.runsIn);
        assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));

        // 3 is the credential type. It comes back as the TYPE tag of the viewer's answer.
        elevation.askCredentials(agent, 3);
        Flows.waitFor(() -> viewer.systemCredentialsFragment.isVisible());
        assertEquals(viewer.getString(R.string.title_system_credentials), Drawer.title(viewer));
        sendCredentials(viewer, "guess");
        // The second ELEVATE message holds the credentials. After a wrong password the fragment
        // stays up and its password field is cleared.
        Flows.waitFor(() -> agent.received("ELEVATE").size() == 2 && viewer.systemCredentialsFragment.isVisible());
        assertEquals("<TYPE>3</TYPE><DOMAIN>contoso</DOMAIN><USERNAME>Administrator</USERNAME><PASSWORD>guess</PASSWORD>",
                agent.received("ELEVATE").get(1).payload);
        assertEquals("", SessionTest.text(viewer, R.id.credentials_password));
        // Only elevation.password is accepted. After it, the fragment leaves and the title returns
        // to the remote desktop.
        sendCredentials(viewer, elevation.password);
        Flows.waitFor(() -> elevation.elevated);
        assertFalse(viewer.systemCredentialsFragment.isAdded());
        assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));
    }

    @Test
    public void customerBlocksAndUnblocksTabs() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        ChatHandler chat = agent.handler(ChatHandler.class);
        Viewer viewer = Flows.session("5001");

        String blocked = "<REMOTE_DESKTOP_BLOCKED>true</REMOTE_DESKTOP_BLOCKED>";
        agent.send("CHAT", "PERMISSIONS", blocked);
        // The viewer answers with the tags it took; they reach the agent on its own thread.
        Flows.waitFor(() -> covered(viewer) && viewer.toolbar.getMenu().findItem(R.id.f_send_keys) == null
                && blocked.equals(chat.permissions));
        // Unblocking removes the overlay and brings back the send-keys entry.
        agent.send("CHAT", "PERMISSIONS", "<REMOTE_DESKTOP_BLOCKED>false</REMOTE_DESKTOP_BLOCKED>");
        Flows.waitFor(() -> !covered(viewer) && viewer.toolbar.getMenu().findItem(R.id.f_send_keys) != null);

        agent.send("CHAT", "PERMISSIONS", blocked);
        Flows.waitFor(() -> covered(viewer));
        // On another tab the remote desktop's overlay is not shown. The shell is covered only by
        // its own tag.
        viewer.tabLayout.getTabAt(1).select();
        Flows.waitFor(() -> viewer.shellFragment.isVisible());
        assertFalse(covered(viewer));
        agent.send("CHAT", "PERMISSIONS", "<SYSTEM_SHELL_BLOCKED>true</SYSTEM_SHELL_BLOCKED>");
        Flows.waitFor(() -> covered(viewer));
        // A blocked tab is covered but stays added.
        assertTrue(viewer.shellFragment.isAdded());
        // A tag of another tab in the same message leaves the shell's overlay to the shell's tag.
        agent.send("CHAT", "PERMISSIONS", "<SYSTEM_SHELL_BLOCKED>false</SYSTEM_SHELL_BLOCKED><FILE_TRANSFER_BLOCKED>true</FILE_TRANSFER_BLOCKED>");
        Flows.waitFor(() -> !covered(viewer));
    }
}
