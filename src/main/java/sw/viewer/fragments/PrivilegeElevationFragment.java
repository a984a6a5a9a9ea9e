package sw.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;

import app.viewer.R;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.xml.WtsSession;

/**
 * Privilege elevation: lists the sessions on the remote computer that the agent reported
 * (Viewer.wtsSessions); the one chosen is sent to the agent, which closes the view once it runs
 * there.
 */
public class PrivilegeElevationFragment extends OverlayFragment {

    private ArrayAdapter<String> adapter;
    /**
     * The adapter shows this list itself; refresh() refills it in place and never replaces it.
     */
    private final ArrayList<String> sessions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege_elevation, container, false);

        ListView sessionList = view.findViewById(R.id.privilege_sessions);
        TextView emptyView = view.findViewById(R.id.privilege_sessions_empty);
        // The viewer must be set before the view is created, because it is the adapter's context.
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, sessions);
        sessionList.setAdapter(adapter);
        sessionList.setEmptyView(emptyView);
        sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes viewer.wtsSessions, so the list must have been built from
                // it in the same order. After wtsSessions changes, refresh() must run before the
                // next click.
                WtsSession session = viewer.wtsSessions.get(position);
                SessionLog.error("[PrivilegeElevationFragment] runIn - " + session.id);
                viewer.connection.elevationChannel.runIn(session);
            }
        });

        return view;
    }

    /**
     * Re-reads the remote computer's sessions from the viewer.
     */
    public void refresh() {
        sessions.clear();
        for (WtsSession session : viewer.wtsSessions) {
            sessions.add(viewer.getString(R.string.privilege_session, session.id, session.user, session.state));
        }
        // refresh() may run before the view exists. The list is still filled and shows once the
        // adapter is made.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
