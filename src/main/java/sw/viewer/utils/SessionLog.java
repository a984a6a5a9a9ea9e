package sw.viewer.utils;

import android.content.Context;

import org.britedor.mspa.console.utils.FileLogger;

/**
 * Log for the session side; it writes to the console's log file (FileLogger, which also sends each
 * line to android.util.Log).
 */
public class SessionLog {

    /** Starts the log once storage access is granted: writes the app and device lines. */
    public static void init(Context context) {
        FileLogger.logAppInfo(context);
    }

    public static void error(String message) {
        // The message is written as it is; no level or tag is added beyond what the message holds.
        FileLogger.writeLog(message);
    }
}
