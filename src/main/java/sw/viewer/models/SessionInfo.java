package sw.viewer.models;

import sw.viewer.utils.xml.GWServer;

/**
 * The session being opened: who opens it, for which request and computer, and through which
 * gateway. The agent's version is filled in by the connection once the agent has answered.
 */
public class SessionInfo {
    public String username;
    public String password;
    public String loginKey;
    public String requestKey;
    public String requestId;
    public String serverId;
    public String language;
    public String techName;
    public String serverUid;
    /**
     * Null until setServer is called.
     */
    public GWServer server;
    // The key the connection presents to the gateway for this session
    public String connectionKey;
    /**
     * Stays 0 until the connection sets it.
     */
    public int agentVersion;

    public SessionInfo(String username, String password, String loginKey, String requestKey,
                       String requestId, String serverId, String language, String techName,
                       String serverUid) {
        this.username = username;
        this.password = password;
        this.loginKey = loginKey;
        this.requestKey = requestKey;
        this.requestId = requestId;
        this.serverId = serverId;
        this.language = language;
        this.techName = techName;
        this.serverUid = serverUid;
        // Starts equal to requestKey; changing either field later leaves the other unchanged.
        this.connectionKey = requestKey;
    }

    public void setServer(GWServer server) {
        this.server = server;
    }

    public void setServerUid(String serverUid) {
        this.serverUid = serverUid;
    }
}
