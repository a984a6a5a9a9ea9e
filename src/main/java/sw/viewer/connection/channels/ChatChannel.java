package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;

/**
 * Chat messages and permission changes to the customer's side.
 */
public class ChatChannel {
    private final Connection connection;

    public ChatChannel(Connection connection) {
        this.connection = connection;
    }

    public void sendMessage(String message) {
        connection.send("CHAT", message);
    }

    /**
     * Passes on the permission tags the viewer applied, so both sides agree.
     */
    public void sendPermissions(String permissions) {
        connection.send("PERMISSIONS", permissions);
    }
}
