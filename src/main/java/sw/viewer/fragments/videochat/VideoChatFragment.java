package sw.viewer.fragments.videochat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.SessionLog;

/**
 * The video chat with the customer, shown full screen: the technician's camera (the front one
 * when there is one, none without the camera permission), the call's state and the button that
 * ends it. Opening it starts the call; the call's state is the connection's video session.
 */
public class VideoChatFragment extends Fragment {

    // The camera the video is taken from, null without one
    public Camera camera;

    /**
     * Must be set before the view is created, since onCreateView uses it straight away.
     */
    private Viewer viewer;
    private TextView statusView;
    private SurfaceView previewView;
    private boolean paused;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);

        statusView = view.findViewById(R.id.video_status);
        previewView = view.findViewById(R.id.video_preview);
        Button endButton = view.findViewById(R.id.video_end);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCall();
            }
        });
        // A new view starts unpaused, so the first onResume after creation does not resume the
        // session a second time.
        paused = false;
        // The camera is opened before the session starts; when it can't be opened, the call still
        // starts, without a preview.
        openCamera();
        viewer.connection.videoSession.start();
        showState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a view stopped by pauseVideo is resumed here; the onResume that follows creation
        // does nothing.
        if (paused) {
            SessionLog.error("[VideoChatFragment] resume");
            paused = false;
            if (camera != null) {
                camera.startPreview();
            }
            // A call that ended while paused stays ended; only an active session is resumed.
            if (viewer.connection.videoSession.active) {
                viewer.connection.videoSession.resume();
            }
            showState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera is released together with the view so that a new view can open it again; null
        // marks it as gone.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        // Without the permission or any camera, the call runs with no preview and camera stays
        // null.
        if (ContextCompat.checkSelfPermission(viewer, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || Camera.getNumberOfCameras() == 0) {
            SessionLog.error("[VideoChatFragment] openCamera - No camera");
            return;
        }
        // Camera 0 is used when no camera faces front.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            SessionLog.error("[VideoChatFragment] openCamera - Error: " + e.getLocalizedMessage());
            // A camera that opened before a later step failed is released, so it is not left held.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    public void showState() {
        boolean active = viewer.connection != null && viewer.connection.videoSession.active;
        // No call takes precedence over paused: paused is shown only while the session is active.
        statusView.setText(!active ? R.string.video_no_call : paused ? R.string.video_paused : R.string.video_call_active);
    }

    /**
     * Stops the video while the viewer is in the background; it goes on when the view resumes.
     */
    public void pauseVideo() {
        SessionLog.error("[VideoChatFragment] pauseVideo");
        // The flag tells onResume to restart the preview and the session.
        paused = true;
        if (camera != null) {
            camera.stopPreview();
        }
        if (viewer.connection.videoSession.active) {
            viewer.connection.videoSession.pause();
        }
        showState();
    }

    /**
     * Ends the call, tells the agent and closes the video chat.
     */
    public void stopCall() {
        SessionLog.error("[VideoChatFragment] stopCall");
        if (viewer.connection != null && viewer.connection.videoSession.active) {
            // active is cleared here, so later pauseVideo and onResume calls leave the session
            // alone.
            viewer.connection.videoSession.active = false;
            viewer.connection.videoSession.stop();
        }
        // The chat closes even when no call was active.
        viewer.hideVideoChat();
    }

    /**
     * The back key ends the video chat.
     */
    public boolean handleBackPressed() {
        stopCall();
        // True tells the caller that the back key has been handled.
        return true;
    }
}
