package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.PcDetails;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Uid of a computer known to the test server. It is used for direct computer links.
     */
    static final String PC = "4F1C2A90-0001-4E2B-9A51-100000000001";

    /**
     * Each tab title is followed by ";", including the last.
     */
    static String tabs(Viewer viewer) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < viewer.tabLayout.getTabCount(); i++) {
            titles.append(viewer.tabLayout.getTabAt(i).getText()).append(";");
        }
        return titles.toString();
    }

    /**
     * Returns null while the view is absent, so callers can poll for a snackbar.
     */
    static String text(Viewer viewer, int id) {
        TextView view = viewer.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void acceptedRequestOpensSessionWithTabs() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Intent intent = Flows.accept(console, "5001");
        Viewer viewer = Flows.openSession(intent);

        // The first SESSION message carries the request key taken from the accept intent.
        assertEquals("<KEY>" + intent.getStringExtra("requestkey") + "</KEY>", agent.received("SESSION").get(0).payload);
        assertEquals("Remote desktop;System shell;System info;File transfer;Registry;", tabs(viewer));
        assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
        assertTrue(viewer.remoteDesktopFragment.isVisible() && viewer.isNotService);
        assertTrue(viewer.elapsedTime, viewer.elapsedTime.matches("\\d\\d:\\d\\d:\\d\\d"));
        DrawerLayout drawer = viewer.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(9, viewer.navigationView.getMenu().size());

        viewer.tabLayout.getTabAt(2).select();
        Flows.waitFor(() -> viewer.systemInfoFragment.isVisible());
        // On the system info tab, the subtitle is the agent's machine name.
        assertEquals(agent.machineName, viewer.toolbar.getSubtitle().toString());
    }

    @Test
    public void computerSessionShowsDeniedTabsSnackbar() throws Exception {
        // "denycl" set to "1" disables a tab. Touching it shows a snackbar and keeps the remote
        // desktop.
        Flows.server().account(100).policy.put("denycl", "1");
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        PCGroupContentServer computer = new PCGroupContentServer();
        computer.uid = PC;
        PcDetails.connectToPcDirect(console, computer);
        Viewer viewer = Flows.openSession(Flows.nextStarted(console));

        ((ViewGroup) viewer.tabLayout.getChildAt(0)).getChildAt(1)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Flows.waitFor(() -> text(viewer, com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(viewer.getString(R.string.tabDisabledInMspa), text(viewer, com.google.android.material.R.id.snackbar_text));
        // Computer sessions have isNotService false.
        assertTrue(viewer.remoteDesktopFragment.isVisible() && !viewer.isNotService);
    }

    @Test
    public void linkOfEachSchemeOpensSession() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Intent accepted = Flows.accept(console, "5001");
        // The link arguments repeat the server id, request key and stored login values of the
        // accepted request.
        SharedPreferences credentials = console.getSharedPreferences("loginCredentials", 0);
        String request = "-s " + accepted.getStringExtra("ServerID") + " -bid 5001 -bk " + accepted.getStringExtra("requestkey")
                + " -bu " + credentials.getString("username", "") + " -bp " + credentials.getString("md5password", "")
                + " -bl " + console.getSharedPreferences("loginData", 0).getString("loginkey", "") + " -tu64 QWxpY2U= -c";
        // The links, types and tabs arrays are parallel. "-optdeny ftp_hide" drops File transfer;
        // the takectrsxvp link has no Registry tab.
        Intent[] links = {Flows.link("mspasvp", request + " -suid 4F1C2A90-0001-us-9A51"), Flows.link("dresvp", request),
                Flows.computerLink(console, "mspancsxvp", PC, "-optdeny ftp_hide"),
                Flows.computerLink(console, "takectrsxvp", PC, ""), Flows.link("basxvp", request)};
        int[] types = {0, 0, 1, 2, 3};
        String[] tabs = {"Remote desktop;System shell;System info;File transfer;Registry;",
                "Remote desktop;System shell;System info;File transfer;Registry;",
                "Remote desktop;System shell;System info;Registry;", "Remote desktop;System shell;System info;File transfer;",
                "Remote desktop;System shell;System info;File transfer;Registry;"};
        for (int i = 0; i < links.length; i++) {
            assertEquals(Viewer.class.getName(), console.getPackageManager().resolveActivity(links[i], 0).activityInfo.name);
            Viewer viewer = Flows.openSession(links[i]);
            assertEquals(types[i], Viewer.connectionType);
            assertEquals(tabs[i], tabs(viewer));
            // Each session opened sends one more SESSION message.
            assertEquals(i + 1, agent.received("SESSION").size());
        }
    }

    @Test
    public void invalidLinksCloseWithoutCallingServer() throws Exception {
        Flows.server();
        Flows.login("alice@northwind.example", "Alice#2024");
        // Each link has incomplete or unreadable arguments.
        Intent[] links = {Flows.link("mspasvp", "-s 1 -bu alice -c"), Flows.link("basxvp", "-s 1 -bid 5001"),
                Flows.link("takectrsxvp", "-s 1 -ts 1 -rsig 1 -esid 1 -tu64 QQ== -c"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("dresvp://%%%not-base64"))};
        for (Intent link : links) {
            Viewer viewer = Robolectric.buildActivity(Viewer.class, link).setup().get();
            // There is no event to wait for, so this idles. The viewer stays open with the error
            // message and no connection.
            Flows.idle(1500);
            assertFalse(viewer.isFinishing());
            assertEquals(viewer.getString(R.string.closeSessionError), text(viewer, R.id.session_message));
            assertTrue(viewer.connection == null);
        }
        assertTrue(StandIns.agent().received("SESSION").isEmpty());
    }

    @Test
    public void authFailureClosesViewer() throws Exception {
        State state = Flows.server();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Intent intent = Flows.accept(console, "5001");
        // Ending the technician's logins makes the session's sign-in fail. The viewer closes
        // before sending anything to the agent.
        state.endLogins("alice@northwind.example");
        Viewer viewer = Robolectric.buildActivity(Viewer.class, intent).setup().get();
        Flows.waitFor(viewer::isFinishing);
        assertTrue(StandIns.agent().received("SESSION").isEmpty());
    }

    @Test
    public void unreachableGatewayOffersReconnectOrCancel() throws Exception {
        State state = Flows.server();
        // Binding port 0 and then closing it gives a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            state.agentPort = closed.getLocalPort();
        }
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Viewer viewer = Robolectric.buildActivity(Viewer.class, Flows.accept(console, "5001")).setup().get();
        // Child 1 of the flipper is the countdown screen shown after a network error.
        Flows.waitFor(() -> viewer.sessionFragment.viewFlipper.getDisplayedChild() == 1);
        assertEquals(viewer.getString(R.string.closeSessionNetworkError), text(viewer, R.id.session_countdown_message));

        // The countdown is stopped so that only the Cancel button acts.
        viewer.sessionFragment.cancelTimer.cancel();
        viewer.findViewById(R.id.session_cancel).performClick();
        assertTrue(viewer.isFinishing());
    }
}
