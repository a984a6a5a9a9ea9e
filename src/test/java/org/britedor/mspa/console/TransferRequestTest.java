package org.britedor.mspa.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TransferRequestTest {

    /** Opens the transfer screen from the details' menu, once its departments and technicians are in. */
    private static TransferRequest open(RequestDetails details, Intent[] started) {
        // The menu click only records the intent to start TransferRequest; Robolectric does not
        // launch it.
        shadowOf(details).clickMenuItem(R.id.transfer);
        // The intent is kept so the transfer's result can be handed back to the details screen
        // later.
        started[0] = Flows.nextStarted(details);
        TransferRequest transfer = Robolectric.buildActivity(TransferRequest.class, started[0]).setup().get();
        ExpandableListView queues = transfer.findViewById(R.id.elvDepartmentsTechs);
        // The adapter is set only once departments and technicians have arrived, so picking before
        // this finds no rows.
        Flows.waitFor(() -> queues.getExpandableListAdapter() != null);
        return transfer;
    }

    private static void pick(TransferRequest transfer, String name) {
        ExpandableListView queues = transfer.findViewById(R.id.elvDepartmentsTechs);
        // The first view whose text equals the name is taken; performItemClick needs that row's
        // flat position and id.
        View row = RequestScreens.find(queues, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(name)).get(0);
        int position = queues.getPositionForView(row);
        queues.performItemClick(row, position, queues.getItemIdAtPosition(position));
    }

    @Test
    public void transferToADepartmentTakesTheRequestOffTheList() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);
        RequestDetails details = RequestScreens.details(console, list, "CONTOSO\\JCARTER-LT");
        Intent[] started = new Intent[1];
        TransferRequest transfer = open(details, started);

        pick(transfer, "Networking");
        ((EditText) transfer.findViewById(R.id.etComment)).setText("Needs the network team");
        transfer.findViewById(R.id.fabTransfer).performClick();
        Flows.waitFor(transfer::isFinishing);
        // Results are not passed between activities built one by one, so the details screen gets
        // the transfer's result code here, and that result makes it finish.
        shadowOf(details).receiveResult(started[0], shadowOf(transfer).getResultCode(), null);
        assertTrue(details.isFinishing());
        State.Request request = state.request(5001);
        // Networking is department 12 on the server, and the comment typed above travels with the
        // transfer.
        assertEquals("department:12 Needs the network team", request.queue + ":" + request.queueId + " " + request.transferComment);
        RequestScreens.back();
        // After going back, the list reloads and the transferred request is no longer on it.
        Flows.waitFor(() -> RequestScreens.row(list, "CONTOSO\\JCARTER-LT") == null);
    }

    @Test
    public void transferNeedsAQueueAndShowsTheServersError() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RequestDetails details = RequestScreens.details(console, RequestScreens.openList(console, 2), "CONTOSO\\JCARTER-LT");
        TransferRequest transfer = open(details, new Intent[1]);

        // With no queue picked, the press sends nothing and only shows a snackbar.
        transfer.findViewById(R.id.fabTransfer).performClick();
        RequestScreens.snackbar(transfer.getWindow(), transfer.getString(R.string.please_select_a_queue));
        // The request is closed on the server after the screen opened, so the next transfer is
        // refused and the server's message is shown in an alert while the screen stays open.
        RequestScreens.set(state, 5001, State.RequestState.CLOSED);
        pick(transfer, "Bob Brown");
        transfer.findViewById(R.id.fabTransfer).performClick();
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("This request is already closed.", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(transfer.isFinishing());
    }
}
