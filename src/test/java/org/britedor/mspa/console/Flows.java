package org.britedor.mspa.console;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.britedor.mspa.console.dameware.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.StandIns;
import stubs.web.State;

/** What the tests share: the stand-ins, waiting for the servers' replies, and logging in. */
public final class Flows {
    private Flows() {
    }

    /** The stand-ins, started once, with their state read anew from the seed. */
    public static State server() throws Exception {
        State state = StandIns.start().state();
        state.reset();
        return state;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Types the credentials into the login screen and presses Login (storage access granted). */
    public static NewLogin typeLogin(String username, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the login screen and opens the Console it starts. */
    public static Console login(String username, String password) {
        Intent intent = nextStarted(typeLogin(username, password));
        assertNotNull(intent.toString(), intent.getComponent());
        return Robolectric.buildActivity(Console.class, intent).setup().get();
    }
}
