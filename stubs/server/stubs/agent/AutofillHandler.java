package stubs.agent;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Channel AUTOFILL: the password manager's credentials and links. The agent can't type into a
 * login or open a browser here, so it keeps what it would have done: the credentials decoded from
 * the viewer's Base64 (with "-" for "=") as "username:password", and the URLs.
 */
public final class AutofillHandler implements AgentStandIn.Handler {
    public final List<String> typed = new CopyOnWriteArrayList<>();
    public final List<String> opened = new CopyOnWriteArrayList<>();

    @Override
    public String channel() {
        return "AUTOFILL";
    }

    @Override
    public void reset() {
        typed.clear();
        opened.clear();
    }

    @Override
    public void handle(AgentStandIn.Session session, String command, String payload) {
        if (command.equals("CREDENTIALS")) {
            typed.add(decode(AgentStandIn.tag(payload, "USERNAME")) + ":" + decode(AgentStandIn.tag(payload, "PASSWORD")));
        } else if (command.equals("OPEN_URL")) {
            opened.add(payload);
        }
    }

    private static String decode(String value) {
        return new String(Base64.getDecoder().decode(value.replace("-", "=")), StandardCharsets.UTF_8);
    }
}
