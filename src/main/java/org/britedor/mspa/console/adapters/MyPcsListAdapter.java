/*
 * Binds a flat, mixed list of groups and servers to rows, reusing MyPcsAdapter's group and server
 * view holders. Items whose class is exactly PCGroup become group rows that show the trimmed name.
 * Every other item is cast to PCGroupContentServer and shown with a status icon, a name and a
 * version. The list is held by reference, so callers that change it must notify the adapter
 * themselves.
 */
package org.britedor.mspa.console.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

public class MyPcsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> items;
    private Console console;

    private Class<PCGroup> groupClass;

    public MyPcsListAdapter(ArrayList<Object> items, Console console) {
        this.console = console;
        this.items = items;
        this.groupClass = PCGroup.class;
    }

    /**
     * Casts without checking, so position must hold a server or a ClassCastException is thrown.
     */
    public PCGroupContentServer getServer(int position) {
        return (PCGroupContentServer) items.get(position);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a group and 0 is a server; onCreateViewHolder relies on this mapping.
        if (items.get(position).getClass().equals(groupClass)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.get(position).getClass().equals(groupClass)) {
            PCGroup group = (PCGroup) getItem(position);
            MyPcsAdapter.GroupViewHolder groupVH = (MyPcsAdapter.GroupViewHolder) holder;
            groupVH.name.setText(group.getName().trim());
        } else {
            PCGroupContentServer server = (PCGroupContentServer) getItem(position);
            MyPcsAdapter.ServerViewHolder serverVH = (MyPcsAdapter.ServerViewHolder) holder;
            // Status "1" gets the ok icon tinted green. Any other value, including an empty one,
            // gets the unreachable icon in red. SRC_IN keeps the icon's shape and replaces its
            // colors.
            if (server.getSt().equals("1")) {
                serverVH.status.setImageDrawable(ContextCompat.getDrawable(console, R.drawable.ic_message_ok));
                serverVH.status.setColorFilter(ContextCompat.getColor(console, R.color.Green), PorterDuff.Mode.SRC_IN);
            } else {
                serverVH.status.setImageDrawable(ContextCompat.getDrawable(console, R.drawable.ic_deprecated_status_unreachable));
                serverVH.status.setColorFilter(ContextCompat.getColor(console, R.color.Red), PorterDuff.Mode.SRC_IN);
            }
            // The raw status string is stored as the icon view's tag, so it can be read back from
            // the view.
            serverVH.status.setTag(server.getSt());
            serverVH.name.setText(server.getName().trim());
            // An empty version shows "-". Otherwise a version such as " abc " becomes the
            // localized label followed by ": abc".
            serverVH.version.setText(server.getSv().isEmpty() ? "-" : console.getString(R.string.version) + ": " + server.getSv().trim());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new MyPcsAdapter.ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_pcs_pc, parent, false));
            default:
                return new MyPcsAdapter.GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_pcs_group, parent, false));
        }
    }

}
