package sw.viewer.fragments.sysinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.Log2;
import sw.viewer.utils.UrlOpener;

/**
 * A system info page listing names: processes, services or drivers. The primary action sorts the
 * list by name, each time in the other direction; on the process page the secondary action ends
 * the selected process. The entries come from the agent; none has answered yet, so the list
 * starts empty.
 */
public class SystemInfoListFragment extends Fragment {

    private Viewer viewer;
    private String page;
    private View layoutRoot;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> entries = new ArrayList<>();
    private boolean ascending;

    public void setViewer(Viewer viewer, String page) {
        this.viewer = viewer;
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_info_list, container, false);

        layoutRoot = view;
        listView = (ListView) view.findViewById(R.id.sysinfo_list);
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_activated_1, entries);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setEmptyView(view.findViewById(R.id.sysinfo_list_empty));

        return view;
    }

    public void primaryAction() {
        ascending = !ascending;
        if (ascending) {
            Collections.sort(entries, String.CASE_INSENSITIVE_ORDER);
        } else {
            Collections.sort(entries, Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
        }
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    public void secondaryAction() {
        int position = listView.getCheckedItemPosition();
        if (position == AdapterView.INVALID_POSITION) {
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.sysinfo_nothing_selected), Snackbar.LENGTH_LONG, R.color.colorAccent);
            return;
        }
        Log2.error("[SystemInfoListFragment] secondaryAction - " + page + " - " + entries.get(position));
        viewer.connection.send("END_PROCESS", entries.get(position));
    }
}
