package sw.viewer.fragments.registry;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.viewer.R;
import app.viewer.ResourceIds2;
import sw.viewer.fragments.OverlayFragment;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;

/**
 * The vault's secrets, kept on the device (VaultHelper): page 0 lists them (a tap selects one, a
 * long press copies its value), page 1 shows the history. Shown either over a tab (the viewer
 * keeps the toolbar titles through the previous-title members; its menu copies the selected value)
 * or from the session and remote desktop views (enterVaultMode / restoreToolbar, tag
 * "VaultsCredentials"; their menu adds a secret and shows the history).
 */
public class VaultFragment extends OverlayFragment {

    public ViewFlipper viewFlipper;

    private CharSequence savedTitle;
    private CharSequence savedSubtitle;
    private Drawable savedNavIcon;
    private View layoutRoot;
    private VaultHelper vault;
    /**
     * Kept in the order getSecrets returns (by name). names holds the same entries at the same
     * indices, and selectedSecret indexes both lists.
     */
    private final List<String[]> secrets = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> history = new ArrayList<>();
    private ArrayAdapter<String> secretsAdapter;
    private ArrayAdapter<String> historyAdapter;
    private ListView secretList;
    /**
     * -1 means nothing is selected. Every reload resets it, because a new secret shifts the rows
     * that come after it by name.
     */
    private int selectedSecret = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vault, container, false);

        layoutRoot = view;
        vault = new VaultHelper(viewer);
        viewFlipper = view.findViewById(R.id.vault_flipper);
        secretList = view.findViewById(R.id.vault_secrets);
        ListView historyList = view.findViewById(R.id.vault_history);

        // The activated layout marks the checked row, which CHOICE_MODE_SINGLE tracks.
        secretsAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_activated_1, names);
        secretList.setAdapter(secretsAdapter);
        secretList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        secretList.setEmptyView(view.findViewById(R.id.vault_secrets_empty));
        secretList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedSecret = position;
            }
        });
        secretList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // A long press doesn't check the row by itself. Checking it here makes the marked
                // row the one whose value is copied.
                selectedSecret = position;
                secretList.setItemChecked(position, true);
                performMenuAction();
                // Returning true consumes the press, so no item click follows it.
                return true;
            }
        });
        historyAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, history);
        historyList.setAdapter(historyAdapter);
        historyList.setEmptyView(view.findViewById(R.id.vault_history_empty));

        loadSecrets();
        return view;
    }

    /**
     * Rebuilds secrets and names from the database in step, then drops the selection, since an old
     * position may now point at another secret.
     */
    private void loadSecrets() {
        secrets.clear();
        secrets.addAll(vault.getSecrets());
        names.clear();
        for (String[] secret : secrets) {
            names.add(secret[0]);
        }
        selectedSecret = -1;
        secretList.clearChoices();
        secretsAdapter.notifyDataSetChanged();
    }

    public void showSecretList() {
        viewFlipper.setDisplayedChild(0);
        viewer.invalidateOptionsMenu();
    }

    public void showHistory() {
        history.clear();
        for (String[] entry : vault.getHistory()) {
            // entry[0] is the time in ms, read back as text, so it is parsed once for the date and
            // once for the time of day.
            String time = DateFormat.getDateFormat(viewer).format(Long.parseLong(entry[0])) + " "
                    + DateFormat.getTimeFormat(viewer).format(Long.parseLong(entry[0]));
            // Any action other than "added" reads as a copy.
            history.add(getString(entry[1].equals("added") ? R.string.vault_history_added : R.string.vault_history_copied, time, entry[2]));
        }
        historyAdapter.notifyDataSetChanged();
        viewFlipper.setDisplayedChild(1);
        viewer.invalidateOptionsMenu();
    }

    /**
     * Opens the add-secret form ("AddSecretToVault") over the vault.
     */
    public void showAddSecret() {
        AddSecretFragment addSecret = new AddSecretFragment();
        addSecret.vaultView = this;
        FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ResourceIds2.fragmentContainer, addSecret, "AddSecretToVault");
        // executePendingTransactions runs the add at once, so the form exists before the menu is
        // rebuilt and closeAddSecret can find it by tag.
        fragmentTransaction.commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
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
        // The menu is rebuilt even when no form was open.
        viewer.invalidateOptionsMenu();
    }

    private void addSecret(String name, String value) {
        SessionLog.error("[VaultFragment] addSecret");
        vault.addSecret(name, value);
        // The form closes before the reload, so the list shows the new secret with no row
        // selected.
        closeAddSecret();
        loadSecrets();
    }

    /**
     * Copies the selected secret's value to the clipboard.
     */
    public void performMenuAction() {
        SessionLog.error("[VaultFragment] performMenuAction");
        // Guards both -1 and a position left past the end of the list.
        if (selectedSecret < 0 || selectedSecret >= secrets.size()) {
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.vault_nothing_selected), Snackbar.LENGTH_LONG, R.color.colorAccent);
            return;
        }
        String[] secret = secrets.get(selectedSecret);
        ClipboardManager clipboardManager = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("secret", secret[1]));
        // The history keeps the secret's name, never its value.
        vault.addHistory("copied", secret[0]);
        UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.vault_copied), Snackbar.LENGTH_LONG, R.color.success);
    }

    /**
     * Shows the vault over the current view with its own toolbar title.
     */
    public void enterVaultMode() {
        // Saved before being overwritten. restoreToolbar puts these back, so it only gives the old
        // titles after this call.
        savedTitle = viewer.toolbar.getTitle();
        savedSubtitle = viewer.toolbar.getSubtitle();
        savedNavIcon = viewer.toolbar.getNavigationIcon();
        viewer.toolbar.setTitle(R.string.vault);
        viewer.toolbar.setSubtitle("");
        viewer.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        FragmentTransaction fragmentTransaction = viewer.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ResourceIds2.fragmentContainer, this, "VaultsCredentials");
        fragmentTransaction.commitAllowingStateLoss();
        // The vault is in place at once, before the menu is rebuilt for it.
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.invalidateOptionsMenu();
    }

    /**
     * Leaves the vault opened by enterVaultMode and gives the toolbar back its titles.
     */
    public void restoreToolbar() {
        // The form goes first, so it doesn't stay over the view once the vault is removed.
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

    /**
     * The add-secret form: a name and a value; Save stays off until both are filled.
     */
    public static class AddSecretFragment extends Fragment {

        VaultFragment vaultView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_add_secret, container, false);
            final EditText nameField = view.findViewById(R.id.vault_add_name);
            final EditText valueField = view.findViewById(R.id.vault_add_value);
            final Button saveButton = view.findViewById(R.id.vault_add_save);

            TextWatcher textWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Both fields must hold at least one character; spaces count.
                    saveButton.setEnabled(nameField.getText().length() > 0 && valueField.getText().length() > 0);
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            };
            nameField.addTextChangedListener(textWatcher);
            valueField.addTextChangedListener(textWatcher);
            // The watcher only runs on changes, so the button starts off to match the empty
            // fields.
            saveButton.setEnabled(false);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vaultView.addSecret(nameField.getText().toString(), valueField.getText().toString());
                }
            });
            return view;
        }
    }
}
