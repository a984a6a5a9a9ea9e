package sw.viewer.fragments.remotefiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import app.viewer.R;
import sw.viewer.fragments.OverlayFragment;

/**
 * How the file transfer tab works.
 */
public class FtpHelpFragment extends OverlayFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftp_help, container, false);

        Button closeButton = view.findViewById(R.id.ftp_help_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.hideFileOverwriteAndFtpHelp();
            }
        });

        return view;
    }
}
