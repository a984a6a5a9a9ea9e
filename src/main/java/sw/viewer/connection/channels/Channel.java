package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;

/**
 * One channel of the session's connection (see Connection for the wire format): the messages
 * sent under its name go out through send, and the agent's come in to onMessage, on the
 * connection's own thread (a channel that changes the screen goes through runOnUiThread).
 */
public abstract class Channel {
    public final String name;
    protected final Connection connection;

    protected Channel(Connection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    protected boolean send(String command, String payload) {
        return connection.send(name, command, payload);
    }

    public abstract void onMessage(String command, String payload);
}
