package sw.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;


import app.viewer.R;
import sw.viewer.utils.SessionLog;

/**
 * Asks for credentials of the remote computer (domain, user name, password) and sends them to
 * the agent with the type of request the viewer was given; the agent asks again when they are
 * wrong.
 */
public class SystemCredentialsFragment extends OverlayFragment {

    /**
     * Passed back unchanged with the credentials. It stays 0 until setType is called, so setType
     * has to run before the send button is used.
     */
    private int type;
    private EditText domainField;
    private EditText usernameField;
    private EditText passwordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_credentials, container, false);

        domainField = view.findViewById(R.id.credentials_domain);
        usernameField = view.findViewById(R.id.credentials_username);
        passwordField = view.findViewById(R.id.credentials_password);
        Button sendButton = view.findViewById(R.id.credentials_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCredentials();
            }
        });

        return view;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sends whatever is typed, including empty fields. Checking the credentials is left to the
     * agent, which asks again when they are wrong.
     */
    private void sendCredentials() {
        SessionLog.error("[SystemCredentialsFragment] sendCredentials - type: " + type);
        viewer.connection.elevationChannel.sendCredentials(type, domainField.getText().toString(),
                usernameField.getText().toString(), passwordField.getText().toString());
        // Only the password is cleared, so the domain and user name are still filled in when the
        // agent asks again.
        passwordField.setText("");
        viewer.hideSystemCredentialsView();
    }
}
