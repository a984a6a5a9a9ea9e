package sw.viewer.connection.channels;

/**
 * The video chat's state on the connection: active while a video call runs.
 */
public class VideoSession {
    public boolean active;
}
