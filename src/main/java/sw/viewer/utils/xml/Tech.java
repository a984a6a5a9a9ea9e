package sw.viewer.utils.xml;

import java.io.Serializable;

/**
 * A technician: in transfer and queue lists, and in the seat-limit list (online, total sessions
 * and login type are numeric strings there).
 */
public class Tech implements Serializable {
    /**
     * Every field defaults to null, unlike the "" defaults of the other reply classes, so each
     * value needs a null check.
     */
    public String id;
    public String name;
    public String username;
    public String online;
    public String total;
    public String loginType;
}
