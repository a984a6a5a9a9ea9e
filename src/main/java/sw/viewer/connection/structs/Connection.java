package sw.viewer.connection.structs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.viewer.Viewer;
import sw.viewer.connection.channels.AutofillChannel;
import sw.viewer.connection.channels.Channel;
import sw.viewer.connection.channels.ChatChannel;
import sw.viewer.connection.channels.FileTransferChannel;
import sw.viewer.connection.channels.RegistryChannel;
import sw.viewer.connection.channels.ElevationChannel;
import sw.viewer.connection.channels.RemoteDesktopChannel;
import sw.viewer.connection.channels.ShellChannel;
import sw.viewer.connection.channels.SystemInfoChannel;
import sw.viewer.connection.channels.VideoSession;
import sw.viewer.connection.channels.VoipChannel;
import sw.viewer.connection.threads.ConnectionStatus;
import sw.viewer.utils.Permissions;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.xml.CallServerResponse;

/**
 * The session's TCP connection to the remote computer's agent, through the gateway the server
 * named (getserverbyid).
 *
 * Wire format: UTF-8 text, one message a line, both ways: {@code CHANNEL COMMAND PAYLOAD}.
 * CHANNEL and COMMAND are single words; PAYLOAD is the rest of the line (may be empty), with "\"
 * written "\\", a line feed "\n" and a carriage return "\r". A payload of several values tags them
 * as {@code <NAME>value</NAME>} (Permissions.getTagValue reads them); binary data is Base64.
 *
 * Channel SESSION is the connection's own:
 * <pre>
 * viewer -> agent  SESSION HELLO &lt;KEY&gt;connection key&lt;/KEY&gt;   the first line: who calls
 * agent -> viewer  SESSION WELCOME &lt;MACHINE&gt;name&lt;/MACHINE&gt;&lt;SERVICE&gt;true|false&lt;/SERVICE&gt;
 *                  &lt;POWERSHELL&gt;..&lt;/POWERSHELL&gt;&lt;VOIP&gt;..&lt;/VOIP&gt;&lt;VOIP_RESTRICTED&gt;..&lt;/VOIP_RESTRICTED&gt;
 *                  &lt;VIDEO&gt;..&lt;/VIDEO&gt;&lt;VERSION&gt;number&lt;/VERSION&gt;
 *                  what the remote side offers; then viewer.initViewerService(service)
 * agent -> viewer  SESSION DENIED type       the key was refused: viewer.closeViewer(true, false, type)
 * viewer -> agent  SESSION STATUS &lt;STATUS&gt;name&lt;/STATUS&gt;&lt;INFO&gt;..&lt;/INFO&gt;&lt;VALUE1&gt;..&lt;/VALUE1&gt;&lt;VALUE2&gt;..&lt;/VALUE2&gt;&lt;TIME&gt;ms&lt;/TIME&gt;
 * viewer -> agent  SESSION CLOSE type        the technician ends the session
 * agent -> viewer  SESSION CLOSE type        the customer ended it: viewer.isShutdown, closeViewer
 * </pre>
 * Every other channel is one small class (channels/*, extending Channel) registered in init()
 * under its name: RD remote desktop, SI system info, CL shell, FTP file transfer, RR registry,
 * CHAT chat, VIDEO video chat, VOIP voice call, ELEVATE privilege elevation and system credentials,
 * AUTOFILL the password manager's autofill; each class documents its messages. A message on a
 * channel nobody registered is logged and dropped. The socket closing without a CLOSE is a drop:
 * viewer.closeViewer(true, true, 15), which offers to reconnect.
 */
