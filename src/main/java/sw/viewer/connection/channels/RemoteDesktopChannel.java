package sw.viewer.connection.channels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.Permissions;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.crypto.Base64Codec;

/**
 * Channel RD: the remote screen and the technician's input.
 * <pre>
 * viewer -> agent  RD REFRESH                       send the whole screen
 * agent -> viewer  RD SCREEN &lt;IMAGE&gt;Base64 PNG&lt;/IMAGE&gt;   the screen, shown by RemoteDesktopFragment
 * viewer -> agent  RD TAP &lt;X&gt;x&lt;/X&gt;&lt;Y&gt;y&lt;/Y&gt;        a tap, in the remote screen's pixels
 * viewer -> agent  RD KEY code                      a key pressed (its Android key code, e.g. 29 for A)
 * viewer -> agent  RD KEYS name                     a key combination of the send-keys panel
 * viewer -> agent  RD ADD_TO_MY_PCS name            install the agent as a service under that name
 * agent -> viewer  RD SERVICE &lt;INSTALLABLE&gt;true|false&lt;/INSTALLABLE&gt;   whether it can be installed
 *                  so (a one-time applet) or not (a service already): viewer.show/hideAddToMyPcs
 * </pre>
 */
public class RemoteDesktopChannel extends Channel {
    // The last screen the agent sent, null before the first
    public volatile Bitmap screen;

    public RemoteDesktopChannel(Connection connection) {
        super(connection, "RD");
    }

    /**
     * Asks the agent to install the service so the computer joins the technician's computers
     * under the given name.
     */
    public void addToMyPcs(String name) {
        send("ADD_TO_MY_PCS", name);
    }

    /**
     * Asks the agent for a full screen image.
     */
    public void requestRefresh() {
        send("REFRESH", "");
    }

    public void sendTap(int x, int y) {
        send("TAP", "<X>" + x + "</X><Y>" + y + "</Y>");
    }

    public void sendKey(int keyCode) {
        send("KEY", String.valueOf(keyCode));
    }

    public void sendKeys(String keys) {
        send("KEYS", keys);
    }

    @Override
    public void onMessage(String command, String payload) {
        if (command.equals("SCREEN")) {
            byte[] image = Base64Codec.decode(Permissions.getTagValue(payload, "IMAGE"));
            screen = BitmapFactory.decodeByteArray(image, 0, image.length);
            SessionLog.error("[RemoteDesktopChannel] screen - " + screen.getWidth() + "x" + screen.getHeight());
            final Viewer viewer = connection.getViewer();
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewer.remoteDesktopFragment != null && viewer.remoteDesktopFragment.isAdded()) {
                        viewer.remoteDesktopFragment.showScreen(screen);
                    }
                }
            });
        } else if (command.equals("SERVICE")) {
            if (Boolean.parseBoolean(Permissions.getTagValue(payload, "INSTALLABLE"))) {
                connection.getViewer().showAddToMyPcs();
            } else {
                connection.getViewer().hideAddToMyPcs();
            }
        }
    }
}
