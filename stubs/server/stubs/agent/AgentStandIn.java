package stubs.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.web.State;
import stubs.web.State.Request;
import stubs.web.State.RequestState;

/**
 * Stand-in of the remote computer's agent behind the gateway: a TCP server on 127.0.0.1 and a
 * free port (getserverbyid points the session at it through State.agentPort). It speaks the app's
 * line protocol (described at the top of the app's Connection): "CHANNEL COMMAND PAYLOAD", one
 * message a line. This core answers channel SESSION (a key is good while its request is in
 * session on the console stand-in) and hands every other channel to the handler registered under
 * its name, one class per channel: a channel's handler is added with one register line here.
 * It answers from this machine where it can (machine name, whether PowerShell is installed) and
 * from its own small state elsewhere. Tests read what it received, drop the connections, and send
 * on its own (e.g. what the customer changes).
 */
public final class AgentStandIn {

    /** One message as the agent received it (payload unescaped). */
    public static final class Message {
        public final String channel;
        public final String command;
        public final String payload;

        Message(String channel, String command, String payload) {
            this.channel = channel;
            this.command = command;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return channel + " " + command + " " + payload;
        }
    }

    /** What the agent does with the viewer's messages on one channel. */
    public interface Handler {
        String channel();

        void handle(Session session, String command, String payload);

        /** Forgets what the handler changed (tests start afresh). */
        default void reset() {
        }

        /** A viewer was let in (after WELCOME): what the agent tells it on its own. */
        default void welcome(Session session) {
        }
    }

    /** One viewer's connection. */
    public final class Session {
        private final Socket socket;
        private final Writer writer;
        /** The request whose session this is (known once the viewer said HELLO). */
        public volatile Request request;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        /** Sends one message to the viewer. */
        public synchronized void send(String channel, String command, String payload) {
            try {
                writer.write(channel + " " + command + " " + escape(payload) + "\n");
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** The console stand-in's state, which the agent shares. */
        public State state() {
            return state;
        }

        /** Whether the agent runs as a service in this session (see AgentStandIn.service). */
        public boolean service() {
            return service || !request.computerUid.isEmpty();
        }

        /** Drops the connection (without a CLOSE message). */
        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    /** The machine name the agent reports: this machine's. */
    public final String machineName = hostName();
    /** Whether PowerShell is installed here (the agent reports it). */
    public final boolean powerShell = onPath("pwsh") || onPath("powershell");
    /**
     * Runs as a service (an installed agent) rather than a one-time applet: so it does on the
     * technicians' own computers (a session with a computer uid), or when set.
     */
    public volatile boolean service;
    public volatile boolean voip;
    public volatile boolean voipRestricted;
    public volatile boolean video;
    public volatile int version;

    private final State state;
    private final ServerSocket server;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final List<Message> received = new ArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    public AgentStandIn(State state) throws IOException {
        this.state = state;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // The channels' handlers register here.
        register(new RemoteDesktopHandler());
        register(new SystemInfoHandler());
        register(new ShellHandler());
        register(new FileTransferHandler());
        register(new RegistryHandler());
        register(new ChatHandler());
        register(new VoipHandler());
        register(new VideoHandler());
        register(new ElevationHandler());
        register(new AutofillHandler());
        reset();
        Thread accepting = new Thread(this::accept, "agent stand-in");
        accepting.setDaemon(true);
        accepting.start();
    }

    public void register(Handler handler) {
        handlers.put(handler.channel(), handler);
    }

    /** The handler of that class, for tests that read or change its state. */
    public <T extends Handler> T handler(Class<T> type) {
        for (Handler handler : handlers.values()) {
            if (type.isInstance(handler)) {
                return type.cast(handler);
            }
        }
        throw new IllegalArgumentException("no handler " + type);
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * Forgets the connections (left open, so the viewers of earlier tests aren't disturbed; what
     * they send is no longer kept) and what was received, and points getserverbyid here again.
     */
    public void reset() {
        sessions.clear();
        synchronized (received) {
            received.clear();
        }
        service = false;
        voip = true;
        voipRestricted = false;
        video = true;
        version = 40700;
        for (Handler handler : handlers.values()) {
            handler.reset();
        }
        state.agentPort = port();
    }

    /** Drops the viewers' connections without a word, as a network failure would. */
    public void dropConnections() {
        for (Session session : sessions) {
            session.close();
        }
    }

    /** Sends a message to every connected viewer, on the agent's own initiative. */
    public void send(String channel, String command, String payload) {
        for (Session session : sessions) {
            session.send(channel, command, payload);
        }
    }

    /** How many viewers are connected now. */
    public int connections() {
        return sessions.size();
    }

    /** What was received on a channel, oldest first. */
    public List<Message> received(String channel) {
        List<Message> list = new ArrayList<>();
        synchronized (received) {
            for (Message message : received) {
                if (message.channel.equals(channel)) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    private void accept() {
        while (true) {
            try {
                final Socket socket = server.accept();
                Thread reading = new Thread(() -> serve(socket), "agent stand-in session");
                reading.setDaemon(true);
                reading.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session;
        try {
            session = new Session(socket);
        } catch (IOException e) {
            return;
        }
        sessions.add(session);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!sessions.contains(session)) {
                    continue;
                }
                String[] parts = line.split(" ", 3);
                Message message = new Message(parts[0], parts.length > 1 ? parts[1] : "", unescape(parts.length > 2 ? parts[2] : ""));
                synchronized (received) {
                    received.add(message);
                }
                if (message.channel.equals("SESSION")) {
                    onSession(session, message);
                } else if (handlers.containsKey(message.channel)) {
                    handlers.get(message.channel).handle(session, message.command, message.payload);
                }
            }
        } catch (IOException e) {
            // dropped
        } finally {
            sessions.remove(session);
            session.close();
        }
    }

    private void onSession(Session session, Message message) {
        if (message.command.equals("HELLO")) {
            Request request = inSession(tag(message.payload, "KEY"));
            if (request == null) {
                // No session has that key: the gateway finds no server for it
                session.send("SESSION", "DENIED", "8");
                session.close();
                return;
            }
            session.request = request;
            session.send("SESSION", "WELCOME", "<MACHINE>" + machineName + "</MACHINE>"
                    + "<SERVICE>" + session.service() + "</SERVICE>"
                    + "<POWERSHELL>" + powerShell + "</POWERSHELL>"
                    + "<VOIP>" + voip + "</VOIP>"
                    + "<VOIP_RESTRICTED>" + voipRestricted + "</VOIP_RESTRICTED>"
                    + "<VIDEO>" + video + "</VIDEO>"
                    + "<VERSION>" + version + "</VERSION>");
            for (Handler handler : handlers.values()) {
                handler.welcome(session);
            }
        } else if (message.command.equals("CLOSE")) {
            session.close();
        }
    }

    private Request inSession(String key) {
        for (Request request : state.requests()) {
            if (request.state == RequestState.IN_SESSION && request.key.equals(key)) {
                return request;
            }
        }
        return null;
    }

    /** The text of the first {@code <name>} element of a payload, "" without one. */
    public static String tag(String payload, String name) {
        int start = payload.indexOf("<" + name + ">");
        int end = payload.indexOf("</" + name + ">");
        return start < 0 || end < start ? "" : payload.substring(start + name.length() + 2, end);
    }

    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    static String unescape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    private static boolean onPath(String program) {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, program).canExecute() || new File(dir, program + ".exe").canExecute()) {
                return true;
            }
        }
        return false;
    }
}
