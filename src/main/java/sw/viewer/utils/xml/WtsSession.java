package sw.viewer.utils.xml;

/**
 * A session on the remote computer's terminal server, as the agent reports it: its id, the user
 * logged on to it and its state (e.g. Active, Disconnected).
 */
public class WtsSession {
    /**
     * Every field starts as "", so an unset value is never null.
     */
    public String id = "";
    public String user = "";
    public String state = "";
}