public class Connection {
    /**
     * In milliseconds: the connect attempt gives up after 15 s and is reported as failure type 14.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    public static final String SESSION = "SESSION";

    public boolean connectionFailed;
    public boolean powerShellAvailable;
    public boolean voipAvailable;
    public boolean voipRestricted;
    public boolean videoChatAvailable;

    public RemoteDesktopChannel remoteDesktopChannel;
    public SystemInfoChannel systemInfoChannel;
    public ChatChannel chatChannel;
    public VideoSession videoSession;
    public ShellChannel shellChannel;
    public FileTransferChannel fileTransferChannel;
    public RegistryChannel registryChannel;
    public VoipChannel voipChannel;
    public ElevationChannel elevationChannel;
    public AutofillChannel autofillChannel;

    private final Map<String, Channel> channels = new HashMap<>();
    private String connectionKey;
    private CallServerResponse callServerResponse;
    private Viewer viewer;
    private Socket socket;
    private Writer writer;
    // Set once the session closes or is cancelled: a socket error after that is no failure
    private volatile boolean closing;

    /**
     * Both flags are reset, so a connection object can be used again for a new session. Each call
     * registers new channel objects that replace the earlier ones under the same names.
     */
    public void init(String connectionKey, CallServerResponse callServerResponse, Viewer viewer) {
        this.connectionKey = connectionKey;
        this.callServerResponse = callServerResponse;
        this.viewer = viewer;
        connectionFailed = false;
        closing = false;
        remoteDesktopChannel = register(new RemoteDesktopChannel(this));
        systemInfoChannel = register(new SystemInfoChannel(this));
        chatChannel = register(new ChatChannel(this));
        videoSession = register(new VideoSession(this));
        shellChannel = register(new ShellChannel(this));
        fileTransferChannel = register(new FileTransferChannel(this));
        registryChannel = register(new RegistryChannel(this));
        voipChannel = register(new VoipChannel(this));
        elevationChannel = register(new ElevationChannel(this));
        autofillChannel = register(new AutofillChannel(this));
    }

    /**
     * Makes the channel receive the agent's messages under its name.
     */
    public <T extends Channel> T register(T channel) {
        // One channel per name: registering a second channel with the same name replaces the
        // first.
        channels.put(channel.name, channel);
        return channel;
    }

    public Viewer getViewer() {
        return viewer;
    }

