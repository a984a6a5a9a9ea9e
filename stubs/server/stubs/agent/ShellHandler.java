package stubs.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Channel CL: runs each command line through this machine's sh (its errors with its output), on a
 * thread of its own, and sends back each line the command wrote, then its exit code.
 */
public final class ShellHandler implements AgentStandIn.Handler {

    @Override
    public String channel() {
        return "CL";
    }

    @Override
    public void handle(AgentStandIn.Session session, String command, String payload) {
        if (!command.equals("RUN")) {
            return;
        }
        Thread running = new Thread(() -> run(session, payload), "agent stand-in shell");
        running.setDaemon(true);
        running.start();
    }

    private static void run(AgentStandIn.Session session, String commandLine) {
        try {
            Process process = new ProcessBuilder("sh", "-c", commandLine).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = output.readLine()) != null) {
                    session.send("CL", "OUTPUT", line);
                }
            }
            session.send("CL", "EXIT", String.valueOf(process.waitFor()));
        } catch (IOException e) {
            session.send("CL", "OUTPUT", e.getMessage());
            session.send("CL", "EXIT", "127");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
