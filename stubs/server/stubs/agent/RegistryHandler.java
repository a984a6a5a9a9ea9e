package stubs.agent;

import static stubs.agent.SystemInfoHandler.tag;
import static stubs.agent.SystemInfoHandler.value;

import java.util.Map;
import java.util.TreeMap;

/**
 * Channel RR: the agent's own small registry, a tree of keys (names compared ignoring case, as the
 * registry does) holding typed values. A REG_DWORD takes only a number from 0 to 4294967295.
 */
public final class RegistryHandler implements AgentStandIn.Handler {

    /** A key: its subkeys and its values (type, data) by name. */
    public static final class Key {
        public final Map<String, Key> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String[]> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /** The computer: its keys are the hives. */
    public final Key computer = new Key();

    @Override
    public String channel() {
        return "RR";
    }

    @Override
    public synchronized void reset() {
        computer.keys.clear();
        for (String hive : new String[] {"HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS", "HKEY_CURRENT_CONFIG"}) {
            computer.keys.put(hive, new Key());
        }
        put("HKEY_CLASSES_ROOT\\.txt", "(Default)", "REG_SZ", "txtfile");
        put("HKEY_CURRENT_USER\\Software\\Northwind\\Billing", "Theme", "REG_SZ", "Light");
        put("HKEY_CURRENT_USER\\Software\\Northwind\\Billing", "AutoSave", "REG_DWORD", "1");
        put("HKEY_LOCAL_MACHINE\\SOFTWARE\\Northwind\\Agent", "Version", "REG_SZ", "7.2.1");
        put("HKEY_LOCAL_MACHINE\\SOFTWARE\\Northwind\\Agent", "Port", "REG_DWORD", "443");
        put("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Spooler", "Start", "REG_DWORD", "2");
        put("HKEY_USERS\\.DEFAULT\\Control Panel\\Desktop", "Wallpaper", "REG_SZ", "");
        put("HKEY_CURRENT_CONFIG\\Software\\Fonts", "LogPixels", "REG_DWORD", "96");
    }

    /** The key at the path ("" the computer), null if there is none. */
    public synchronized Key key(String path) {
        Key key = computer;
        for (String name : path.isEmpty() ? new String[0] : path.split("\\\\")) {
            key = key.keys.get(name);
            if (key == null) {
                return null;
            }
        }
        return key;
    }

    private void put(String path, String name, String type, String data) {
        Key key = computer;
        for (String part : path.split("\\\\")) {
            key = key.keys.computeIfAbsent(part, k -> new Key());
        }
        key.values.put(name, new String[] {type, data});
    }

    @Override
    public synchronized void handle(AgentStandIn.Session session, String command, String payload) {
        String path = command.equals("KEY") ? payload : value(payload, "PATH");
        Key key = key(path);
        if (key == null) {
            session.send("RR", "FAILED", tag("PATH", path) + tag("MESSAGE", "The key does not exist"));
            return;
        }
        if (command.equals("SET")) {
            String[] old = key.values.get(value(payload, "NAME"));
            String data = value(payload, "DATA");
            if (old == null) {
                session.send("RR", "FAILED", tag("PATH", path) + tag("MESSAGE", "The value does not exist"));
                return;
            }
            if (old[0].equals("REG_DWORD") && !(data.matches("\\d{1,10}") && Long.parseLong(data) <= 0xFFFFFFFFL)) {
                session.send("RR", "FAILED", tag("PATH", path) + tag("MESSAGE", "Not a DWORD: " + data));
                return;
            }
            old[1] = data;
        }
        StringBuilder reply = new StringBuilder(tag("PATH", path));
        for (String name : key.keys.keySet()) {
            reply.append(tag("KEY", name));
        }
        for (Map.Entry<String, String[]> v : key.values.entrySet()) {
            reply.append("<VALUE>").append(tag("NAME", v.getKey())).append(tag("TYPE", v.getValue()[0]))
                    .append(tag("DATA", v.getValue()[1])).append("</VALUE>");
        }
        session.send("RR", "KEY", reply.toString());
    }
}
