package sw.viewer.fragments.remotedesktop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;

/**
 * Chooses the side of the screen the remote desktop's options panel stands on (0 left, 1 right).
 */
public class OptionsPositionFragment extends Fragment {

    private Viewer viewer;

    /**
     * Must be called before the view is created, because onCreateView reads the settings through
     * viewer.
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options_position, container, false);

        final SharedPreferences settings = viewer.getSharedPreferences(RemoteDesktopFragment.SETTINGS, Context.MODE_PRIVATE);
        RadioGroup positionGroup = view.findViewById(R.id.options_position_group);
        // Any stored value other than 1, or none at all, shows left.
        positionGroup.check(settings.getInt(RemoteDesktopFragment.OPTIONS_POSITION_KEY, 0) == 1 ? R.id.options_position_right : R.id.options_position_left);
        positionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saved on each change, with no confirm step. RemoteDesktopFragment.showSendKeys
                // reads it the next time the panel opens.
                settings.edit().putInt(RemoteDesktopFragment.OPTIONS_POSITION_KEY, checkedId == R.id.options_position_right ? 1 : 0).apply();
            }
        });

        return view;
    }
}
