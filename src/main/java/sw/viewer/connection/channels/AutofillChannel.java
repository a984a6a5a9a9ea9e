package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.SessionLog;

/**
 * Channel AUTOFILL: what the password manager hands the remote computer.
 * <pre>
 * viewer -> agent  AUTOFILL CREDENTIALS &lt;USERNAME&gt;..&lt;/USERNAME&gt;&lt;PASSWORD&gt;..&lt;/PASSWORD&gt;   typed into the focused login
 * viewer -> agent  AUTOFILL OPEN_URL url       opened in the remote computer's browser
 * </pre>
 * The values are as PassportalFragment passes them (Base64 with "-" for "=", unless raw).
 */
public class AutofillChannel extends Channel {

    public AutofillChannel(Connection connection) {
        super(connection, "AUTOFILL");
    }

    public void sendCredentials(String username, String password) {
        send("CREDENTIALS", "<USERNAME>" + username + "</USERNAME><PASSWORD>" + password + "</PASSWORD>");
    }

    public void openUrl(String url) {
        send("OPEN_URL", url);
    }

    @Override
    public void onMessage(String command, String payload) {
        SessionLog.error("[AutofillChannel] received - " + command);
    }
}
