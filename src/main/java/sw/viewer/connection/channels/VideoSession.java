package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.Log2;

/**
 * Channel VIDEO: the video chat; active while a video call runs.
 */
public class VideoSession extends Channel {
    public boolean active;

    public VideoSession(Connection connection) {
        super(connection, "VIDEO");
    }

    @Override
    public void onMessage(String command, String payload) {
        Log2.error("[VideoSession] received - " + command);
    }
}
