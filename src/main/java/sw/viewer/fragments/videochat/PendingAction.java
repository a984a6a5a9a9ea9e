package sw.viewer.fragments.videochat;

import app.viewer.Viewer;

/**
 * Opens the video chat that the customer asked for: at once when the viewer is in front,
 * otherwise it is marked completed and the viewer opens it when it resumes.
 */
public class PendingAction extends Thread {
    private final Viewer viewer;
    public volatile boolean completed;

    public PendingAction(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {
        // When the viewer is not running, only the flag is set; this thread does not open the chat
        // later.
        if (viewer.isRunning) {
            // showVideoChat changes views, so it must run on the UI thread rather than this one.
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewer.showVideoChat();
                }
            });
        } else {
            completed = true;
        }
    }
}
