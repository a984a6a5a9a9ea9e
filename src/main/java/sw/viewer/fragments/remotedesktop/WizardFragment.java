package sw.viewer.fragments.remotedesktop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;

/**
 * Explains the remote desktop's options panel and leads to the choice of the side it stands on.
 */
public class WizardFragment extends Fragment {

    private Viewer viewer;

    /**
     * Must be called before the view is created; the button's click uses viewer.
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard, container, false);

        Button positionButton = view.findViewById(R.id.wizard_options_position);
        positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wizard is hidden before the side chooser (OptionsPositionFragment) is shown
                // in its place.
                viewer.hideWizardView();
                viewer.showOptionsPosition();
            }
        });

        return view;
    }
}
