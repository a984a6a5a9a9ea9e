package sw.viewer.fragments.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;

/**
 * A short overview of the remote computer and the session.
 */
public class QuickDashboardFragment extends Fragment {

    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_dashboard, container, false);

        TextView computerView = (TextView) view.findViewById(R.id.dashboard_computer);
        TextView techView = (TextView) view.findViewById(R.id.dashboard_technician);
        TextView elapsedTimeView = (TextView) view.findViewById(R.id.dashboard_elapsed_time);

        computerView.setText(viewer.connection != null ? viewer.connection.systemInfoChannel.getMachineName() : "");
        techView.setText(viewer.techName);
        elapsedTimeView.setText(viewer.elapsedTime);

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
}
