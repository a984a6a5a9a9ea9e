package sw.viewer.utils.xml;

import java.io.Serializable;

/**
 * A department that a session or request can be sent to.
 */
public class Department implements Serializable {
    /**
     * No defaults: null until set, unlike the other reply types here.
     */
    public String id;
    public String name;
}
