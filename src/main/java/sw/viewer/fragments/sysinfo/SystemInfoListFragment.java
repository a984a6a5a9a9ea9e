package sw.viewer.fragments.sysinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.systeminfo.SystemInfoEntry;

/**
 * A system info page listing processes, services or drivers, as the agent sent them. The primary
 * action sorts the list by name, each time in the other direction; on the process page the
 * secondary action ends the selected process. On the service page a tap offers to start or stop
 * the service, unless service actions are blocked.
 */
public class SystemInfoListFragment extends Fragment {

    private static final Comparator<SystemInfoEntry> BY_NAME = new Comparator<SystemInfoEntry>() {
        @Override
        public int compare(SystemInfoEntry a, SystemInfoEntry b) {
            return a.name.compareToIgnoreCase(b.name);
        }
    };

    private Viewer viewer;
    private String page;
    private View layoutRoot;
    private ListView listView;
    private ArrayAdapter<SystemInfoEntry> adapter;
    private final ArrayList<SystemInfoEntry> entries = new ArrayList<>();
    private boolean ascending;
    // The order last chosen, null while the agent's order is kept
    private Comparator<SystemInfoEntry> order;

    public void setViewer(Viewer viewer, String page) {
        this.viewer = viewer;
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_info_list, container, false);

        layoutRoot = view;
        listView = view.findViewById(R.id.sysinfo_list);
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_activated_1, entries);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setEmptyView(view.findViewById(R.id.sysinfo_list_empty));
        if (page.equals("servlist")) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (!viewer.serviceActionsBlocked) {
                        showServiceActions(entries.get(position));
                    }
                }
            });
        }

        return view;
    }

    /**
     * Shows the entries the agent sent, in the order last chosen.
     */
    public void setEntries(List<SystemInfoEntry> list) {
        entries.clear();
        entries.addAll(list);
        if (order != null) {
            Collections.sort(entries, order);
        }
        if (listView != null) {
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        }
    }

    public void primaryAction() {
        ascending = !ascending;
        order = ascending ? BY_NAME : Collections.reverseOrder(BY_NAME);
        Collections.sort(entries, order);
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    public void secondaryAction() {
        int position = listView.getCheckedItemPosition();
        if (position == AdapterView.INVALID_POSITION) {
            UrlOpener.showSnackbar(viewer, layoutRoot, getString(R.string.sysinfo_nothing_selected), Snackbar.LENGTH_LONG, R.color.colorAccent);
            return;
        }
        SessionLog.error("[SystemInfoListFragment] secondaryAction - " + page + " - " + entries.get(position).id);
        viewer.connection.systemInfoChannel.endProcess(entries.get(position).id);
    }

    private void showServiceActions(final SystemInfoEntry service) {
        CharSequence[] actions = {getString(R.string.sysinfo_start_service), getString(R.string.sysinfo_stop_service)};
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(service.name);
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SessionLog.error("[SystemInfoListFragment] service action " + which + " - " + service.id);
                if (which == 0) {
                    viewer.connection.systemInfoChannel.startService(service.id);
                } else {
                    viewer.connection.systemInfoChannel.stopService(service.id);
                }
            }
        });
        builder.show();
    }
}
