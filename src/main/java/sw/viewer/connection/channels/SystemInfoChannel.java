package sw.viewer.connection.channels;

/**
 * What the agent reported about the remote computer.
 */
public class SystemInfoChannel {
    public String machineName = "";

    public String getMachineName() {
        return machineName;
    }
}
