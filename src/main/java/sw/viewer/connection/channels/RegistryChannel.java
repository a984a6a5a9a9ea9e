package sw.viewer.connection.channels;

import java.util.ArrayList;
import java.util.List;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.fragments.registry.RegistryValue;
import sw.viewer.utils.SessionLog;

/**
 * Channel RR: the remote computer's registry. A key's path is its names from the hive down,
 * joined by '\' ("" is the computer, whose keys are the hives).
 * <pre>
 * viewer -> agent  RR KEY path
 * agent -> viewer  RR KEY &lt;PATH&gt;path&lt;/PATH&gt;&lt;KEY&gt;subkey&lt;/KEY&gt;..&lt;VALUE&gt;&lt;NAME&gt;..&lt;/NAME&gt;&lt;TYPE&gt;..&lt;/TYPE&gt;&lt;DATA&gt;..&lt;/DATA&gt;&lt;/VALUE&gt;..
 * viewer -> agent  RR SET &lt;PATH&gt;path&lt;/PATH&gt;&lt;NAME&gt;value&lt;/NAME&gt;&lt;DATA&gt;new data&lt;/DATA&gt;
 *                  answered with the key's new KEY, or with
 * agent -> viewer  RR FAILED &lt;PATH&gt;path&lt;/PATH&gt;&lt;MESSAGE&gt;why&lt;/MESSAGE&gt;
 * </pre>
 * What comes back is shown by RegistryFragment.
 */
public class RegistryChannel extends Channel {

    public RegistryChannel(Connection connection) {
        super(connection, "RR");
    }

    public void requestKey(String path) {
        send("KEY", path);
    }

    public void setValue(String path, String name, String data) {
        send("SET", Tags.tag("PATH", path) + Tags.tag("NAME", name) + Tags.tag("DATA", data));
    }

    @Override
    public void onMessage(final String command, final String payload) {
        SessionLog.error("[RegistryChannel] received - " + command);
        final Viewer viewer = connection.getViewer();
        final String path = Tags.value(payload, "PATH");
        final List<RegistryValue> values = new ArrayList<>();
        for (String item : Tags.items(payload, "VALUE")) {
            RegistryValue value = new RegistryValue();
            value.name = Tags.value(item, "NAME");
            value.type = Tags.value(item, "TYPE");
            value.data = Tags.value(item, "DATA");
            values.add(value);
        }
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (command.equals("KEY")) {
                    viewer.registryFragment.showKey(path, Tags.values(payload, "KEY"), values);
                } else if (command.equals("FAILED")) {
                    viewer.registryFragment.showError(Tags.value(payload, "MESSAGE"));
                }
            }
        });
    }
}
