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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.Log2;

/**
 * The file transfer tab. Page 0 lists this device's transfer folder, page 1 the remote computer's
 * files (asked of the agent; none has answered yet), page 2 the transfers.
 */
public class FileTransferCallback extends Fragment {

    public FileTransferActions actions;
    public ViewPager viewPager;

    private Viewer viewer;
    private File localRoot;
    private File localFolder;
    private String remotePath = "";
    private ArrayAdapter<String> localAdapter;
    private ArrayAdapter<String> remoteAdapter;
    private ArrayAdapter<String> transferAdapter;
    private final ArrayList<String> localFiles = new ArrayList<>();
    private final ArrayList<String> remoteFiles = new ArrayList<>();
    private final ArrayList<String> transfers = new ArrayList<>();

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_transfer, container, false);

        localRoot = viewer.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        localFolder = localRoot;

        ListView localList = new ListView(viewer);
        localAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, localFiles);
        localList.setAdapter(localAdapter);
        localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = new File(localFolder, localFiles.get(position));
                if (file.isDirectory()) {
                    localFolder = file;
                    listLocalFolder();
                }
            }
        });
        ListView remoteList = new ListView(viewer);
        remoteAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, remoteFiles);
        remoteList.setAdapter(remoteAdapter);
        ListView transferList = new ListView(viewer);
        transferAdapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, transfers);
        transferList.setAdapter(transferAdapter);

        final View[] pages = {localList, remoteList, transferList};
        final int[] titles = {R.string.ftp_page_local, R.string.ftp_page_remote, R.string.ftp_page_transfers};
        viewPager = (ViewPager) view.findViewById(R.id.ftp_pager);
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

        Button helpButton = (Button) view.findViewById(R.id.ftp_help);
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
                Log2.error("[FileTransferCallback] cancelTransfers - " + transfers.size());
                transfers.clear();
                transferAdapter.notifyDataSetChanged();
            }

            @Override
            public void resumeTransfers() {
                Log2.error("[FileTransferCallback] resumeTransfers");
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
        Log2.error("[FileTransferCallback] listRemoteFolder - " + remotePath);
        if (viewer.connection != null) {
            viewer.connection.send("FILE_LIST", remotePath);
        }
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
     * Goes up one folder on the local page; elsewhere the back key is left to the viewer.
     */
    public boolean handleBackPressed() {
        if (viewPager.getCurrentItem() == 0 && localFolder != null && !localFolder.equals(localRoot)) {
            localFolder = localFolder.getParentFile();
            listLocalFolder();
            return true;
        }
        return false;
    }
}
