package app.viewer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class CloseReconnectTest {

    @Test
    public void closeFromDrawerEndsSession() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = Flows.session("5001");
        MenuItem close = null;
        // The loop does not stop at the first match, so close ends up as the last entry of the
        // close group. It stays null if the group has no entry.
        for (int i = 0; i < viewer.navigationView.getMenu().size(); i++) {
            if (viewer.navigationView.getMenu().getItem(i).getGroupId() == R.id.group_close_app) {
                close = viewer.navigationView.getMenu().getItem(i);
            }
        }
        viewer.onNavigationItemSelected(close);
        viewer.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Index 1 of the agent's SESSION messages is the close with payload 0. The message before
        // it comes from opening the session.
        Flows.waitFor(() -> viewer.isFinishing() && agent.received("SESSION").size() == 2);
        assertEquals("CLOSE 0", agent.received("SESSION").get(1).command + " " + agent.received("SESSION").get(1).payload);
    }

    @Test
    public void backClosesLinkSessionAndPostsViewerClosed() throws Exception {
        State state = Flows.server();
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Viewer viewer = Flows.openSession(Flows.computerLink(console, "mspancsxvp", SessionTest.PC, ""));
        // requestId is kept as a string, so it is parsed to find the server's record of the
        // request.
        State.Request request = state.request(Integer.parseInt(viewer.session.requestId));
        assertEquals(State.RequestState.IN_SESSION, request.state);

        viewer.onBackPressed();
        viewer.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.waitFor(() -> viewer.isFinishing() && agent.received("SESSION").size() == 2);
        assertEquals("CLOSE", agent.received("SESSION").get(1).command);
        // Closing from the viewer also closes the request on the server and records who closed it.
        assertEquals(State.RequestState.CLOSED, request.state);
        assertEquals("viewer closed", request.closedBy);
    }

    @Test
    public void droppedConnectionShowsReconnectAndReconnects() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = Flows.session("5001");

        agent.dropConnections();
        // Child 1 of the flipper is the countdown page shown after the connection drops.
        Flows.waitFor(() -> viewer.sessionFragment.isAdded() && viewer.sessionFragment.viewFlipper.getDisplayedChild() == 1);
        assertEquals(viewer.getString(R.string.closeSessionNetworkError), SessionTest.text(viewer, R.id.session_countdown_message));

        // Moves the main looper's clock ten seconds on, so the countdown runs out without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the countdown the fragment is gone, the agent holds one connection again, and the
        // SESSION and RD channels have each received a second message.
        Flows.waitFor(() -> !viewer.sessionFragment.isAdded() && agent.connections() == 1);
        assertEquals(2, agent.received("SESSION").size());
        Flows.waitFor(() -> agent.received("RD").size() == 2);
        assertTrue(viewer.remoteDesktopFragment.isVisible());
    }

    @Test
    public void customerClosingShowsTransmissionClosed() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");

        // Here the close comes from the agent's side. The viewer does not finish; it shows the
        // closed message and a reconnect button.
        StandIns.agent().send("SESSION", "CLOSE", "0");
        Flows.waitFor(() -> viewer.sessionFragment.isAdded());
        assertEquals(viewer.getString(R.string.transmissionClosed), SessionTest.text(viewer, R.id.session_message));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.session_reconnect).getVisibility());
    }
}
