package sw.viewer.fragments.registry;

/**
 * A value of a remote registry key, as the agent lists it: its name, type (REG_SZ, REG_DWORD ...)
 * and data as text.
 */
public class RegistryValue {
    /**
     * Fields start as empty strings, so toString shows an empty part rather than "null" for one
     * that is never set.
     */
    public String name = "";
    public String type = "";
    public String data = "";

    @Override
    public String toString() {
        return name + " (" + type + ") = " + data;
    }
}
