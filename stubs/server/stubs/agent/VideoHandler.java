package stubs.agent;

/**
 * Channel VIDEO: the customer's side of a video chat. The customer joins a video chat the
 * technician opens when joins is set (else it stops at once); the picture is not carried.
 */
public final class VideoHandler implements AgentStandIn.Handler {
    /** Whether the customer joins a video chat. */
    public volatile boolean joins;
    /** Whether a video call is running, and whether the technician's video is paused. */
    public volatile boolean active;
    public volatile boolean paused;

    @Override
    public String channel() {
        return "VIDEO";
    }

    @Override
    public void reset() {
        joins = true;
        active = false;
        paused = false;
    }

    @Override
    public void handle(AgentStandIn.Session session, String command, String payload) {
        switch (command) {
            case "START":
                active = joins;
                paused = false;
                session.send("VIDEO", joins ? "ACCEPTED" : "STOP", "");
                break;
            case "PAUSE":
                paused = true;
                break;
            case "RESUME":
                paused = false;
                break;
            case "STOP":
                active = false;
                break;
        }
    }
}
