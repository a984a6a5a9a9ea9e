package sw.viewer.connection.channels;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.SessionLog;

/**
 * Channel CL: the remote computer's command line. Each command runs on its own in the remote
 * shell; its output comes back line by line, then its exit code.
 * <pre>
 * viewer -> agent  CL RUN command line
 * agent -> viewer  CL OUTPUT line             a line the command wrote (its errors too)
 * agent -> viewer  CL EXIT code               the command ended; shown by ShellFragment
 * </pre>
 */
public class ShellChannel extends Channel {

    public ShellChannel(Connection connection) {
        super(connection, "CL");
    }

    public boolean run(String command) {
        return send("RUN", command);
    }

    @Override
    public void onMessage(final String command, final String payload) {
        SessionLog.error("[ShellChannel] received - " + command);
        final Viewer viewer = connection.getViewer();
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (command.equals("OUTPUT")) {
                    viewer.shellFragment.showOutput(payload);
                } else if (command.equals("EXIT")) {
                    viewer.shellFragment.showExit(Integer.parseInt(payload));
                }
            }
        });
    }
}
