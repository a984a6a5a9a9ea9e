package sw.viewer.utils.xml.systeminfo;

/**
 * A process, service or driver of the remote computer, as the agent lists it: id is what an
 * action names (a process id, a service's name), state what the agent says of it (a process's
 * user, a service's or driver's state).
 */
public class SystemInfoEntry {
    public String id = "";
    public String name = "";
    public String state = "";

    @Override
    public String toString() {
        // For example, name "Spooler", id "Spooler" and state "Running" give "Spooler (Spooler) —
        // Running". An empty state drops the dash part, and a null state would throw.
        return name + " (" + id + ")" + (state.isEmpty() ? "" : " — " + state);
    }
}
