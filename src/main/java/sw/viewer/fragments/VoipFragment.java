package sw.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import app.viewer.R;
import sw.viewer.utils.Log2;

/**
 * The voice call with the customer: its state and the hang-up button. No call is started from
 * here yet, so callActive stays false until one is.
 */
public class VoipFragment extends OverlayFragment {

    public boolean callActive;

    private TextView statusView;
    private Button hangUpButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voip, container, false);

        statusView = (TextView) view.findViewById(R.id.voip_status);
        hangUpButton = (Button) view.findViewById(R.id.voip_hang_up);
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        showState();

        return view;
    }

    /**
     * Ends the running call, if any, and tells the agent.
     */
    public void hangUp() {
        Log2.error("[VoipFragment] hangUp - active: " + callActive);
        if (callActive) {
            callActive = false;
            viewer.connection.send("VOIP", "HANG_UP");
        }
        showState();
    }

    private void showState() {
        if (statusView != null) {
            statusView.setText(callActive ? R.string.voip_call_active : R.string.voip_no_call);
            hangUpButton.setEnabled(callActive);
        }
    }
}
