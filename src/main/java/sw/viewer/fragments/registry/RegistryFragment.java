package sw.viewer.fragments.registry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;

/**
 * The registry tab: browses the remote computer's keys from the hives down, as the agent lists
 * them. A key's subkeys come first, then its values; a tap on a subkey opens it, a tap on a value
 * selects it, and the menu action edits the selected value's data.
 */
public class RegistryFragment extends Fragment {

    private Viewer viewer;
    private TextView pathView;
    private ListView keyList;
    private ArrayAdapter<String> adapter;
    /**
     * rows holds the subkeys followed by the values' toString. A row index below keys.size() is a
     * subkey; any other index i is values[i - keys.size()].
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private final ArrayList<String> keys = new ArrayList<>();
    private final ArrayList<RegistryValue> values = new ArrayList<>();
    // The key being shown, "" for the root
    private String currentPath = "";

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registry, container, false);

        pathView = view.findViewById(R.id.registry_path);
        keyList = view.findViewById(R.id.registry_keys);
        // The activated layout makes the checked row visible.
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_activated_1, rows);
        keyList.setAdapter(adapter);
        keyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position < keys.size()) {
                    String key = keys.get(position);
                    // Joined with a backslash. For example, "A\B" plus "C" gives "A\B\C"; at the
                    // root the subkey's name alone is the path.
                    openKey(currentPath.isEmpty() ? key : currentPath + "\\" + key);
                }
            }
        });
        // Reloads the key that was shown before, so a recreated view keeps its place.
        openKey(currentPath);

        // The vault and the password manager open over this tab (Viewer's menus for them show here),
        // each unless the session's policy turns it off, as for the pause menu.
        View vault = view.findViewById(R.id.registry_open_vault);
        // parseBoolean is false for null or for anything but "true", in any case, so the button
        // shows unless the flag reads "true".
        vault.setVisibility(Viewer.connectionType == 0 && !Boolean.parseBoolean(viewer.callServerResponse.disableVaultAccess) ? View.VISIBLE : View.GONE);
        vault.setOnClickListener(v -> viewer.showVaultView());
        View passportal = view.findViewById(R.id.registry_open_passportal);
        passportal.setVisibility(Boolean.parseBoolean(viewer.callServerResponse.disablePassportalAccess) ? View.GONE : View.VISIBLE);
        passportal.setOnClickListener(v -> viewer.showPassportalView());

        return view;
    }

    private void openKey(String path) {
        currentPath = path;
        pathView.setText(path.isEmpty() ? getString(R.string.details_computer) : path);
        // The old key's rows are cleared before the request, so they are not shown while the
        // answer is pending.
        keys.clear();
        values.clear();
        showRows();
        requestKey();
    }

    private void requestKey() {
        SessionLog.error("[RegistryFragment] requestKey - " + currentPath);
        if (viewer.connection != null) {
            viewer.connection.registryChannel.requestKey(currentPath);
        }
    }

    /**
     * Shows the subkeys and values the agent listed, if that key is still the one shown.
     */
    public void showKey(String path, List<String> subkeys, List<RegistryValue> keyValues) {
        // A reply for a key the user has already left is dropped, as is any reply that comes
        // before the view exists.
        if (adapter == null || !path.equals(currentPath)) {
            return;
        }
        keys.clear();
        keys.addAll(subkeys);
        values.clear();
        values.addAll(keyValues);
        showRows();
    }

    private void showRows() {
        rows.clear();
        rows.addAll(keys);
        for (RegistryValue value : values) {
            rows.add(value.toString());
        }
        // Positions now refer to different rows, so an old choice is cleared.
        keyList.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /**
     * Tells the technician why the agent refused a change.
     */
    public void showError(String message) {
        if (getView() != null) {
            UrlOpener.showSnackbar(viewer, getView(), getString(R.string.registry_failed, message), Snackbar.LENGTH_LONG, R.color.colorAccent);
        }
    }

    /**
     * Edits the selected value: its new data is sent to the agent, which lists the key again.
     */
    public void performMenuAction() {
        int position = keyList.getCheckedItemPosition();
        // Nothing is checked, or the checked row is a subkey, which has no data to edit.
        if (position == AdapterView.INVALID_POSITION || position < keys.size()) {
            UrlOpener.showSnackbar(viewer, getView(), getString(R.string.registry_nothing_selected), Snackbar.LENGTH_LONG, R.color.colorAccent);
            return;
        }
        final RegistryValue value = values.get(position - keys.size());
        // Captured now, so the edit goes to the key where the value was chosen, even if the user
        // moves elsewhere before pressing OK.
        final String path = currentPath;
        final EditText dataField = new EditText(viewer);
        dataField.setId(R.id.registry_data);
        dataField.setText(value.data);
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(value.name);
        builder.setView(dataField);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SessionLog.error("[RegistryFragment] edit - " + path + " - " + value.name);
                viewer.connection.registryChannel.setValue(path, value.name, dataField.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Goes up one key; at the root the back key is left to the viewer.
     */
    public boolean handleBackPressed() {
        if (currentPath.isEmpty()) {
            return false;
        }
        // Goes up one key: "A\B\C" becomes "A\B", and "A" becomes "" (the root).
        int separator = currentPath.lastIndexOf('\\');
        openKey(separator < 0 ? "" : currentPath.substring(0, separator));
        return true;
    }
}
