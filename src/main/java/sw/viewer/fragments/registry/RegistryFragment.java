package sw.viewer.fragments.registry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.Log2;

/**
 * The registry tab: browses the remote computer's keys from the root hives down. The keys below a
 * hive are asked of the agent; none has answered yet, so those levels stay empty until then.
 */
public class RegistryFragment extends Fragment {

    private static final String[] ROOT_KEYS = {
            "HKEY_CLASSES_ROOT",
            "HKEY_CURRENT_USER",
            "HKEY_LOCAL_MACHINE",
            "HKEY_USERS",
            "HKEY_CURRENT_CONFIG"
    };

    private Viewer viewer;
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> keys = new ArrayList<>();
    // The key being shown, "" for the root
    private String currentPath = "";

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registry, container, false);

        pathView = (TextView) view.findViewById(R.id.registry_path);
        ListView keyList = (ListView) view.findViewById(R.id.registry_keys);
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, keys);
        keyList.setAdapter(adapter);
        keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String key = keys.get(position);
                showKey(currentPath.isEmpty() ? key : currentPath + "\\" + key);
            }
        });
        showKey(currentPath);

        return view;
    }

    private void showKey(String path) {
        currentPath = path;
        pathView.setText(path.isEmpty() ? getString(R.string.registry_computer) : path);
        keys.clear();
        if (path.isEmpty()) {
            keys.addAll(Arrays.asList(ROOT_KEYS));
        } else {
            requestKey();
        }
        adapter.notifyDataSetChanged();
    }

    private void requestKey() {
        Log2.error("[RegistryFragment] requestKey - " + currentPath);
        if (viewer.connection != null) {
            viewer.connection.send("REGISTRY_KEY", currentPath);
        }
    }

    /**
     * Reads the shown key again.
     */
    public void performMenuAction() {
        showKey(currentPath);
    }

    /**
     * Goes up one key; at the root the back key is left to the viewer.
     */
    public boolean handleBackPressed() {
        if (currentPath.isEmpty()) {
            return false;
        }
        int separator = currentPath.lastIndexOf('\\');
        showKey(separator < 0 ? "" : currentPath.substring(0, separator));
        return true;
    }
}
