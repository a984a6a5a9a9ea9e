package sw.viewer.connection.channels;

import app.viewer.Viewer;
import sw.viewer.connection.structs.Connection;
import sw.viewer.utils.SessionLog;

/**
 * Channel VIDEO: the video chat; active while a video call runs.
 * <pre>
 * agent -> viewer  VIDEO REQUEST     the customer asks for a video chat: viewer.requestVideoChat
 * viewer -> agent  VIDEO START       the technician's video chat opened
 * agent -> viewer  VIDEO ACCEPTED    the customer's side joined: the call is active
 * viewer -> agent  VIDEO PAUSE       the technician's video stops while the app is in the background
 * viewer -> agent  VIDEO RESUME      ... and goes on when it is back
 * viewer -> agent  VIDEO STOP        the technician ends the call
 * agent -> viewer  VIDEO STOP        the customer ended it (or did not join): the video chat closes
 * </pre>
 */
public class VideoSession extends Channel {
    /**
     * Volatile because onMessage runs on the connection's reading thread while other threads read
     * the flag.
     */
    public volatile boolean active;

    public VideoSession(Connection connection) {
        super(connection, "VIDEO");
    }

    public void start() {
        send("START", "");
    }

    public void pause() {
        send("PAUSE", "");
    }

    public void resume() {
        send("RESUME", "");
    }

    public void stop() {
        send("STOP", "");
    }

    @Override
    public void onMessage(String command, String payload) {
        // This runs on the connection's reading thread, so every view change below is posted to
        // the UI thread. Commands not listed are ignored.
        SessionLog.error("[VideoSession] received - " + command);
        final Viewer viewer = connection.getViewer();
        switch (command) {
            case "REQUEST":
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewer.requestVideoChat();
                    }
                });
                break;
            case "ACCEPTED":
                // The flag is set on the reading thread before the UI work is posted, so it is
                // already true when showState runs.
                active = true;
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The video chat view may no longer be attached when the post runs;
                        // nothing is shown then.
                        if (viewer.videoChatFragment.isAdded()) {
                            viewer.videoChatFragment.showState();
                        }
                    }
                });
                break;
            case "STOP":
                // Cleared before posting, whether the call ran or the customer never joined.
                active = false;
                viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewer.videoChatFragment.isAdded()) {
                            viewer.videoChatFragment.stopCall();
                        }
                    }
                });
                break;
        }
    }
}
