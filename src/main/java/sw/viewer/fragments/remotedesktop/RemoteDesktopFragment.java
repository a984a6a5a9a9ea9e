package sw.viewer.fragments.remotedesktop;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.fragments.RemoteAgentCallback;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.registry.VaultFragment;
import sw.viewer.utils.Log2;

/**
 * The remote desktop tab: the remote screen and its options panel (keys to send, the wizard, the
 * vault and the password manager). The panel stands on the side chosen in OptionsPositionFragment.
 */
public class RemoteDesktopFragment extends Fragment {

    public static final String SETTINGS = "settingsPreferences";
    public static final String OPTIONS_POSITION_KEY = "sendKeysPosition";

    public boolean viewOnly;
    public VaultFragment vaultView;
    public PassportalFragment passportalView;

    private Viewer viewer;
    private LinearLayout sendKeysPanel;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_desktop, container, false);

        viewOnly = viewer.viewOnly;
        sendKeysPanel = (LinearLayout) view.findViewById(R.id.rd_send_keys);
        setKeyButton(view, R.id.rd_key_ctrl_alt_del, "CTRL_ALT_DEL");
        setKeyButton(view, R.id.rd_key_esc, "ESC");
        setKeyButton(view, R.id.rd_key_tab, "TAB");
        setKeyButton(view, R.id.rd_key_windows, "WIN");

        Button wizardButton = (Button) view.findViewById(R.id.rd_wizard);
        wizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                viewer.showWizard();
            }
        });
        Button vaultButton = (Button) view.findViewById(R.id.rd_vault);
        vaultButton.setVisibility(Viewer.connectionType == 0 && !Boolean.parseBoolean(viewer.callServerResponse.disableVaultAccess) ? View.VISIBLE : View.GONE);
        vaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                openVault();
            }
        });
        Button passwordManagerButton = (Button) view.findViewById(R.id.rd_password_manager);
        passwordManagerButton.setVisibility(!Boolean.parseBoolean(viewer.callServerResponse.disablePassportalAccess) ? View.VISIBLE : View.GONE);
        passwordManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenus();
                openPassportal();
            }
        });

        return view;
    }

    private void setKeyButton(View view, int id, final String key) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log2.error("[RemoteDesktopFragment] sendKey - " + key);
                viewer.connection.send("SEND_KEYS", key);
            }
        });
    }

    /**
     * Opens the options panel on the chosen side (0 left, 1 right).
     */
    public void showSendKeys() {
        int position = viewer.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(OPTIONS_POSITION_KEY, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sendKeysPanel.getLayoutParams();
        params.gravity = (position == 1 ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
        sendKeysPanel.setLayoutParams(params);
        sendKeysPanel.setVisibility(View.VISIBLE);
    }

    public void closeMenus() {
        if (sendKeysPanel != null) {
            sendKeysPanel.setVisibility(View.GONE);
        }
    }

    public boolean handleBackPressed() {
        if (sendKeysPanel != null && sendKeysPanel.getVisibility() == View.VISIBLE) {
            closeMenus();
            return true;
        }
        return false;
    }

    /**
     * Leaves full screen: shows the status and navigation bars again.
     */
    public void exitFullScreen() {
        viewer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewer.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void openVault() {
        vaultView = new VaultFragment();
        vaultView.setViewer(viewer);
        vaultView.enterVaultMode();
    }

    public void closeVault() {
        vaultView.restoreToolbar();
    }

    private void openPassportal() {
        passportalView = new PassportalFragment();
        passportalView.setViewer(viewer);
        passportalView.setAgentCallback(new RemoteAgentCallback(viewer));
        passportalView.enterPassportalMode();
    }

    public void closePassportal() {
        passportalView.restoreToolbar();
    }
}