    /**
     * Opens the connection on a thread of its own (the port is the text the server sent), says
     * who calls and reads the agent's messages until the connection ends.
     */
    public void connect(final String host, final String port) {
        SessionLog.error("[Connection] connect - " + host + ":" + port);
        // The socket is stored before the thread starts, so cancel() can close it while connect()
        // is still waiting. The connect then throws, and fail(14) returns quietly because closing
        // is set.
        final Socket connectingSocket = new Socket();
        synchronized (this) {
            socket = connectingSocket;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A port that is not a number, or that is out of range, throws
                    // IllegalArgumentException. It is reported as a failed connect, the same as an
                    // IOException.
                    connectingSocket.connect(new InetSocketAddress(host, Integer.parseInt(port)), CONNECT_TIMEOUT);
                    synchronized (Connection.this) {
                        // The writer exists only once the socket is connected. Until then send()
                        // returns false.
                        writer = new OutputStreamWriter(connectingSocket.getOutputStream(), StandardCharsets.UTF_8);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    SessionLog.error("[Connection] connect - Failed: " + e.getLocalizedMessage());
                    fail(14);
                    return;
                }
                send(SESSION, "HELLO", "<KEY>" + connectionKey + "</KEY>");
                // This thread keeps reading until the socket ends. Every channel's onMessage runs
                // on it.
                read(connectingSocket);
            }
        }, "Connection").start();
    }

    private void read(Socket connectedSocket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connectedSocket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 3 leaves the payload's spaces alone: "CHAT DATA hi there" gives
                // CHAT, DATA and "hi there". An empty line gives the channel "", which is logged
                // as unknown.
                String[] parts = line.split(" ", 3);
                String payload = unescape(parts.length > 2 ? parts[2] : "");
                String command = parts.length > 1 ? parts[1] : "";
                if (parts[0].equals(SESSION)) {
                    onSessionMessage(command, payload);
                } else if (channels.containsKey(parts[0])) {
                    channels.get(parts[0]).onMessage(command, payload);
                } else {
                    SessionLog.error("[Connection] read - No channel " + parts[0] + ": " + command);
                }
            }
            SessionLog.error("[Connection] read - Closed by the other side");
        } catch (IOException e) {
            SessionLog.error("[Connection] read - Error: " + e.getLocalizedMessage());
        }
        // Reached both on a clean end and on an error. After a DENIED, CLOSE, cancel or close,
        // fail sees closing and reports nothing.
        fail(15);
    }

    private void onSessionMessage(String command, String payload) {
        SessionLog.error("[Connection] session - " + command);
        switch (command) {
            case "WELCOME":
                // All the flags are set before initViewerService runs. initViewerService runs here
                // on the reading thread, not on the UI thread.
                systemInfoChannel.machineName = Permissions.getTagValue(payload, "MACHINE");
                powerShellAvailable = Boolean.parseBoolean(Permissions.getTagValue(payload, "POWERSHELL"));
                voipAvailable = Boolean.parseBoolean(Permissions.getTagValue(payload, "VOIP"));
                voipRestricted = Boolean.parseBoolean(Permissions.getTagValue(payload, "VOIP_RESTRICTED"));
                videoChatAvailable = Boolean.parseBoolean(Permissions.getTagValue(payload, "VIDEO"));
                viewer.session.agentVersion = Integer.parseInt(Permissions.getTagValue(payload, "VERSION"));
                viewer.initViewerService(Boolean.parseBoolean(Permissions.getTagValue(payload, "SERVICE")));
                break;
            case "DENIED":
                // closing must be set before the socket closes. The read loop then ends on this
                // thread, and its fail(15) is not reported as a drop.
                closing = true;
                closeSocket();
                // Offers to reconnect (tryReconnect true) without trying by itself (autoTry
                // false). The payload must be a number.
                closeViewer(true, false, Integer.parseInt(payload));
                break;
            case "CLOSE":
                closing = true;
                closeSocket();
                // Set before closeViewer is posted, so the UI thread already sees the shutdown
                // when it runs.
                viewer.isShutdown = true;
                closeViewer(false, false, Integer.parseInt(payload));
                break;
        }
    }

    /**
     * Type 14 is a failed connect, 15 a connection lost after connecting. The socket is closed in
     * every case, so a second call does no harm.
     */
    private void fail(int type) {
        closeSocket();
        if (closing) {
            return;
        }
        // SessionFragment reads this flag to count down to an automatic reconnection.
        connectionFailed = true;
        closeViewer(true, true, type);
    }

    /**
     * Callers run on the reading thread, and the viewer is closed on the UI thread.
     */
    private void closeViewer(final boolean tryReconnect, final boolean autoTry, final int type) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewer.closeViewer(tryReconnect, autoTry, type);
            }
        });
    }

    /**
     * Sends one message; returns false when the connection isn't open.
     */
    public synchronized boolean send(String channel, String command, String payload) {
        // The writer is null before connecting finishes and after closeSocket.
        if (writer == null) {
            SessionLog.error("[Connection] send - Not connected: " + channel + " " + command);
            return false;
        }
        try {
            // Only the payload is escaped: a line feed inside it would otherwise end the message
            // early. Channel and command must be single words.
            writer.write(channel + " " + command + " " + escape(payload) + "\n");
            writer.flush();
            return true;
        } catch (IOException e) {
            SessionLog.error("[Connection] send - Error: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Sends a message that has no command word of its own (DATA) on the channel.
     */
    public boolean send(String channel, String payload) {
        return send(channel, "DATA", payload);
    }

    /**
     * TIME is milliseconds since the epoch. For example, a Date at 1 s after the epoch is sent as
     * <TIME>1000</TIME>.
     */
    public void sendStatus(ConnectionStatus status, String info, int value1, int value2, Date time) {
        send(SESSION, "STATUS", "<STATUS>" + status.name() + "</STATUS>"
                + "<INFO>" + info + "</INFO>"
                + "<VALUE1>" + value1 + "</VALUE1>"
                + "<VALUE2>" + value2 + "</VALUE2>"
                + "<TIME>" + time.getTime() + "</TIME>");
    }

    /**
     * Stops connecting (or drops the connection) without reporting it as a failure.
     */
    public void cancel() {
        SessionLog.error("[Connection] cancel");
        // Set before the socket closes, so the read or connect error that follows is not reported
        // as a failure.
        closing = true;
        closeSocket();
    }

    /**
     * Tells the agent the session ends (type as Viewer.closeViewerWithType gives it), closes the
     * connection and lets the viewer finish.
     */
    public void close(int type) {
        SessionLog.error("[Connection] close - type: " + type);
        closing = true;
        // Sent before the socket closes. When not connected, send returns false and the viewer is
        // still closed.
        send(SESSION, "CLOSE", String.valueOf(type));
        closeSocket();
        viewer.confirmCloseViewer();
    }

    private synchronized void closeSocket() {
        // Cleared first, so any send that waits for the lock finds no writer and returns false.
        writer = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                SessionLog.error("[Connection] closeSocket - Error: " + e.getLocalizedMessage());
            }
        }
    }

    static String escape(String text) {
        // Backslashes are doubled first, so "C:\new" goes out as "C:\\new" and stays different
        // from a line feed written "\n".
        return text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    static String unescape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A backslash at the very end is kept as it is. Any other escaped character stands for
            // itself: "\x" gives "x".
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
