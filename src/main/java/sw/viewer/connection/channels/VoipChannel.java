package sw.viewer.connection.channels;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.SessionLog;

/**
 * Channel VOIP: the voice call with the customer (the sound itself goes through the devices).
 * <pre>
 * viewer -> agent  VOIP CALL         the technician calls
 * agent -> viewer  VOIP ANSWERED     the customer took the call: it is active
 * agent -> viewer  VOIP DECLINED     the customer did not take it
 * viewer -> agent  VOIP HANG_UP      the technician ends the call
 * agent -> viewer  VOIP HANG_UP      the customer ended it
 * </pre>
 */
public class VoipChannel extends Channel {

    public VoipChannel(Connection connection) {
        super(connection, "VOIP");
    }

    public void call() {
        send("CALL", "");
    }

    public void hangUp() {
        send("HANG_UP", "");
    }

    @Override
    public void onMessage(final String command, String payload) {
        SessionLog.error("[VoipChannel] received - " + command);
        final Viewer viewer = connection.getViewer();
        // Called on the reading thread; the whole switch runs on the UI thread. This is why
        // command is final.
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any other command does nothing.
                switch (command) {
                    case "ANSWERED":
                        viewer.voipFragment.callAnswered();
                        break;
                    case "DECLINED":
                        viewer.voipFragment.callDeclined();
                        break;
                    case "HANG_UP":
                        viewer.voipFragment.callEnded();
                        break;
                }
            }
        });
    }
}
