package sw.viewer.fragments.remotefiles;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.fragments.remotefiles.items.DownloadRequest;
import sw.viewer.fragments.remotefiles.items.RemoteFile;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;

/**
 * The file transfer tab. Page 0 lists this device's transfer folder, page 1 the remote computer's
 * files (as the agent lists them), page 2 the transfers. A tap on a folder opens it; a tap on a
 * remote file downloads it into the local folder shown, a tap on a local file uploads it into the
 * remote folder shown. A target that exists already is replaced only once the technician agrees
 * (FileOverwriteFragment).
 */
public class FileTransferCallback extends Fragment {

    public FileTransferActions actions;
    public ViewPager viewPager;

    private Viewer viewer;
    private File localRoot;
    private File localFolder;
    private String remotePath = "";
    // The remote folders opened on the way to the one shown, to go back to
    private final ArrayList<String> remoteParents = new ArrayList<>();
    private ArrayAdapter<String> localAdapter;
    private ArrayAdapter<RemoteFile> remoteAdapter;
    private ArrayAdapter<String> transferAdapter;
    private final ArrayList<String> localFiles = new ArrayList<>();
    private final ArrayList<RemoteFile> remoteFiles = new ArrayList<>();
    private final ArrayList<String> transfers = new ArrayList<>();
    private final ArrayList<DownloadRequest> requests = new ArrayList<>();

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_transfer, container, false);

        localRoot = viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        localFolder = localRoot;

        ListView localList = new ListView(viewer);
        localList.setId(R.id.ftp_local_list);
        localAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, localFiles);
        localList.setAdapter(localAdapter);
        localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = new File(localFolder, localFiles.get(position));
                if (file.isDirectory()) {
                    localFolder = file;
                    listLocalFolder();
                } else {
                    upload(file);
                }
            }
        });
        ListView remoteList = new ListView(viewer);
        remoteList.setId(R.id.ftp_remote_list);
        remoteAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, remoteFiles);
        remoteList.setAdapter(remoteAdapter);
        remoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                RemoteFile file = remoteFiles.get(position);
                if (file.directory) {
                    remoteParents.add(remotePath);
                    remotePath = file.path;
                    listRemoteFolder();
                } else {
                    download(file);
                }
            }
        });
        ListView transferList = new ListView(viewer);
        transferList.setId(R.id.ftp_transfer_list);
        transferAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, transfers);
        transferList.setAdapter(transferAdapter);

        final View[] pages = {localList, remoteList, transferList};
        final int[] titles = {R.string.ftp_page_local, R.string.ftp_page_remote, R.string.ftp_page_transfers};
        viewPager = view.findViewById(R.id.ftp_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                pager.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // The menu differs on the transfers page
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewer.invalidateOptionsMenu();
            }
        });

        Button helpButton = view.findViewById(R.id.ftp_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.showFtpHelp();
            }
        });

        actions = new FileTransferActions() {
            @Override
            public void refreshList() {
                listLocalFolder();
                listRemoteFolder();
            }

            @Override
            public void cancelTransfers() {
                SessionLog.error("[FileTransferCallback] cancelTransfers - " + requests.size());
                for (DownloadRequest request : requests) {
                    if (request.status == DownloadRequest.RUNNING) {
                        request.status = DownloadRequest.CANCELLED;
                    }
                }
                showTransfers();
            }

            @Override
            public void resumeTransfers() {
                SessionLog.error("[FileTransferCallback] resumeTransfers");
                for (DownloadRequest request : requests) {
                    if (request.status == DownloadRequest.CANCELLED) {
                        send(request);
                    }
                }
                showTransfers();
                listRemoteFolder();
            }
        };
        actions.refreshList();

        return view;
    }

    private void listLocalFolder() {
        localFiles.clear();
        String[] names = localFolder == null ? null : localFolder.list();
        if (names != null) {
            Arrays.sort(names);
            localFiles.addAll(Arrays.asList(names));
        }
        localAdapter.notifyDataSetChanged();
    }

    private void listRemoteFolder() {
        remoteFiles.clear();
        remoteAdapter.notifyDataSetChanged();
        SessionLog.error("[FileTransferCallback] listRemoteFolder - " + remotePath);
        if (viewer.connection != null) {
            viewer.connection.fileTransferChannel.requestList(remotePath);
        }
    }

    /**
     * Shows the remote folder the agent listed, if it is still the one asked for.
     */
    public void showRemoteFolder(String path, List<RemoteFile> files) {
        if (remoteAdapter == null || !path.equals(remotePath)) {
            return;
        }
        remoteFiles.clear();
        remoteFiles.addAll(files);
        remoteAdapter.notifyDataSetChanged();
    }

    private void download(RemoteFile file) {
        DownloadRequest request = new DownloadRequest();
        request.remotePath = file.path;
        request.name = file.name;
        request.localFile = new File(localFolder, file.name);
        if (request.localFile.exists()) {
            viewer.showFileOverwrite(request);
        } else {
            startTransfer(request);
        }
    }

    private void upload(File file) {
        DownloadRequest request = new DownloadRequest();
        request.upload = true;
        request.remotePath = remotePath;
        request.name = file.getName();
        request.localFile = file;
        for (RemoteFile remoteFile : remoteFiles) {
            if (remoteFile.name.equals(file.getName())) {
                viewer.showFileOverwrite(request);
                return;
            }
        }
        startTransfer(request);
    }

    /**
     * Starts the transfer (its target is replaced if it exists) and lists it on the transfers page.
     */
    public void startTransfer(DownloadRequest request) {
        request.id = requests.size() + 1;
        requests.add(request);
        send(request);
        showTransfers();
    }

    private void send(DownloadRequest request) {
        SessionLog.error("[FileTransferCallback] send - " + request.id + " - " + request.name);
        request.status = DownloadRequest.RUNNING;
        if (!request.upload) {
            viewer.connection.fileTransferChannel.download(request);
            return;
        }
        try {
            viewer.connection.fileTransferChannel.upload(request, read(request.localFile));
        } catch (IOException e) {
            SessionLog.error("[FileTransferCallback] send - Error: " + e.getLocalizedMessage());
            request.status = DownloadRequest.FAILED;
            request.message = e.getLocalizedMessage();
        }
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                data.write(buffer, 0, count);
            }
        }
        return data.toByteArray();
    }

    /**
     * A download arrived: writes it into its local file.
     */
    public void onReceived(int id, byte[] data) {
        DownloadRequest request = running(id);
        if (request == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(request.localFile)) {
            out.write(data);
            request.status = DownloadRequest.DONE;
        } catch (IOException e) {
            SessionLog.error("[FileTransferCallback] onReceived - Error: " + e.getLocalizedMessage());
            request.status = DownloadRequest.FAILED;
            request.message = e.getLocalizedMessage();
        }
        showTransfers();
        listLocalFolder();
    }

    /**
     * The agent kept an upload.
     */
    public void onSent(int id) {
        DownloadRequest request = running(id);
        if (request != null) {
            request.status = DownloadRequest.DONE;
            showTransfers();
            listRemoteFolder();
        }
    }

    /**
     * The agent refused a transfer (id 0: a listing).
     */
    public void onFailed(int id, String message) {
        DownloadRequest request = running(id);
        if (request != null) {
            request.status = DownloadRequest.FAILED;
            request.message = message;
            showTransfers();
        } else if (id == 0 && getView() != null) {
            UrlOpener.showSnackbar(viewer, getView(), message, Snackbar.LENGTH_LONG, R.color.colorAccent);
        }
    }

    // The running transfer of that id, null for one cancelled since (its answer comes too late)
    private DownloadRequest running(int id) {
        for (DownloadRequest request : requests) {
            if (request.id == id && request.status == DownloadRequest.RUNNING) {
                return request;
            }
        }
        return null;
    }

    private void showTransfers() {
        int[] states = {R.string.ftp_status_running, R.string.ftp_status_done, R.string.ftp_status_failed,
                R.string.ftp_status_cancelled};
        transfers.clear();
        for (DownloadRequest request : requests) {
            String row = (request.upload ? "\u2191 " : "\u2193 ") + request.name + " \u2014 " + getString(states[request.status]);
            transfers.add(request.status == DownloadRequest.FAILED ? row + ": " + request.message : row);
        }
        transferAdapter.notifyDataSetChanged();
    }

    /**
     * Shows this device's transfer folder, where received files are kept.
     */
    public void openLocation() {
        localFolder = localRoot;
        listLocalFolder();
        viewPager.setCurrentItem(0);
    }

    /**
     * Goes up one folder on the local or the remote page; elsewhere the back key is left to the
     * viewer.
     */
    public boolean handleBackPressed() {
        if (viewPager.getCurrentItem() == 0 && localFolder != null && !localFolder.equals(localRoot)) {
            localFolder = localFolder.getParentFile();
            listLocalFolder();
            return true;
        }
        if (viewPager.getCurrentItem() == 1 && !remoteParents.isEmpty()) {
            remotePath = remoteParents.remove(remoteParents.size() - 1);
            listRemoteFolder();
            return true;
        }
        return false;
    }
}
