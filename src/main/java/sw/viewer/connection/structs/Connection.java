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

import app.viewer.Viewer;
import sw.viewer.connection.channels.ChatChannel;
import sw.viewer.connection.channels.RemoteDesktopChannel;
import sw.viewer.connection.channels.SystemInfoChannel;
import sw.viewer.connection.channels.VideoSession;
import sw.viewer.connection.threads.ConnectionStatus;
import sw.viewer.utils.Log2;
import sw.viewer.utils.xml.CallServerResponse;

/**
 * The session's TCP connection to the remote computer's agent, through the gateway the server
 * named. Messages are single lines of tagged values (the form Permissions reads), e.g.
 * {@code <CHAT>text</CHAT>}; the first line sent is the session's connection key.
 * The agent's side of the exchange (its handshake, after which the viewer's tabs are set up with
 * initViewerService, and its messages) is not handled yet: lines received are only logged.
 * Failures go to viewer.closeViewer; close() ends in viewer.confirmCloseViewer().
 */
public class Connection {
    private static final int CONNECT_TIMEOUT = 15000;

    public boolean connectionFailed;
    public boolean powerShellAvailable;
    public boolean voipAvailable;
    public boolean voipRestricted;
    public boolean videoChatAvailable;

    public RemoteDesktopChannel remoteDesktopChannel;
    public SystemInfoChannel systemInfoChannel;
    public ChatChannel chatChannel;
    public VideoSession videoSession;

    private String connectionKey;
    private CallServerResponse callServerResponse;
    private Viewer viewer;
    private Socket socket;
    private Writer writer;
    // Set once the session closes or is cancelled: a socket error after that is no failure
    private volatile boolean closing;

    public void init(String connectionKey, CallServerResponse callServerResponse, Viewer viewer) {
        this.connectionKey = connectionKey;
        this.callServerResponse = callServerResponse;
        this.viewer = viewer;
        connectionFailed = false;
        closing = false;
        remoteDesktopChannel = new RemoteDesktopChannel(this);
        systemInfoChannel = new SystemInfoChannel();
        chatChannel = new ChatChannel(this);
        videoSession = new VideoSession();
    }

    /**
     * Opens the connection on a thread of its own; the port is the text the server sent.
     */
    public void connect(final String host, final String port) {
        Log2.error("[Connection] connect - " + host + ":" + port);
        final Socket connectingSocket = new Socket();
        synchronized (this) {
            socket = connectingSocket;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connectingSocket.connect(new InetSocketAddress(host, Integer.parseInt(port)), CONNECT_TIMEOUT);
                    synchronized (Connection.this) {
                        writer = new OutputStreamWriter(connectingSocket.getOutputStream(), StandardCharsets.UTF_8);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log2.error("[Connection] connect - Failed: " + e.getLocalizedMessage());
                    fail(14);
                    return;
                }
                send("CONNECTION_KEY", connectionKey);
                read(connectingSocket);
            }
        }, "Connection").start();
    }

    private void read(Socket connectedSocket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connectedSocket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                Log2.error("[Connection] received: " + line);
            }
            Log2.error("[Connection] read - Closed by the other side");
        } catch (IOException e) {
            Log2.error("[Connection] read - Error: " + e.getLocalizedMessage());
        }
        fail(15);
    }

    private void fail(final int type) {
        closeSocket();
        if (closing) {
            return;
        }
        connectionFailed = true;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewer.closeViewer(true, true, type);
            }
        });
    }

    /**
     * Sends one message; returns false when the connection isn't open.
     */
    public synchronized boolean send(String tag, String value) {
        if (writer == null) {
            Log2.error("[Connection] send - Not connected: " + tag);
            return false;
        }
        try {
            writer.write("<" + tag + ">" + value + "</" + tag + ">\n");
            writer.flush();
            return true;
        } catch (IOException e) {
            Log2.error("[Connection] send - Error: " + e.getLocalizedMessage());
            return false;
        }
    }

    public void sendStatus(ConnectionStatus status, String info, int value1, int value2, Date time) {
        send("STATUS", status.name()
                + "<INFO>" + info + "</INFO>"
                + "<VALUE1>" + value1 + "</VALUE1>"
                + "<VALUE2>" + value2 + "</VALUE2>"
                + "<TIME>" + time.getTime() + "</TIME>");
    }

    /**
     * Stops connecting (or drops the connection) without reporting it as a failure.
     */
    public void cancel() {
        Log2.error("[Connection] cancel");
        closing = true;
        closeSocket();
    }

    /**
     * Tells the agent the session ends (type as Viewer.closeViewerWithType gives it), closes the
     * connection and lets the viewer finish.
     */
    public void close(int type) {
        Log2.error("[Connection] close - type: " + type);
        closing = true;
        send("CLOSE", String.valueOf(type));
        closeSocket();
        viewer.confirmCloseViewer();
    }

    private synchronized void closeSocket() {
        writer = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log2.error("[Connection] closeSocket - Error: " + e.getLocalizedMessage());
            }
        }
    }
}
