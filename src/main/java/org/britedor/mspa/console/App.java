/*
 * Installs a process-wide handler that turns any uncaught exception into a stored crash record and
 * then ends the process. The handler takes the throw site from the top stack frame and reads the
 * session details saved under the "crashCrusher" preferences, then clears them. It attaches the
 * tail of the newest log file, stores the record, sets a crashHappen flag and exits.
 */
package org.britedor.mspa.console;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.britedor.mspa.console.crashcrusher.CrashCrusher;
import org.britedor.mspa.console.crashcrusher.CrashRecord;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;

public class App extends Application {

    // Record an uncaught exception as a crash and set the crash flag in SharedPreferences
    public void handleUncaughtException(Thread currentthread, Throwable ex) {

        String className, methodName;
        // Initialize the Crash Crusher Class
        CrashCrusher crashCrusher = new CrashCrusher(this.getApplicationContext());

        try {
            // Get the Java class name where the error occurred
            className = ex.getStackTrace()[0].getClassName();

            // Keeps the simple class name, e.g. "a.b.Foo" becomes "Foo"; with no dot lastIndexOf
            // gives -1 and the whole name stays.
            className = className.substring(className.lastIndexOf(".") + 1);

            // Get the method name where the error occurred
            methodName = className + ".java method: " + ex.getStackTrace()[0].getMethodName() + "()";
        } catch (Exception error) {
            // An empty stack trace fails the [0] access and lands here, leaving both names empty.
            className = "";
            methodName = "";
            FileLogger.writeLog("[App] handleUncaughtException - Error getting info: " + error.getMessage());
        }

        // Get data from SharedPreferences
        SharedPreferences pref = getSharedPreferences("crashCrusher", MODE_PRIVATE);
        String techname = pref.getString("techname", "");
        String techid = pref.getString("techid", "");
        String sessionid = pref.getString("sessionid", "");
        String serverid = pref.getString("serverid", "");

        // Remove data from SharedPreference once it has been read
        try {
            // Clears every key in this preferences file, including any earlier crashHappen, before
            // that flag is set again below.
            pref.edit().clear().apply();
        } catch (Exception error) {
            FileLogger.writeLog("[App] handleUncaughtException - Error Clearing session data: " + error.getMessage());
        }

        File f, files[];

        String res = "";
        String storage_dir = Environment.getExternalStorageDirectory() +
                "/SolarWinds/Logs/Dameware Remote Everywhere Console/";
        f = new File(storage_dir);
        files = f.listFiles();


        // Sorts oldest first by modification time; the list from Arrays.asList writes through to
        // files, so the loop below starts at the newest.
        if (files != null && files.length > 1)
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    final long firstModified = first.lastModified();
                    final long secondModified = second.lastModified();
                    return secondModified > firstModified ? -1 : firstModified > secondModified ? 1 : 0;
                }
            });

        if (files != null && files.length > 0) {
            for (int i = (files.length - 1); i >= 0; i--) {
                if (files[i].getPath().contains("Dameware Remote Everywhere Console")) {

                    try {
                        // A read failure is logged and the loop tries the next older file; the
                        // first success ends the loop.
                        res = ConsoleUtils.readFile(files[i].getPath());
                        // Keeps only the last 40000 characters, e.g. a 50000-character log keeps
                        // indices 10000 to 49999.
                        if (res.length() > 40000)
                            res = res.substring(res.length() - 40000);
                        break;
                    } catch (Exception error) {
                        FileLogger.writeLog("[App] handleUncaughtException - Error Reading log file: " + error.getLocalizedMessage());
                    }

                }
            }
        }

        // The message joins the exception text and method, e.g. "boom || Foo.java method: bar()",
        // and the line field is empty when the trace has no frames.
        boolean result = crashCrusher.addCrash(new CrashRecord(
                techid,
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND,
                Build.DISPLAY,
                techname,
                serverid,
                sessionid,
                Log.getStackTraceString(ex),
                res,
                ex.getMessage() + " || " + methodName,
                ex.getStackTrace().length > 0 ? String.valueOf(ex.getStackTrace()[0].getLineNumber()) : "",
                this.getApplicationContext()));

        if (result) {

            FileLogger.writeLog("[App] handleUncaughtException - new crash added successfully");
            FileLogger.writeLog("[App] handleUncaughtException - Reason: " + ex.toString());

        } else {
            FileLogger.writeLog("[App] handleUncaughtException - new crash NOT added successfully");
        }

        // Save info into SharedPreference; written at once, as the process ends right after
        pref.edit().putBoolean("crashHappen", true).commit();

        FileLogger.writeLog("[App] handleUncaughtException - Saved crash flag");

        // The previous default handler is replaced rather than called, so this exit with status 1
        // is what ends the process.
        System.exit(1);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Applies to every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handleUncaughtException(thread, throwable);
            }
        });

    }

}
