package stubs.agent;

import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Channel CHAT: the customer's side of the chat. On welcome it tells what the customer wrote when
 * asking for help (the request's description); each message of the technician is answered with
 * the next line the customer will type (replies, tests add their own), none when there is none.
 * A pushed survey URL is kept, not answered; the permission tags the viewer applied are kept.
 */
public final class ChatHandler implements AgentStandIn.Handler {
    /** What the customer will type next, in order. */
    public final Deque<String> replies = new ConcurrentLinkedDeque<>();
    /** The technician's messages, oldest first. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** The survey URLs pushed to the customer. */
    public final List<String> pushedUrls = new CopyOnWriteArrayList<>();
    /** The permission tags the viewer last applied. */
    public volatile String permissions = "";

    @Override
    public String channel() {
        return "CHAT";
    }

    @Override
    public synchronized void reset() {
        replies.clear();
        replies.add("Hello, thanks for connecting.");
        messages.clear();
        pushedUrls.clear();
        permissions = "";
    }

    @Override
    public void welcome(AgentStandIn.Session session) {
        if (!session.request.description.isEmpty()) {
            session.send("CHAT", "INITIAL", session.request.description);
        }
    }

    @Override
    public synchronized void handle(AgentStandIn.Session session, String command, String payload) {
        if (command.equals("PERMISSIONS")) {
            permissions = payload;
        } else if (command.equals("MESSAGE") && payload.contains("<PUSHED_URL>")) {
            pushedUrls.add(AgentStandIn.tag(payload, "PUSHED_URL"));
        } else if (command.equals("MESSAGE")) {
            messages.add(payload);
            if (!replies.isEmpty()) {
                String name = session.request.customerName.isEmpty() ? "Customer" : session.request.customerName;
                session.send("CHAT", "MESSAGE", "<NAME>" + name + "</NAME><TEXT>" + replies.poll() + "</TEXT>");
            }
        }
    }
}
