package sw.viewer.fragments.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.viewer.R;
import sw.viewer.fragments.OverlayFragment;

/**
 * A short overview of the remote computer and the session.
 */
public class QuickDashboardFragment extends OverlayFragment {

    /**
     * Values are read once when the view is created and are not refreshed while it stays shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_dashboard, container, false);

        TextView computerView = view.findViewById(R.id.dashboard_computer);
        TextView techView = view.findViewById(R.id.dashboard_technician);
        TextView elapsedTimeView = view.findViewById(R.id.dashboard_elapsed_time);

        // Shows an empty name when there is no connection yet.
        computerView.setText(viewer.connection != null ? viewer.connection.systemInfoChannel.getMachineName() : "");
        techView.setText(viewer.techName);
        elapsedTimeView.setText(viewer.elapsedTime);

        return view;
    }
}
