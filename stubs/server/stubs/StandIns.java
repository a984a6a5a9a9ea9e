package stubs;

import java.io.File;
import java.io.IOException;

import stubs.web.WebStandIn;

/**
 * Starts the stand-ins of the servers that can't be had here, in this process on 127.0.0.1 and free
 * ports, and points the app at them through the `console.server` setting. Used by the tests and by
 * the start command.
 */
public final class StandIns {
    private static WebStandIn web;

    private StandIns() {
    }

    /** Starts them once (from the seed file given by `console.seed`, else stubs/seed/console.xml). */
    public static synchronized WebStandIn start() throws IOException {
        if (web == null) {
            File seed = new File(System.getProperty("console.seed", "stubs/seed/console.xml"));
            web = new WebStandIn(seed);
            System.setProperty("console.server", web.origin());
        }
        return web;
    }
}
