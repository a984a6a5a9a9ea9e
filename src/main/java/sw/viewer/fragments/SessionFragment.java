package sw.viewer.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.registry.VaultFragment;
import sw.viewer.utils.SessionLog;

/**
 * The session's status screen while it is not on a tab: connecting, reconnecting, transferring,
 * pausing or closed. Page 0 shows the progress, a message and the buttons that fit; page 1 counts
 * down to an automatic reconnection after the session's connection dropped; from there the
 * technician can also open the vault and the password manager.
 */
public class SessionFragment extends Fragment {

    // Seconds before an automatic reconnection is tried
    private static final int RECONNECT_DELAY = 10;

    public boolean messagesEnabled;
    public boolean canCancel;
    public boolean waitingPermissions;
    public boolean snackbarEnabled;

    public ViewFlipper viewFlipper;
    public ReconnectTimer cancelTimer;
    public VaultFragment vaultView;
    public PassportalFragment passportalView;

    private Viewer viewer;
    private ProgressBar progressBar;
    private TextView progressTitleView;
    private TextView messageView;
    private Button reconnectButton;
    private Button cancelButton;
    private TextView countdownView;
    private TextView countdownMessageView;
    private String progressTitle = "";

    /**
     * Counts down to the next automatic reconnection; cancel() stops it and leaves the choice to
     * the technician on page 0.
     */
    public class ReconnectTimer {
        private final CountDownTimer timer;

        ReconnectTimer() {
            // 10 s in all, with a tick every second.
            timer = new CountDownTimer(RECONNECT_DELAY * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up: 9,400 ms left shows 10, and 400 ms shows 1, so 0 never shows
                    // before onFinish.
                    countdownView.setText(getString(R.string.session_reconnect_countdown, (int) ((millisUntilFinished + 999) / 1000)));
                }

                @Override
                public void onFinish() {
                    // Reached only if nothing cancelled the timer; it does what the reconnect
                    // button does.
                    reconnect();
                }
            };
        }

        void start() {
            timer.start();
        }

        public void cancel() {
            SessionLog.error("[SessionFragment] cancelTimer - cancel");
            timer.cancel();
            // The technician is left on page 0 with the reconnect button instead of the countdown.
            viewFlipper.setDisplayedChild(0);
            progressBar.setVisibility(View.GONE);
            reconnectButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(canCancel ? View.VISIBLE : View.GONE);
            viewer.invalidateOptionsMenu();
        }
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session, container, false);

        viewFlipper = view.findViewById(R.id.session_flipper);
        progressBar = view.findViewById(R.id.session_progress);
        progressTitleView = view.findViewById(R.id.session_progress_title);
        messageView = view.findViewById(R.id.session_message);
        reconnectButton = view.findViewById(R.id.session_reconnect);
        cancelButton = view.findViewById(R.id.session_cancel);
        countdownView = view.findViewById(R.id.session_countdown);
        countdownMessageView = view.findViewById(R.id.session_countdown_message);

        progressTitleView.setText(progressTitle);

        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reconnect();
            }
        });
        // Cancelling goes the way of the back key, which knows when a session may be cancelled
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.onBackPressed();
            }
        });

        // The timer belongs to this view; it is cancelled in onDestroyView so it never reconnects
        // or writes to views that are gone.
        cancelTimer = new ReconnectTimer();
        snackbarEnabled = true;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer.timer.cancel();
    }

    /**
     * Shows the session's state. visibleCircle shows the progress (with a cancel button while the
     * session may be cancelled), and after the session's connection dropped counts down to an
     * automatic reconnection; showReconnect offers a reconnect button; showCancel (re)starts
     * connecting and offers to cancel it; hideReconnectFromMenu (a transfer) and showResume (a
     * pause) show only the message.
     */
    public void showReconnect(boolean visibleCircle, String message, boolean showReconnect,
                              boolean showCancel, boolean hideReconnectFromMenu, boolean showResume) {
        SessionLog.error("[SessionFragment] showReconnect - circle: " + visibleCircle + " - reconnect: " + showReconnect
                + " - cancel: " + showCancel + " - transfer: " + hideReconnectFromMenu + " - resume: " + showResume);
        // Before onCreateView there is nothing to show, and the call is dropped, not kept for
        // later.
        if (viewFlipper == null) {
            return;
        }
        // Any countdown still running stops, so a pending automatic reconnection cannot override
        // the new state.
        cancelTimer.timer.cancel();

        // Only a session connection that dropped is tried again by itself; page 1's menu reads the
        // server's reply, which exists once a connection does
        boolean dropped = viewer.connection != null && viewer.connection.connectionFailed;
        if (visibleCircle && dropped && !showReconnect && !hideReconnectFromMenu && !showResume) {
            countdownMessageView.setText(message);
            // The full delay shows until the first tick arrives.
            countdownView.setText(getString(R.string.session_reconnect_countdown, RECONNECT_DELAY));
            viewFlipper.setDisplayedChild(1);
            cancelTimer.start();
            viewer.invalidateOptionsMenu();
            return;
        }

        viewFlipper.setDisplayedChild(0);
        messageView.setText(message);
        // The progress also shows while showCancel restarts connecting.
        progressBar.setVisibility(visibleCircle || showCancel ? View.VISIBLE : View.GONE);
        reconnectButton.setVisibility(showReconnect ? View.VISIBLE : View.GONE);
        // The cancel button needs canCancel as well; cancelling goes through onBackPressed.
        cancelButton.setVisibility((showCancel || visibleCircle) && canCancel ? View.VISIBLE : View.GONE);
        viewer.invalidateOptionsMenu();

        // Connecting restarts only after page 0 is set up.
        if (showCancel) {
            viewer.checkCallServer();
        }
    }

    private void reconnect() {
        SessionLog.error("[SessionFragment] reconnect");
        viewFlipper.setDisplayedChild(0);
        progressBar.setVisibility(View.VISIBLE);
        reconnectButton.setVisibility(View.GONE);
        cancelButton.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        viewer.invalidateOptionsMenu();
        // The screen is set to connecting first, so it is already showing when checkCallServer
        // starts.
        viewer.checkCallServer();
    }

    public void setProgressTitle(String title) {
        // Kept here as well, because onCreateView sets the title from this field when the view is
        // created later.
        progressTitle = title;
        if (progressTitleView != null) {
            progressTitleView.setText(title);
        }
    }

    public void openVault() {
        // A new vault view each time; closeVault works on the last one opened and needs openVault
        // to have run first.
        vaultView = new VaultFragment();
        vaultView.setViewer(viewer);
        vaultView.enterVaultMode();
    }

    public void closeVault() {
        vaultView.restoreToolbar();
    }

    public void openPassportal() {
        passportalView = new PassportalFragment();
        passportalView.setViewer(viewer);
        // The password manager's autofill goes to the remote agent through the session's
        // connection.
        passportalView.setAgentCallback(new RemoteAgentCallback(viewer));
        passportalView.enterPassportalMode();
    }

    public void closePassportal() {
        passportalView.restoreToolbar();
    }

    /**
     * Stops the automatic reconnection before the viewer finishes.
     */
    public void cleanup() {
        SessionLog.error("[SessionFragment] cleanup");
        // cancelTimer is null when the view was never created.
        if (cancelTimer != null) {
            cancelTimer.timer.cancel();
        }
    }
}
