package sw.viewer.fragments.remotedesktop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.fragments.RemoteAgentCallback;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.registry.VaultFragment;
import sw.viewer.utils.SessionLog;

/**
 * The remote desktop tab: the remote screen (the agent's last image, fitted to the view) and its
 * options panel (keys to send, the wizard, full screen, the vault and the password manager). Taps
 * on the screen and keys pressed go to the agent in the remote screen's terms, unless the session
 * is view only. The panel stands on the side chosen in OptionsPositionFragment.
 */
public class RemoteDesktopFragment extends Fragment {

    public static final String SETTINGS = "settingsPreferences";
    /**
     * Stored preference key. A new name would lose the side already chosen.
     */
    public static final String OPTIONS_POSITION_KEY = "sendKeysPosition";

    public boolean viewOnly;
    public VaultFragment vaultView;
    public PassportalFragment passportalView;

    private Viewer viewer;
    private LinearLayout sendKeysPanel;
    private boolean sendKeysJustShown;
    private ImageView screenView;
    private Bitmap screen;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_desktop, container, false);

        // Copied once when the view is created; later changes to viewer.viewOnly are not seen
        // here.
        viewOnly = viewer.viewOnly;
        sendKeysPanel = view.findViewById(R.id.rd_send_keys);
        screenView = view.findViewById(R.id.rd_screen);
        screenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift sends a tap. Down and move events are still consumed, so a drag
                // sends nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sendTap(event.getX(), event.getY());
                }
                return true;
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is left to the activity. In view only mode every key passes through
                // unhandled.
                if (viewOnly || keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only the press is sent, so each key goes out once; the release is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    viewer.connection.remoteDesktopChannel.sendKey(keyCode);
                }
                return true;
            }
        });
        setKeyButton(view, R.id.rd_key_ctrl_alt_del, "CTRL_ALT_DEL");
        setKeyButton(view, R.id.rd_key_esc, "ESC");
        setKeyButton(view, R.id.rd_key_tab, "TAB");
        setKeyButton(view, R.id.rd_key_windows, "WIN");

        Button fullScreenButton = view.findViewById(R.id.rd_full_screen);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                enterFullScreen();
            }
        });
        Button wizardButton = view.findViewById(R.id.rd_wizard);
        wizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                viewer.showWizard();
            }
        });
        Button vaultButton = view.findViewById(R.id.rd_vault);
        // Shown only for connection type 0. parseBoolean reads null or any text but "true" as
        // false, which leaves access enabled.
        vaultButton.setVisibility(Viewer.connectionType == 0 && !Boolean.parseBoolean(viewer.callServerResponse.disableVaultAccess) ? View.VISIBLE : View.GONE);
        vaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                openVault();
            }
        });
        Button passwordManagerButton = view.findViewById(R.id.rd_password_manager);
        // Same rule as the vault, without the connection type check.
        passwordManagerButton.setVisibility(!Boolean.parseBoolean(viewer.callServerResponse.disablePassportalAccess) ? View.VISIBLE : View.GONE);
        passwordManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                openPassportal();
            }
        });

        // Shows the last image at once, then asks the agent for a fresh one.
        if (viewer.connection.remoteDesktopChannel.screen != null) {
            showScreen(viewer.connection.remoteDesktopChannel.screen);
        }
        viewer.connection.remoteDesktopChannel.requestRefresh();

        return view;
    }

    /**
     * The remote screen takes the keys pressed while the tab shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The key listener sits on the root view, which only gets keys while it has focus.
        getView().requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getView().requestFocus();
        }
    }

    private void setKeyButton(View view, int id, final String key) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionLog.error("[RemoteDesktopFragment] sendKey - " + key);
                if (!viewOnly) {
                    viewer.connection.remoteDesktopChannel.sendKeys(key);
                }
            }
        });
    }

    /**
     * Shows the remote screen the agent sent.
     */
    public void showScreen(Bitmap screen) {
        this.screen = screen;
        screenView.setImageBitmap(screen);
    }

    /**
     * Sends a tap at a point of the view as the point of the remote screen shown there (the image
     * is fitted to the view and centred); a tap beside the image is no tap on the remote screen.
     */
    private void sendTap(float x, float y) {
        if (viewOnly || screen == null) {
            return;
        }
        // Fit-to-view scale. Example: a 1000x500 view with a 1920x1080 screen gives scale
        // min(0.521, 0.463) = 0.463. The image is 889 wide, so the margins are 55.6 each side, and
        // a tap at x=500 maps to (500-55.6)/0.463 = 960.
        float scale = Math.min((float) screenView.getWidth() / screen.getWidth(), (float) screenView.getHeight() / screen.getHeight());
        int remoteX = (int) ((x - (screenView.getWidth() - screen.getWidth() * scale) / 2) / scale);
        int remoteY = (int) ((y - (screenView.getHeight() - screen.getHeight() * scale) / 2) / scale);
        // Points outside the image land outside 0..size-1 and are dropped. The int cast truncates
        // toward zero, so a tap less than one remote pixel left of or above the image still counts
        // as 0.
        if (remoteX >= 0 && remoteX < screen.getWidth() && remoteY >= 0 && remoteY < screen.getHeight()) {
            viewer.connection.remoteDesktopChannel.sendTap(remoteX, remoteY);
        }
    }

    /**
     * Opens the options panel on the chosen side (0 left, 1 right). Viewer closes the menus after
     * each toolbar item, this one too: that first close leaves the panel open.
     */
    public void showSendKeys() {
        int position = viewer.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(OPTIONS_POSITION_KEY, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sendKeysPanel.getLayoutParams();
        params.gravity = (position == 1 ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
        sendKeysPanel.setLayoutParams(params);
        sendKeysPanel.setVisibility(View.VISIBLE);
        // Set so the closeMenus that Viewer calls after this toolbar item leaves the panel open.
        sendKeysJustShown = true;
    }

    public void closeMenus() {
        // The first call after showSendKeys only clears the flag.
        if (sendKeysJustShown) {
            sendKeysJustShown = false;
        } else if (sendKeysPanel != null) {
            sendKeysPanel.setVisibility(View.GONE);
        }
    }

    public boolean handleBackPressed() {
        // Full screen is read from the window flag. Back leaves full screen first, and closes the
        // panel only on a later press.
        if ((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            exitFullScreen();
            return true;
        }
        if (sendKeysPanel != null && sendKeysPanel.getVisibility() == View.VISIBLE) {
            // If the just-shown flag is still set, this call only clears it and the panel stays
            // visible, yet back still counts as handled.
            closeMenus();
            return true;
        }
        return false;
    }

    /**
     * Gives the remote screen the whole display: hides the status and navigation bars, the toolbar
     * and the tabs.
     */
    public void enterFullScreen() {
        viewer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sticky immersive mode lets a swipe show the bars for a moment, then hides them again.
        viewer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        viewer.getSupportActionBar().hide();
        viewer.tabLayout.setVisibility(View.GONE);
        // Locked so a swipe on the remote screen doesn't pull the drawer open.
        viewer.lockDrawer();
    }

    /**
     * Leaves full screen: shows the status and navigation bars and the toolbar again, and the tabs
     * unless the session's status screen stands in front of them.
     */
    public void exitFullScreen() {
        viewer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        viewer.getSupportActionBar().show();
        // While the session's status screen is added, the tabs stay hidden and the drawer locked.
        if (!viewer.sessionFragment.isAdded()) {
            viewer.tabLayout.setVisibility(View.VISIBLE);
            viewer.unlockDrawer();
        }
    }

    private void openVault() {
        // Each open makes a new vault; closeVault closes the last one opened.
        vaultView = new VaultFragment();
        vaultView.setViewer(viewer);
        vaultView.enterVaultMode();
    }

    public void closeVault() {
        // Only valid after openVault, because vaultView is null until then.
        vaultView.restoreToolbar();
    }

    private void openPassportal() {
        passportalView = new PassportalFragment();
        passportalView.setViewer(viewer);
        passportalView.setAgentCallback(new RemoteAgentCallback(viewer));
        passportalView.enterPassportalMode();
    }

    public void closePassportal() {
        // Only valid after openPassportal, because passportalView is null until then.
        passportalView.restoreToolbar();
    }
}
