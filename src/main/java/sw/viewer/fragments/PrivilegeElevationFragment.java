package sw.viewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.viewer.R;
import app.viewer.Viewer;

/**
 * Privilege elevation: lists the sessions on the remote computer that the agent reported
 * (Viewer.wtsSessions).
 */
public class PrivilegeElevationFragment extends Fragment {

    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> sessions = new ArrayList<>();

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege_elevation, container, false);

        ListView sessionList = (ListView) view.findViewById(R.id.privilege_sessions);
        TextView emptyView = (TextView) view.findViewById(R.id.privilege_sessions_empty);
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, sessions);
        sessionList.setAdapter(adapter);
        sessionList.setEmptyView(emptyView);

        return view;
    }

    public void setPreviousTitle(CharSequence title) {
        previousTitle = title;
    }

    public void setPreviousSubtitle(CharSequence subtitle) {
        previousSubtitle = subtitle;
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    /**
     * Re-reads the remote computer's sessions from the viewer.
     */
    public void refresh() {
        sessions.clear();
        for (int i = 0; i < viewer.wtsSessions.size(); i++) {
            sessions.add(viewer.getString(R.string.privilege_session, i + 1));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
