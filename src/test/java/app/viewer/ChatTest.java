package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.ChatHandler;
import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Snapshot of the chat list's adapter items in display order. The tests compare their string
     * forms.
     */
    static List<Object> messages(Viewer viewer) {
        ListView list = viewer.findViewById(R.id.chat_messages);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void chatWithCustomerAndUnreadBadge() throws Exception {
        Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = Flows.session("5001");

        // The bell in the toolbar opens the chat screen.
        viewer.toolbar.getMenu().findItem(R.id.f_notifications).getActionView().performClick();
        assertEquals(viewer.getString(R.string.nav_chat), Drawer.title(viewer));
        ((EditText) viewer.findViewById(R.id.chat_input)).setText("Can you print a test page?");
        viewer.findViewById(R.id.chat_send).performClick();
        // Waits for the sent message and the agent's greeting. Their order is asserted exactly on
        // the next line.
        Flows.waitFor(() -> messages(viewer).size() == 2);
        assertEquals("[Alice Smith: Can you print a test page?, John Carter: Hello, thanks for connecting.]", messages(viewer).toString());
        Flows.waitFor(() -> agent.handler(ChatHandler.class).messages.size() == 1);
        assertEquals("[Can you print a test page?]", agent.handler(ChatHandler.class).messages.toString());
        // Messages seen while the chat is open do not count as unread.
        assertEquals(0, viewer.chatFragment.getUnreadCount());

        viewer.onBackPressed();
        assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));
        // A message that arrives while another screen is shown must raise the badge to 1 and swap
        // in the alert bell icon.
        agent.send("CHAT", "MESSAGE", "<NAME>John Carter</NAME><TEXT>It printed.</TEXT>");
        Flows.waitFor(() -> viewer.toolbar.getMenu().findItem(R.id.f_notifications).getActionView()
                .findViewById(R.id.notification_badge).getVisibility() == View.VISIBLE);
        View bell = viewer.toolbar.getMenu().findItem(R.id.f_notifications).getActionView();
        assertEquals("1", ((TextView) bell.findViewById(R.id.notification_badge)).getText().toString());
        assertEquals(R.drawable.alert_bell, shadowOf(((ImageView) bell.findViewById(R.id.notification_icon)).getDrawable()).getCreatedFromResId());

        // Opening the chat from the bell clears the unread count.
        bell.performClick();
        assertEquals(0, viewer.chatFragment.getUnreadCount());
        assertEquals("John Carter: It printed.", messages(viewer).get(2));
        Drawer.navigate(viewer);
        assertTrue(viewer.remoteDesktopFragment.isVisible());
    }

    @Test
    public void detailsAndDashboardShowTheSessionAndReportIsSentOnClose() throws Exception {
        State state = Flows.server();
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        // Each case holds the request id, the report address and the request's initial text.
        String[][] cases = {{"5001", "john.carter@contoso.example", "Printer is not working"}, {"5002", "mary.jones", "Cannot open e-mail attachments"}};
        for (String[] c : cases) {
            Viewer viewer = Flows.openSession(Flows.accept(console, c[0]));
            Drawer.choose(viewer, R.id.group_overflow_chat);
            assertEquals(viewer.getString(R.string.title_quick_dashboard), Drawer.title(viewer));
            // The dashboard must show the agent's machine name, the technician and the viewer's
            // elapsed time.
            assertEquals(agent.machineName + ";Alice Smith;" + viewer.elapsedTime, SessionTest.text(viewer, R.id.dashboard_computer) + ";"
                    + SessionTest.text(viewer, R.id.dashboard_technician) + ";" + SessionTest.text(viewer, R.id.dashboard_elapsed_time));
            Drawer.navigate(viewer);

            Drawer.choose(viewer, R.id.group_session_details);
            assertEquals(viewer.getString(R.string.title_session_details), Drawer.title(viewer));
            assertEquals("Alice Smith;" + c[0] + ";" + agent.machineName + ";" + c[2] + ";" + viewer.elapsedTime,
                    SessionTest.text(viewer, R.id.details_technician) + ";" + SessionTest.text(viewer, R.id.details_request) + ";"
                            + SessionTest.text(viewer, R.id.details_computer) + ";" + SessionTest.text(viewer, R.id.details_initial_text)
                            + ";" + SessionTest.text(viewer, R.id.details_elapsed_time));
            ((CheckBox) viewer.findViewById(R.id.details_send_report)).setChecked(true);
            ((EditText) viewer.findViewById(R.id.details_report_email)).setText(c[1]);
            // The report settings made on the details screen must survive leaving it with Back.
            viewer.onBackPressed();
            assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));

            // Confirming close with the report checked ends the session and sends the report.
            Drawer.choose(viewer, R.id.group_close_app);
            viewer.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Flows.waitFor(viewer::isFinishing);
        }
        // After both sessions close, exactly one report is stored, for request 5001 with its
        // address.
        Flows.idle(500);
        assertEquals(1, state.sessionReports().size());
        assertEquals("5001 john.carter@contoso.example", state.sessionReports().get(0).get("idrequest") + " " + state.sessionReports().get(0).get("emailto"));
    }
}
