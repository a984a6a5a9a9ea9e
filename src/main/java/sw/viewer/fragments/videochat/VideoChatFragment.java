package sw.viewer.fragments.videochat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.Log2;

/**
 * The video chat with the customer, shown full screen: its state and the button that ends it.
 * The call's state is the connection's video session.
 */
public class VideoChatFragment extends Fragment {

    private Viewer viewer;
    private TextView statusView;
    private boolean paused;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);

        statusView = (TextView) view.findViewById(R.id.video_status);
        Button endButton = (Button) view.findViewById(R.id.video_end);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCall();
            }
        });
        paused = false;
        showState();

        return view;
    }

    private void showState() {
        boolean active = viewer.connection != null && viewer.connection.videoSession.active;
        statusView.setText(!active ? R.string.video_no_call : paused ? R.string.video_paused : R.string.video_call_active);
    }

    /**
     * Marks the video paused while the viewer is in the background.
     */
    public void pauseVideo() {
        Log2.error("[VideoChatFragment] pauseVideo");
        paused = true;
        showState();
    }

    /**
     * Ends the call, tells the agent and closes the video chat.
     */
    public void stopCall() {
        Log2.error("[VideoChatFragment] stopCall");
        if (viewer.connection != null && viewer.connection.videoSession.active) {
            viewer.connection.videoSession.active = false;
            viewer.connection.send("VIDEO_CHAT", "STOP");
        }
        viewer.hideVideoChat();
    }

    /**
     * The back key ends the video chat.
     */
    public boolean handleBackPressed() {
        stopCall();
        return true;
    }
}
