package org.britedor.mspa.console.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class GeneratePinTest {
    private State state;
    private Console console;

    private void open() throws Exception {
        state = Flows.server();
        console = Flows.login("alice@northwind.example", "Alice#2024");
        RecyclerView menu = console.findViewById(R.id.rvMenu);
        // Menu entry 1 opens the PIN form; it is ready once its generate button exists.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Flows.waitFor(() -> console.findViewById(R.id.fabGenerate) != null);
    }

    private void type(int field, String text) {
        ((EditText) console.findViewById(field)).setText(text);
    }

    /** Opens the queue list, taps a row of a group and goes back to the form. */
    private void pick(int group, int child) {
        console.findViewById(R.id.queueLayout).performClick();
        ExpandableListView list = console.findViewById(R.id.elvDepartmentsTechs);
        Flows.waitFor(() -> list.getExpandableListAdapter() != null);
        // Only the flat position of the packed group and child is passed, with no row view and id
        // 0.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Back closes the queue list and returns to the form with the pick kept.
        console.onBackPressed();
    }

    /** Presses generate and returns the new session of the stand-in, once its PIN shows. */
    private State.Request generate() {
        // The new session is the one appended at this index.
        int before = state.requests().size();
        console.findViewById(R.id.fabGenerate).performClick();
        TextView pin = console.findViewById(R.id.tvPinCode);
        // Waits both for the server to record the new session and for its PIN to show, since they
        // arrive one after the other.
        Flows.waitFor(() -> state.requests().size() > before
                && pin.getText().toString().equals(state.requests().get(before).pin));
        return state.requests().get(before);
    }

    @Test
    public void pinForADepartmentShowsWithCopyAndEmail() throws Exception {
        open();
        type(R.id.etName, "Dan Park");
        type(R.id.etEmail, "dan@contoso.example");
        type(R.id.etProblemDescription, "Screen stays black");
        // Group 1, child 0 is the Helpdesk department, id 11 on the server.
        pick(1, 0);
        assertEquals("Helpdesk", ((TextView) console.findViewById(R.id.tvQueue)).getText().toString());
        State.Request r = generate();
        assertEquals("department:11", r.queue + ":" + r.queueId);
        assertEquals(State.RequestState.PENDING, r.state);
        assertEquals("Screen stays black", r.description);
        // The direct link is the server's origin, then "/join/", then the PIN.
        assertEquals(state.origin + "/join/" + r.pin, ((TextView) console.findViewById(R.id.tvDirectUrl)).getText().toString());

        console.findViewById(R.id.ibCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) console.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(r.pin, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        console.findViewById(R.id.ibEmail).performClick();
        // The email button starts a chooser; the mail itself is the intent inside its
        // EXTRA_INTENT.
        Intent mail = shadowOf(console).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("dan@contoso.example", mail.getStringExtra(Intent.EXTRA_EMAIL));
        // The subject carries the name of the logged-in technician.
        assertEquals("Remote support session with Alice Smith", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Hello Dan Park,\n"));
    }

    @Test
    public void eachQueueChoicePostsItsOwnQueue() throws Exception {
        open();
        // With no queue picked, the session goes to the global queue with id 0.
        State.Request all = generate();
        console.onBackPressed();
        // Group 0, child 1 posts the technician's own id (tech:1); group 2, child 0 posts another
        // technician (tech:2).
        pick(0, 1);
        State.Request justMe = generate();
        console.onBackPressed();
        pick(2, 0);
        State.Request tech = generate();
        assertEquals("global:0", all.queue + ":" + all.queueId);
        assertEquals("tech:1", justMe.queue + ":" + justMe.queueId);
        assertEquals("tech:2", tech.queue + ":" + tech.queueId);
    }

    @Test
    public void invalidEmailSendsNothingAndAServerErrorShowsItsMessage() throws Exception {
        open();
        int before = state.requests().size();
        // A domain without a dot is refused on the device, so nothing is posted.
        type(R.id.etEmail, "dan@contoso");
        console.findViewById(R.id.fabGenerate).performClick();
        assertEquals(console.getString(R.string.please_enter_a_valid_email_adress_),
                ((EditText) console.findViewById(R.id.etEmail)).getError().toString());

        type(R.id.etEmail, "dan@contoso.example");
        pick(1, 1);
        // Department 12 is removed after it was picked, so the server refuses the session.
        state.account(100).departments.remove(12);
        console.findViewById(R.id.fabGenerate).performClick();
        // Waits for a dialog that has a message view, so a progress dialog shown first is not
        // taken.
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("There is no such department.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The refused request adds nothing on the server, and the form page (child 0) stays shown.
        assertEquals(before, state.requests().size());
        assertEquals(0, ((android.widget.ViewFlipper) console.findViewById(R.id.viewFlipper)).getDisplayedChild());
    }
}
