package sw.viewer.utils.xml.systeminfo;

/**
 * An application installed on the remote computer, as the agent lists it; usage is in KB.
 * isExpanded is the list's state: whether the row shows all its fields.
 */
public class SystemInfoApplication {
    public String description = "";
    public String version = "";
    public String producer = "";
    public String path = "";
    /**
     * usage stays 0 when it is never set. It is in KB, so 2048 means 2 MB.
     */
    public int usage;

    /**
     * This is list state, not agent data. It is false until the row is expanded.
     */
    public boolean isExpanded;

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getProducer() {
        return producer;
    }

    public String getPath() {
        return path;
    }

    public int getUsage() {
        return usage;
    }
}
