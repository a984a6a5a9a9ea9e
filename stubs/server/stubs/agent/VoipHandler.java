package stubs.agent;

/**
 * Channel VOIP: the customer's side of a voice call. The customer answers a call when answers is
 * set (else declines it); the sound is not carried.
 */
public final class VoipHandler implements AgentStandIn.Handler {
    /** Whether the customer takes a call. */
    public volatile boolean answers;
    /** Whether a call is running. */
    public volatile boolean inCall;

    @Override
    public String channel() {
        return "VOIP";
    }

    @Override
    public void reset() {
        answers = true;
        inCall = false;
    }

    @Override
    public void handle(AgentStandIn.Session session, String command, String payload) {
        if (command.equals("CALL")) {
            inCall = answers;
            session.send("VOIP", answers ? "ANSWERED" : "DECLINED", "");
        } else if (command.equals("HANG_UP")) {
            inCall = false;
        }
    }

    /** The customer hangs up a running call. */
    public void hangUp(AgentStandIn agent) {
        inCall = false;
        agent.send("VOIP", "HANG_UP", "");
    }
}
