package sw.viewer.connection.channels;

import java.util.ArrayList;
import java.util.List;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.Permissions;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.xml.WtsSession;

/**
 * Channel ELEVATE: the agent asks for higher rights on the remote computer, either a session to
 * run in (privilege elevation) or an administrator's credentials (system credentials).
 * <pre>
 * agent -> viewer  ELEVATE SESSIONS &lt;SESSION&gt;&lt;ID&gt;1&lt;/ID&gt;&lt;USER&gt;name&lt;/USER&gt;&lt;STATE&gt;Active&lt;/STATE&gt;&lt;/SESSION&gt;...
 *                  the remote computer's sessions: viewer.setWtsSessions
 * agent -> viewer  ELEVATE ASK                        choose a session: viewer.showPrivilegeElevation
 * viewer -> agent  ELEVATE RUN_IN &lt;ID&gt;id&lt;/ID&gt;        the session chosen
 * agent -> viewer  ELEVATE DONE                       it runs there (or the customer withdrew the
 *                                                     question): viewer.closePrivilegeElevation
 * agent -> viewer  ELEVATE CREDENTIALS &lt;TYPE&gt;n&lt;/TYPE&gt; credentials of the kind n: viewer.showSystemCredentials
 * viewer -> agent  ELEVATE CREDENTIALS &lt;TYPE&gt;n&lt;/TYPE&gt;&lt;DOMAIN&gt;..&lt;/DOMAIN&gt;&lt;USERNAME&gt;..&lt;/USERNAME&gt;&lt;PASSWORD&gt;..&lt;/PASSWORD&gt;
 * </pre>
 */
public class ElevationChannel extends Channel {

    public ElevationChannel(Connection connection) {
        super(connection, "ELEVATE");
    }

    public void runIn(WtsSession session) {
        send("RUN_IN", "<ID>" + session.id + "</ID>");
    }

    public void sendCredentials(int type, String domain, String username, String password) {
        send("CREDENTIALS", "<TYPE>" + type + "</TYPE>"
                + "<DOMAIN>" + domain + "</DOMAIN>"
                + "<USERNAME>" + username + "</USERNAME>"
                + "<PASSWORD>" + password + "</PASSWORD>");
    }

    @Override
    public void onMessage(String command, String payload) {
        SessionLog.error("[ElevationChannel] received - " + command);
        final Viewer viewer = connection.getViewer();
        switch (command) {
            case "SESSIONS":
                List<WtsSession> sessions = new ArrayList<>();
                for (String item : payload.split("</SESSION>")) {
                    if (item.contains("<SESSION>")) {
                        WtsSession session = new WtsSession();
                        session.id = Permissions.getTagValue(item, "ID");
                        session.user = Permissions.getTagValue(item, "USER");
                        session.state = Permissions.getTagValue(item, "STATE");
                        sessions.add(session);
                    }
                }
                viewer.setWtsSessions(sessions);
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewer.privilegeElevationFragment.isAdded()) {
                            viewer.privilegeElevationFragment.refresh();
                        }
                    }
                });
                break;
            case "ASK":
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewer.showPrivilegeElevation();
                    }
                });
                break;
            case "DONE":
                viewer.closePrivilegeElevation();
                break;
            case "CREDENTIALS":
                final int type = Integer.parseInt(Permissions.getTagValue(payload, "TYPE"));
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewer.showSystemCredentials(type);
                    }
                });
                break;
        }
    }
}
