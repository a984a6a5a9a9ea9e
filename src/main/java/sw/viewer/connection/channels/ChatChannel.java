package sw.viewer.connection.channels;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.Permissions;
import sw.viewer.utils.SessionLog;

/**
 * Channel CHAT: the chat with the customer and the permissions the customer gives.
 * <pre>
 * viewer -> agent  CHAT MESSAGE text                 the technician's message (a pushed survey is
 *                  &lt;PUSHED_URL&gt;url&lt;/PUSHED_URL&gt;&lt;IS_CUSTOMER_SURVEY&gt;TRUE&lt;/IS_CUSTOMER_SURVEY&gt;)
 * agent -> viewer  CHAT MESSAGE &lt;NAME&gt;customer&lt;/NAME&gt;&lt;TEXT&gt;text&lt;/TEXT&gt;   the customer's message
 * agent -> viewer  CHAT INITIAL text                 what the customer wrote when asking for help
 * agent -> viewer  CHAT PERMISSIONS tags             the customer changed what the technician may
 *                  use (e.g. &lt;REMOTE_DESKTOP_BLOCKED&gt;true&lt;/REMOTE_DESKTOP_BLOCKED&gt;): viewer.changePermissions
 * viewer -> agent  CHAT PERMISSIONS tags             the tags the viewer applied, so both sides agree
 * </pre>
 */
public class ChatChannel extends Channel {

    public ChatChannel(Connection connection) {
        super(connection, "CHAT");
    }

    public void sendMessage(String message) {
        send("MESSAGE", message);
    }

    public void sendPermissions(String permissions) {
        send("PERMISSIONS", permissions);
    }

    @Override
    public void onMessage(String command, final String payload) {
        SessionLog.error("[ChatChannel] received - " + command);
        final Viewer viewer = connection.getViewer();
        switch (command) {
            case "MESSAGE":
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewer.chatFragment.receiveMessage(Permissions.getTagValue(payload, "NAME"),
                                Permissions.getTagValue(payload, "TEXT"));
                    }
                });
                break;
            case "INITIAL":
                viewer.chatInitialText = payload;
                break;
            case "PERMISSIONS":
                viewer.changePermissions(payload);
                break;
        }
    }
}
