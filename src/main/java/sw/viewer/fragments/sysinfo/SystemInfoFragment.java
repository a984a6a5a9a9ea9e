package sw.viewer.fragments.sysinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;
import sw.viewer.utils.xml.systeminfo.SystemInfoEntry;

/**
 * The system info tab: processes, applications, services and drivers of the remote computer, one
 * page each. currentPage names the page shown ("proclist", "applist", "servlist", "driverlist");
 * each page is asked of the agent when it is shown or refreshed.
 */
public class SystemInfoFragment extends Fragment {

    private static final String[] PAGES = {"proclist", "applist", "servlist", "driverlist"};
    private static final int[] PAGE_TITLES = {R.string.sysinfo_processes, R.string.sysinfo_applications,
            R.string.sysinfo_services, R.string.sysinfo_drivers};

    public String currentPage = PAGES[0];
    public SystemInfoListFragment processFragment;
    public ApplicationListFragment applicationFragment;
    public SystemInfoListFragment serviceFragment;
    public SystemInfoListFragment driverFragment;

    private Viewer viewer;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
        processFragment = new SystemInfoListFragment();
        processFragment.setViewer(viewer, PAGES[0]);
        applicationFragment = new ApplicationListFragment();
        applicationFragment.setViewer(viewer);
        serviceFragment = new SystemInfoListFragment();
        serviceFragment.setViewer(viewer, PAGES[2]);
        driverFragment = new SystemInfoListFragment();
        driverFragment.setViewer(viewer, PAGES[3]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_info, container, false);

        TabLayout pageTabs = view.findViewById(R.id.sysinfo_tabs);
        for (int title : PAGE_TITLES) {
            pageTabs.addTab(pageTabs.newTab().setText(title), false);
        }
        pageTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int page = 0;
        for (int i = 0; i < PAGES.length; i++) {
            if (PAGES[i].equals(currentPage)) {
                page = i;
            }
        }
        pageTabs.getTabAt(page).select();

        return view;
    }

    private void showPage(int page) {
        Fragment[] fragments = {processFragment, applicationFragment, serviceFragment, driverFragment};
        currentPage = PAGES[page];
        getChildFragmentManager().beginTransaction()
                .replace(R.id.sysinfo_page, fragments[page])
                .commitAllowingStateLoss();
        viewer.invalidateOptionsMenu();
        refresh();
    }

    /**
     * Asks the agent for the shown page's list again.
     */
    public void refresh() {
        SessionLog.error("[SystemInfoFragment] refresh - " + currentPage);
        if (viewer.connection != null) {
            viewer.connection.systemInfoChannel.requestList(currentPage);
        }
    }

    /**
     * Puts the entries the agent listed on their page.
     */
    public void showList(String page, List<SystemInfoEntry> entries, List<SystemInfoApplication> applications) {
        if (page.equals(PAGES[0])) {
            processFragment.setEntries(entries);
        } else if (page.equals(PAGES[1])) {
            applicationFragment.setApplications(applications);
        } else if (page.equals(PAGES[2])) {
            serviceFragment.setEntries(entries);
        } else if (page.equals(PAGES[3])) {
            driverFragment.setEntries(entries);
        }
    }

    /**
     * Tells the technician why the agent refused an action.
     */
    public void showError(String message) {
        if (getView() != null) {
            UrlOpener.showSnackbar(viewer, getView(), getString(R.string.sysinfo_action_failed, message), Snackbar.LENGTH_LONG, R.color.colorAccent);
        }
    }
}
