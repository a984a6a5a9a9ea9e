/*
 * Shows a drill-down list of PC groups, and optionally servers, for picking one. It keeps one item
 * list per opened level on a stack, and the top of that stack is what the RecyclerView displays.
 * The constructor builds the root level with a synthetic root group first. Expanding a group
 * pushes a level built from that group's content, and goBack pops one level. Clicks update
 * selectedPosition and selectedGroupId and report the choice to the selection listener, while
 * opening a level and returning to the root are reported to the group listener. Both listeners
 * must be set before the user interacts, because they are called without null checks.
 */
package org.britedor.mspa.console.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.GroupPicker;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContent;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

public class GroupSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * When true, online servers are listed and group names get no click listener.
     */
    private final boolean showServers;
    /**
     * Index of the highlighted row in the top level's list, or -1 when no row there is
     * highlighted. Positions differ per level, so it is recomputed whenever the level changes.
     */
    private int selectedPosition;
    /**
     * Id of the last chosen group; "0" is the id given to the synthetic root row. It survives
     * level changes, so buildItems and goBack can find the row again.
     */
    private String selectedGroupId;
    private GroupPicker.OnGroupOpenListener groupListener;
    private GroupPicker.GroupSelectListener selectionListener;
    /**
     * One item list per opened level: index 0 is the root level and the last entry is the level on
     * screen, so every adapter method reads the last entry.
     */
    private ArrayList<ArrayList<Object>> navigationStack;

    public GroupSelectorAdapter(Context context, PCGroupContent groups, String selectedGroupId, boolean showServers) {
        this.context = context;
        this.showServers = showServers;
        // When showServers is true, no preselection is made, whatever id was passed in.
        this.selectedGroupId = "";
        this.selectedPosition = -1;
        if (!showServers) {
            this.selectedGroupId = selectedGroupId;
        }
        navigationStack = new ArrayList<>();
        // buildItems may set selectedPosition here, so selectedGroupId must already be assigned
        // before this call.
        navigationStack.add(buildItems(groups, true));
    }

    //region Functions
    private ArrayList<Object> buildItems(PCGroupContent groups, boolean isRoot) {
        // Builds one level's items in display order: the root row (root level only), then all
        // subgroups, then the servers whose status is "1" when showServers is set. As a side
        // effect it sets selectedPosition when a group's id matches selectedGroupId. It never
        // clears that index, so callers reset it first.
        final ArrayList<Object> temp = new ArrayList<>();

        if (isRoot) {
            // The synthetic root row has id "0" and empty content, so it never shows an expand
            // button.
            temp.add(new PCGroup(context.getString(R.string.root), "0", new PCGroupContent()));
            if (selectedGroupId != null && selectedGroupId.equals("0")) {
                selectedPosition = 0;
            }
        }

        for (int i = 0; i < groups.getGroups().size(); i++) {
            if (groups.getGroups().get(i).getId().equals(selectedGroupId)) {
                selectedPosition = i;
                if (isRoot) {
                    // On the root level every group sits one row lower because of the root row; a
                    // match at i = 2 is displayed at position 3.
                    selectedPosition = (i + 1);
                }
            }
            temp.add(groups.getGroups().get(i));
        }

        // Servers are never compared with selectedGroupId, so building a level never preselects a
        // server.
        if (showServers) {
            for (int i = 0; i < groups.getServers().size(); i++) {
                if (groups.getServers().get(i).getSt().equals("1")) {
                    temp.add(groups.getServers().get(i));
                }
            }
        }

        return temp;
    }

    private void openGroup(final int position) {
        // The listener is told about the group before the new level is pushed; position must index
        // the current top list.
        groupListener.onGroupOpened(((PCGroup) navigationStack.get(navigationStack.size() - 1).get(position)));
        // Cleared before buildItems, so the new level only highlights a row whose id matches
        // selectedGroupId.
        selectedPosition = -1;
        navigationStack.add(buildItems(((PCGroup) navigationStack.get(navigationStack.size() - 1).get(position)).getGroupContent(), false));
        notifyDataSetChanged();
    }

    public void goBack() {
        // Cleared first, so an index from the child level never highlights an unrelated row in the
        // parent.
        selectedPosition = -1;
        if (navigationStack.size() > 1) {
            navigationStack.remove(navigationStack.size() - 1);
            // Finds the chosen group again by id in the level now on screen; if several rows
            // match, the last one wins.
            for (int i = 0; i < navigationStack.get(navigationStack.size() - 1).size(); i++) {
                if (navigationStack.get(navigationStack.size() - 1).get(i) instanceof PCGroup
                        && ((PCGroup) navigationStack.get(navigationStack.size() - 1).get(i)).getId().equals(selectedGroupId)) {
                    selectedPosition = i;
                }
            }
            // Back at the root, the group listener receives a fresh root group with id "0",
            // matching the row built in buildItems.
            if (navigationStack.size() == 1) {
                groupListener.onGroupOpened(new PCGroup(context.getString(R.string.root), "0", new PCGroupContent()));
            }
            notifyDataSetChanged();
        } else {
            return;
        }
    }
    //endregion

    //region Set Listeners
    public void setGroupListener(GroupPicker.OnGroupOpenListener listener) {
        this.groupListener = listener;
    }

    public void setSelectionListener(GroupPicker.GroupSelectListener listener) {
        this.selectionListener = listener;
    }
    //endregion

    //region Adapter
    @Override
    public int getItemCount() {
        return navigationStack.get(navigationStack.size() - 1).size();
    }

    @Override
    public int getItemViewType(int position) {
        // Here 0 is group and 1 is server, the reverse of MyPcsListAdapter.
        if (navigationStack.get(navigationStack.size() - 1).get(position).getClass().equals(PCGroup.class)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (navigationStack.get(navigationStack.size() - 1).get(position).getClass().equals(PCGroup.class)) {
            final PCGroup group = (PCGroup) navigationStack.get(navigationStack.size() - 1).get(position);
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.nameButton.setText(group.getName());
            // The highlight compares adapter position with selectedPosition, and both refer to the
            // top level's list.
            groupViewHolder.nameButton.setTextColor(groupViewHolder.getAdapterPosition() == selectedPosition ?
                    ContextCompat.getColor(context, R.color.Blue) :
                    ContextCompat.getColor(context, R.color.TextSecondary));

            if (!showServers) {
                groupViewHolder.nameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the group that is already selected does nothing; unlike
                        // servers, groups cannot be deselected.
                        if (selectedPosition == holder.getAdapterPosition()) {
                            return;
                        }

                        int previous = selectedPosition;
                        selectedPosition = holder.getAdapterPosition();

                        // Both the old row and the new row are rebound, so only the new one shows
                        // the highlight color.
                        notifyItemChanged(previous);
                        notifyItemChanged(selectedPosition);

                        // The id is kept, as the rows below keep it, so going back finds the
                        // selection again.
                        selectedGroupId = ((PCGroup) navigationStack.get(navigationStack.size() - 1).get(position)).getId();

                        selectionListener.onGroupSelected(group);
                    }
                });
            }

            // Only subgroups count, so a group that holds servers but no subgroups cannot be
            // opened from this list.
            final boolean hasSubGroups = (group.getGroupContent().getGroups().size() > 0);
            groupViewHolder.expandButton.setVisibility(hasSubGroups ? View.VISIBLE : View.GONE);
            if (hasSubGroups) {
                groupViewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current position rather than the bound one, so the
                        // right group opens even if rows moved since binding.
                        openGroup(holder.getAdapterPosition());
                    }
                });

                groupViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPosition == holder.getAdapterPosition()) {
                            return;
                        }

                        int previous = selectedPosition;
                        selectedPosition = holder.getAdapterPosition();

                        notifyItemChanged(previous);
                        notifyItemChanged(selectedPosition);

                        selectedGroupId = group.getId();
                        selectionListener.onGroupSelected(group);
                    }
                });
            } else {
                // Cleared because a recycled holder may still carry the listener of a group that
                // had subgroups.
                groupViewHolder.expandButton.setOnClickListener(null);

                groupViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPosition == holder.getAdapterPosition()) {
                            return;
                        }

                        int previous = selectedPosition;
                        selectedPosition = holder.getAdapterPosition();

                        notifyItemChanged(previous);
                        notifyItemChanged(selectedPosition);

                        selectedGroupId = group.getId();
                        selectionListener.onGroupSelected(group);
                    }
                });
            }
        } else {
            final PCGroupContentServer server = (PCGroupContentServer) navigationStack.get(navigationStack.size() - 1).get(position);
            final ServerViewHolder serverViewHolder = (ServerViewHolder) holder;
            serverViewHolder.nameButton.setText(server.getName());
            serverViewHolder.nameButton.setTextColor(serverViewHolder.getAdapterPosition() == selectedPosition ?
                    ContextCompat.getColor(context, R.color.Blue) :
                    ContextCompat.getColor(context, R.color.TextSecondary));
            // The server icon is tinted like the name, so the whole row shows the selection.
            serverViewHolder.serverIconButton.setColorFilter(serverViewHolder.getAdapterPosition() == selectedPosition ?
                    ContextCompat.getColor(context, R.color.Blue) :
                    ContextCompat.getColor(context, R.color.TextSecondary));

            serverViewHolder.nameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second click on the selected server deselects it and reports null through
                    // onGroupSelected.
                    if (selectedPosition == holder.getAdapterPosition()) {
                        selectedPosition = -1;

                        notifyItemChanged(holder.getAdapterPosition());

                        selectionListener.onGroupSelected(null);
                    } else {
                        int previous = selectedPosition;
                        selectedPosition = holder.getAdapterPosition();

                        notifyItemChanged(previous);
                        notifyItemChanged(selectedPosition);

                        // Selecting a server leaves selectedGroupId unchanged, so a later rebuild
                        // or goBack highlights by group id only.
                        selectionListener.onServerSelected(server);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the group row and any other value inflates the server row, matching
        // getItemViewType.
        switch (viewType) {
            case 0:
                return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_select_group, parent, false));
            default:
                return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_select_group_server, parent, false));
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageButton expandButton;
        private Button nameButton;
        private RelativeLayout rowLayout;

        public GroupViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.llRow);
            nameButton = view.findViewById(R.id.btnName);
            expandButton = view.findViewById(R.id.ibExpand);
        }
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder {

        private Button nameButton;
        private ImageButton serverIconButton;

        public ServerViewHolder(View view) {
            super(view);
            LinearLayout rowLayout = view.findViewById(R.id.llRow);
            serverIconButton = view.findViewById(R.id.ibServer);
            nameButton = view.findViewById(R.id.btnName);
        }
    }
    //endregion
}
