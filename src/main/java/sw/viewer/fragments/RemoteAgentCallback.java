package sw.viewer.fragments;

import app.viewer.Viewer;
import sw.viewer.fragments.passportal.PassportalFragment;

/**
 * Hands the password manager's autofill and links to the remote computer's agent over the
 * session's connection (channel AUTOFILL).
 */
public class RemoteAgentCallback implements PassportalFragment.AgentCallback {

    private final Viewer viewer;

    public RemoteAgentCallback(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void sendCredentials(String username, String password) {
        // viewer.connection is read on every call, so the current connection is used after a
        // reconnection.
        viewer.connection.autofillChannel.sendCredentials(username, password);
    }

    @Override
    public void openUrl(String url) {
        viewer.connection.autofillChannel.openUrl(url);
    }
}
