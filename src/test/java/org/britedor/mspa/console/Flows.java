package org.britedor.mspa.console;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.britedor.mspa.console.dameware.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.viewer.Viewer;

import stubs.StandIns;
import stubs.web.PassportalApi;
import stubs.web.State;

/** What the tests share: the stand-ins, waiting for the servers' replies, and logging in. */
public final class Flows {
    private Flows() {
    }

    /** Consoles the tests opened: their timers stop when the next test begins. */
    private static final List<Console> opened = new ArrayList<>();

    /** The stand-ins, started once, with their state read anew from the seeds. */
    public static State server() throws Exception {
        // Stop the previous test's consoles before resetting the state that their timers would
        // otherwise poll.
        opened.forEach(Console::stopTasks);
        opened.clear();
        State state = StandIns.start().state();
        state.reset();
        StandIns.agent().reset();
        PassportalApi.instance().reset();
        return state;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds of wall time before the test fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Replies from other threads are posted to the main looper; idling it runs them before
            // the condition is checked.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                // A short sleep gives the other threads time without busy spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Types the credentials into the login screen and presses Login (storage access granted). */
    public static NewLogin typeLogin(String username, String password) {
        // Granting storage access up front keeps the login screen from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Logs in through the login screen, opens the Console it starts and lets the first requests
     * list's new-request alert show and run its time: a snackbar queued behind it, as a session's
     * would be, is held only weakly by the library and may be collected before its turn.
     */
    public static Console login(String username, String password) {
        Intent intent = nextStarted(typeLogin(username, password));
        // If the login did not start the console, the failure message shows the intent that was
        // started instead.
        assertNotNull(intent.toString(), intent.getComponent());
        Console console = opened(Robolectric.buildActivity(Console.class, intent).setup().get());
        // One new request's alert names it on the lines after this first one.
        RequestScreens.snackbar(console.getWindow(), text -> text.startsWith(console.getString(R.string.new_request)));
        // Four seconds of looper time pass at once, without waiting that long in wall time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        return console;
    }

    /** Keeps the console to stop its timers before the next test. */
    public static Console opened(Console console) {
        opened.add(console);
        return console;
    }

    /** Runs the main looper for a while (to see that nothing more happens). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waiting through waitFor keeps the looper running, so anything posted meanwhile still
        // happens.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Accepts the request as the console's requests list does, and returns the session's intent. */
    public static Intent accept(Console console, String requestId) {
        RequestDetails.acceptRequestById(console, requestId);
        return nextStarted(console);
    }

    /** Logs in as alice, accepts the request and opens its session. */
    public static Viewer session(String requestId) {
        return openSession(accept(login("alice@northwind.example", "Alice#2024"), requestId));
    }

    /** Starts the session screen with the intent and waits until the session shows its tabs. */
    public static Viewer openSession(Intent intent) {
        Viewer viewer = Robolectric.buildActivity(Viewer.class, intent).setup().get();
        waitFor(() -> viewer.tabLayout.getTabCount() > 0 && !viewer.sessionFragment.isAdded());
        return viewer;
    }

    /** A session link: the scheme and the flags encoded as the viewer decodes them. */
    public static Intent link(String scheme, String flags) {
        // The flags are encoded as Windows-1252 bytes and then Base64.
        String data = Base64.getEncoder().encodeToString(flags.getBytes(Charset.forName("Windows-1252")));
        // Base64 padding '=' becomes '-' in the link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://" + data.replace("=", "-")));
    }

    /** A monitoring link (type 1 or 2 scheme) for a session on the computer, by the console's login. */
    public static Intent computerLink(Console console, String scheme, String uid, String flags) {
        // Gives an empty key when no login key is stored.
        String loginKey = console.getSharedPreferences("loginData", 0).getString("loginkey", "");
        return link(scheme, "-s " + uid + " -ts 2024-05-02T10:00:00+0000 -rsig c2ln -esid 9001 -etid 7 -ncurl "
                + System.getProperty("console.server") + " -tu64 QWxpY2UgU21pdGg= -c -bl " + loginKey + " " + flags);
    }
}
