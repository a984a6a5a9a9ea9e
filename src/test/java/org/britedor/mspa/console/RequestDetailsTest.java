package org.britedor.mspa.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.viewer.Viewer;
import stubs.web.State;

/**
 * A tall screen lets every detail row be laid out, since the list creates views only for rows that
 * fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RequestDetailsTest {

    private static List<String> values(RequestDetails details) {
        List<String> values = new ArrayList<>();
        for (View row : RequestScreens.find(details.findViewById(R.id.rvRequestDetails), v -> v.getId() == R.id.tvDescription)) {
            values.add(((TextView) row).getText().toString());
        }
        return values;
    }

    private static void assertViewer(Intent intent, State.Request request) {
        assertEquals(Viewer.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(request.id), intent.getStringExtra("requestid"));
        assertEquals(request.key, intent.getStringExtra("requestkey"));
        assertEquals(request.serverId, intent.getStringExtra("ServerID"));
        assertEquals(State.RequestState.IN_SESSION, request.state);
    }

    @Test
    public void tappingARequestShowsItsDetails() throws Exception {
        Flows.server();
        Console console = RequestScreens.login();
        // Rows are found by their DOMAIN\MACHINE text.
        RequestDetails details = RequestScreens.details(console, RequestScreens.openList(console, 2), "CONTOSO\\JCARTER-LT");

        assertEquals("John Carter", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("John Carter", "john.carter@contoso.example", "C-1001", "JCARTER-LT", "CONTOSO",
                "Printer is not working"), values(details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.llDecline).getVisibility());
    }

    @Test
    public void hiddenDetailsStayHiddenAndDeclineNeedsThePermission() throws Exception {
        State state = Flows.server();
        state.request(5002).hideDetails = true;
        state.technician("alice@northwind.example").permissions.put("can_cancel_requests", "0");
        Console console = RequestScreens.login();
        String unknown = console.getString(R.string.unknown);
        RequestDetails details = RequestScreens.details(console, RequestScreens.openList(console, 2), unknown + "\\" + unknown);

        // With details hidden, only one value row is shown.
        assertEquals(Arrays.asList("UNKNOWN"), values(details));
        // Without can_cancel_requests, decline is removed from the screen rather than disabled.
        assertEquals(View.GONE, details.findViewById(R.id.llDecline).getVisibility());
    }

    @Test
    public void acceptFromTheListOrDetailsOpensTheSession() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);

        RequestScreens.row(list, "FABRIKAM\\MJONES-PC").findViewById(R.id.ibApprove).performClick();
        // The FABRIKAM row is request 5002 and the CONTOSO row is 5001.
        assertViewer(Flows.nextStarted(console), state.request(5002));
        RequestDetails details = RequestScreens.details(console, list, "CONTOSO\\JCARTER-LT");
        details.findViewById(R.id.fabAccept).performClick();
        assertViewer(Flows.nextStarted(details), state.request(5001));
    }

    @Test
    public void acceptOfAClosedOrTakenRequestSaysSo() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);
        // The request closes after the list is filled, so the row is still shown but the accept is
        // refused.
        RequestScreens.set(state, 5002, State.RequestState.CLOSED);

        RequestScreens.row(list, "FABRIKAM\\MJONES-PC").findViewById(R.id.ibApprove).performClick();
        RequestScreens.snackbar(console.getWindow(), console.getString(R.string.request_already_closed));
        assertNull(shadowOf(console).getNextStartedActivity());
        RequestDetails details = RequestScreens.details(console, list, "CONTOSO\\JCARTER-LT");
        RequestScreens.set(state, 5001, State.RequestState.IN_SESSION); // another technician took it
        details.findViewById(R.id.fabAccept).performClick();
        // The snackbar's action closes the details screen.
        RequestScreens.snackbar(details.getWindow(), details.getString(R.string.request_already_open)).performClick();
        assertTrue(details.isFinishing());
        // A refused accept never starts the viewer.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void rejectTakesTheRequestOffTheList() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);

        RequestScreens.row(list, "CONTOSO\\JCARTER-LT").findViewById(R.id.ibReject).performClick();
        // The row leaves the list only after the server's reply, so it has to be waited for.
        Flows.waitFor(() -> RequestScreens.row(list, "CONTOSO\\JCARTER-LT") == null);
        assertNotNull(RequestScreens.row(list, "FABRIKAM\\MJONES-PC"));
        assertEquals(State.RequestState.CLOSED, state.request(5001).state);
    }

    @Test
    public void declineInDetailsClosesTheRequestOrSaysItCouldNot() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);
        RequestDetails john = RequestScreens.details(console, list, "CONTOSO\\JCARTER-LT");

        john.findViewById(R.id.llDecline).performClick();
        Flows.waitFor(john::isFinishing);
        assertEquals(State.RequestState.CLOSED, state.request(5001).state);
        // details() stopped the console, so it has to come back to the front before the next
        // details screen opens.
        RequestScreens.back();
        RequestDetails mary = RequestScreens.details(console, list, "FABRIKAM\\MJONES-PC");
        RequestScreens.set(state, 5002, State.RequestState.CLOSED);
        mary.findViewById(R.id.llDecline).performClick();
        // A refused decline shows the connection message, even though here the cause is the closed
        // request.
        RequestScreens.snackbar(mary.getWindow(), mary.getString(R.string.we_were_unable_to_cancel_this_request_please_check_your_internet_connection));
        // The screen stays open, so the user can try again.
        assertFalse(mary.isFinishing());
    }
}
