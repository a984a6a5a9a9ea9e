package sw.viewer.utils.xml;

/**
 * A session on the remote computer's terminal server, as the agent reports it. Nothing reads its
 * contents yet.
 */
public class WtsSession {
}
