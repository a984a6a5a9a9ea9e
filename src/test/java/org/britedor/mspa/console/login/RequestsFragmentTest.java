package org.britedor.mspa.console.login;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestDetails;
import org.britedor.mspa.console.RequestScreens;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.RequestListItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class RequestsFragmentTest {

    /**
     * Text of the waiting-time label in the row whose content matches the name.
     */
    private static String timer(RecyclerView list, String name) {
        return ((TextView) RequestScreens.row(list, name).findViewById(R.id.tvRequestTimer)).getText().toString();
    }

    @Test
    public void listShowsThePolledRequestsWithTheirWaitingTimesCounting() throws Exception {
        Flows.server();
        Console console = RequestScreens.login();
        // 2 is the menu position of the request list, the same row clicked in
        // listOpenedBeforeTheFirstReplyFillsWhenItComes.
        RecyclerView list = RequestScreens.openList(console, 2);

        View john = RequestScreens.row(list, "CONTOSO\\JCARTER-LT");
        assertEquals("John Carter", ((TextView) john.findViewById(R.id.tvCustomerInfo)).getText().toString());
        assertEquals("Mary Jones", ((TextView) RequestScreens.row(list, "FABRIKAM\\MJONES-PC")
                .findViewById(R.id.tvCustomerInfo)).getText().toString());
        assertEquals(View.GONE, console.findViewById(R.id.tvNoPendingRequests).getVisibility());
        String waited = timer(list, "CONTOSO\\JCARTER-LT");
        assertTrue(waited, waited.matches("[4-9]:\\d\\d")); // seeded as waiting 240 s
        // Advance the main looper in 200 ms steps until the label changes. This proves the time
        // counts up on screen rather than being fixed at the polled value.
        Flows.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return !timer(list, "CONTOSO\\JCARTER-LT").equals(waited);
        });
    }

    @Test
    public void listOpenedBeforeTheFirstReplyFillsWhenItComes() throws Exception {
        State state = Flows.server();
        Intent started = Flows.nextStarted(Flows.typeLogin("alice@northwind.example", "Alice#2024"));
        RecyclerView list;
        synchronized (state) { // the stand-in answers nothing until the list is open
            Console console = RequestScreens.console(started);
            ((RecyclerView) console.findViewById(R.id.rvMenu)).findViewHolderForAdapterPosition(2).itemView.performClick();
            shadowOf(getMainLooper()).idle();
            list = console.findViewById(R.id.rvRequests);
            assertEquals(View.VISIBLE, console.findViewById(R.id.tvNoPendingRequests).getVisibility());
        }
        Flows.waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void newRequestsWhileElsewhereRingAndOpenTheList() throws Exception {
        Flows.server();
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every MediaPlayer created is collected so the ringing one can be found. A
        // CopyOnWriteArrayList is used because the list is read while players may be added from
        // other threads.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Console console = RequestScreens.login();

        RequestScreens.snackbar(console.getWindow(), console.getString(R.string.new_request)).performClick();
        Flows.waitFor(() -> !players.isEmpty());
        assertEquals(R.raw.new_request, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());
        assertEquals(console.getString(R.string.requests), console.toolbar.getTitle().toString());
        Flows.waitFor(() -> console.findViewById(R.id.rvRequests) != null);
    }

    @Test
    public void aSingleNewRequestOpensItsDetailsFromTheSnackbar() throws Exception {
        State state = Flows.server();
        // With 5002 closed, only 5001 is new. The snackbar then names one request, and a tap opens
        // its details instead of the list.
        RequestScreens.set(state, 5002, State.RequestState.CLOSED);
        Console console = RequestScreens.login();

        RequestScreens.snackbar(console.getWindow(), console.getString(R.string.new_request) + "\nCONTOSO\\John Carter").performClick();
        Intent details = Flows.nextStarted(console);
        assertEquals(RequestDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("5001", ((RequestListItem) details.getSerializableExtra("request")).getId());
    }

    @Test
    public void listIsPolledAgainAtTheRepliesTimer() throws Exception {
        State state = Flows.server();
        // The reply's timer sets when the list is polled again. With it short, the request added
        // below must show up within the wait.
        state.requestListTimer = 1000;
        // No push channel: only the poll can bring the new request within the wait.
        RuntimeEnvironment.getApplication().getSharedPreferences("settingsPreferences", MODE_PRIVATE).edit()
                .putBoolean(SettingsFragment.permanentConnectionKey, false).commit();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);

        state.addRequest(100, "Ken Adams", "ken.adams@contoso.example", "KADAMS-PC", "Screen flickers");
        Flows.waitFor(() -> RequestScreens.row(list, "Ken Adams") != null);
    }

    @Test
    public void pullToRefreshEndsAlsoWhenNoRequestIsLeft() throws Exception {
        State state = Flows.server();
        Console console = RequestScreens.login();
        RecyclerView list = RequestScreens.openList(console, 2);
        RequestScreens.set(state, 5001, State.RequestState.CLOSED);
        RequestScreens.set(state, 5002, State.RequestState.CLOSED);

        SwipeRefreshLayout swipe = console.findViewById(R.id.swipeRefreshLayout);
        // No swipe gesture is simulated, so the fragment's own listener is fetched by reflection
        // and called. The listener is what sets the refreshing state.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(swipe.isRefreshing());
        Flows.waitFor(() -> list.getChildCount() == 0);
        // Refreshing must end and the layout be enabled again even when the reply holds zero
        // requests.
        Flows.waitFor(() -> !swipe.isRefreshing() && swipe.isEnabled());
    }
}
