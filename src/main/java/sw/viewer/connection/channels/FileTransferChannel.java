package sw.viewer.connection.channels;

import java.util.ArrayList;
import java.util.List;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.fragments.remotefiles.items.DownloadRequest;
import sw.viewer.fragments.remotefiles.items.RemoteFile;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.crypto.Base64Codec;

/**
 * Channel FTP: the remote computer's files. Paths are the agent's own ("" is the folder it shares);
 * a file travels whole, Base64.
 * <pre>
 * viewer -> agent  FTP LIST path
 * agent -> viewer  FTP LIST &lt;FOLDER&gt;path&lt;/FOLDER&gt;&lt;ITEM&gt;&lt;NAME&gt;..&lt;/NAME&gt;&lt;PATH&gt;..&lt;/PATH&gt;&lt;DIR&gt;true|false&lt;/DIR&gt;&lt;SIZE&gt;bytes&lt;/SIZE&gt;&lt;/ITEM&gt;..
 * viewer -> agent  FTP GET &lt;ID&gt;n&lt;/ID&gt;&lt;PATH&gt;file&lt;/PATH&gt;                          a download
 * agent -> viewer  FTP FILE &lt;ID&gt;n&lt;/ID&gt;&lt;DATA&gt;Base64&lt;/DATA&gt;
 * viewer -> agent  FTP PUT &lt;ID&gt;n&lt;/ID&gt;&lt;FOLDER&gt;path&lt;/FOLDER&gt;&lt;NAME&gt;..&lt;/NAME&gt;&lt;DATA&gt;Base64&lt;/DATA&gt;   an upload (replaces a file of that name)
 * agent -> viewer  FTP DONE &lt;ID&gt;n&lt;/ID&gt;
 * agent -> viewer  FTP FAILED &lt;ID&gt;n&lt;/ID&gt;&lt;MESSAGE&gt;why&lt;/MESSAGE&gt;      (no ID: the listing failed)
 * </pre>
 * What comes back goes to the file transfer tab (FileTransferCallback).
 */
public class FileTransferChannel extends Channel {

    public FileTransferChannel(Connection connection) {
        super(connection, "FTP");
    }

    public void requestList(String path) {
        send("LIST", path);
    }

    public boolean download(DownloadRequest request) {
        return send("GET", Tags.tag("ID", String.valueOf(request.id)) + Tags.tag("PATH", request.remotePath));
    }

    public boolean upload(DownloadRequest request, byte[] data) {
        return send("PUT", Tags.tag("ID", String.valueOf(request.id)) + Tags.tag("FOLDER", request.remotePath)
                + Tags.tag("NAME", request.name) + Tags.tag("DATA", Base64Codec.encode(data)));
    }

    @Override
    public void onMessage(final String command, final String payload) {
        SessionLog.error("[FileTransferChannel] received - " + command);
        final Viewer viewer = connection.getViewer();
        final String id = Tags.value(payload, "ID");
        final List<RemoteFile> files = new ArrayList<>();
        for (String item : Tags.items(payload, "ITEM")) {
            RemoteFile file = new RemoteFile();
            file.name = Tags.value(item, "NAME");
            file.path = Tags.value(item, "PATH");
            file.directory = Boolean.parseBoolean(Tags.value(item, "DIR"));
            file.size = Long.parseLong(Tags.value(item, "SIZE"));
            files.add(file);
        }
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case "LIST":
                        viewer.fileTransferFragment.showRemoteFolder(Tags.value(payload, "FOLDER"), files);
                        break;
                    case "FILE":
                        viewer.fileTransferFragment.onReceived(Integer.parseInt(id), Base64Codec.decode(Tags.value(payload, "DATA")));
                        break;
                    case "DONE":
                        viewer.fileTransferFragment.onSent(Integer.parseInt(id));
                        break;
                    case "FAILED":
                        viewer.fileTransferFragment.onFailed(id.isEmpty() ? 0 : Integer.parseInt(id), Tags.value(payload, "MESSAGE"));
                        break;
                }
            }
        });
    }
}
