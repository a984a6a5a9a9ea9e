package org.britedor.mspa.console.crashcrusher;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * One uncaught crash as it is kept on the device until it has been sent: who and where (tech,
 * device, session), what (stack trace, log tail, message and line) and the app version.
 */
public class CrashRecord {
    public String techId;
    public String device;
    public String display;
    public String techName;
    public String serverId;
    public String sessionId;
    public String trace;
    public String log;
    public String message;
    public String line;
    public String appVersion;

    public CrashRecord(String techId, String device, String display, String techName, String serverId,
                       String sessionId, String trace, String log, String message, String line, Context context) {
        this.techId = techId;
        this.device = device;
        this.display = display;
        this.techName = techName;
        this.serverId = serverId;
        this.sessionId = sessionId;
        this.trace = trace;
        this.log = log;
        this.message = message;
        this.line = line;
        // Set before the lookup, so the field is not left unset when the package is not found.
        this.appVersion = "";
        try {
            // The version name of this app's own package, read once when the record is made.
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Left empty: the record is still worth keeping
        }
    }

    /** A record read back from the store. */
    CrashRecord() {
    }
}
