package sw.viewer.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import app.viewer.R;
import sw.viewer.utils.SessionLog;

/**
 * The voice call with the customer: the call button, its state and the hang-up button. The call
 * runs over the connection's VOIP channel; while it is active the device's audio is in
 * communication mode (microphone and speaker are the device's own).
 */
public class VoipFragment extends OverlayFragment {

    /**
     * True only from callAnswered until callEnded or hangUp.
     */
    public boolean callActive;

    /**
     * True from call until the customer answers, declines or ends the call.
     */
    private boolean calling;
    /**
     * A string resource id. It is kept in a field so that showState can apply it to a view created
     * later.
     */
    private int status = R.string.voip_no_call;
    private TextView statusView;
    private Button callButton;
    private Button hangUpButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voip, container, false);

        statusView = view.findViewById(R.id.voip_status);
        callButton = view.findViewById(R.id.voip_call);
        hangUpButton = view.findViewById(R.id.voip_hang_up);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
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
     * Calls the customer; the call is active once the customer answers.
     */
    public void call() {
        SessionLog.error("[VoipFragment] call");
        // Guards against a second call while one is ringing or active. The state is shown either
        // way.
        if (!callActive && !calling) {
            calling = true;
            status = R.string.voip_calling;
            viewer.connection.voipChannel.call();
        }
        showState();
    }

    public void callAnswered() {
        SessionLog.error("[VoipFragment] callAnswered");
        calling = false;
        callActive = true;
        status = R.string.voip_call_active;
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        showState();
    }

    /**
     * Leaves callActive and the audio mode as they were.
     */
    public void callDeclined() {
        SessionLog.error("[VoipFragment] callDeclined");
        calling = false;
        status = R.string.voip_declined;
        showState();
    }

    /**
     * The customer hung up.
     */
    public void callEnded() {
        SessionLog.error("[VoipFragment] callEnded");
        calling = false;
        // Only callAnswered switches the audio mode, so it is put back only when a call had been
        // answered.
        if (callActive) {
            callActive = false;
            setAudioMode(AudioManager.MODE_NORMAL);
        }
        status = R.string.voip_no_call;
        showState();
    }

    /**
     * Ends the running call, if any, and tells the agent.
     */
    public void hangUp() {
        SessionLog.error("[VoipFragment] hangUp - active: " + callActive);
        // Only an answered call is hung up and reported. Otherwise only the state is shown again.
        if (callActive) {
            callActive = false;
            viewer.connection.voipChannel.hangUp();
            setAudioMode(AudioManager.MODE_NORMAL);
            status = R.string.voip_no_call;
        }
        showState();
    }

    private void setAudioMode(int mode) {
        AudioManager audioManager = (AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        // The speakerphone is on exactly in communication mode; going back to normal mode turns it
        // off.
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_IN_COMMUNICATION);
    }

    private void showState() {
        // Null until onCreateView, which calls this method once the view exists.
        if (statusView != null) {
            statusView.setText(status);
            callButton.setEnabled(!callActive && !calling);
            hangUpButton.setEnabled(callActive);
        }
    }
}
