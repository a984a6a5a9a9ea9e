package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;

/**
 * The remote desktop's requests to the agent.
 */
public class RemoteDesktopChannel {
    private final Connection connection;

    public RemoteDesktopChannel(Connection connection) {
        this.connection = connection;
    }

    /**
     * Asks the agent to install the service so the computer joins the technician's computers
     * under the given name.
     */
    public void addToMyPcs(String name) {
        connection.send("ADD_TO_MY_PCS", name);
    }

    /**
     * Asks the agent for a full screen image.
     */
    public void requestRefresh() {
        connection.send("REFRESH_SCREEN", "1");
    }
}
