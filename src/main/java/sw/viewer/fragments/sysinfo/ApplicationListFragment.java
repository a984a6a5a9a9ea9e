package sw.viewer.fragments.sysinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.viewer.R;
import app.viewer.StringIds;
import app.viewer.Viewer;
import sw.viewer.adapters.ApplicationListAdapter;
import sw.viewer.adapters.RecyclerItemClickListener;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;

/**
 * The applications page of system info: a tap expands a row, the primary action chooses the field
 * to sort by. The applications are the agent's (SystemInfoFragment.showList).
 */
public class ApplicationListFragment extends Fragment {

    private Viewer viewer;
    private ApplicationListAdapter adapter;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
        this.adapter = new ApplicationListAdapter(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_info_applications, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.sysinfo_applications);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(viewer, recyclerView, new RecyclerItemClickListener.ItemActionListener() {
            @Override
            public int getItemSwipeFlags(RecyclerView.ViewHolder viewHolder, int position) {
                return 0;
            }

            @Override
            public void onItemLongClick(View view, int index) {
            }

            @Override
            public void onItemClick(View view, int index) {
                adapter.toggleExpanded(index);
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int index) {
            }
        }));

        return view;
    }

    /**
     * Chooses the field to sort by, in the adapter's order of sort modes.
     */
    public void primaryAction() {
        CharSequence[] fields = {
                viewer.getString(StringIds.stringF1),
                viewer.getString(StringIds.stringLowerK6),
                viewer.getString(StringIds.stringLowerR3),
                viewer.getString(StringIds.stringLowerB4),
                viewer.getString(StringIds.stringLowerR2)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
        builder.setTitle(R.string.sysinfo_sort_by);
        builder.setSingleChoiceItems(fields, adapter.sortMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.setSortMode(which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void setApplications(List<SystemInfoApplication> applications) {
        adapter.setApplications(applications);
    }
}
