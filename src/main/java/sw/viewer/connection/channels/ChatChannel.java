package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.Log2;

/**
 * Channel CHAT: chat messages (MESSAGE text) and the permission tags the viewer applied
 * (PERMISSIONS tags), so both sides agree.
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
    public void onMessage(String command, String payload) {
        Log2.error("[ChatChannel] received - " + command);
    }
}
