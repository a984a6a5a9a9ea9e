package sw.viewer.fragments.remotefiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import app.viewer.R;
import sw.viewer.fragments.OverlayFragment;
import sw.viewer.fragments.remotefiles.items.DownloadRequest;

/**
 * Tells the technician that a file (request type 0) or folder being transferred already exists,
 * and replaces it only when asked to.
 */
public class FileOverwriteFragment extends OverlayFragment {

    private DownloadRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_overwrite, container, false);

        TextView messageView = view.findViewById(R.id.overwrite_message);
        messageView.setText(request != null && request.type == 0 ? R.string.message_file_already_exists : R.string.message_folder_already_exists);
        Button closeButton = view.findViewById(R.id.overwrite_close);
        // Closes as the back key does: the listing is read again
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.hideFileOverwriteView();
                viewer.fileTransferFragment.actions.refreshList();
            }
        });
        Button overwriteButton = view.findViewById(R.id.overwrite_confirm);
        overwriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.hideFileOverwriteView();
                viewer.fileTransferFragment.startTransfer(request);
            }
        });

        return view;
    }

    public void setRequest(DownloadRequest request) {
        this.request = request;
    }
}
