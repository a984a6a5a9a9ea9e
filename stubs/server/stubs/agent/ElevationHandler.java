package stubs.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel ELEVATE: the agent asks the technician for higher rights. Its own small state: the
 * remote computer's sessions (id, user, state) and the administrator's account that credentials
 * are checked against. A session chosen is run in (DONE closes the viewer's question); wrong
 * credentials are asked for again.
 */
public final class ElevationHandler implements AgentStandIn.Handler {
    /** The remote computer's sessions: {id, user, state}. */
    public final List<String[]> sessions = new ArrayList<>();
    public volatile String domain;
    public volatile String username;
    public volatile String password;
    /** The session the agent runs in after an elevation ("" before), and whether credentials were accepted. */
    public volatile String runsIn;
    public volatile boolean elevated;

    @Override
    public String channel() {
        return "ELEVATE";
    }

    @Override
    public synchronized void reset() {
        sessions.clear();
        sessions.add(new String[]{"1", "jcarter", "Active"});
        sessions.add(new String[]{"2", "Administrator", "Disconnected"});
        domain = "CONTOSO";
        username = "Administrator";
        password = "Adm1n#2024";
        runsIn = "";
        elevated = false;
    }

    /** Asks the viewers to choose a session to run in, after telling them the sessions. */
    public synchronized void ask(AgentStandIn agent) {
        StringBuilder payload = new StringBuilder();
        for (String[] session : sessions) {
            payload.append("<SESSION><ID>").append(session[0]).append("</ID><USER>").append(session[1])
                    .append("</USER><STATE>").append(session[2]).append("</STATE></SESSION>");
        }
        agent.send("ELEVATE", "SESSIONS", payload.toString());
        agent.send("ELEVATE", "ASK", "");
    }

    /** Asks the viewers for credentials of that type. */
    public void askCredentials(AgentStandIn agent, int type) {
        agent.send("ELEVATE", "CREDENTIALS", "<TYPE>" + type + "</TYPE>");
    }

    @Override
    public synchronized void handle(AgentStandIn.Session session, String command, String payload) {
        if (command.equals("RUN_IN")) {
            String id = AgentStandIn.tag(payload, "ID");
            for (String[] known : sessions) {
                if (known[0].equals(id)) {
                    runsIn = id;
                    session.send("ELEVATE", "DONE", "");
                }
            }
        } else if (command.equals("CREDENTIALS")) {
            elevated = AgentStandIn.tag(payload, "DOMAIN").equalsIgnoreCase(domain)
                    && AgentStandIn.tag(payload, "USERNAME").equalsIgnoreCase(username)
                    && AgentStandIn.tag(payload, "PASSWORD").equals(password);
            if (!elevated) {
                session.send("ELEVATE", "CREDENTIALS", "<TYPE>" + AgentStandIn.tag(payload, "TYPE") + "</TYPE>");
            }
        }
    }
}
