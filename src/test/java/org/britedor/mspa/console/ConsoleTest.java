package org.britedor.mspa.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.adapters.MenuAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.GeneratePinFragment;
import org.britedor.mspa.console.login.MyPcsFragment;
import org.britedor.mspa.console.login.RequestsFragment;
import org.britedor.mspa.console.login.SettingsFragment;
import org.britedor.mspa.console.utils.FileLogger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.web.State;
import stubs.web.State.RequestState;

/** The console's main screen after a login: drawer, keep-alive, push, background, logs, links, logout. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {
    private static final String ALICE = "alice@northwind.example";
    private Console console;
    private ServiceController<ConsoleService> service;

    @After
    public void stopTimers() {
        // Destroy the service and stop the console's tasks so that their timers cannot fire into
        // the next test.
        if (service != null) service.destroy();
        if (console != null) console.stopTasks();
    }

    private Console login() {
        return console = Flows.login(ALICE, "Alice#2024");
    }

    private void tap(int row) {
        RecyclerView menu = console.findViewById(R.id.rvMenu);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Clicking only schedules the screen change; one pass of the looper runs it before the
        // caller checks the screen.
        Flows.waitFor(() -> true);
    }

    private MenuAdapter.MenuEntry row(int row) {
        return ((MenuAdapter) ((RecyclerView) console.findViewById(R.id.rvMenu)).getAdapter()).getItem(row);
    }

    private Fragment screen() {
        return console.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static AlertDialog dialog() {
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the console in the background (row 7) and starts the service it hands its login to. */
    private NotificationManager runInBackground() {
        tap(7);
        // The home screen starts first. The started service is in a separate queue and is read
        // next.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(console).getNextStartedActivity().getCategories().iterator().next());
        // The service is built from the intent the console started, so it gets the login the
        // console handed over.
        service = Robolectric.buildService(ConsoleService.class, shadowOf(console).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) console.getSystemService(Context.NOTIFICATION_SERVICE);
        Flows.waitFor(() -> shadowOf(manager).getNotification(ConsoleService.PENDING_NOTIFICATION_ID) != null);
        return manager;
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        Flows.server();
        login();
        assertTrue(screen() instanceof MyPcsFragment);
        tap(1);
        assertTrue(screen() instanceof GeneratePinFragment);
        // The requests row counts the two pending requests of the seeded state.
        Flows.waitFor(() -> row(2).badgeCount == 2);
        tap(2);
        assertTrue(screen() instanceof RequestsFragment);
        tap(6);
        assertTrue(screen() instanceof SettingsFragment);
        assertEquals(console.getString(R.string.settings), console.toolbar.getTitle().toString());
        tap(0);
        assertTrue(screen() instanceof MyPcsFragment);
    }

    @Test
    public void rowsTheTechnicianMayNotUseStayHidden() throws Exception {
        State state = Flows.server();
        // Hiding my computers and giving tickets an empty link should hide rows 0 and 3, the only
        // rows the loop below expects hidden.
        state.technician(ALICE).permissions.put("show_mycomputers", "0");
        state.account(100).links.put("tickets", "");
        // Without my computers the console announces no new request, so Flows.login would wait in vain.
        console = RequestScreens.login();
        assertTrue(screen() instanceof GeneratePinFragment);
        tap(6);
        RecyclerView menu = console.findViewById(R.id.rvMenu);
        for (int row = 0; row < 9; row++) {
            View view = menu.findViewHolderForAdapterPosition(row).itemView;
            // A hidden row may keep its place with zero height, so a row counts as shown only if
            // it is visible and has a height.
            assertEquals("row " + row, row != 0 && row != 3, view.getVisibility() == View.VISIBLE && view.getHeight() > 0);
        }
    }

    @Test
    public void keepAliveTakesTheIntervalAndTicketCountOfEachReply() throws Exception {
        State state = Flows.server();
        // A short interval, so that the next keep-alive lands well inside the five seconds checked
        // below.
        state.keepAliveTimer = 300;
        login();
        // Row 3's badge is the ticket count of the last keep-alive reply.
        Flows.waitFor(() -> row(3).badgeCount == 2);
        state.technician(ALICE).tickets = 7;
        long asked = System.currentTimeMillis();
        Flows.waitFor(() -> row(3).badgeCount == 7);
        assertTrue(System.currentTimeMillis() - asked < 5000);
    }

    @Test
    public void keepAliveErrorShowsTheServersTextStopsAndReconnectsOnOk() throws Exception {
        State state = Flows.server();
        state.keepAliveTimer = 300;
        login();
        Flows.waitFor(() -> row(3).badgeCount == 2);
        state.endLogins(ALICE);
        AlertDialog error = dialog();
        assertEquals("Your login session has expired. Please log in again.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The keep-alive has stopped by the time the dialog shows, before the user answers it.
        Flows.waitFor(() -> console.keepAliveTask == null);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reconnecting shows a dialog of its own, so a different latest dialog proves that OK was
        // handled.
        assertTrue(dialog() != error);
    }

    @Test
    public void pushedCommandRefreshesTheRequests() throws Exception {
        State state = Flows.server();
        login();
        Flows.waitFor(() -> row(2).badgeCount == 2);
        state.addRequest(100, "Zoe Lane", "zoe.lane@contoso.example", "ZLANE-PC", "Screen stays black");
        long pushed = System.currentTimeMillis();
        Flows.waitFor(() -> row(2).badgeCount == 3);
        // The new request arrives through the push, within ten seconds of being added.
        assertTrue(System.currentTimeMillis() - pushed < 10000);
    }

    @Test
    public void backgroundNotificationRejectsItsRequest() throws Exception {
        State state = Flows.server();
        // With 5002 closed, only 5001 is pending, so the notification is about a single request
        // and offers Reject.
        state.request(5002).state = RequestState.CLOSED;
        login();
        NotificationManager manager = runInBackground();
        Notification.Action reject = shadowOf(manager).getNotification(ConsoleService.PENDING_NOTIFICATION_ID).actions[0];
        assertEquals(console.getString(R.string.reject), reject.title.toString());
        reject.actionIntent.send();
        Flows.waitFor(() -> state.request(5001).state == RequestState.CLOSED);
        // Rejecting the only pending request takes the notification away.
        assertNull(shadowOf(manager).getNotification(ConsoleService.PENDING_NOTIFICATION_ID));
    }

    @Test
    public void backgroundNotificationOfSeveralRequestsOpensTheList() throws Exception {
        Flows.server();
        login();
        NotificationManager manager = runInBackground();
        Intent open = shadowOf(shadowOf(manager).getNotification(ConsoleService.PENDING_NOTIFICATION_ID).contentIntent).getSavedIntent();
        // The first console's timers stop before a second console is built from the notification's
        // intent.
        console.stopTasks();
        // The host plays the new-request sound only when it knows the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        console = Robolectric.buildActivity(Console.class, open).setup().get();
        Flows.waitFor(() -> screen() instanceof RequestsFragment);
        assertEquals(console.getString(R.string.requests), console.toolbar.getTitle().toString());
    }

    @Test
    public void logRequestUploadsTheLogFiles() throws Exception {
        State state = Flows.server();
        state.requestLogs(ALICE);
        login();
        Flows.waitFor(() -> !state.logUploads().isEmpty());
        State.LogUpload upload = state.logUploads().get(0);
        assertEquals(FileLogger.getLogFile().getName(), upload.fileName);
        // The console's own onCreate line shows that the upload is this run's log file.
        assertTrue(upload.content.contains("[Console] onCreate"));
    }

    @Test
    public void linkRowsOpenTheLoginReplysUrls() throws Exception {
        State state = Flows.server();
        login();
        String[] paths = {"/console/tickets", "/console/admin", "/console/history"};
        for (int row = 3; row <= 5; row++) {
            tap(row);
            Intent browser = shadowOf(console).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(state.origin + paths[row - 3], browser.getDataString());
        }
    }

    @Test
    public void logoffEndsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        State state = Flows.server();
        login();
        tap(8);
        // In the leave dialog, the negative button logs off and the positive one quits.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flows.waitFor(() -> console.isFinishing());
        // Logging off ends the login on the server with the reason "logout".
        assertTrue(state.logins().get(0).endReason.equals("logout"));
    }

    @Test
    public void quitRestartsTheLoginScreenWhichCloses() throws Exception {
        Flows.server();
        login();
        tap(8);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = Flows.nextStarted(console);
        // The EXIT extra makes the login screen finish as soon as it is created.
        assertTrue(login.getBooleanExtra("EXIT", false));
        assertTrue(Robolectric.buildActivity(NewLogin.class, login).create().get().isFinishing());
    }

    @Test
    public void logoutOfAnEndedLoginStillLogsOut() throws Exception {
        State state = Flows.server();
        login();
        state.endLogins(ALICE);
        tap(8);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flows.waitFor(() -> console.isFinishing());
        // A login that has already ended keeps its earlier end reason, yet the console still
        // finishes.
        assertFalse(state.logins().get(0).endReason.equals("logout"));
    }
}
