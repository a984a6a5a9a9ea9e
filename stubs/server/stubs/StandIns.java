package stubs;

import java.io.File;
import java.io.IOException;

import stubs.agent.AgentStandIn;
import stubs.web.WebStandIn;

/**
 * Starts the stand-ins of the servers that can't be had here, in this process on 127.0.0.1 and free
 * ports, and points the app at them through the `console.server` setting (and the sessions at the
 * agent through getserverbyid). Used by the tests and by the start command.
 */
public final class StandIns {
    private static WebStandIn web;
    private static AgentStandIn agent;

    private StandIns() {
    }

    /** Starts them once (from the seed file given by `console.seed`, else stubs/seed/console.xml). */
    public static synchronized WebStandIn start() throws IOException {
        if (web == null) {
            File seed = new File(System.getProperty("console.seed", "stubs/seed/console.xml"));
            web = new WebStandIn(seed);
            System.setProperty("console.server", web.origin());
            agent = new AgentStandIn(web.state());
        }
        return web;
    }

    /** The remote computer's agent (started with the others). */
    public static synchronized AgentStandIn agent() throws IOException {
        start();
        return agent;
    }
}
