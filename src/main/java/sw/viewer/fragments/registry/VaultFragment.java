package sw.viewer.fragments.registry;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.viewer.R;
import app.viewer.ResourceIds2;
import sw.viewer.fragments.OverlayFragment;
import sw.viewer.utils.Log2;
import sw.viewer.utils.UrlOpener;

/**
 * The vault's secrets: page 0 lists them, page 1 their history. Shown either over a tab (the
 * viewer keeps the toolbar titles through the previous-title members) or from the session and
 * remote desktop views (enterVaultMode / restoreToolbar, tag "VaultsCredentials"). No source of
 * secrets is wired yet, so the lists start empty.
 */
public class VaultFragment extends OverlayFragment {

    public ViewFlipper viewFlipper;

    private CharSequence savedTitle;
    private CharSequence savedSubtitle;
    private Drawable savedNavIcon;
    private View layoutRoot;
    private final ArrayList<String> secrets = new ArrayList<>();
    private final ArrayList<String> history = new ArrayList<>();
    private int selectedSecret = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vault, container, false);

        layoutRoot = view;
        viewFlipper = (ViewFlipper) view.findViewById(R.id.vault_flipper);
        ListView secretList = (ListView) view.findViewById(R.id.vault_secrets);
        ListView historyList = (ListView) view.findViewById(R.id.vault_history);
        TextView secretsEmpty = (TextView) view.findViewById(R.id.vault_secrets_empty);
        TextView historyEmpty = (TextView) view.findViewById(R.id.vault_history_empty);

        secretList.setAdapter(new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_activated_1, secrets));
        secretList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        secretList.setEmptyView(secretsEmpty);
        secretList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedSecret = position;
            }
        });
        historyList.setAdapter(new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, history));
        historyList.setEmptyView(historyEmpty);

        return view;
    }

    public void showSecretList() {
        viewFlipper.setDisplayedChild(0);
        viewer.invalidateOptionsMenu();
    }

    public void showHistory() {
        viewFlipper.setDisplayedChild(1);
        viewer.invalidateOptionsMenu();
    }

    /**
     * Closes the add-secret form ("AddSecretToVault") when it is open.
     */
    public void closeAddSecret() {
        FragmentManager fragmentManager = viewer.getSupportFragmentManager();
        Fragment addSecret = fragmentManager.findFragmentByTag("AddSecretToVault");
        if (addSecret != null) {
            fragmentManager.beginTransaction().remove(addSecret).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        viewer.invalidateOptionsMenu();
    }

    /**
     * Copies the selected secret to the clipboard.
     */
    public void performMenuAction() {
        Log2.error("[VaultFragment] performMenuAction");
        if (selectedSecret < 0 || selectedSecret >= secrets.size()) {
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.vault_nothing_selected), Snackbar.LENGTH_LONG, R.color.colorAccent);
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("secret", secrets.get(selectedSecret)));
        UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.vault_copied), Snackbar.LENGTH_LONG, R.color.colorAccent);
    }

    /**
     * Shows the vault over the current view with its own toolbar title.
     */
    public void enterVaultMode() {
        savedTitle = viewer.toolbar.getTitle();
        savedSubtitle = viewer.toolbar.getSubtitle();
        savedNavIcon = viewer.toolbar.getNavigationIcon();
        viewer.toolbar.setTitle(R.string.vault);
        viewer.toolbar.setSubtitle("");
        viewer.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ResourceIds2.fragmentContainer, this, "VaultsCredentials");
        fragmentTransaction.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.invalidateOptionsMenu();
    }

    /**
     * Leaves the vault opened by enterVaultMode and gives the toolbar back its titles.
     */
    public void restoreToolbar() {
        closeAddSecret();
        viewer.toolbar.setTitle(savedTitle);
        viewer.toolbar.setSubtitle(savedSubtitle);
        viewer.toolbar.setNavigationIcon(savedNavIcon);
        FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.invalidateOptionsMenu();
    }
}
