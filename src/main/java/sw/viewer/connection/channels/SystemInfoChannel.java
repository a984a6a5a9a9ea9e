package sw.viewer.connection.channels;

import java.util.ArrayList;
import java.util.List;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;
import sw.viewer.utils.xml.systeminfo.SystemInfoEntry;

/**
 * Channel SI: what the agent reports about the remote computer, one page at a time, and the
 * actions on its processes and services. The machine name comes with the agent's welcome.
 * <pre>
 * viewer -> agent  SI LIST page               page: proclist, applist, servlist or driverlist
 * agent -> viewer  SI LIST &lt;PAGE&gt;page&lt;/PAGE&gt;&lt;ITEM&gt;..&lt;/ITEM&gt;..   the page's entries, each
 *                  &lt;ID&gt;, &lt;NAME&gt;, &lt;STATE&gt; (applications: &lt;DESCRIPTION&gt;, &lt;VERSION&gt;,
 *                  &lt;PRODUCER&gt;, &lt;PATH&gt;, &lt;USAGE&gt; in KB); shown by SystemInfoFragment
 * viewer -> agent  SI END_PROCESS id          end a process
 * viewer -> agent  SI START_SERVICE id, SI STOP_SERVICE id
 *                  the agent answers an action with the page's new LIST, or with
 * agent -> viewer  SI FAILED &lt;PAGE&gt;page&lt;/PAGE&gt;&lt;MESSAGE&gt;why&lt;/MESSAGE&gt;
 * </pre>
 */
public class SystemInfoChannel extends Channel {
    public String machineName = "";

    public SystemInfoChannel(Connection connection) {
        super(connection, "SI");
    }

    public String getMachineName() {
        return machineName;
    }

    public void requestList(String page) {
        send("LIST", page);
    }

    public void endProcess(String id) {
        send("END_PROCESS", id);
    }

    public void startService(String id) {
        send("START_SERVICE", id);
    }

    public void stopService(String id) {
        send("STOP_SERVICE", id);
    }

    @Override
    public void onMessage(String command, final String payload) {
        SessionLog.error("[SystemInfoChannel] received - " + command);
        final String page = Tags.value(payload, "PAGE");
        final Viewer viewer = connection.getViewer();
        if (command.equals("LIST")) {
            final List<SystemInfoEntry> entries = new ArrayList<>();
            final List<SystemInfoApplication> applications = new ArrayList<>();
            for (String item : Tags.items(payload, "ITEM")) {
                if (page.equals("applist")) {
                    SystemInfoApplication application = new SystemInfoApplication();
                    application.description = Tags.value(item, "DESCRIPTION");
                    application.version = Tags.value(item, "VERSION");
                    application.producer = Tags.value(item, "PRODUCER");
                    application.path = Tags.value(item, "PATH");
                    application.usage = Integer.parseInt(Tags.value(item, "USAGE"));
                    applications.add(application);
                } else {
                    SystemInfoEntry entry = new SystemInfoEntry();
                    entry.id = Tags.value(item, "ID");
                    entry.name = Tags.value(item, "NAME");
                    entry.state = Tags.value(item, "STATE");
                    entries.add(entry);
                }
            }
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewer.systemInfoFragment.showList(page, entries, applications);
                }
            });
        } else if (command.equals("FAILED")) {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewer.systemInfoFragment.showError(Tags.value(payload, "MESSAGE"));
                }
            });
        }
    }
}
