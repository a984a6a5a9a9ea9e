/*
 * Drives a browsable tree of computer groups and servers. visibleItems holds the level on screen,
 * history keeps one snapshot per opened level with the root first, and pathNames and pathIds hold
 * the names and ids of the groups opened so far. openGroupAt goes down one level and goBack
 * returns one. setRootContent swaps in fresh data and calls rebuildPath to reopen the same groups
 * by id. Each level lists subgroups, then online servers, then offline servers unless hideOffline
 * is set. selectedPosition indexes visibleItems, so the selection getters read the current level.
 */
package org.britedor.mspa.console.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.MyPcsFragment;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContent;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

public class MyPcsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PCGroupContent rootContent;
    private Console console;
    private MyPcsFragment listener;
    /**
     * -1 means no row is selected; selectItem, clearSelection and bind all compare against it.
     */
    private int selectedPosition;
    private StringBuilder pathNames, pathIds;
    private Class<PCGroup> groupClass;
    private ArrayList<Object> visibleItems;
    /**
     * Its size is the depth: 1 at the root, plus one for each group opened. After any open, back
     * or rebuild, the top entry matches visibleItems.
     */
    private ArrayList<ArrayList<Object>> history;
    /**
     * Shared across calls: search clears this list, refills it and returns it, so a caller holding
     * an earlier result sees that result change.
     */
    private ArrayList<Object> searchResults;

    public MyPcsAdapter(PCGroupContent rootContent, Console console, MyPcsFragment listener) {
        this.rootContent = rootContent;
        this.console = console;
        this.listener = listener;
        this.selectedPosition = -1;

        // Only the top level is sorted here; deeper groups are sorted by openGroup as they are
        // opened.
        Collections.sort(rootContent.getGroups(), new GroupNameComparator());
        this.visibleItems = new ArrayList<>();

        this.groupClass = PCGroup.class;
        this.pathNames = new StringBuilder();
        this.pathIds = new StringBuilder();
        this.history = new ArrayList<>();
        this.searchResults = new ArrayList<>();

        populateRoot();
    }

    /**
     * When the row is a server, the list is left as it is, but pathNames is still passed to
     * console.setComputerGroup.
     */
    private void openGroup(int position) {
        if (visibleItems.get(position).getClass().equals(groupClass)) {
            Collections.sort(((PCGroup) visibleItems.get(position)).getGroupContent().getGroups(), new GroupNameComparator());
            final ArrayList<Object> newItems = new ArrayList<>();
            final boolean hideOffline = console.getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE).getBoolean("hideOffline", false);
            // offset is the insertion point just after the subgroups and the online servers added
            // so far. Example: subgroups G1 and G2 with servers A offline, B online and C online
            // give G1, G2, A, then G1, G2, B, A, then G1, G2, B, C, A.
            int offset = 0;

            for (int i = 0; i < ((PCGroup) visibleItems.get(position)).getGroupContent().getGroups().size(); i++) {
                newItems.add(((PCGroup) visibleItems.get(position)).getGroupContent().getGroups().get(i));
                offset++;
            }

            for (int i = 0; i < ((PCGroup) visibleItems.get(position)).getGroupContent().getServers().size(); i++) {
                if (((PCGroupContentServer) ((PCGroup) visibleItems.get(position)).getGroupContent().getServers().get(i)).getSt().equals("1")) {
                    newItems.add(offset, ((PCGroup) visibleItems.get(position)).getGroupContent().getServers().get(i));
                    offset++;
                } else if (!hideOffline) {
                    newItems.add(((PCGroup) visibleItems.get(position)).getGroupContent().getServers().get(i));
                }
            }

            // Both paths gain one segment; for example, pathIds "/0" becomes "/0/12" for group id
            // 12, goBack removes it and rebuildPath replays it.
            pathNames.append("/" + ((PCGroup) visibleItems.get(position)).getName());
            pathIds.append("/" + ((PCGroup) visibleItems.get(position)).getId());

            visibleItems.clear();
            visibleItems = new ArrayList<>(newItems);
            newItems.clear();
            // The snapshot is a copy, so later clears of visibleItems don't empty the history.
            history.add(new ArrayList(visibleItems));
            listener.enableBackButton();
        }

        console.setComputerGroup(pathNames);
    }

    /**
     * Acts only when a level below the root is open; at the root it just passes the path to the
     * console again.
     */
    public void goBack() {
        if (history.size() > 1) {
            visibleItems.clear();
            // Restores the parent level from its snapshot and drops the current one, so the depth
            // falls by one.
            visibleItems = new ArrayList<>(history.get(history.size() - 2));
            history.remove(history.size() - 1);

            // Trims the last "/name" segment, for example the root name plus "/Servers" back to
            // the root name; with no slash left it rebuilds from pathIds instead. The back button
            // is disabled once the root is reached.
            if (pathNames.lastIndexOf("/") != -1) {
                pathNames.replace(pathNames.lastIndexOf("/"), pathNames.length(), "");
                notifyDataSetChanged();
                if (history.size() == 1) {listener.disableBackButton();}
            } else
                rebuildPath();

            // pathIds is trimmed the same way, "/0/12" to "/0", so the ids keep matching the
            // snapshots in history.
            if (pathIds.lastIndexOf("/") != -1) {
                pathIds.replace(pathIds.lastIndexOf("/"), pathIds.length(), "");
                notifyDataSetChanged();
                if (history.size() == 1) {listener.disableBackButton();}
            } else
                rebuildPath();
        }

        console.setComputerGroup(pathNames);
    }

    /**
     * Walks the whole tree depth-first and collects servers whose names contain term, ignoring
     * case.
     */
    private void searchRecursive(String term, PCGroupContent content) {
        // Indexes below the group count return a subgroup and recurse into it. Past that count,
        // get throws, group stays null, and this level's servers are scanned. That scan runs once
        // per server index, so the contains check is what keeps each match only once.
        for (int i = 0; i < content.getGroups().size() + content.getServers().size(); i++) {
            PCGroup group = null;
            try {
                group = content.getGroups().get(i);
            } catch (Exception ignored) {}

            if (group != null)
                searchRecursive(term, content.getGroups().get(i).getGroupContent());
            else {
                for (int k = 0; k < content.getServers().size(); k++) {
                    if (content.getServers().get(k).getName().toLowerCase().contains(term.toLowerCase())) {
                        if (!searchResults.contains(content.getServers().get(k)))
                            searchResults.add(content.getServers().get(k));
                    }
                }
            }
        }
    }

    /**
     * Appends rather than replacing, so visibleItems, history and both paths must be empty
     * beforehand, as they are in the constructor and after rebuildPath clears them. The ordering
     * is the same as in openGroup.
     */
    private void populateRoot() {
        final boolean hideOffline = console.getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE).getBoolean("hideOffline", false);
        int offset = 0;

        for (int i = 0; i < rootContent.getGroups().size(); i++) {
            visibleItems.add(rootContent.getGroups().get(i));
            offset++;
        }

        for (int i = 0; i < rootContent.getServers().size(); i++) {
            if (rootContent.getServers().get(i).getSt().equals("1")) {
                visibleItems.add(offset, rootContent.getServers().get(i));
                offset++;
            } else if (!hideOffline) {
                visibleItems.add(rootContent.getServers().get(i));
            }
        }

        // pathNames starts with the bare root name and pathIds with "/0"; rebuildPath skips that 0
        // when it replays the ids.
        pathNames.append(console.getString(R.string.root));
        pathIds.append("/0");

        history.add(new ArrayList(visibleItems));
    }

    /**
     * Case-insensitive, so "alpha" sorts before "Beta".
     */
    private class GroupNameComparator implements Comparator<PCGroup> {
        @Override
        public int compare(PCGroup lhs, PCGroup rhs) {return lhs.getName().compareToIgnoreCase(rhs.getName());}
    }

    public boolean isSelectedServerNewVersion() {
        // 58000 read one digit a part: 5.8.0.0.0. Versions are compared part by part, so 10.1
        // is newer and 5.7.99 older, whatever the digits in each part; missing parts count as 0.
        final int[] maxVersion = {5, 8, 0, 0, 0};
        boolean state = false;

        // A selected group returns false without any check. Example: "5.8.1" first differs at the
        // third part, 1 against 0, so it is newer. "5.8" matches every part and is not newer,
        // because equal counts as not newer.
        if (!isSelectedGroup()) {
            PCGroupContentServer item = (PCGroupContentServer) visibleItems.get(selectedPosition);

            // An empty version counts as not newer; a part that isn't an integer makes
            // Integer.valueOf throw NumberFormatException.
            if (item.getSv().isEmpty())
                return false;

            final String[] itemVersion = item.getSv().trim().split("\\.");
            for (int i = 0; i < Math.max(maxVersion.length, itemVersion.length); i++) {
                final int part = i < itemVersion.length ? Integer.valueOf(itemVersion[i]) : 0;
                final int maxPart = i < maxVersion.length ? maxVersion[i] : 0;
                if (part != maxPart) {
                    state = part > maxPart;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * Rebinds only the row that was selected, so its background goes back to white.
     */
    public void clearSelection() {
        final int prevPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(prevPosition);
    }

    /**
     * Returns null for a group row, so callers can tell servers from groups.
     */
    public PCGroupContentServer getServerAt(int position) {
        if (visibleItems.get(position).getClass().equals(PCGroupContentServer.class))
            return (PCGroupContentServer) visibleItems.get(position);
        else
            return null;
    }

    public String getPathNames() {return pathNames.toString();}

    public PCGroupContent getRootContent() {return rootContent;}

    public Object getItem(int position) {return visibleItems.get(position);}

    public int getDepth() {return history.size();}

    /**
     * Groups answer with their id and servers with their uid. With selectedPosition -1,
     * isSelectedGroup is false and the server cast reads index -1, which throws.
     */
    public String getSelectedId() {
        if (isSelectedGroup())
            return ((PCGroup) visibleItems.get(selectedPosition)).getId();
        else
            return ((PCGroupContentServer) visibleItems.get(selectedPosition)).getUid();
    }

    /**
     * Any failure, such as no row being selected, is logged and gives an empty name.
     */
    public String getSelectedItemName() {
        try {
            if (visibleItems.get(selectedPosition).getClass().equals(groupClass))
                return ((PCGroup) visibleItems.get(selectedPosition)).getName();
            else
                return ((PCGroupContentServer) visibleItems.get(selectedPosition)).getName();
        } catch (Exception e) {
            FileLogger.writeLog("[RvMyPcsAdapter] - getSelectedItemName - Error: " + e.getLocalizedMessage());
            return "";
        }
    }

    public boolean isGroupAt(int position) {return visibleItems.get(position).getClass().equals(groupClass);}

    /**
     * notifyDataSetChanged is needed because the whole level is replaced; a server row leaves the
     * list as it is.
     */
    public void openGroupAt(int position) {
        openGroup(position);
        notifyDataSetChanged();
    }

    /**
     * Replays the opened path on the current rootContent. pathIds "/0/12/34" splits into "", "0",
     * "12" and "34"; the first two are skipped, and each later id is looked up among the groups on
     * screen and opened the way openGroup does. An id that is not found leaves the current level
     * in place.
     */
    public void rebuildPath() {
        try {
            final ArrayList<String> tempIds = new ArrayList<>(Arrays.asList(pathIds.toString().split("/")));
            visibleItems.clear();
            history.clear();
            pathNames.setLength(0);
            pathIds.setLength(0);
            populateRoot();

            for (String id : tempIds) {
                if (!id.isEmpty() && !id.equals("0")) {
                    int offset = 0;

                    for (int k = 0; k < visibleItems.size(); k++) {
                        if (isGroupAt(k) && id.equals(((PCGroup) visibleItems.get(k)).getId())) {
                            final ArrayList<Object> newItems = new ArrayList<>();
                            final boolean hideOffline = console.getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE).getBoolean("hideOffline", false);

                            for (int i = 0; i < ((PCGroup) visibleItems.get(k)).getGroupContent().getGroups().size(); i++) {
                                newItems.add(((PCGroup) visibleItems.get(k)).getGroupContent().getGroups().get(i));
                                offset++;
                            }

                            for (int i = 0; i < ((PCGroup) visibleItems.get(k)).getGroupContent().getServers().size(); i++) {
                                if (((PCGroupContentServer) ((PCGroup) visibleItems.get(k)).getGroupContent().getServers().get(i)).getSt().equals("1")) {
                                    newItems.add(offset, ((PCGroup) visibleItems.get(k)).getGroupContent().getServers().get(i));
                                    offset++;
                                } else if (!hideOffline) {
                                    newItems.add(((PCGroup) visibleItems.get(k)).getGroupContent().getServers().get(i));
                                }
                            }

                            pathNames.append("/" + ((PCGroup) visibleItems.get(k)).getName());
                            pathIds.append("/" + ((PCGroup) visibleItems.get(k)).getId());

                            visibleItems.clear();
                            visibleItems = new ArrayList<>(newItems);
                            newItems.clear();
                            history.add(new ArrayList(visibleItems));

                            listener.enableBackButton();
                        }
                    }
                }
            }

            // The refresh is posted to the UI thread, so rebuildPath may run on a background
            // thread; any exception is logged and leaves whatever was rebuilt so far.
            console.runOnUiThread(new Runnable() {
                @Override
                public void run() {notifyDataSetChanged();}
            });
        } catch (Exception e) {
            FileLogger.writeLog("[RvMyPcsAdapter::refresh] - Error: " + e.getMessage());
        }
    }

    /**
     * Sorts only the new top level before rebuildPath, then ends the fragment's refreshing state.
     */
    public void setRootContent(PCGroupContent rootContent) {
        this.rootContent = rootContent;
        Collections.sort(this.rootContent.getGroups(), new GroupNameComparator());
        rebuildPath();
        listener.setRefreshing(false);
        listener.setRefreshEnabled(true);
    }

    public ArrayList<Object> search(String searchTerm) {
        searchResults.clear();
        searchRecursive(searchTerm, rootContent);
        return searchResults;
    }

    /**
     * Rebinds the old and new rows so that only the new one shows the light-grey background.
     */
    public void selectItem(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * An index of -1 or past the end makes get throw; this is logged and read as not a group.
     */
    public boolean isSelectedGroup() {
        try {
            return visibleItems.get(selectedPosition).getClass().equals(groupClass);
        } catch (Exception e) {
            FileLogger.writeLog("RvMyPcsAdapter - selectedIsGroup - Error: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * A server is online when its St field is exactly "1"; a selected group gives false.
     */
    public boolean isSelectedServerOnline() {
        if (!isSelectedGroup())
            return (((PCGroupContentServer) visibleItems.get(selectedPosition)).getSt().equals("1"));
        else
            return false;
    }

    /**
     * Uses the same "1" status test as isSelectedServerOnline.
     */
    public boolean isSelectedServerReachable() {
        if (!isSelectedGroup())
            return (((PCGroupContentServer) visibleItems.get(selectedPosition)).getSt().equals("1"));
        else
            return false;
    }

    @Override
    public int getItemCount() {return visibleItems.size();}

    /**
     * 1 marks a group and 0 a server; onCreateViewHolder picks the layout by these same values.
     */
    @Override
    public int getItemViewType(int position) {
        if (visibleItems.get(position).getClass().equals(groupClass))
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (visibleItems.get(position).getClass().equals(groupClass)) {
            final PCGroup item = (PCGroup) getItem(position);
            final GroupViewHolder newHolder = (GroupViewHolder) holder;

            newHolder.name.setText(item.getName().trim());
            // Counts only the group's direct subgroups and servers, for example "2 groups, 5
            // devices" with the localized words.
            newHolder.counters.setText(item.getGroupContent().getGroups().size() + " " + console.getString(R.string.groups) + ", " + item.getGroupContent().getServers().size() + " " + console.getString(R.string.devices));
            newHolder.onlineCount.setText(String.valueOf(item.onlineDevices));
            newHolder.offlineCount.setText(String.valueOf(item.offLineDevices));

            if (selectedPosition == position)
                newHolder.root.setBackgroundResource(R.color.LightGray);
            else
                newHolder.root.setBackgroundResource(R.color.White);
        } else {
            final PCGroupContentServer item = (PCGroupContentServer) getItem(position);
            final ServerViewHolder newHolder = (ServerViewHolder) holder;

            if (item.getSt().equals("1")) {
                newHolder.status.setImageDrawable(ContextCompat.getDrawable(console, R.drawable.ic_message_ok));
                newHolder.status.setColorFilter(ContextCompat.getColor(console, R.color.Green), PorterDuff.Mode.SRC_IN);
            } else {
                newHolder.status.setImageDrawable(ContextCompat.getDrawable(console, R.drawable.ic_deprecated_status_unreachable));
                newHolder.status.setColorFilter(ContextCompat.getColor(console, R.color.Red), PorterDuff.Mode.SRC_IN);
            }

            newHolder.status.setTag(item.getSt());
            newHolder.name.setText(item.getName().trim());
            // An empty version shows "-" in place of the label.
            newHolder.version.setText(item.getSv().isEmpty() ? "-" : console.getString(R.string.version) + ": " + item.getSv().trim());

            if (selectedPosition == position)
                newHolder.root.setBackgroundResource(R.color.LightGray);
            else
                newHolder.root.setBackgroundResource(R.color.White);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_pcs_pc, parent, false));
        else
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_pcs_group, parent, false));
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView status;
        public TextView name, version;

        public ServerViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootLayout);
            status = itemView.findViewById(R.id.ivStatus);
            name = itemView.findViewById(R.id.tvName);
            version = itemView.findViewById(R.id.tvVersion);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView name, counters, onlineCount, offlineCount;

        public GroupViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootLayout);
            name = itemView.findViewById(R.id.tvName);
            counters = itemView.findViewById(R.id.tvCounters);
            onlineCount = itemView.findViewById(R.id.tvOnlineCount);
            offlineCount = itemView.findViewById(R.id.tvOfflineCount);
        }
    }
}
