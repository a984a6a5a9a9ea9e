package sw.viewer.connection.channels;

import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.Log2;

/**
 * Channel SI: what the agent reports about the remote computer. The machine name comes with the
 * agent's welcome.
 */
public class SystemInfoChannel extends Channel {
    public String machineName = "";

    public SystemInfoChannel(Connection connection) {
        super(connection, "SI");
    }

    public String getMachineName() {
        return machineName;
    }

    @Override
    public void onMessage(String command, String payload) {
        Log2.error("[SystemInfoChannel] received - " + command);
    }
}
