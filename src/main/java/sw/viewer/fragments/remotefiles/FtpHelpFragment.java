package sw.viewer.fragments.remotefiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.viewer.R;
import app.viewer.Viewer;

/**
 * How the file transfer tab works.
 */
public class FtpHelpFragment extends Fragment {

    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftp_help, container, false);

        Button closeButton = (Button) view.findViewById(R.id.ftp_help_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.hideFileOverwriteAndFtpHelp();
            }
        });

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
