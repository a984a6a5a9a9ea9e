package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.agent.AgentStandIn;
import stubs.agent.ChatHandler;
import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class SessionDrawerTest {

    /**
     * Reads the standard message view of an alert dialog once it is showing.
     */
    static String message(AlertDialog dialog) {
        Flows.waitFor(() -> dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Waits for a showing dialog other than the given one, so a dialog still held in viewer.dialog
     * is not taken again. Pass null when no dialog came before.
     */
    static AlertDialog nextDialog(Viewer viewer, AlertDialog before) {
        Flows.waitFor(() -> viewer.dialog != before && viewer.dialog.isShowing());
        return viewer.dialog;
    }

    /** Opens the transfer view, waits for its lists, picks the entry and presses Transfer. */
    static void transfer(Viewer viewer, int group, int child, boolean invite) {
        Drawer.choose(viewer, R.id.group_session_transfer);
        assertEquals(viewer.getString(R.string.transferringSession), Drawer.title(viewer));
        ExpandableListView list = viewer.findViewById(R.id.transfer_list);
        Flows.waitFor(() -> list.getExpandableListAdapter() != null);
        // A negative group leaves the list unselected, to test the refusal that asks for a queue.
        if (group >= 0) {
            // The list takes flat positions, so group and child are packed and then flattened.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        }
        ((EditText) viewer.findViewById(R.id.transfer_comment)).setText("Printer driver");
        ((CheckBox) viewer.findViewById(R.id.transfer_invite)).setChecked(invite);
        viewer.findViewById(R.id.transfer_send).performClick();
    }

    @Test
    public void chosenSurveyIsPushedToCustomer() throws Exception {
        State state = Flows.server();
        Viewer viewer = Flows.session("5001");

        Drawer.choose(viewer, R.id.group_survey);
        AlertDialog dialog = nextDialog(viewer, null);
        ListView list = dialog.getListView();
        // Surveys are listed in this order; item 1 is the quick rating.
        assertEquals("Satisfaction survey;Quick rating", list.getAdapter().getItem(0) + ";" + list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatHandler chat = StandIns.agent().handler(ChatHandler.class);
        Flows.waitFor(() -> chat.pushedUrls.size() == 1);
        // The chosen survey is pushed as a URL for this request, not sent as a chat message.
        assertEquals(state.origin + "/survey/rating?request=5001", chat.pushedUrls.get(0));
        assertTrue(chat.messages.isEmpty());

        // Turning the policy off mid-session makes the next choice show the plan dialog.
        state.account(100).policy.put("allowsendcustomersurveys", "false");
        Drawer.choose(viewer, R.id.group_survey);
        assertEquals("Customer surveys are not included in your plan.", message(nextDialog(viewer, dialog)));
        // Once the agent blocks all options, surveys show the unavailable snackbar instead of a
        // dialog.
        StandIns.agent().send("CHAT", "PERMISSIONS", "<ALL_OPTIONS_BLOCKED>true</ALL_OPTIONS_BLOCKED>");
        Flows.waitFor(() -> viewer.surveysBlocked);
        Drawer.choose(viewer, R.id.group_survey);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.feat_unavailable));
    }

    @Test
    public void featuresOutsideThePlanShowThePlanMessage() throws Exception {
        State state = Flows.server();
        state.account(100).policy.put("allowsessiontransfer", "false");
        // "0" counts as off, as "false" does above.
        state.account(100).policy.put("allowsendcustomersurveys", "0");
        Viewer viewer = Flows.session("5001");
        // The entries and messages arrays are parallel. Remote deployment is refused here because
        // its policy is not enabled.
        int[] entries = {R.id.group_survey, R.id.group_session_transfer, R.id.group_notifications};
        String[] messages = {"Customer surveys are not included in your plan.", "Session transfer is not included in your plan.",
                "Remote deployment is not included in your plan."};
        for (int i = 0; i < entries.length; i++) {
            // Each dialog is dismissed and remembered, so the next wait matches only a new one.
            AlertDialog before = viewer.dialog;
            Drawer.choose(viewer, entries[i]);
            assertEquals(messages[i], message(nextDialog(viewer, before)));
            viewer.dialog.dismiss();
        }
        // Refused entries leave the session on the remote desktop.
        assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));
    }

    @Test
    public void transferToDepartmentEndsSession() throws Exception {
        State state = Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = Flows.session("5001");

        transfer(viewer, 1, 1, false);
        // SESSION message 0 is the key. Message 1 closes the session after the transfer.
        Flows.waitFor(() -> viewer.isFinishing() && agent.received("SESSION").size() == 2);
        assertEquals("CLOSE 1", agent.received("SESSION").get(1).command + " " + agent.received("SESSION").get(1).payload);
        State.Request request = state.request(5001);
        // Group 1, child 1 is department queue 12. The comment typed in the transfer view is
        // stored with the request.
        assertEquals("WAITING department 12 Printer driver", request.state + " " + request.queue + " " + request.queueId + " " + request.transferComment);
    }

    @Test
    public void inviteKeepsSessionAndRefusalsShowTheirMessage() throws Exception {
        State state = Flows.server();
        Viewer viewer = Flows.session("5001");

        // Pressing Transfer with no queue chosen is refused with a snackbar.
        transfer(viewer, -1, 0, false);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.please_select_a_queue));
        Drawer.navigate(viewer);
        // With invite set, the session stays open: the request remains IN_SESSION with the
        // technician invited.
        transfer(viewer, 2, 0, true);
        Flows.waitFor(() -> !state.request(5001).invited.isEmpty() && !viewer.sessionFragment.isAdded());
        assertEquals("tech:2 IN_SESSION", state.request(5001).invited + " " + state.request(5001).state);
        assertEquals(viewer.getString(R.string.remote_desktop), Drawer.title(viewer));
        assertTrue(viewer.remoteDesktopFragment.isVisible() && viewer.tabLayout.getVisibility() == View.VISIBLE);

        // The technician's own permission is checked as well as the plan.
        state.technician("alice@northwind.example").permissions.put("allow_session_transfer", "false");
        transfer(viewer, 0, 0, false);
        assertEquals("You are not allowed to transfer requests.", message(nextDialog(viewer, null)));
        AlertDialog refused = viewer.dialog;
        // Pausing also needs the transfer permission. A refused pause shows the same message and
        // keeps the session open.
        Drawer.choose(viewer, R.id.group_pause_session);
        nextDialog(viewer, refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("You are not allowed to transfer requests.", message(nextDialog(viewer, refused)));
        assertFalse(viewer.isFinishing() || viewer.sessionFragment.isAdded());
        assertTrue(viewer.remoteDesktopFragment.isVisible() && viewer.tabLayout.getVisibility() == View.VISIBLE);
        assertEquals(State.RequestState.IN_SESSION, state.request(5001).state);
    }

    @Test
    public void pauseSendsStatusAndEndsSession() throws Exception {
        State state = Flows.server();
        AgentStandIn agent = StandIns.agent();
        Viewer viewer = Flows.session("5001");

        Drawer.choose(viewer, R.id.group_pause_session);
        nextDialog(viewer, null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three SESSION messages are expected: the key, the PAUSED status, then the close.
        Flows.waitFor(() -> viewer.isFinishing() && agent.received("SESSION").size() == 3);
        assertTrue(agent.received("SESSION").get(1).payload.startsWith("<STATUS>PAUSED</STATUS>"));
        // A pause closes with 2, where a transfer closes with 1.
        assertEquals("CLOSE 2", agent.received("SESSION").get(2).command + " " + agent.received("SESSION").get(2).payload);
        assertTrue(state.request(5001).paused);
        // A paused request goes back to waiting in the global queue.
        assertEquals("WAITING global", state.request(5001).state + " " + state.request(5001).queue);
    }

    @Test
    public void addToMyComputersInstallsTheAgentUnderItsName() throws Exception {
        State state = Flows.server();
        // Remote deployment needs this policy. Without it the entry is refused, as in the test
        // above.
        state.account(100).policy.put("allowserviceremotedeployment", "true");
        AgentStandIn agent = StandIns.agent();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        Viewer first = Flows.openSession(Flows.accept(console, "5002"));
        Flows.waitFor(() -> Drawer.entry(first, R.id.group_notifications).isVisible());
        Drawer.choose(first, R.id.group_notifications);
        AlertDialog named = nextDialog(first, null);
        // Closing the first session from the agent also closes its open name dialog.
        agent.send("SESSION", "CLOSE", "0");
        Flows.waitFor(() -> !named.isShowing());

        Viewer viewer = Flows.openSession(Flows.accept(console, "5001"));
        Flows.waitFor(() -> Drawer.entry(viewer, R.id.group_notifications).isVisible());
        Drawer.choose(viewer, R.id.group_notifications);
        AlertDialog dialog = nextDialog(viewer, null);
        // Confirming with the name left as it is gives the deployment error snackbar.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.prompt_service_remote_deployment_error));
        Drawer.choose(viewer, R.id.group_notifications);
        dialog = nextDialog(viewer, dialog);
        ((EditText) dialog.findViewById(R.id.add_to_my_pcs_input)).setText(" JCARTER-LT ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the computer is added, the entry is hidden.
        Flows.waitFor(() -> !Drawer.entry(viewer, R.id.group_notifications).isVisible());
        // The new computer is the last one in the account's root group, and the request is linked
        // to its uid.
        State.Computer added = state.account(100).root.computers.get(state.account(100).root.computers.size() - 1);
        assertEquals("JCARTER-LT CONTOSO true", added.name + " " + added.domain + " " + added.online);
        assertEquals(added.uid, state.request(5001).computerUid);
    }
}
