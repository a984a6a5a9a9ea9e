package org.britedor.mspa.console.crashcrusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.DatabaseUtils;

import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.Map;

import stubs.web.State;

/** A crash is kept on the device by the app's handler and sent at the next start of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Runs the app's uncaught-exception handler; the process exit it ends with is stopped here. */
    @SuppressWarnings("removal")
    private static void crash(Throwable error) {
        // The handler ends with System.exit, which this manager turns into a SecurityException.
        // Its permission checks are empty, so setting and removing the manager, and everything
        // else, still pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            fail("the handler ends the process");
        } catch (SecurityException exit) {
            // The handler exits with status 1.
            assertEquals("exit 1", exit.getMessage());
        } finally {
            // The manager is removed even when an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(null);
        }
    }

    private static long stored(Application app) {
        return DatabaseUtils.queryNumEntries(new CrashCrusher(app).getReadableDatabase(), "crashes");
    }

    @Test
    public void aCrashIsKeptThenSentAtTheNextStartAndRemoved() throws Exception {
        State server = Flows.server();
        Application app = RuntimeEnvironment.getApplication();
        // The technician's name and id are read from these preferences and sent with the report.
        app.getSharedPreferences("crashCrusher", 0).edit().putString("techname", "Alice Smith").putString("techid", "1").commit();

        crash(new IllegalStateException("the queue was empty"));
        assertEquals(1, stored(app));
        assertTrue(app.getSharedPreferences("crashCrusher", 0).getBoolean("crashHappen", false));

        // Storage permissions are granted before the login screen starts, because its start is
        // where the stored crash is sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(NewLogin.class).setup();
        // Waits for both the server receiving the report and the local row being deleted.
        Flows.waitFor(() -> server.crashes().size() == 1 && stored(app) == 0);
        Map<String, String> sent = server.crashes().get(0);
        assertEquals("1", sent.get("techid"));
        assertEquals("Alice Smith", sent.get("techname"));
        assertTrue(sent.get("trace").contains("IllegalStateException: the queue was empty"));
        // The message is the exception's text, then " || ", then the file and method where it was
        // made: here "the queue was empty || CrashReportTest.java method: aCrashIsKept…", because
        // the exception is created in the test method.
        assertTrue(sent.get("msg"), sent.get("msg").startsWith("the queue was empty || CrashReportTest.java method: aCrashIsKept"));
    }
}
